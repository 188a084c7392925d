/*
 * Builds one row per GoodsBriefInfo showing its name, price, supply description and picture. A
 * fresh view is inflated on every call rather than reusing convertView. The last row swaps which
 * divider is shown, and the bound item is kept as the row's tag.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.GoodsBriefInfo;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 菜列表
 */
public class GoodsListAdapter extends BaseAdapter {
	private static final String TAG = "GoodsListAdapter";
	private Context mContext;
	private List<GoodsBriefInfo> goodsList;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param goodsBriefInfoList
	 */
	public GoodsListAdapter(Context context,
			List<GoodsBriefInfo> goodsBriefInfoList) {

		mContext = context;
		goodsList = goodsBriefInfoList;

	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so the bound item is reachable only through the row
		// view's tag.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * 配置goods_list 的 adapter
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
				mContext).inflate(R.layout.goods_list, null);
		TextView tvGoodsName = (TextView) linearLayout
				.findViewById(R.id.ui_tv_gl_goods_name);
		TextView tvPrice = (TextView) linearLayout
				.findViewById(R.id.ui_tv_gl_price);
		ImageView ivGoodsPic = (ImageView) linearLayout
				.findViewById(R.id.ui_iv_gl_goods_pic);
		TextView tvView1 = (TextView) linearLayout
				.findViewById(R.id.ui_tv_gl_view1);

		// The last row hides goods_line and shows goods_line2; every other row does the reverse.
		if (goodsList.size() != 0) {
			 if (position == goodsList.size() - 1) {
				linearLayout.findViewById(R.id.goods_line).setVisibility(View.GONE);
				linearLayout.findViewById(R.id.goods_line2).setVisibility(View.VISIBLE);
			} else {
				linearLayout.findViewById(R.id.goods_line).setVisibility(View.VISIBLE);
				linearLayout.findViewById(R.id.goods_line2).setVisibility(View.GONE);
			}
		}

		GoodsBriefInfo goodsBriefInfo = goodsList.get(position);
		linearLayout.setTag(goodsBriefInfo);

		tvGoodsName.setText(goodsBriefInfo.name);
		DecimalFormat df = new DecimalFormat("0.00");
		// Price is divided by 100 and shown with two decimals; for example, 1250 gives 12.50.
		tvPrice.setText("" + df.format(goodsBriefInfo.price / 100.0));

		tvView1.setText(goodsBriefInfo.supplyDesc);
		
		// The picture is resized and center-cropped to 150 by 150, using one default drawable
		// while loading and on failure.
		Picasso.with(mContext).load(goodsBriefInfo.mainPic).resize(150, 150)
		.placeholder(R.drawable.bg_image_square_default)
		.error(R.drawable.bg_image_square_default)
		.centerCrop().into(ivGoodsPic);

		return linearLayout;
	}
}
