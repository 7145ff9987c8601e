/*
 * Prompts for an app update using Umeng's update response. The constructor shows a non-cancelable
 * AlertDialog, swaps in the update layout, and wires the OK and Cancel buttons to this object. OK
 * installs an already downloaded package or starts a download. Cancel marks this update as
 * ignored. Both record an analytics event, and every click closes the dialog.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateDialog implements View.OnClickListener {

	private Context context;
	private AlertDialog dialog;
	private UpdateResponse updateResponse;
	private TextView newVersionView, contentView;
	private Button okButton, cancelButton;

	public UpdateDialog(Context context, UpdateResponse response) {
		this.context = context;
		this.updateResponse = response;

		dialog = new AlertDialog.Builder(context).create();
		// Back press cannot close it, so the user has to choose OK or Cancel.
		dialog.setCancelable(false);
		dialog.show();

		Window window = dialog.getWindow();
		// Content is set after show(), since the AlertDialog applies its own layout during the
		// first show.
		window.setContentView(R.layout.umeng_update_dialog);

		newVersionView = (TextView) window.findViewById(R.id.new_version);
		contentView = (TextView) window.findViewById(R.id.umeng_update_content);
		okButton = (Button) window.findViewById(R.id.umeng_update_id_ok);
		cancelButton = (Button) window.findViewById(R.id.umeng_update_id_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Callable any time after construction, because the view references are resolved in the
	 * constructor.
	 */
	public void setVersionAndContent(String version, String content) {
		newVersionView.setText(version);
		contentView.setText(content);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.umeng_update_id_ok:
			// A null result means no completed download exists for this response, so downloading
			// starts. Otherwise the existing file is installed directly.
			File file = UmengUpdateAgent.downloadedFile(context, updateResponse);
			if (file == null) {
				UmengUpdateAgent.startDownload(context, updateResponse);
			} else {
				UmengUpdateAgent.startInstall(context, file);
			}
			AnalyticsUtils.onEvent(context, EventEnum.UserUmengUpdateOK);
			dismiss();
			break;
		case R.id.umeng_update_id_cancel:
			// Tells the update agent to skip this version, not just to close the prompt.
			UmengUpdateAgent.ignoreUpdate(context, updateResponse);
			AnalyticsUtils.onEvent(context, EventEnum.UserUmengUpdateNo);
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}
}
