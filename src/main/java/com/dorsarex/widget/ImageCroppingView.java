package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片裁剪控件: 控件本身就是裁剪框(宽高比由布局决定). 图片至少铺满控件, 可双指缩放和拖动;
 * getCroppedImage() 返回控件内可见部分对应的原图区域.
 */
public class ImageCroppingView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private Bitmap mBitmap;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    /** 恢复状态时控件可能还没有尺寸, 先记下, 布局后再应用 */
    private float[] mPendingSuppValues;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ImageCroppingView(Context context) {
        super(context);
        init(context);
    }

    public ImageCroppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCroppingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getSuppScale();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终用矩阵显示
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        mPendingSuppValues = null;
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 基础矩阵: 图片按 centerCrop 铺满裁剪框
     */
    private void resetMatrix() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        int vw = getWidth();
        int vh = getHeight();
        if (mBitmap != null && vw > 0 && vh > 0) {
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();
            float scale = Math.max(vw / (float) bw, vh / (float) bh);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f);
            if (mPendingSuppValues != null) {
                mSuppMatrix.setValues(mPendingSuppValues);
                mPendingSuppValues = null;
            }
        }
        checkAndDisplayMatrix();
    }

    private Matrix getDisplayMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private float getSuppScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 限制平移, 使图片始终盖住整个裁剪框
     */
    private void checkAndDisplayMatrix() {
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            mRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            getDisplayMatrix().mapRect(mRect);
            float dx = 0;
            float dy = 0;
            if (mRect.left > 0) {
                dx = -mRect.left;
            } else if (mRect.right < getWidth()) {
                dx = getWidth() - mRect.right;
            }
            if (mRect.top > 0) {
                dy = -mRect.top;
            } else if (mRect.bottom < getHeight()) {
                dy = getHeight() - mRect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * 返回裁剪框内可见的原图部分; 没有图片或控件还没有尺寸时返回null
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!getDisplayMatrix().invert(inverse)) {
            return null;
        }
        RectF src = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(src.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(src.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.suppValues = new float[9];
        mSuppMatrix.getValues(ss.suppValues);
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (ss.suppValues != null) {
            if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
                mSuppMatrix.setValues(ss.suppValues);
                checkAndDisplayMatrix();
            } else {
                mPendingSuppValues = ss.suppValues;
            }
        }
    }

    /**
     * 保存裁剪框内的缩放和平移
     */
    static class SavedState extends View.BaseSavedState {
        float[] suppValues;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            suppValues = in.createFloatArray();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloatArray(suppValues);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
