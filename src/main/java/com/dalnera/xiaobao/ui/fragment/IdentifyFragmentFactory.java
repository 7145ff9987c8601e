package com.dalnera.xiaobao.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The list page of one state of the user's orders: 1 unpaid, 2 paid, 3 done.
 */
public class IdentifyFragmentFactory {

    public static Fragment create(int type) {
        return IdentifyFragment2.newInstance(type);
    }
}
