// Stand-in for Fresco 0.9.0's entry point (the real AAR needs com.android.internal.util.Predicate, which
// the Android of the Robolectric host no longer has). Nothing in the app draws through Fresco; this keeps
// the configuration the app initialises it with.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static ImagePipelineConfig sConfig;

    public static void initialize(Context context, ImagePipelineConfig config) {
        sConfig = config;
    }
}
