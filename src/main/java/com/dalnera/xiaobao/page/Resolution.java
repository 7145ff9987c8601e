package com.dalnera.xiaobao.page;

import com.dalnera.xiaobao.common.Global;

/** Screen density conversions. */
public class Resolution {
	/** Pixels to dp (element sizes are given in dp). */
	public static int dip(int px) {
		return Math.round(px / Global.getContext().getResources().getDisplayMetrics().density);
	}

}
