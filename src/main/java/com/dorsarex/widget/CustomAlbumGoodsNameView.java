/*
 * Shows a goods name next to its index number, inflated from custom_album_goodsname_view. Color
 * and size setters style only the name.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class CustomAlbumGoodsNameView extends LinearLayout {

	public TextView tvGoosName;
	public TextView tvIndex;
	public Context mContext = null;

	public CustomAlbumGoodsNameView(Context context) {
		this(context, null);
	}

	public CustomAlbumGoodsNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(
				R.layout.custom_album_goodsname_view, this, true);
		
		tvGoosName = (TextView) findViewById(R.id.ui_tv_cagnv_goods_name);
		tvIndex = (TextView) findViewById(R.id.ui_tv_cagnv_goods_index);
		// mContext is set after inflation and is read only by setTextColorById.
		mContext = context;
	}
	
	public void setTextColorById(int rId) {
		int color = mContext.getResources().getColor(rId);
		tvGoosName.setTextColor(color);
	}
	
	/**
	 * The size is passed to TextView.setTextSize(float), so it is read in scaled pixels.
	 */
	public void setTextSize(float size) {
		tvGoosName.setTextSize(size);
	}

	public void setData(int index, String goodsName) {
		// The int is turned into text by string concatenation, so index 5 shows "5". Passing an
		// int straight to setText would instead look it up as a string resource id.
		tvIndex.setText(index + "");
		tvGoosName.setText(goodsName);
	}
}
