/*
 * Declares a package-private class that has no members or code.
 */
package com.dalnera.xiaobao.ui.adapter;

class EmptyPlaceholderOne2 {
}
