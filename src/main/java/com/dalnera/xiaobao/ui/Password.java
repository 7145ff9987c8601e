package com.dalnera.xiaobao.ui;

import android.text.InputType;

/** A one-line edit box whose text is hidden. */
public class Password extends TextInput<Password> {
	public Password() {
		super(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit().setSingleLine(true);
	}
}
