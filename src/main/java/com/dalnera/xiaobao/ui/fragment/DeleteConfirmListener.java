/*
 * Runs when the delete dialog is confirmed and deletes the adapter item whose position is the
 * Integer stored as the tapped view's tag.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteCollectionClickListener parent;
	final View view;

	DeleteConfirmListener(DeleteCollectionClickListener _p, View _v){
		parent = _p;
		view = _v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.deleteItem(((Integer) view.getTag()).intValue());
	}
}
