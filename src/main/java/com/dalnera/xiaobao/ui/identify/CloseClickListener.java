/*
 * Handles a tap on the close control by starting the popup's staggered collapse, which ends in
 * dismissal; taps after the popup has closed are ignored.
 */
package com.dalnera.xiaobao.ui.identify;

import android.view.View;
import android.widget.RelativeLayout;

class CloseClickListener implements View.OnClickListener {
    final IdentifyPopup popup;
    final RelativeLayout layout;

    CloseClickListener(IdentifyPopup popup, RelativeLayout layout) {
        this.popup = popup;
        this.layout = layout;
    }

    public void onClick(View v) {
        if (!this.popup.isShowing()) {
            return;
        }

        this.popup.collapseItems(layout);
    }
}
