// Stand-in for Fresco 0.9.0's ImagePipelineConfig (see the Fresco stand-in): the bitmap config the app sets.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

public class ImagePipelineConfig {

    private final Context mContext;
    private final Bitmap.Config mBitmapConfig;

    private ImagePipelineConfig(Builder builder) {
        mContext = builder.mContext;
        mBitmapConfig = builder.mBitmapConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

        private Builder(Context context) {
            mContext = context.getApplicationContext();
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
