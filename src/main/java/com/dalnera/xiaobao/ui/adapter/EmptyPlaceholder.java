/*
 * Declares an empty package-private class with no members.
 */
package com.dalnera.xiaobao.ui.adapter;

class EmptyPlaceholder {
}
