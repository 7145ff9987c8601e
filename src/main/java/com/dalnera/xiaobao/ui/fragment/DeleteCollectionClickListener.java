/*
 * Asks the user to confirm removing a collection entry with a two-button dialog; confirming hands
 * the tapped view to a DeleteConfirmListener, while cancel has a null listener and only closes the
 * dialog.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dalnera.xiaobao.R;

class DeleteCollectionClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter adapter;

	DeleteCollectionClickListener(IdentifyFragment2.IdentifyAdapter _ad){
		adapter = _ad;
	}

	@Override
    public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.owner.getActivity());

        builder.setMessage(adapter.owner.getString(R.string.confirm_delete_collection)).setPositiveButton(
                adapter.owner.getString(R.string.confirm), new DeleteConfirmListener(this,v)).setNegativeButton(adapter.owner.getString(R.string.cancle),
                null).show();
    }
}
