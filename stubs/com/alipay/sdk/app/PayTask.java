// Stand-in for the Alipay SDK (com.alipay.sdk): no payment is made; pay() answers that the payment was
// cancelled (resultStatus 6001) unless a test has set another answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }

    /** For tests only: the next pay() calls answer result (null restores the unpaid answer). */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
