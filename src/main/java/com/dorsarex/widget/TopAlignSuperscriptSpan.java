/*
 * A superscript span that shrinks the text and shifts its baseline by the change in font ascent,
 * so the top of the small text lines up with the top of the normal text. An optional percentage
 * reduces that shift.
 */
package com.dorsarex.widget;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * 扩展基本的上标span  根据ascent自适应baseline shift, top对齐
 */
public class TopAlignSuperscriptSpan extends SuperscriptSpan {

    protected float mFontScale = 0.5f;
    protected float mShiftPercentage = 0.f;

    public TopAlignSuperscriptSpan() {

    }

    /**
     * A value outside the open range 0 to 1 is ignored, and the defaults of 0.5 scale and 0 shift
     * are kept.
     */
    public TopAlignSuperscriptSpan(float scale, float shiftPercentage) {
        if (shiftPercentage > 0.f && shiftPercentage < 1.f) {
            mShiftPercentage = shiftPercentage;
        }
        if (scale > 0.f && scale < 1.f) {
            mFontScale = scale;
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        float oldAscent = textPaint.ascent();
        textPaint.setTextSize(textPaint.getTextSize() * mFontScale);
        float newAscent = textPaint.getFontMetrics().ascent;
        // Example: an ascent of -40 at scale 0.5 gives a new ascent of -20. With a shift of 0 the
        // baseline moves by -40 - (-20) = -20, which is 20px up, and with a shift of 0.5 it moves
        // by -20 - (-10) = -10.
        textPaint.baselineShift = (int) (oldAscent - mShiftPercentage * oldAscent - (newAscent - mShiftPercentage * newAscent) + textPaint.baselineShift);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        // Measuring with the same size and shift keeps the line metrics consistent with what is
        // drawn.
        updateDrawState(textPaint);
    }
}
