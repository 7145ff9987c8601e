package com.dalnera.xiaobao.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

/**
 * A spinner with a message; an upload can show its progress as a percentage. Touches outside do
 * not close it.
 */
public class LoadingDialog extends BaseDialog {

	private final String message;
	private TextView messageView;
	private TextView progressView;

	public LoadingDialog(Context context, String message) {
		super(context, R.style.CustomDialog);
		this.message = message;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_loading;
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void findViews() {
		messageView = (TextView) findViewById(R.id.tv_loading_message);
		progressView = (TextView) findViewById(R.id.tv_loading_progress);
	}

	@Override
	protected void fillData() {
		messageView.setText(message);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/** Shows current of total as a percentage. */
	public void setProgress(long current, long total) {
		if (progressView != null && total > 0) {
			progressView.setVisibility(View.VISIBLE);
			progressView.setText((int) (current * 100 / total) + "%");
		}
	}

	public void updateProgress(long current, long total) {
		setProgress(current, total);
	}

	@Override
	public void onClick(View v) {
	}
}
