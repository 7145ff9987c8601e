/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalnera.xiaobao.ui.activity;

class UnusedDetailHolder {
}
