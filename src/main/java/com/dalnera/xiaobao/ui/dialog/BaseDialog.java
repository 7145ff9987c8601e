package com.dalnera.xiaobao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog built from its layout: on create it sets getLayoutId(), then runs initTitle,
 * findViews and fillData in turn. Views passed to bindClickListener report to onClick.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initTitle();
		findViews();
		fillData();
	}

	protected abstract int getLayoutId();

	protected abstract void initTitle();

	protected abstract void findViews();

	protected abstract void fillData();

	protected void bindClickListener(View view) {
		view.setOnClickListener(this);
	}
}
