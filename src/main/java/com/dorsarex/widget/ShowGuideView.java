/*
 * Draws a dimming overlay over the whole window with a hole cut over a target view, and lays a
 * caller-supplied guide layout on top of it. Callers configure it with setTarget, setView,
 * setBoxView, setShape and setDelay before calling show(). After the delay, show() adds the view
 * to the Activity's decor view, fades it in and waits for the target's layout to compute the hole
 * position and radius. It then redraws and places the guide layout. onDraw paints a translucent
 * mask into an alpha-only bitmap, clears the hole with a CLEAR transfer mode and draws the bitmap.
 * hide() cancels a pending show, detaches the view and frees the bitmap.
 */
package com.dorsarex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorsarex.R;

public class ShowGuideView extends FrameLayout {

	View mTargetView, view;

	/**
	 * Set once the target has a non-zero width and height, which stops further work in the layout
	 * callback.
	 */
	boolean isMeasured;
	private Paint mPaint;
	private Bitmap mBitmap;
	private Canvas mTemp;
	private Paint mTransparentPaint;
	private PorterDuffXfermode mPorterDuffXfermode;
	private Paint mBitmapPaint;
	private Paint mCircleline;
	/**
	 * Zero means show() derives the radius from the target's size.
	 */
	int mRadius = 0;
	private int mDelay = 0;
	/**
	 * In window coordinates this is the circle centre for ROUND and the top-left corner for
	 * SQUARE. When mCustom is set, it starts as an offset from the target and show() converts it.
	 */
	Point mShowhintPoints;
	private int mMarginLeft = 0;
	private int mMarginRight = 0;
	private int mMarginTop = 0;
	private int mMarginBottom = 0;
	View boxView;
	boolean mCustom;
	Shape mShape;
	private final Handler mHandler = new Handler();

	public ShowGuideView(Context context) {
		super(context);
		init();
	}

	public ShowGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShowGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setBackgroundColor(Color.TRANSPARENT);
		// The empty listener makes the overlay clickable, so it takes the taps itself instead of
		// the views beneath it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		mPaint = new Paint();
		// Stays hidden until the delayed task in show() runs.
		setVisibility(GONE);
		mBitmapPaint = new Paint();
		mCircleline = new Paint();
		mTransparentPaint = new Paint();
		mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		mShape = Shape.ROUND;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 初始化需要的bitmap和canvas
		if (mBitmap == null || mTemp == null) {
			if (mBitmap != null)
				mBitmap.recycle();
			mBitmap = Bitmap.createBitmap(canvas.getWidth(),
					canvas.getHeight(), Bitmap.Config.ALPHA_8);
			mTemp = new Canvas(mBitmap);
		}

		// Fills the whole mask with black at alpha 0x40, about 25 percent.
		mPaint.setColor(Color.parseColor("#40000000"));
		mTemp.drawRect(0, 0, mTemp.getWidth(), mTemp.getHeight(), mPaint);

		mTransparentPaint.setColor(getResources().getColor(
				android.R.color.transparent));
		// CLEAR zeroes every pixel this paint touches, which punches the hole through the mask.
		mTransparentPaint.setXfermode(mPorterDuffXfermode);

		int circleX = mShowhintPoints.x;
		int circleY = mShowhintPoints.y;


		if (mTargetView != null) {

			switch (mShape) {
			case ROUND:// 覆盖指定View区域
				// The hole is cleared in the mask, and a 1px black outline is drawn on the real
				// canvas around the same circle.
				mTemp.drawCircle(circleX, circleY, mRadius, mTransparentPaint);
				mCircleline.setStyle(Paint.Style.STROKE);
				mCircleline.setColor(Color.BLACK);// 这里的颜色有点深，大家可以更换颜色
				mCircleline.setAntiAlias(true);
				mCircleline.setStrokeWidth(1);
				canvas.drawCircle(circleX, circleY, mRadius, mCircleline);
				break;
			case SQUARE:
				// Example: a target at x=50 that is 200px wide, with left and right margins of 8,
				// is cleared from x=58 to x=242.
				mTemp.drawRect(mMarginLeft + circleX, mMarginTop + circleY,
						circleX + mTargetView.getWidth() - mMarginRight,
						circleY + mTargetView.getHeight() - mMarginBottom,
						mTransparentPaint);
				break;
			default:
				break;
			}

		}

