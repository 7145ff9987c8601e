/*
 * Displays up to three refund records in a dialog, taking them from a single delimited string
 * passed to the constructor. The string is kept until fillData runs. fillData splits it into
 * records and then into name and time parts, shows one, two or three fixed rows to match the
 * record count, and hides the unused rows. Touching outside the dialog cancels it. Clicks are
 * ignored.
 */
package com.dalnera.xiaobao.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

public class RefundDetailDialog extends BaseDialog {

	private RelativeLayout contentOneLayout, contentTwoLayout, contentThreeLayout;
	private TextView nameOneView, timeOneView, nameTwoView, timeTwoView, nameThreeView, timeThreeView;

	private String refundInfo;

	public RefundDetailDialog(Context context, String str) {
		super(context, R.style.CustomDialog);
		// Kept raw and parsed later in fillData, because the row views exist only after findViews
		// has run.
		refundInfo = str;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_refund_detail;
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void findViews() {
		contentOneLayout = (RelativeLayout) findViewById(R.id.rl_content_one);
		contentTwoLayout = (RelativeLayout) findViewById(R.id.rl_content_two);
		contentThreeLayout = (RelativeLayout) findViewById(R.id.rl_content_three);

		nameOneView = (TextView) findViewById(R.id.tv_content_name_one);
		timeOneView = (TextView) findViewById(R.id.tv_content_time_one);
		nameTwoView = (TextView) findViewById(R.id.tv_content_name_two);
		timeTwoView = (TextView) findViewById(R.id.tv_content_time_two);
		nameThreeView = (TextView) findViewById(R.id.tv_content_name_three);
		timeThreeView = (TextView) findViewById(R.id.tv_content_time_three);

		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void fillData() {

		// 记录之间以 ";" 分隔，每条记录内名称与时间以 "," 分隔
		if (!TextUtils.isEmpty(refundInfo)) {
			// An empty string or null skips all parsing, so the rows keep the visibility set in
			// the layout. A string made only of separators, such as ";", splits to zero elements,
			// so nothing is shown either.
			String[] infos = refundInfo.split(";");
			if (infos.length > 0) {
				// With one record only the first row is shown, e.g. "a,t1" gives name "a" and time
				// "t1", while "a" alone gives name "a" and an empty time.
				if (infos.length == 1 && infos[0].split(",").length > 0) {
					contentOneLayout.setVisibility(View.VISIBLE);
					contentTwoLayout.setVisibility(View.GONE);
					contentThreeLayout.setVisibility(View.GONE);
					nameOneView.setText(infos[0].split(",")[0]);
					// The time part is optional. A record without a comma shows an empty time
					// instead of indexing past the array.
					timeOneView.setText(infos[0].split(",").length > 1 ? infos[0].split(",")[1] : "");
				} else if (infos.length == 2) {
					contentOneLayout.setVisibility(View.VISIBLE);
					contentTwoLayout.setVisibility(View.VISIBLE);
					contentThreeLayout.setVisibility(View.GONE);
					if (infos[0].split(",").length > 0) {
						nameOneView.setText(infos[0].split(",")[0]);
						timeOneView.setText(infos[0].split(",").length > 1 ? infos[0].split(",")[1] : "");
					}
					if (infos[1].split(",").length > 0) {
						nameTwoView.setText(infos[1].split(",")[0]);
						timeTwoView.setText(infos[1].split(",").length > 1 ? infos[1].split(",")[1] : "");
					}

				} else {
					contentOneLayout.setVisibility(View.VISIBLE);
					contentTwoLayout.setVisibility(View.VISIBLE);
					contentThreeLayout.setVisibility(View.VISIBLE);
					if (infos[0].split(",").length > 0) {
						nameOneView.setText(infos[0].split(",")[0]);
						timeOneView.setText(infos[0].split(",").length > 1 ? infos[0].split(",")[1] : "");
					}
					if (infos[1].split(",").length > 0) {
						nameTwoView.setText(infos[1].split(",")[0]);
						timeTwoView.setText(infos[1].split(",").length > 1 ? infos[1].split(",")[1] : "");
					}
					if (infos[2].split(",").length > 0) {
						nameThreeView.setText(infos[2].split(",")[0]);
						timeThreeView.setText(infos[2].split(",").length > 1 ? infos[2].split(",")[1] : "");
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
	}
}
