/*
 * Confirms that a message was sent. It shows the target phone number and the remaining send count,
 * both passed in as strings and formatted into one sentence in fillData. The OK button only
 * dismisses. Touching outside cancels the dialog.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

public class SendMessageSuccessDialog extends BaseDialog {

	private TextView descView, okView;
	private Context context;
	private String phone, remainCount;

	public SendMessageSuccessDialog(Context context, String phone, String remainCount) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.phone = phone;
		this.remainCount = remainCount;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_send_message_success;
	}

	@Override
	protected void initTitle() {
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.send_message_success);
	}

	@Override
	protected void findViews() {
		descView = (TextView) findViewById(R.id.tv_send_message_des);
		okView = (TextView) findViewById(R.id.tv_ok);

		bindClickListener(okView);
	}

	@Override
	protected void fillData() {
		// Both values go in verbatim through %s, so a null phone or count prints as "null" in the
		// text.
		String des = String.format("已发送至%s，还剩余%s次发送机会，请在活动现场出示该短信。", phone, remainCount);
		descView.setText(des);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Only closes the dialog. No result is reported to the caller.
			dismiss();
			break;
		default:
			break;
		}
	}
}
