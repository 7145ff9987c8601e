/*
 * Closes the popup when run; collapseItems posts it after scheduling the hide animations.
 */
package com.dalnera.xiaobao.ui.identify;

class DismissRunnable implements Runnable {
    final IdentifyPopup popup;

    DismissRunnable(IdentifyPopup popup) {
        this.popup = popup;
    }

    public void run() {
        this.popup.dismiss();
    }
}
