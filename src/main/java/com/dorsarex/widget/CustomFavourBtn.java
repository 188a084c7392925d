/*
 * Image button that shows and toggles a favourite state. showState only sets the icon from the
 * given flags. setState changes the state, but ignores calls while the add animation is running
 * and refuses to add when FavorService reports its limit reached. Adding plays an animation and
 * notifies the listener when the animation ends; removing notifies it at once.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.dorsarex.R;
import com.dorsarex.service.FavorService;

public class CustomFavourBtn extends ImageButton {
	private static final String TAG = CustomFavourBtn.class.getSimpleName();
	public Context mContext = null;

	private Animation mAnim = null;

	private boolean mIsFavour = false;

	/**
	 * True from the animation's start to its end. setState returns immediately while this is set,
	 * so taps cannot stack up during the animation.
	 */
	boolean mIsFavourDoingAnim = false;

	FavorBtnListener mFavorBtnListener = null;

	public interface FavorBtnListener {
		public void onDeleteFavourite();

		public void onAddFavourite();
	}

	public CustomFavourBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_favour_out);
		mAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsFavourDoingAnim = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mIsFavourDoingAnim = false;
				if (mFavorBtnListener != null) {
					mFavorBtnListener.onAddFavourite();
				}
			}
		});
	}

	public CustomFavourBtn(Context context) {
		this(context, null);
	}

	/**
	 * Only the icon changes here, with no animation and no callback. The favourite icon takes
	 * priority over wantEat.
	 */
	public void showState(boolean isFavour, boolean wantEat) {
		mIsFavour = isFavour;

		if (mIsFavour) {
			setBackgroundResource(R.drawable.favourite_icn);
		} else if (wantEat) {
			setBackgroundResource(R.drawable.btn_want_eat_green_selector);
		} else {
			setBackgroundResource(R.drawable.favourite_normal_icn);
		}
	}

	public void setState() {
		setState(!mIsFavour);
	}

	public void setState(boolean isFavour) {
		if (mIsFavourDoingAnim) {
			return;
		}

		// Adding is refused silently when the service reports its limit, leaving state and icon
		// unchanged. Removing is never blocked by the limit.
		if (isFavour && FavorService.getInstance(null).checkIsMax(mContext)) {
			return;
		}

		mIsFavour = isFavour;
		if (mIsFavour) {
			setBackgroundResource(R.drawable.favourite_icn);
			// onAddFavourite is called from onAnimationEnd, so the add callback waits for the
			// animation to finish.
			startAnimation(mAnim);
		} else {
			setBackgroundResource(R.drawable.favourite_normal_icn);
			if (mFavorBtnListener != null) {
				mFavorBtnListener.onDeleteFavourite();
			}
		}
	}

	public void setFavorBtnListener(FavorBtnListener listener) {
		mFavorBtnListener = listener;
	}
}
