/*
 * Shows a non-cancelable-by-outside-touch disclaimer dialog whose confirm button is gated by an
 * agree check box. The button starts disabled. onCheckedChanged keeps its enabled state and
 * background in step with the box. onClick checks the box again before it forwards the click to
 * the caller's listener and closes the dialog.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

public class ResponsibilityDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

	private TextView contentView;
	private TextView okButton;
	private CheckBox agreeCheckBox;

	private View.OnClickListener confirmListener;

	public ResponsibilityDialog(Context context,
			View.OnClickListener confirmListener) {
		super(context, R.style.CustomDialog);
		// Touching outside does not close the dialog, so the user has to act on the disclaimer
		// instead of dismissing it by accident.
		setCanceledOnTouchOutside(false);
		this.confirmListener = confirmListener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_responsibility;
	}

	@Override
	protected void initTitle() {
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("免责声明");
	}

	@Override
	protected void findViews() {
		contentView = (TextView) findViewById(R.id.tv_content);
		// Lets a long disclaimer scroll inside the TextView instead of being cut off.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		agreeCheckBox.setOnCheckedChangeListener(this);
		okButton = (TextView) findViewById(R.id.tv_ok);
		okButton.setText("确定");
		bindClickListener(okButton);
		// Disabled until the box is ticked, so the confirm path can only start after agreement.
		okButton.setEnabled(false);
	}

	@Override
	protected void fillData() {
		contentView
				.setText("手机鉴宝目前只是提供鉴定服务、提供交流的平台，不提供任何担保交易服务。用户针对本平台上展示的藏品而自行发起的交易行为均属双方私人行为，与手机鉴宝无关。对于交易所产生的任何问题手机鉴宝无需承担任何责");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Checked again here as well as through the enabled state, so the caller's listener
			// runs only when agreement is currently given. Without a tick the click does nothing
			// and the dialog stays open.
			if (agreeCheckBox.isChecked()) {
				confirmListener.onClick(v);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Also swaps the background drawable, so the button looks active only while it can be
		// pressed.
		okButton.setEnabled(isChecked);
		if (isChecked) {
			okButton.setBackgroundResource(R.drawable.bg_button_balance_recharge);
		} else {
			okButton.setBackgroundResource(R.drawable.bg_button_balance_recharge2);
		}
	}
}
