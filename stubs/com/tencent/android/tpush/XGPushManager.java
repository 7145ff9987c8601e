// Stand-in for Tencent XG push (com.tencent.android.tpush): there is no push registration to undo.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void unregisterPush(Context context) {
    }
}
