package com.dorsarex.baseui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片按 centerCrop 缩放后裁成内切圆显示.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /** 非位图的drawable先画到这张位图上再裁圆 */
    private Bitmap mDrawableBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        if (drawable instanceof ColorDrawable) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(((ColorDrawable) drawable).getColor());
            canvas.drawCircle(cx, cy, radius, paint);
            return;
        }

        Bitmap bitmap = getBitmapFromDrawable(drawable, contentWidth, contentHeight);
        if (bitmap == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centerCrop: 按较大的比例缩放, 居中
        float scale;
        float dx = 0;
        float dy = 0;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw * contentHeight > contentWidth * bh) {
            scale = contentHeight / (float) bh;
            dx = (contentWidth - bw * scale) * 0.5f;
        } else {
            scale = contentWidth / (float) bw;
            dy = (contentHeight - bh * scale) * 0.5f;
        }
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        mBitmapPaint.setAlpha(getImageAlphaCompat(drawable));
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
    }

    private int getImageAlphaCompat(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getPaint().getAlpha() : 255;
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            return null;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        if (mDrawableBitmap == null || mDrawableBitmap.getWidth() != w || mDrawableBitmap.getHeight() != h) {
            mDrawableBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        mDrawableBitmap.eraseColor(Color.TRANSPARENT);
        // 每次重画, 这样渐变等动画的drawable也能正确显示
        Canvas canvas = new Canvas(mDrawableBitmap);
        android.graphics.Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return mDrawableBitmap;
    }
}
