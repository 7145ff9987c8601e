/*
 * The shared base of the edit boxes: it makes an EditText with the given input type and black
 * text, registers it with Tree.field so the page's form can find it, and gives setters that return
 * the concrete subclass through self() for chaining.
 */
package com.dalnera.xiaobao.ui;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** An edit box; its id names it in a form submit. */
abstract class TextInput<T extends TextInput<T>> extends Element<T> {
	TextInput(int inputType) {
		view = new EditText(getContext());
		// Registering here means each box joins its page's form at construction, whether or not it
		// is later shown.
		Tree.field(this);
		edit().setInputType(inputType);
		edit().setTextColor(0xff000000);
	}

	EditText edit() {
		return (EditText) view;
	}

	/** text, number, phone or email. */
	public T setType(String type) {
		// Any other type, null included, gives plain text; each call replaces the whole input
		// type, so flags set by a subclass constructor, such as Password's hidden variation or
		// Textarea's multi-line flag, do not survive it.
		if ("number".equals(type))
			edit().setInputType(InputType.TYPE_CLASS_NUMBER);
		else if ("phone".equals(type))
			edit().setInputType(InputType.TYPE_CLASS_PHONE);
		else if ("email".equals(type))
			edit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		else
			edit().setInputType(InputType.TYPE_CLASS_TEXT);
		return self();
	}

	/** The hint shown while the box is empty. */
	public T setDefaultText(String text) {
		edit().setHint(text);
		return self();
	}

	public T setTextSize(int dp) {
		edit().setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
		return self();
	}

	public T setColor(int color) {
		edit().setTextColor(color);
		return self();
	}

	public T setValue(String value) {
		edit().setText(value);
		return self();
	}

	public String getValue() {
		return edit().getText().toString();
	}

	public String getText() {
		return getValue();
	}

	public T hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		return self();
	}

	@Override
	void applyStyle(String name, String value) {
		if ("type".equals(name))
			setType(value);
		else if ("value".equals(name))
			setValue(value);
		else if ("color".equals(name) || "text-color".equals(name))
			setColor(color(value));
		else if ("size".equals(name) || "text-size".equals(name))
			setTextSize(Integer.parseInt(value));
		else
			super.applyStyle(name, value);
	}
}
