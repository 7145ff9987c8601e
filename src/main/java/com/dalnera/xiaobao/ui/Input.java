/*
 * A single-line plain-text edit box built on TextInput.
 */
package com.dalnera.xiaobao.ui;

import android.text.InputType;

/** A one-line edit box. */
public class Input extends TextInput<Input> {
	public Input() {
		super(InputType.TYPE_CLASS_TEXT);
		edit().setSingleLine(true);
	}
}
