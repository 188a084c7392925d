package com.dorsarex.baseui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * 开关按钮: 点击切换, 也可拖动滑块; 滑块滑到哪边松手就是哪个状态.
 * 开为绿色, 关为灰色. 页面销毁时调用 release() 释放滑块位图.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int COLOR_THUMB_BORDER = 0x33000000;
    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;
    private static final long ANIMATION_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Bitmap mThumbBitmap;

    /** 滑块位置: 0为关, 1为开 */
    private float mThumbProgress = 0f;
    private float mAnimFrom;
    private float mAnimTo;
    private long mAnimStart;
    private boolean mAnimating = false;

    private float mDownX;
    private float mDownProgress;
    private boolean mDragging = false;
    private final int mTouchSlop;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setFocusable(true);
        mThumbProgress = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            if (getWidth() > 0 && getWindowToken() != null) {
                startThumbAnimation(checked ? 1f : 0f);
            } else {
                mAnimating = false;
                mThumbProgress = checked ? 1f : 0f;
                invalidate();
            }
        }
    }

    /**
     * 释放滑块位图, 停止动画
     */
    public void release() {
        mAnimating = false;
        if (mThumbBitmap != null) {
            if (!mThumbBitmap.isRecycled()) {
                mThumbBitmap.recycle();
            }
            mThumbBitmap = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density + 0.5f) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density + 0.5f) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimating) {
            float t = (SystemClock.uptimeMillis() - mAnimStart) / (float) ANIMATION_DURATION;
            if (t >= 1f) {
                t = 1f;
                mAnimating = false;
            }
            mThumbProgress = mAnimFrom + (mAnimTo - mAnimFrom) * t;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;

        // 底色: 在灰色和绿色之间按滑块位置过渡
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blendColor(COLOR_OFF, COLOR_ON, mThumbProgress));
        if (!isEnabled()) {
            mPaint.setAlpha(128);
        }
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        int thumbSize = (int) height;
        Bitmap thumb = getThumbBitmap(thumbSize);
        float thumbLeft = left + (width - thumbSize) * mThumbProgress;
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawBitmap(thumb, thumbLeft, top, mPaint);

        if (mAnimating) {
            postInvalidateOnAnimation();
        }
    }

    private Bitmap getThumbBitmap(int size) {
        if (mThumbBitmap == null || mThumbBitmap.isRecycled() || mThumbBitmap.getWidth() != size) {
            mThumbBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mThumbBitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            float r = size / 2f;
            p.setColor(COLOR_THUMB_BORDER);
            c.drawCircle(r, r, r, p);
            p.setColor(COLOR_THUMB);
            c.drawCircle(r, r, r - Math.max(1f, size / 30f), p);
        }
        return mThumbBitmap;
    }

    private static int blendColor(int from, int to, float ratio) {
        int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * ratio));
        int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * ratio));
        int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * ratio));
        int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * ratio));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void startThumbAnimation(float to) {
        mAnimFrom = mThumbProgress;
        mAnimTo = to;
        mAnimStart = SystemClock.uptimeMillis();
        mAnimating = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        float range = getWidth() - getPaddingLeft() - getPaddingRight()
                - (getHeight() - getPaddingTop() - getPaddingBottom());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownProgress = mThumbProgress;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && range > 0) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    mAnimating = false;
                    float p = mDownProgress + dx / range;
                    mThumbProgress = p < 0f ? 0f : (p > 1f ? 1f : p);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean checked = mThumbProgress > 0.5f;
                    if (checked != isChecked()) {
                        setChecked(checked);
                    } else {
                        startThumbAnimation(checked ? 1f : 0f);
                    }
                    // 拖动结束不再当作点击
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
