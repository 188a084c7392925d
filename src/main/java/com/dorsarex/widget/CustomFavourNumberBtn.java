/*
 * A favourite toggle showing an icon and a count label. A tap anywhere on the view flips the state
 * through setState. setState ignores taps while the add animation runs, refuses to add when
 * FavorService reports the limit, swaps the icon and notifies the FavorBtnListener. showState only
 * updates the flag and the icon, with no animation or callback, so callers can set the displayed
 * state silently.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.FavorService;

public class CustomFavourNumberBtn extends LinearLayout implements View.OnClickListener{
	private static final String TAG = "CustomFavourNumberBtn";

	public Context mContext = null;

	private Animation anim = null;

	public TextView tvNumber;

	public ImageView btnFavour;

	/**
	 * Holds the current favourite state. Taps flip it, and both showState and setState overwrite
	 * it.
	 */
	boolean mIsFavour = false;

	/**
	 * True between the animation's start and end callbacks; setState returns at once while it is
	 * set.
	 */
	boolean isFavourDoingAnim = false;

	private FavorBtnListener mFavorBtnListener = null;

	public CustomFavourNumberBtn(Context context) {
		this(context, null);
	}

	public CustomFavourNumberBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater.from(getContext()).inflate(R.layout.btn_favour_and_text, this, true);
		tvNumber = (TextView) findViewById(R.id.tv_favour_num);
		btnFavour = (ImageView) findViewById(R.id.btn_favour);

		// The listener is attached to the whole layout, so a tap on the number or the icon toggles
		// the state.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                MsSdkLog.d(TAG, "======================CustomFavourNumberBtn click");
				setState(!mIsFavour);
			}
		});


		anim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_favour_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isFavourDoingAnim = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isFavourDoingAnim = false;
			}
		});
	}

	public void setNumber(int number) {
		// A zero or negative count shows the label with no number, e.g. 0 shows " | 收藏" while 5
		// shows "5 | 收藏".
		if (number<=0) {
			tvNumber.setText(" | 收藏");
			return;
		}
        tvNumber.setText(number+" | 收藏");
	}

	public void showState(boolean isFavour) {
        mIsFavour = isFavour;
		if (mIsFavour) {
			btnFavour.setImageResource(R.drawable.favourite_icn);
		} else {
			btnFavour.setImageResource(R.drawable.favourite_normal_icn);
		}
	}

    public void setState(boolean isFavour) {

        // Ignoring taps during the add animation stops a quick second tap from undoing the add
        // midway.
        if (isFavourDoingAnim) {
            return;
        }

        MsSdkLog.d(TAG, "===========isFavour = " + isFavour);
        // Only adding is checked against the limit, so removing always goes ahead. When checkIsMax
        // returns true nothing changes, not even mIsFavour.
        if (isFavour) {
            if (FavorService.getInstance(null).checkIsMax(mContext)) {
                return;
            }
        }

        mIsFavour = isFavour;

        if (mIsFavour) {
            btnFavour.setImageResource(R.drawable.favourite_icn);
            // The animation runs only on add, and its listener sets and clears isFavourDoingAnim.
            btnFavour.startAnimation(anim);  //开始动画的演示

            // The listener is optional; without one, only the icon changes.
            if (mFavorBtnListener != null) {
                mFavorBtnListener.onAddFavourite();
            }

        } else {
            btnFavour.setImageResource(R.drawable.favourite_normal_icn);
            if (mFavorBtnListener != null) {
                mFavorBtnListener.onDeleteFavourite();
            }
        }
    }

    public void setFavorBtnListener(FavorBtnListener favorBtnListener) {
        mFavorBtnListener = favorBtnListener;
    }

    @Override
	public void onClick(View v) {}

    public interface FavorBtnListener {
        public void onAddFavourite();
        public void onDeleteFavourite();
    }
}
