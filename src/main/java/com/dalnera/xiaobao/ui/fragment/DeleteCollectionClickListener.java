package com.dalnera.xiaobao.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dalnera.xiaobao.R;

/**
 * Delete button that asks for confirmation first. The clicked view is passed on so its tag can
 * give the row position.
 */
class DeleteCollectionClickListener implements View.OnClickListener {
	final IdentifyFragment2.IdentifyAdapter holder;

	DeleteCollectionClickListener(IdentifyFragment2.IdentifyAdapter _holder){
		holder = _holder;
	}

	@Override
    public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.owner.getActivity());

        // The cancel button has no listener, so it only closes the dialog.
        builder.setMessage(holder.owner.getString(R.string.confirm_delete_collection)).setPositiveButton(
                holder.owner.getString(R.string.confirm), new DeleteConfirmListener(this,v)).setNegativeButton(holder.owner.getString(R.string.cancle),
                null).show();
    }
}
