/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dalnera.xiaobao.ui.adapter;

class CommentReceivePlaceholder {
}
