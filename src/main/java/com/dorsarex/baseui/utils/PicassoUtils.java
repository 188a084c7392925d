/*
 * Wraps Picasso calls that load an image from a URL, a file, a Uri or a drawable resource into an
 * ImageView. Every method does nothing when the view is null. Most decode with RGB_565, show a
 * fallback drawable while loading and on error, and skip the fade-in. When a method checks for an
 * empty URL or a null file and finds one, it loads the fallback drawable itself as the image. The
 * Resize variants also scale to the given pixel size and center-crop, and the user icon methods
 * pick one of two default icons from the isSquare flag.
 */
package com.dorsarex.baseui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorsarex.baseui.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtils {
    private static final String TAG = "PicassoUtils";

    // 系统默认图片解码质量为ARGB_8888，为了减少占用内存，将图片解码质量改为RGB_565
    public static final Bitmap.Config DEFAULT_IMAGE_DECODE_CONFIG = Bitmap.Config.RGB_565;

    /**
     * Uses the shared bg_image_square_default drawable as placeholder, error image and empty-URL
     * fallback. RGB_565 stores 2 bytes per pixel instead of 4, so a 1000 x 1000 image takes about
     * 2 MB rather than 4 MB.
     */
    public static void loadNetWorkUrlForImageView(String url, ImageView imageView) {
        if (imageView != null) {

            // TextUtils.isEmpty treats both null and "" as empty, so either one loads the default
            // drawable instead of a URL.
            if (TextUtils.isEmpty(url)) {
                Picasso.with(imageView.getContext()).load(R.drawable.bg_image_square_default).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder
                        (R.drawable.bg_image_square_default).error(R.drawable.bg_image_square_default).noFade()
                        .into(imageView);
                // Picasso rejects an empty path string, so the empty case must return before the
                // URL load below.
                return;
            }
            Picasso.with(imageView.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(R.drawable.bg_image_square_default).error(R.drawable
                    .bg_image_square_default).noFade().into(imageView);
        }
    }

    /**
     * Works like the two-argument form but takes the fallback drawable id from the caller, using
     * it for the placeholder, error and empty-URL cases alike.
     */
    public static void loadNetWorkUrlForImageView(String url, int defaultImage, ImageView imageView) {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                Picasso.with(imageView.getContext()).load(defaultImage).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error
                        (defaultImage).noFade().into(imageView);
                return;
            }
            Picasso.with(imageView.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage).noFade().into
                    (imageView);
        }
    }

    /**
     * targetWidth and targetHeight are pixels. centerCrop scales the image until it covers that
     * box and trims the overflow, so a 400 x 200 source loaded into 100 x 100 is scaled to 200 x
     * 100 and 50 pixels are cut from each side.
     */
    public static void loadNetWorkUrlForImageViewResize(String url, int defaultImage, ImageView imageView, int
            targetWidth, int targetHeight) {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                // The fallback drawable is resized and cropped the same way, so it matches the
                // size of a loaded image.
                Picasso.with(imageView.getContext()).load(defaultImage).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error
                        (defaultImage).resize(targetWidth, targetHeight).centerCrop().noFade().into(imageView);
                return;
            }
            Picasso.with(imageView.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage).resize
                    (targetWidth, targetHeight).centerCrop().noFade().into(imageView);
        }
    }

    /**
     * A null Uri loads the fallback drawable; a Uri that fails to decode shows the same drawable
     * through error().
     */
    public static void loadFileForImageView(Uri file, int defaultImage, ImageView iv) {
        if (iv != null) {
            if (file == null) {
                Picasso.with(iv.getContext()).load(defaultImage).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage)
                        .noFade().into(iv);
                return;
            }
            Picasso.with(iv.getContext()).load(file).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage).noFade().into(iv);
        }

    }

    /**
     * File overload of the Uri variant, with the same null handling.
     */
    public static void loadFileForImageView(File file, int defaultImage, ImageView iv) {
        if (iv != null) {
            if (file == null) {
                Picasso.with(iv.getContext()).load(defaultImage).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage)
                        .noFade().into(iv);
                return;
            }
            Picasso.with(iv.getContext()).load(file).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage).noFade().into(iv);
        }

    }

    /**
     * Here the size call comes after noFade(), while the null branch calls it before noFade().
     */
    public static void loadFileForImageViewResize(File file, int defaultImage, ImageView iv, int targetWidth, int
            targetHeight) {
        // Picasso applies resize and centerCrop when the request is built, so their place in the
        // chain does not change the result.
        if (iv != null) {
            if (file == null) {
                Picasso.with(iv.getContext()).load(defaultImage).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage)
                        .resize(targetWidth, targetHeight).centerCrop().noFade().into(iv);
                return;
            }
            Picasso.with(iv.getContext()).load(file).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultImage).error(defaultImage).noFade()
                    .resize(targetWidth, targetHeight).centerCrop().into(iv);
        }
    }

    /**
     * Loads a drawable resource by id, with the square default as placeholder and error image.
     */
    public static void loadNativeImageForImageView(int nativeRscrId, ImageView iv) {
        if (iv != null) {
            Picasso.with(iv.getContext()).load(nativeRscrId).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(R.drawable
                    .bg_image_square_default).error(R.drawable
                    .bg_image_square_default).noFade().into(iv);
        }
    }

    /**
     * No placeholder or error drawable is configured for this load, only the decode config and no
     * fade.
     */
    public static void loadNativeImageForImageViewNoPlaceholder(int nativeRscrId, ImageView iv) {
        if (iv != null) {
            Picasso.with(iv.getContext()).load(nativeRscrId).config(DEFAULT_IMAGE_DECODE_CONFIG).noFade().into(iv);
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
        if (iv != null) {
            // isSquare swaps in user_default_icon_square; the chosen id then serves as
            // placeholder, error and empty-URL image.
            int defautResId = R.drawable.user_default_icon;
            if (isSquare) {
                defautResId = R.drawable.user_default_icon_square;
            }

            if (TextUtils.isEmpty(url)) {
                Picasso.with(iv.getContext()).load(defautResId).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defautResId)
                        .error(defautResId).noFade()
                        .into(iv);
                return;
            }
            Picasso.with(iv.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defautResId).error(defautResId).noFade().into(iv);
        }
    }

    public static void loadUserIconResize(String url, ImageView iv, boolean isSquare, int targetWidth, int
            targetHeight) {
        if (iv != null) {
            // Makes the same default choice as loadUserIcon, and resizes and center-crops to the
            // given pixel size on both branches.
            int defaultResId = R.drawable.user_default_icon;
            if (isSquare) {
                defaultResId = R.drawable.user_default_icon_square;
            }
            if (TextUtils.isEmpty(url)) {
                Picasso.with(iv.getContext()).load(defaultResId).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultResId)
                        .error(defaultResId).resize(targetWidth, targetHeight).centerCrop().noFade().into(iv);
                return;
            }
            Picasso.with(iv.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultResId).error(defaultResId).resize
                    (targetWidth, targetHeight).centerCrop().noFade().into(iv);
        }
    }

    /**
     * url is an int drawable id here and is loaded from resources; the isSquare default is only
     * used as the placeholder and error image.
     */
    public static void loadUserIcon(int url, ImageView iv, boolean isSquare) {
        if (iv != null) {
            int defaultResId = R.drawable.user_default_icon;
            if (isSquare) {
                defaultResId = R.drawable.user_default_icon_square;
            }
            Picasso.with(iv.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultResId).error(defaultResId).noFade().into(iv);
        }
    }

    /**
     * Resource-id form of loadUserIconResize, with the same default choice and crop.
     */
    public static void loadUserIconResize(int url, ImageView iv, boolean isSquare, int targetWidth, int targetHeight) {
        if (iv != null) {
            int defaultResId = R.drawable.user_default_icon;
            if (isSquare) {
                defaultResId = R.drawable.user_default_icon_square;
            }
            Picasso.with(iv.getContext()).load(url).config(DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultResId).error(defaultResId).resize
                    (targetWidth, targetHeight).centerCrop().noFade().into(iv);
        }
    }
}
