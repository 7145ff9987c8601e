/*
 * An empty package-private class with no fields or methods.
 */
package com.dalnera.xiaobao.ui.fragment;

class PlaceholderE {
}
