/*
 * Lets the user pick one of a list of time strings. The constructor builds and shows an
 * AlertDialog with one tappable row per string. A tap sends the chosen string to the caller's
 * Handler as Message.obj and then closes the dialog.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

public class TimeRangeDialog implements View.OnClickListener {

	private AlertDialog dialog;
	private Context context;
	private String[] times;
	private Handler handler;

	public TimeRangeDialog(Context context, String[] times, Handler handler) {
		this.context = context;
		this.times = times;
		this.handler = handler;

		dialog = new AlertDialog.Builder(context).create();
		// Shown before its content is replaced, because an AlertDialog installs its own layout
		// when it is first shown, and that would overwrite a view set earlier.
		dialog.show();

		LinearLayout layout = (LinearLayout) View.inflate(this.context, R.layout.time_range_dialog, null);
		// An empty array gives a dialog with no rows, so no Message is ever sent.
		for (int i = 0; i < this.times.length; i++) {

			LinearLayout itemView = (LinearLayout) View.inflate(this.context, R.layout.time_range_dialog_item, null);
			// The row index is stored as the tag so onClick can map the clicked view back to its
			// string.
			itemView.setTag(i);
			TextView timeInfo = (TextView) itemView.findViewById(R.id.tv_time);
			timeInfo.setText(this.times[i]);
			itemView.setOnClickListener(this);

			layout.addView(itemView);
		}

		dialog.getWindow().setContentView(layout);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		Message message = Message.obtain();
		// Boxed Integer tag from the constructor, e.g. tapping the second row reads tag 1 and
		// sends times[1].
		message.obj = times[(Integer) v.getTag()];
		handler.sendMessage(message);
		dismiss();
	}

}
