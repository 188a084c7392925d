package com.dorsarex.baseui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorsarex.baseui.R;
import com.squareup.b.ae;

import java.io.File;

/**
 * Every method does nothing when the view is null.
 */
public class PicassoUtils {
    private static final String TAG = "PicassoUtils";

    // 系统默认图片解码质量为ARGB_8888，为了减少占用内存，将图片解码质量改为RGB_565
    public static final Bitmap.Config DEFAULT_IMAGE_DECODE_CONFIG = Bitmap.Config.RGB_565;

    /**
     * An empty or null url loads bg_image_square_default in place of the url, so the default
     * becomes the displayed image.
     */
    public static void loadNetWorkUrlForImageView(String url, ImageView imageView) {
        if (imageView != null) {

            if (TextUtils.isEmpty(url)) {
                ae.a((Context) null).a(R.drawable.bg_image_square_default).a(DEFAULT_IMAGE_DECODE_CONFIG).a
                        (R.drawable.bg_image_square_default).b(R.drawable.bg_image_square_default).h()
                        .a(imageView);
                return;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(R.drawable.bg_image_square_default).b(R.drawable
                    .bg_image_square_default).h().a(imageView);
        }
    }

    /**
     * Same as the overload above, but the caller picks the fallback resource. Empty or null url
     * loads defaultImage itself.
     */
    public static void loadNetWorkUrlForImageView(String url, int defaultImage, ImageView imageView) {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                ae.a((Context) null).a(defaultImage).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b
                        (defaultImage).h().a(imageView);
                return;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage).h().a
                    (imageView);
        }
    }

    /**
     * targetWidth and targetHeight are in pixels. The empty-url branch applies the same size to
     * the default resource.
     */
    public static void loadNetWorkUrlForImageViewResize(String url, int defaultImage, ImageView imageView, int
            targetWidth, int targetHeight) {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                ae.a((Context) null).a(defaultImage).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b
                        (defaultImage).b(targetWidth, targetHeight).d().h().a(imageView);
                return;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage).b
                    (targetWidth, targetHeight).d().h().a(imageView);
        }
    }

    /**
     * A null Uri loads defaultImage. An empty Uri is not checked here.
     */
    public static void loadFileForImageView(Uri file, int defaultImage, ImageView iv) {
        if (iv != null) {
            if (file == null) {
                ae.a((Context) null).a(defaultImage).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage)
                        .h().a(iv);
                return;
            }
            ae.a((Context) null).a(file).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage).h().a(iv);
        }

    }

    /**
     * Only null is checked. A File that does not exist is still passed on, so callers such as
     * ImageEditButton test exists() first.
     */
    public static void loadFileForImageView(File file, int defaultImage, ImageView iv) {
        if (iv != null) {
            if (file == null) {
                ae.a((Context) null).a(defaultImage).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage)
                        .h().a(iv);
                return;
            }
            ae.a((Context) null).a(file).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage).h().a(iv);
        }

    }

    /**
     * Here the size call comes after h(), while the null branch calls it before h().
     */
    public static void loadFileForImageViewResize(File file, int defaultImage, ImageView iv, int targetWidth, int
            targetHeight) {
        if (iv != null) {
            if (file == null) {
                ae.a((Context) null).a(defaultImage).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage)
                        .b(targetWidth, targetHeight).d().h().a(iv);
                return;
            }
            ae.a((Context) null).a(file).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultImage).b(defaultImage).h()
                    .b(targetWidth, targetHeight).d().a(iv);
        }
    }

    /**
     * nativeRscrId is a drawable resource id. No zero or invalid-id check is made.
     */
    public static void loadNativeImageForImageView(int nativeRscrId, ImageView iv) {
        if (iv != null) {
            ae.a((Context) null).a(nativeRscrId).a(DEFAULT_IMAGE_DECODE_CONFIG).a(R.drawable
                    .bg_image_square_default).b(R.drawable
                    .bg_image_square_default).h().a(iv);
        }
    }

    /**
     * Same as above but without the two calls that pass the default resource.
     */
    public static void loadNativeImageForImageViewNoPlaceholder(int nativeRscrId, ImageView iv) {
        if (iv != null) {
            ae.a((Context) null).a(nativeRscrId).a(DEFAULT_IMAGE_DECODE_CONFIG).h().a(iv);
        }
    }

    /**
     * 显示user icon
     *
     * @param url      url
     * @param iv       imageView
     * @param isSquare 画面是否偏正
     */
    public static void loadUserIcon(String url, ImageView iv, boolean isSquare) {
        // isSquare only chooses between the round and the square default icon. The url is loaded
        // the same way either way.
        if (iv != null) {
            int defautResId = R.drawable.user_default_icon;
            if (isSquare) {
                defautResId = R.drawable.user_default_icon_square;
            }

            if (TextUtils.isEmpty(url)) {
                ae.a((Context) null).a(defautResId).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defautResId)
                        .b(defautResId).h()
                        .a(iv);
                return;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defautResId).b(defautResId).h().a(iv);
        }
    }

    public static void loadUserIconResize(String url, ImageView iv, boolean isSquare, int targetWidth, int
            targetHeight) {
        if (iv != null) {
            int defaultResId = R.drawable.user_default_icon;
            if (isSquare) {
                defaultResId = R.drawable.user_default_icon_square;
            }
            if (TextUtils.isEmpty(url)) {
                ae.a((Context) null).a(defaultResId).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultResId)
                        .b(defaultResId).b(targetWidth, targetHeight).d().h().a(iv);
                return;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultResId).b(defaultResId).b
                    (targetWidth, targetHeight).d().h().a(iv);
        }
    }

    /**
     * Resource-id overload. No fallback branch exists, so the default resource is passed only
     * through the chain.
     */
    public static void loadUserIcon(int url, ImageView iv, boolean isSquare) {
        if (iv != null) {
            int defaultResId = R.drawable.user_default_icon;
            if (isSquare) {
                defaultResId = R.drawable.user_default_icon_square;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultResId).b(defaultResId).h().a(iv);
        }
    }

    /**
     * Resource-id overload with the target size in pixels.
     */
    public static void loadUserIconResize(int url, ImageView iv, boolean isSquare, int targetWidth, int targetHeight) {
        if (iv != null) {
            int defaultResId = R.drawable.user_default_icon;
            if (isSquare) {
                defaultResId = R.drawable.user_default_icon_square;
            }
            ae.a((Context) null).a(url).a(DEFAULT_IMAGE_DECODE_CONFIG).a(defaultResId).b(defaultResId).b
                    (targetWidth, targetHeight).d().h().a(iv);
        }
    }
}
