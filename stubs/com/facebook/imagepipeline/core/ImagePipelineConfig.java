// Stand-in for Fresco 0.9.0's ImagePipelineConfig (see the Fresco stand-in): the bitmap config the app sets.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

public class ImagePipelineConfig {

    private final Bitmap.Config mBitmapConfig;

    private ImagePipelineConfig(Builder builder) {
        mBitmapConfig = builder.mBitmapConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

        private Builder(Context context) {
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            mBitmapConfig = config;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
