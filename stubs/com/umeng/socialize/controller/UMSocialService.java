// Stand-in for Umeng social share (com.umeng.socialize): no platform is reachable, so a sign-in reports an
// error, a profile read reports failure, and a share reports it was not made (code 40000, not 200), each on
// the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

/**
 * Unlike Umeng, each call only posts a fixed outcome to the main thread: sign-in fails with an
 * error, and a profile read or share completes with 40000. The stored content and image are never
 * sent.
 */
public class UMSocialService {
    private static final int NOT_SHARED = 40000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String shareContent;
    private UMImage shareMedia;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMImage shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onStart(platform);
                listener.onError(new SocializeException(platform + " sign-in is not available"), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onStart();
                listener.onComplete(NOT_SHARED, null);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                listener.onStart();
                listener.onComplete(platform, NOT_SHARED, new SocializeEntity());
            }
        });
    }
}
