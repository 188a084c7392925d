/*
 * Wraps a single avatar-plus-text row in its own inflated layout and forwards both init overloads
 * to it unchanged.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorsarex.R;

/**
 * 只有左边样式的外观
 */
public class RefundItemContainer2 extends RelativeLayout {

	private RefundItemView1 mItemView;

	public RefundItemContainer2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.view_refund_item_container2,
				this, true);
		mItemView = (RefundItemView1) rootView.findViewById(R.id.item);
	}

	public void init(String imageUrl, String content) {
		mItemView.init(imageUrl, content);
	}

	/**
	 * The int goes to the row's resource-image overload, so it is loaded as the avatar drawable
	 * and is not used as text.
	 */
	public void init(int contentResId, String content) {
		mItemView.init(contentResId, content);
	}
}
