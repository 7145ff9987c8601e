package com.dalnera.xiaobao.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 微信支付: hands a wxpay: deal to the WeChat app and keeps it until the user logs out.
 */
public class WXDealManager {

    private static WXDealManager instance;
    private String deal;

    public static synchronized WXDealManager getInstance() {
        if (instance == null) {
            instance = new WXDealManager();
        }
        return instance;
    }

    /** Opens the deal in the app that pays it; false when no such app is installed. */
    public boolean startDeal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        deal = url;
        context.startActivity(intent);
        return true;
    }

    public void clear() {
        deal = null;
    }
}