		// Children are drawn after onDraw, so the guide layout appears above the dimmed mask.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

	}

	public void show(final Activity activity) {
		// hide() removes pending callbacks, so calling it before the delay ends cancels the show.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				ViewGroup decor = (ViewGroup) activity.getWindow()
						.getDecorView();
				decor.addView(ShowGuideView.this);
				setVisibility(VISIBLE);
				Animation showAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.fade_in);
				startAnimation(showAnimation);
				// The listener may run several times before the target has a size, and each run
				// recomputes the point.
				mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								if (!isMeasured) {
									if (mTargetView.getHeight() > 0
											&& mTargetView.getWidth() > 0) {
										isMeasured = true;
										mTargetView.getViewTreeObserver()
												.removeGlobalOnLayoutListener(this);
									}

									// Example: a ROUND target at (100, 400) that is 60 by 40 gives
									// the centre (130, 420) and, if no radius was given, a radius
									// of max(30, 20) = 30.
									if (!mCustom) {
										int[] location = new int[2];
										mTargetView.getLocationInWindow(location);
										int x = location[0], y = location[1];
										if(mShape == Shape.ROUND){
											x+= mTargetView.getWidth() / 2;
											y+= mTargetView.getHeight() / 2;
										}

										mShowhintPoints = new Point(x, y);

										if (mRadius == 0)
											mRadius = Math.max(
													mTargetView.getWidth() / 2,
													mTargetView.getHeight() / 2);
									} else {
										// In custom mode the stored point is an offset, so the
										// target's window position is added to it.
										int[] location = new int[2];
										mTargetView.getLocationInWindow(location);
										int radiusX = location[0]
												+ mShowhintPoints.x;
										int radiusY = location[1]
												+ mShowhintPoints.y;
										mShowhintPoints = new Point(radiusX,
												radiusY);
									}

									invalidate();

									createViews();


								}
							}
						});
			}
		}, getDelay());

	}

	/**
	 * Sizes boxView to the target and places it with top and left margins so it sits over the
	 * hole. For ROUND, half the target size is taken from the centre to get the top-left corner.
	 * boxView's layout params must be RelativeLayout.LayoutParams, or the cast fails.
	 */
	final void createViews() {
		if (view != null) {
			int circleX = mShowhintPoints.x;
			int circleY = mShowhintPoints.y;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boxView
					.getLayoutParams();

			switch (mShape) {
			case ROUND:
				params.width = mTargetView.getWidth();
				params.height = mTargetView.getHeight();
				params.setMargins(circleX - mTargetView.getWidth() / 2,
						circleY - mTargetView.getHeight() / 2, 0, 0);
				break;
			case SQUARE:
				params.width = mTargetView.getWidth();
				params.height = mTargetView.getHeight();
				params.setMargins(circleX, circleY, 0, 0);
				break;
			default:
				break;
			}

			boxView.setLayoutParams(params);

			// The guide layout is added only once, although this can run on more than one layout
			// pass.
			if (view.getParent() == null)
				addView(view);
			
		}
	}

	/**
	 * getContext() must be an Activity, because of the cast. Nulling the bitmap makes onDraw build
	 * a new one if the view is shown again.
	 */
	public void hide() {
		mHandler.removeCallbacksAndMessages(null);
		Animation hideAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out);
		startAnimation(hideAnimation);
		setVisibility(GONE);
		ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow()
				.getDecorView();
		decor.removeView(ShowGuideView.this);

		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public void setTarget(View target) {
		this.mTargetView = target;
	}

	public void setTarget(View target, int radius) {
		this.mTargetView = target;
		this.mRadius = radius;
	}

	/**
	 * In custom mode, x and y are an offset from the target's top-left corner in the window, and
	 * show() converts them.
	 */
	public void setTarget(View target, int x, int y, int radius) {
		this.mCustom = true;
		this.mTargetView = target;
		this.mShowhintPoints = new Point(x, y);
		this.mRadius = radius;
	}

	/**
	 * The arguments run top, right, bottom, left. Only the SQUARE shape reads these margins.
	 */
	public void setTarget(View target, int top, int right, int bottom, int left) {
		this.mTargetView = target;
		this.mMarginTop = top;
		this.mMarginRight = right;
		this.mMarginBottom = bottom;
		this.mMarginLeft = left;
	}

	public int getDelay() {
		return mDelay;
	}

	public void setDelay(int delay) {
		this.mDelay = delay;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	public void setShape(Shape shape) {
		this.mShape = shape;
	}

	public void setBoxView(View boxView) {
		this.boxView = boxView;
	}

	public enum Shape {
		ROUND, SQUARE
	}

}
