/*
 * Shows the given names as a list in a dialog and hands each tap to the caller's item click
 * listener. The dialog does not close itself on a pick; only a touch outside or the listener
 * closes it. The title, data and click hooks are left empty because the list is set up entirely in
 * findViews.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnera.xiaobao.R;

/**
 * A list of names (an expert's identify kinds) to pick one from; the listener closes it.
 */
public class ExpertChooserDialog extends BaseDialog {

	private final String[] names;
	private final AdapterView.OnItemClickListener listener;

	public ExpertChooserDialog(Context context, String[] names, AdapterView.OnItemClickListener listener) {
		super(context, R.style.CustomDialog);
		this.names = names;
		this.listener = listener;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_expert_chooser;
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void findViews() {
		ListView listView = (ListView) findViewById(R.id.lv_choices);
		listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_chooser, R.id.tv_name, names));
		listView.setOnItemClickListener(listener);
	}

	@Override
	protected void fillData() {
	}

	@Override
	public void onClick(View v) {
	}
}
