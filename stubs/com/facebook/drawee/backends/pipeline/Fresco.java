// Stand-in for Fresco 0.9.0 (com.facebook.drawee), which cannot load on the JVM (its image pipeline needs
// Android-only native libraries and com.android.internal classes gone from current SDKs). SimpleDraweeView
// loads and shows the image itself, so initialize has nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
