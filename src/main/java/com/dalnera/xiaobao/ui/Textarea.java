/*
 * A multi-line edit box whose text starts at the top-left corner; setText is another name for
 * setValue.
 */
package com.dalnera.xiaobao.ui;

import android.text.InputType;
import android.view.Gravity;

/** A multi-line edit box. */
public class Textarea extends TextInput<Textarea> {
	public Textarea() {
		super(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		edit().setGravity(Gravity.TOP | Gravity.START);
	}

	public Textarea setText(String text) {
		return setValue(text);
	}
}
