/*
 * Pairs an avatar row with a label-and-value row from one inflated layout. The single init call
 * fills both rows: the first from a URL and text, the second from a string resource and text.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorsarex.R;

/**
 * 左边带头像 + 右边带label
 */
public class RefundItemContainer3 extends RelativeLayout {

	private RefundItemView1 mItemViewOne;
	private RefundItemView3 mItemViewTwo;

	public RefundItemContainer3(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.view_refund_item_container3,
				this, true);
		mItemViewOne = (RefundItemView1) rootView.findViewById(R.id.item1);
		mItemViewTwo = (RefundItemView3) rootView.findViewById(R.id.item2);
	}

	public void init(String headUrl, String content1, int content2Lable,
			String content2) {
		mItemViewOne.init(headUrl, content1);
		// A null content2 leaves that row's previous value in place.
		mItemViewTwo.init(content2Lable, content2);
	}

}
