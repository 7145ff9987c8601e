/*
 * Holds the last content set, along with a shared share service, in one instance. Each content
 * setter replaces all four fields, and share() reads them when it is called. The callback is
 * captured at that moment, so setting another afterwards does not change a share already posted.
 */
package com.dalnera.xiaobao.manager;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Shares the content set last (title, text, link, image) to a platform through the Umeng share service, and
 * tells the share callback once a share is done.
 */
public class ShareManager {

    /** The type keys of the share and comment reports: an order, an info, an expert. */
    public static final String SHARE_ACTION = "2";
    /**
     * shareKey, COMMENT_SHARE_KEY and platformName all equal SHARE_ACTION, "2"; sharePlatform
     * equals "1".
     */
    public static final String shareKey = SHARE_ACTION;
    public static final String COMMENT_SHARE_KEY = SHARE_ACTION;
    public static final String platformName = SHARE_ACTION;
    public static final String INFO_SHARE_TYPE = "1";
    public static final String sharePlatform = INFO_SHARE_TYPE;
    public static final String EXPERT_SHARE_TYPE = "3";

    /**
     * Only an onComplete code equal to this calls the callback; any other code is ignored.
     */
    private static final int SHARED = 200;
    private static ShareManager instance;

    private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Context context;
    private String title;
    private String text;
    private String url;
    private String image;
    private ShareCallback callback;

    /** Hears a done share; implementers use one of the two names. */
    public interface ShareCallback {
        default void onShare() {
        }

        default void onFinished() {
        }
    }

    /**
     * The context is replaced on each call, so share uses the context of the last caller.
     */
    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        instance.context = context;
        return instance;
    }

    /**
     * The title is used as the text as well; imagePath, the second argument, becomes the image.
     */
    public void setShareContent(String title, String imagePath, String url) {
        setContent(title, title, url, imagePath);
    }

    public void shareWebLink(String title, String text, String url) {
        setContent(title, text, url, null);
    }

    public void shareWebLinkWithImage(String title, String text, String url, String image) {
        setContent(title, text, url, image);
    }

    private void setContent(String title, String text, String url, String image) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.image = image;
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setShareListener(ShareCallback callback) {
        setShareCallback(callback);
    }

    /**
     * Title and url reach the share only through the UMImage, so without an image only the text is
     * set on the service.
     */
    public void share(SHARE_MEDIA platform) {
        final ShareCallback shareCallback = callback;
        service.setShareContent(text);
        UMImage media = image == null ? null : new UMImage(context, image);
        if (media != null) {
            media.setTitle(title);
            media.setTargetUrl(url);
        }
        service.setShareMedia(media);
        service.postShare(context, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Both methods are called and both are empty by default, so an implementer that
                // overrides either one is heard.
                if (eCode == SHARED && shareCallback != null) {
                    shareCallback.onShare();
                    shareCallback.onFinished();
                }
            }
        });
    }

    public void shareSina() {
        share(SHARE_MEDIA.SINA);
    }
}
