// Stand-in for Fresco (com.facebook.imagepipeline): builds an ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
    private final Uri sourceUri;
    private boolean autoRotateEnabled;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        this.autoRotateEnabled = enabled;
        return this;
    }

    /**
     * A null source Uri still builds here; Fresco's build throws for a request with no source.
     */
    public ImageRequest build() {
        return new ImageRequest(sourceUri, autoRotateEnabled);
    }
}
