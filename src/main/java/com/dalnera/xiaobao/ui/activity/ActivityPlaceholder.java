/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.dalnera.xiaobao.ui.activity;

class ActivityPlaceholder {
}
