// Stand-in for MaterialRangeBar's com.appyvet.rangebar.RangeBar: a bar of ticks from tickStart to tickEnd with two draggable pins that report their tick indices.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private static final float DEFAULT_TICK_START = 0;
    private static final float DEFAULT_TICK_END = 5;
    private static final float DEFAULT_TICK_INTERVAL = 1;

    private float mTickStart = DEFAULT_TICK_START;
    private float mTickEnd = DEFAULT_TICK_END;
    private float mTickInterval = DEFAULT_TICK_INTERVAL;
    private int mTickCount = (int) ((DEFAULT_TICK_END - DEFAULT_TICK_START) / DEFAULT_TICK_INTERVAL) + 1;

    private int mLeftIndex = 0;
    private int mRightIndex = mTickCount - 1;

    private int mBarColor = 0xFFCCCCCC;
    private int mPinColor = 0xFF0099CC;
    private int mPinTextColor = 0xFFFFFFFF;
    private int mConnectingLineColor = 0xFF0099CC;
    private int mTickColor = 0xFF000000;
    private int mSelectorColor = 0xFF0099CC;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWeight;
    private final float mConnectingLineWeight;
    private final float mTickRadius;
    private final float mSelectorRadius;
    private final float mPinRadius;
    private final float mTextSize;
    private final int mDefaultHeight;

    /** 0 = none, 1 = left pin, 2 = right pin */
    private int mPressedPin = 0;

    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarWeight = dp(2);
        mConnectingLineWeight = dp(4);
        mTickRadius = dp(1);
        mSelectorRadius = dp(6);
        mPinRadius = dp(14);
        mTextSize = dp(12);
        mDefaultHeight = (int) dp(72);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    public void setBarColor(int color) {
        mBarColor = color;
        invalidate();
    }

    public void setPinColor(int color) {
        mPinColor = color;
        invalidate();
    }

    public void setPinTextColor(int color) {
        mPinTextColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        mConnectingLineColor = color;
        invalidate();
    }

    public void setTickColor(int color) {
        mTickColor = color;
        invalidate();
    }

    public void setSelectorColor(int color) {
        mSelectorColor = color;
        invalidate();
    }

    /**
     * Changing the range puts the pins back on its two ends.
     */
    public void setTickStart(float tickStart) {
        setTickRange(tickStart, mTickEnd);
    }

    public void setTickEnd(float tickEnd) {
        setTickRange(mTickStart, tickEnd);
    }

    private void setTickRange(float start, float end) {
        int count = (int) ((end - start) / mTickInterval) + 1;
        if (count < 2) {
            throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        }
        mTickStart = start;
        mTickEnd = end;
        mTickCount = count;
        mLeftIndex = 0;
        mRightIndex = mTickCount - 1;
        notifyChange();
        invalidate();
    }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        if (leftPinIndex < 0 || leftPinIndex >= mTickCount || rightPinIndex < 0 || rightPinIndex >= mTickCount) {
            throw new IllegalArgumentException("Pin index left " + leftPinIndex + ", or right " + rightPinIndex
                    + " is out of bounds. Check that it is greater than the minimum (0) and less than the maximum value ("
                    + mTickCount + ")");
        }
        mLeftIndex = leftPinIndex;
        mRightIndex = rightPinIndex;
        notifyChange();
        invalidate();
    }

    private String getPinValue(int tickIndex) {
        float value = tickIndex == mTickCount - 1 ? mTickEnd : tickIndex * mTickInterval + mTickStart;
        if (value == Math.ceil(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    private void notifyChange() {
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, getPinValue(mLeftIndex), getPinValue(mRightIndex));
        }
    }

    private float barLeft() {
        return getPaddingLeft() + mPinRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - mPinRadius;
    }

    private float barY() {
        return getHeight() - getPaddingBottom() - mSelectorRadius * 2;
    }

    private float xOfIndex(int index) {
        float length = barRight() - barLeft();
        return barLeft() + length * index / (mTickCount - 1);
    }

    private int nearestIndex(float x) {
        float length = barRight() - barLeft();
        if (length <= 0) {
            return 0;
        }
        int index = Math.round((x - barLeft()) / length * (mTickCount - 1));
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) dp(250);
        }
        int height = mDefaultHeight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = barY();
        float left = barLeft();
        float right = barRight();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBarColor);
        mPaint.setStrokeWidth(mBarWeight);
        canvas.drawLine(left, y, right, y, mPaint);

        mPaint.setColor(mTickColor);
        float spacing = (right - left) / (mTickCount - 1);
        if (spacing >= mTickRadius * 4) {
            for (int i = 0; i < mTickCount; i++) {
                canvas.drawCircle(xOfIndex(i), y, mTickRadius, mPaint);
            }
        }

        float leftX = xOfIndex(mLeftIndex);
        float rightX = xOfIndex(mRightIndex);
        mPaint.setColor(mConnectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        canvas.drawLine(leftX, y, rightX, y, mPaint);

        mPaint.setColor(mSelectorColor);
        canvas.drawCircle(leftX, y, mSelectorRadius, mPaint);
        canvas.drawCircle(rightX, y, mSelectorRadius, mPaint);

        if (mPressedPin != 0) {
            int index = mPressedPin == 1 ? mLeftIndex : mRightIndex;
            float x = mPressedPin == 1 ? leftX : rightX;
            float pinY = y - mSelectorRadius - mPinRadius * 1.5f;
            mPaint.setColor(mPinColor);
            canvas.drawCircle(x, pinY, mPinRadius, mPaint);
            mPaint.setColor(mPinTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getPinValue(index), x, pinY + mTextSize / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float toLeft = Math.abs(x - xOfIndex(mLeftIndex));
                float toRight = Math.abs(x - xOfIndex(mRightIndex));
                // on one tick the pins overlap: the side of the touch decides which one moves
                if (toLeft < toRight || (toLeft == toRight && x < xOfIndex(mLeftIndex))) {
                    mPressedPin = 1;
                } else {
                    mPressedPin = 2;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                movePressedPin(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mPressedPin != 0) {
                    movePressedPin(x);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedPin != 0) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        movePressedPin(x);
                    }
                    mPressedPin = 0;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void movePressedPin(float x) {
        int index = nearestIndex(x);
        if (mPressedPin == 1) {
            index = Math.min(index, mRightIndex);
            if (index != mLeftIndex) {
                mLeftIndex = index;
                notifyChange();
            }
        } else if (mPressedPin == 2) {
            index = Math.max(index, mLeftIndex);
            if (index != mRightIndex) {
                mRightIndex = index;
                notifyChange();
            }
        }
        invalidate();
    }
}
