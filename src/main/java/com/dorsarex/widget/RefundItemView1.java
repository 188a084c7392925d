/*
 * Row showing a round avatar beside a text view, inflated from XML so it can be placed in layouts
 * through the attribute constructor. Each public init loads the avatar by URL or by drawable
 * resource, then sets the text from either a string resource or a plain string.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.utils.Utils;

/**
 * 左边带label(头像) + 右边只带content
 */
public class RefundItemView1 extends RelativeLayout {

	private CircleImageView mIvAvatar;
	private TextView mTvLabel;

	public RefundItemView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.view_refund_item1, this, true);
		mIvAvatar = (CircleImageView) rootView.findViewById(R.id.avatar);
		mTvLabel = (TextView) rootView.findViewById(R.id.label);
	}

	public void init(String avatarUrl, int labelResId) {
		initAvatar(avatarUrl);
		mTvLabel.setText(labelResId);
	}
	
	public void init(String avatarUrl, String content) {
		initAvatar(avatarUrl);
		// Null content keeps whatever text the view already had, so reusing the row does not clear
		// it.
		if (null != content) {
			mTvLabel.setText(content);
		}
	}
	
	public void init(int headImageResId, String content) {
		initAvatar(headImageResId);
		if (null != content) {
			mTvLabel.setText(content);
		}
	}

	private void initAvatar(String avatarUrl) {
		// 这里直接写到控件里面
		int circleWidthAndHeight = getResources().getDimensionPixelSize(R.dimen.timeline_circle_length);
		Utils.loadUserIconResize(avatarUrl,mIvAvatar,false, circleWidthAndHeight, circleWidthAndHeight);
	}
	
	private void initAvatar(int headImageResId) {
		// 这里直接写到控件里面
		int circleWidthAndHeight = getResources().getDimensionPixelSize(R.dimen.timeline_circle_length);
		Utils.loadUserIconResize(headImageResId,mIvAvatar,false, circleWidthAndHeight, circleWidthAndHeight);
	}
}
