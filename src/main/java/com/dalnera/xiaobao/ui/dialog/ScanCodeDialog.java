/*
 * Plain dialog that shows the scan-code layout using a theme chosen by the caller. It adds no
 * behavior beyond setting that content.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dalnera.xiaobao.R;

public class ScanCodeDialog extends Dialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public ScanCodeDialog(Context context, int theme) {
		super(context, theme);
		// Content is set in the constructor, so the layout is in place before the dialog is first
		// shown.
		setContentView(R.layout.dialog_scan_code);
	}

}
