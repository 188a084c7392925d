/*
 * Four-choice rating control built from a seek bar under four text labels. Dragging stores the raw
 * progress, and releasing maps it to one of four buckets. ininTextView then snaps the bar to that
 * bucket, highlights the matching label and passes the chosen index to the registered listener.
 * The thumb stays invisible until the bar's progress first changes or the user first touches it.
 * setList fills the label texts from score descriptions.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.ScoreBO;

import java.util.ArrayList;
import java.util.List;

public class CustomEvaluationButtonView extends LinearLayout {

	private CustomEvaBtnViewListener mOnReturnContentListener;

	public interface CustomEvaBtnViewListener {
		public void onCustomEvaluationButtonView(int index);
	}

	public void setCustomEvaBtnViewListener(CustomEvaBtnViewListener listener) {
		mOnReturnContentListener = listener;
	}

	private Context mContext = null;
	private TextView mTvOne;
	private TextView mTvTwo;
	private TextView mTvThree;
	private TextView mTvFour;
	private SeekBar mSeekBar;
	/**
	 * index is the chosen bucket, 0 to 3. progress is the last raw value reported by the seek bar.
	 */
	public int index = 0;
	public int progress = 0;
	private List<TextView> mTvList = new ArrayList<TextView>();

	Drawable mDrawable = null;
	public CustomEvaluationButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// The thumb starts fully transparent, so no choice looks selected until the listeners
		// below set its alpha to 255.
		mDrawable = getResources().getDrawable(R.drawable.evaluation_button_sel);
		mDrawable.setAlpha(0);
		LayoutInflater.from(getContext()).inflate(
				R.layout.custom_evaluation_button_view, this, true);

		mTvOne = (TextView) findViewById(R.id.ui_tv_cebv_textview1);
		mTvTwo = (TextView) findViewById(R.id.ui_tv_cebv_textview2);
		mTvThree = (TextView) findViewById(R.id.ui_tv_cebv_textview3);
		mTvFour = (TextView) findViewById(R.id.ui_tv_cebv_textview4);

		mTvList.add(mTvOne);
		mTvList.add(mTvTwo);
		mTvList.add(mTvThree);
		mTvList.add(mTvFour);

		mSeekBar = (SeekBar) findViewById(R.id.seekbar_self);
		mSeekBar.setThumb(mDrawable);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int pro, boolean arg2) {
                mDrawable.setAlpha(255);
				seekBar.setThumb(mDrawable);
				progress = pro;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
                mDrawable.setAlpha(255);
				seekBar.setThumb(mDrawable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// The ranges split 0–100 around the snap points 0, 33, 66 and 99. For example,
				// releasing at 60 falls in 51–84, giving index 2, and the bar snaps to 66. A
				// progress outside 0–100 leaves index as it was.
				if (progress >= 0 && progress <= 16) {
					index = 0;
				}

				if (17 <= progress && progress <= 50) {
					index = 1;
				}

				if (51 <= progress && progress <= 84) {
					index = 2;
				}

				if (85 <= progress && progress <= 100) {
					index = 3;
				}

				ininTextView(index);
			}
		});

		// Every label starts at 12sp in the dark colour, the same unselected style that
		// ininTextView applies.
		for (int i = 0; i < mTvList.size(); i++) {
			mTvList.get(i).setTextColor(
					mContext.getResources().getColor(R.color.ms_dark));
			mTvList.get(i).setTextSize(12);
		}

	}

	public CustomEvaluationButtonView(Context context) {
		this(context, null);
	}

	/**
	 * Multiplying by 33 places the four choices at 0, 33, 66 and 99. setProgress fires
	 * onProgressChanged again, which sets progress to the snapped value, and that value maps back
	 * to the same bucket. The listener receives the index field rather than the argument; the two
	 * match when this runs from the release handler.
	 */
	final void ininTextView(int index) {
		mSeekBar.setProgress(index * 33);

		for (int i = 0; i < mTvList.size(); i++) {
			if (i == index) {
				mTvList.get(i).setTextColor(
						mContext.getResources().getColor(R.color.ms_green));
				mTvList.get(i).setTextSize(13);
			} else {
				mTvList.get(i).setTextColor(
						mContext.getResources().getColor(R.color.ms_dark));
				mTvList.get(i).setTextSize(12);
			}
		}
		if (mOnReturnContentListener != null) {
			mOnReturnContentListener.onCustomEvaluationButtonView(this.index);
		}

	}
	
	/**
	 * Labels are filled in list order, so the list may hold at most four entries. A fifth entry
	 * would index past the four labels.
	 */
	public void setList(List<ScoreBO> list){
		for (int i = 0; i < list.size(); i++) {
			mTvList.get(i).setText(list.get(i).desc);		
		}
	}
}
