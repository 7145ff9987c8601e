/*
 * Shows one text field with the given hint and an OK button. A tap on OK passes the raw text,
 * possibly empty, to MoneyInputCallback and then dismisses the dialog. The hint is set in
 * fillData, which runs after findViews has found the field.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dalnera.xiaobao.R;

/**
 * Asks for an amount; OK passes the typed text to the callback and closes.
 */
public class InputDialog extends BaseDialog {

	public interface MoneyInputCallback {
		void onMoneyInput(String str);
	}

	private final int hintId;
	private final MoneyInputCallback callback;
	private EditText inputEdit;

	public InputDialog(Context context, int theme, int hintId, MoneyInputCallback callback) {
		super(context, theme);
		this.hintId = hintId;
		this.callback = callback;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_input;
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void findViews() {
		inputEdit = (EditText) findViewById(R.id.et_input);
		bindClickListener(findViewById(R.id.tv_ok));
	}

	@Override
	protected void fillData() {
		inputEdit.setHint(hintId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			callback.onMoneyInput(inputEdit.getText().toString());
			dismiss();
		}
	}
}
