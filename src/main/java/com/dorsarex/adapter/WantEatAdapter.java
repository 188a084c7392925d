/*
 * Binds GoodsDetailInfo items into recycled rows with a picture pager, price, name and score,
 * description, distance, chef avatar and a delete control. Listeners are attached once, when a row
 * is inflated. Each one finds its item through position strings rewritten into view tags on every
 * getView call, then reports row, picture, avatar and delete taps to the IGoodsListItemListener.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.widget.CustomGoodsNameAndEvaluation;
import com.dorsarex.widget.CustomMoneyTextView;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.RingCircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * menu item list adapter
 */
public class WantEatAdapter extends BaseAdapter implements
		CustomViewPage.OnPageItemClickListener {

	private int POSITION_TAG = 100;
	private Context mContext;
	private IGoodsListItemListener mListener = null;
	private List<GoodsDetailInfo> list = null;
	private Animation anim = null;

	public WantEatAdapter(Context context, List<GoodsDetailInfo> list,
			IGoodsListItemListener listener) {
		mContext = context;
		this.list = list;
		mListener = listener;
		anim = AnimationUtils.loadAnimation(context, R.anim.anim_favour_out);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GoodsDetailInfo item = list.get(position);

		// Inflation and listener wiring happen only when there is no view to recycle; recycled
		// rows just get fresh data and tags.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_want_eat_item, null);
			convertView.setClickable(true);
			// The row tap reads the position from the delete layout's tag, which every bind
			// rewrites, so it names the item now shown.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					String tag = (String) holder.delete.getTag();
					int position = Integer.valueOf(tag);
					if (mListener != null) {
						mListener.onItemClick(position,
								list.get(position).goodsId);
					}
				}
			});
			holder.layPhoto = convertView.findViewById(R.id.layout_photo);
			holder.layFliper = (CustomViewPage) convertView
					.findViewById(R.id.layout_fliper);
			holder.tvGoodShortDetail = (TextView) convertView
					.findViewById(R.id.tv_goods_detail);
			holder.vDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.layPrice = (CustomMoneyTextView) convertView
					.findViewById(R.id.lay_price);
			// The price style is applied once at inflation and carries over to recycled rows.
			holder.layPrice.setGreenTransportStyle();
			holder.imbDelete = (ImageButton) convertView
					.findViewById(R.id.imb_delete);
			holder.delete = (LinearLayout) convertView
					.findViewById(R.id.ui_ll_delete);
			// The delete button and its surrounding layout behave the same way: they parse the
			// position tag and report it with the goods id.
			holder.imbDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = Integer.valueOf((String) v.getTag());
					Long goodsId=list.get(position).goodsId;
					if (mListener != null) {
						mListener.onItemDeleteClick(position,goodsId);
					}
				}
			});
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.valueOf((String) v.getTag());
					Long goodsId=list.get(position).goodsId;
					if (mListener != null) {
						mListener.onItemDeleteClick(position,goodsId);
					}
				}
			});
			holder.layGoodsNameAndEvaluation = (CustomGoodsNameAndEvaluation) convertView
					.findViewById(R.id.layout_goodname_evaluation);
			holder.layGoodsNameAndEvaluation
					.setTextColorById(R.color.ms_black2);
			holder.vSellerFace = (RingCircleImageView) convertView
					.findViewById(R.id.layout_seller_face);
			// Reports the item's shopId, which may be null.
			holder.vSellerFace.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.valueOf((String) v.getTag());
					if (mListener != null) {
						mListener.onSellerFaceClick(list.get(position).shopId);
					}
				}
			});

			// Stored so recycled rows reuse the looked-up views and the row click handler can
			// reach the delete layout's tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Passing the position lets page taps come back through onPageItemClick with the list
		// index.
		holder.layFliper.setArrayList(item.picList, position);
		holder.layFliper.setOnPageItemClickListener(this);

		// Price is truncated to an int before setMoney receives it.
		holder.layPrice.setMoney((int) item.price);
		holder.tvGoodShortDetail.setText(item.desc);
		// Without a shop the distance is cleared, so a recycled row does not keep the previous
		// item's text.
		if (item.shop != null) {
			holder.vDistance.setText(item.shop.distance);
		} else {
			holder.vDistance.setText("");
		}
		holder.layGoodsNameAndEvaluation.setData(item.name, item.evaScore);
		// An avatar is loaded only when both the shop and its chef icon exist. Otherwise any
		// pending request for this recycled view is cancelled, so an earlier item's image cannot
		// arrive late, and the default drawable is set.
		if (item.shop != null && item.shop.chefIcon != null) {
			Picasso.with(mContext).load(item.shop.chefIcon)
					.placeholder(R.drawable.user_default_icon)
					.error(R.drawable.user_default_icon)
					.into(holder.vSellerFace.circleImageView);
		} else {
			Picasso.with(mContext).cancelRequest(holder.vSellerFace.circleImageView);
			holder.vSellerFace.circleImageView.setImageResource(R.drawable.user_default_icon);
		}

		// Rewritten on every bind so the click handlers set at inflation act on the item currently
		// shown.
		holder.vSellerFace.setTag("" + position);
		holder.delete.setTag("" + position);
		holder.imbDelete.setTag(""+position);

		return convertView;
	}

	/**
	 * A tap on any picture acts like a row tap; pageIndex is ignored.
	 */
	@Override
	public void onPageItemClick(int listPosition, int pageIndex) {
		if (mListener != null) {
			mListener.onItemClick(listPosition, list.get(listPosition).goodsId);
		}
	}

	@Override
	public void onPageChanged(int listPosition, int pageIndex) {
	}

	/**
	 * Caches the child views found once at inflation for reuse across binds.
	 */
	static final class ViewHolder {
		public CustomViewPage layFliper;
		public LinearLayout delete;
		public ImageButton imbDelete;
		public CustomGoodsNameAndEvaluation layGoodsNameAndEvaluation;
		public TextView tvGoodShortDetail;
		public RingCircleImageView vSellerFace;
		public TextView vDistance;
		public CustomMoneyTextView layPrice;
		public View layPhoto;
	}
}
