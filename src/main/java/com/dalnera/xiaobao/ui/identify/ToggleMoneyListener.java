/*
 * Toggles the money buttons from the money label: if any of the three is VISIBLE they retract,
 * otherwise they fan out. Retraction leaves them INVISIBLE and show leaves them GONE, so both
 * count as collapsed.
 */
package com.dalnera.xiaobao.ui.identify;

import android.view.View;
import android.widget.RelativeLayout;

class ToggleMoneyListener implements View.OnClickListener {
    final IdentifyPopup popup;
    final RelativeLayout layout;

    ToggleMoneyListener(IdentifyPopup popup, RelativeLayout layout) {
        this.popup = popup;
        this.layout = layout;
    }

    public void onClick(View v) {
        // Ignores taps once the popup is no longer showing.
        if (!this.popup.isShowing()) {
            return;
        }

        if ((this.popup.copperMoneyView.getVisibility() == View.VISIBLE) || (this.popup.paperMoneyView.getVisibility() == View.VISIBLE)
                || (this.popup.silverMoneyView.getVisibility() == View.VISIBLE)) {
            this.popup.retractMoneyButtons(this.layout);
        } else {
            this.popup.expandMoneyButtons(this.layout);
        }
    }
}
