/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalnera.xiaobao.ui.adapter;

class Placeholder {
}
