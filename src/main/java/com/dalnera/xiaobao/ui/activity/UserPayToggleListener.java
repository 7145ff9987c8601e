/*
 * Switches the pay method when the toggle changes. It sets payType, recomputes totalPrice from the
 * activity's prices, and shows the price with a yuan sign.
 */
package com.dalnera.xiaobao.ui.activity;

import com.zcw.togglebutton.ToggleButton;

import com.dalnera.xiaobao.utils.PriceUtils;
import com.dalnera.xiaobao.utils.StringUtils;

class UserPayToggleListener implements ToggleButton.OnToggleChanged {
	final UserPayActivity.PayMethodChangeHandler owner;

	UserPayToggleListener(UserPayActivity.PayMethodChangeHandler paymethodchangehandler) {
		owner = paymethodchangehandler;
	}

	@Override
	public void onToggle(boolean checked) {
		// On sets payType "4" and prices with specialPrice and basePrice. Off sets payType "2" and
		// prices with basePrice only.
		if (checked) {
			owner.activity.payType = "4";
			owner.activity.totalPrice = PriceUtils.calculatePrice(owner.activity.prices, owner.activity.specialPrice,
					owner.activity.basePrice);
		} else {
			owner.activity.payType = "2";
			owner.activity.totalPrice = PriceUtils.calculatePrice(owner.activity.prices, owner.activity.basePrice);
		}
		// Only the displayed value is clamped at zero. A totalPrice of -5.0 is shown as 0.0, but
		// totalPrice still holds -5.0.
		owner.activity.priceText.setText(StringUtils.format("\u00a5", Math.max(0.0,
				owner.activity.totalPrice)));
	}
}
