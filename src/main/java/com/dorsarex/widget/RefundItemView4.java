/*
 * Row showing a label beside a horizontal strip of square thumbnails built at runtime. initData
 * copies both URL lists, rebuilds one ImageView per thumbnail and tags each with its index. A tap
 * then either opens the full-size list in PhotoSlideActivity at that index or goes to a registered
 * listener. The size, margin and gravity setters only affect images created afterwards, so they
 * must be called before init.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.ui.Order.PhotoSlideActivity;
import com.dorsarex.utils.Utils;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边带label + 右边带图片&图片添加点击事件
 */
public class RefundItemView4 extends RelativeLayout {

	private TextView mTvLabel;
	private LinearLayout mLlImageContainer;
	/**
	 * Side length in pixels of each thumbnail, which defaults to a dimension resource read during
	 * inflation.
	 */
	private int mSize;
	/**
	 * Gap placed before every thumbnail except the first, applied only when the container gravity
	 * is LEFT.
	 */
	private int mLeftMargin;

	private ArrayList<String> mThumbImageUrls = new ArrayList<String>();
	ArrayList<String> mImageUrls = new ArrayList<String>();
	
	/**
	 * Null until setImageContainerGravity is called; while it is null, no margins are added.
	 */
	private Integer mGravity = null;

	public RefundItemView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.view_refund_item4, this, true);
		mTvLabel = (TextView) rootView.findViewById(R.id.label);
		mLlImageContainer = (LinearLayout) rootView.findViewById(R.id.image_container);

		Resources resources = context.getResources();
		mSize = resources.getDimensionPixelSize(R.dimen.big_button_height);
		mLeftMargin = resources.getDimensionPixelSize(R.dimen.layout_ui_group_inner_horizon_margin_7dp);
	}

	public void init(int labelResId, List<String> thumbImageUrls, List<String> imageUrls) {
		mTvLabel.setText(labelResId);

		initData(thumbImageUrls, imageUrls);
	}
	
	public void init(List<String> thumbImageUrls, List<String> imageUrls) {
		initData(thumbImageUrls, imageUrls);
	}

	private void initData(List<String> thumbImageUrls, List<String> imageUrls){
		// If either list is null the method returns before clearing anything, so the images and
		// URLs shown before stay.
		if (null == thumbImageUrls || null == imageUrls) {
			return;
		}
		
		mThumbImageUrls.clear();
		mThumbImageUrls.addAll(thumbImageUrls);
		mImageUrls.clear();
		mImageUrls.addAll(imageUrls);

		// Old image views are removed first so that repeated init calls do not append duplicates.
		// The loop runs over the thumbnail list, so that list alone sets how many images appear.
		mLlImageContainer.removeAllViews();
		Context context = getContext();
		for (int i = 0; i < thumbImageUrls.size(); i++) {
			addImage(mLlImageContainer, context, thumbImageUrls.get(i), i);
		}
	}
	
	private void addImage(LinearLayout llImageContainer, final Context context, String imageUrl, int index) {
		ImageView imageView = new ImageView(context);

		// 加载数据
		imageView.setTag(index);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSize, mSize);
		// With gravity LEFT and three thumbnails, images 1 and 2 get the left margin while image 0
		// sits flush.
		if (null != mGravity && mGravity == Gravity.LEFT && index != 0) {
			params.leftMargin = mLeftMargin;
		}
		imageView.setLayoutParams(params);
		Utils.loadNetWorkUrlForImageViewResize(imageUrl, R.color.ms_transparent, imageView, mSize, mSize);
		llImageContainer.addView(imageView);

		// 添加图片监听事件
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag set when the view was created, which matches the
				// thumbnail's index in the list.
				int position = (Integer) v.getTag();
				if (null == mOnImageClickListener) {// 直接浏览图片
					Intent intent = new Intent(context, PhotoSlideActivity.class);
					intent.putExtra("click_position", position);
					intent.putStringArrayListExtra("image_urls", mImageUrls);
					context.startActivity(intent);
				} else { // 自己处理事件
					mOnImageClickListener.onImageClick(position);
				}
			}
		});
	}

	public interface OnImageClickListener {

		void onImageClick(int position);
	}

	OnImageClickListener mOnImageClickListener;
	
	public void setImageContainerGravity(int gravity) {
		mLlImageContainer.setGravity(gravity);
		mGravity = gravity;
	}

	public void setImageSize(int size) {
		mSize = size;
	}
	
	public void setImageLeftMargin(int leftMargin) {
		mLeftMargin = leftMargin;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		mOnImageClickListener = onImageClickListener;
	}

	/**
	 * Picasso transformation that redraws a bitmap as a rounded rectangle, inset by a margin on
	 * every side.
	 */
	private static class RoundedTransformation implements Transformation {
		private final int mRadius;
		private final int mMargin;

		public RoundedTransformation(final int radius, final int margin) {
			mRadius = radius;
			mMargin = margin;
		}

		@Override
		public Bitmap transform(final Bitmap source) {
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

			final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);
			// The bitmap shader paints the source pixels inside the rounded rectangle. For a
			// 100x100 source with margin 4 and radius 8, the shape spans 4 to 96 with 8-pixel
			// corners and leaves the border transparent.
			canvas.drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin, source.getHeight()
					- mMargin), mRadius, mRadius, paint);

			// Picasso expects the input to be recycled when a new bitmap is returned; the check
			// avoids recycling the result itself.
			if (source != output) {
				source.recycle();
			}

			return output;
		}

		@Override
		public String key() {
			return "rounded";
		}
	}

}
