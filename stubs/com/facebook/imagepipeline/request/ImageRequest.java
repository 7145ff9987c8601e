// Stand-in for Fresco (com.facebook.imagepipeline): an image request, its source Uri and whether to auto-rotate.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri sourceUri;
    private final boolean autoRotateEnabled;

    ImageRequest(Uri sourceUri, boolean autoRotateEnabled) {
        this.sourceUri = sourceUri;
        this.autoRotateEnabled = autoRotateEnabled;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean getAutoRotateEnabled() {
        return autoRotateEnabled;
    }
}
