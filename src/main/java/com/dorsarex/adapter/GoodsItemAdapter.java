/*
 * Binds GoodsDetailInfo items into recycled list rows with a picture pager, price, name and score,
 * description, shop name, distance and chef avatar. The int type passed to the constructor picks
 * each row's action area: types 0 and 1 get a favourite toggle with a count, and any other value
 * gets a delete control. Click listeners are attached once, when a row is inflated. Each one finds
 * its item through position strings that every getView call rewrites into view tags, then reports
 * to the IGoodsListItemListener or opens the shop's menu.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.service.FavorService;
import com.dorsarex.ui.util.UmengAnalyticsHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomGoodsNameAndEvaluation;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.RingCircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * menu item list adapter
 *
 */
public class GoodsItemAdapter extends BaseAdapter implements
		CustomViewPage.OnPageItemClickListener {
	private static final String TAG = "GoodsItemAdapter";

	/**
	 * Values for the type field; they decide both the action area built for each row and which
	 * analytics event a go-to-menu click records.
	 */
	public static final int ADAPTER_HOME_TYPE = 0;
	public static final int ADAPTER_CATEGORY_TYPE = 1;
	public static final int ADAPTER_FAVORITE_TYPE = 2;

	private Context mContext;
	/**
	 * Every handler checks this for null, so a null listener drops clicks without effect.
	 */
	private IGoodsListItemListener mListener = null;
	/**
	 * Held by reference, so the position strings stored in view tags index straight into the
	 * caller's list.
	 */
	private List<GoodsDetailInfo> list = null;
	/**
	 * Loaded once in the constructor and shared by every row; it plays on the icon that has just
	 * become a favourite.
	 */
	private Animation anim = null;
	/**
	 * Fixed after construction, so every recycled row was built for the same mode and has the
	 * holder fields that mode needs.
	 */
	private int type = ADAPTER_HOME_TYPE;

	public GoodsItemAdapter(Context context, List<GoodsDetailInfo> list,
			IGoodsListItemListener listener, int t) {
		mContext = context;
		this.list = list;
		mListener = listener;
		type = t;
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
		// rows skip this block and only get fresh data and tags.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_goods_list_item, null);
			convertView.setClickable(true);
			// Reads the position from the seller face's tag because that tag is rewritten on every
			// bind in every mode, so it names the item currently shown.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					String tag = (String) holder.vSellerFace.getTag();
					int position = Integer.valueOf(tag);
					if (mListener != null) {
						mListener.onItemClick(position,
								list.get(position).goodsId);
					}
				}
			});
			holder.layFliper = (CustomViewPage) convertView
					.findViewById(R.id.layout_fliper);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.layFavorNum = (View) convertView
					.findViewById(R.id.lay_favor_num);
			holder.llLayFavorNum=(View) convertView
					.findViewById(R.id.ll_lay_favor_num);
			holder.delete = (LinearLayout) convertView
					.findViewById(R.id.lay_delete);
			// Home and category rows look up only the favourite views and leave imbDelete null;
			// other types look up only the delete views and leave imvFavour and tvFavorNum null.
			// The bind step below uses the matching type check.
			if(type == ADAPTER_HOME_TYPE || ADAPTER_CATEGORY_TYPE == type){
				holder.layFavorNum.setVisibility(View.VISIBLE);
				holder.imvFavour = (ImageView) convertView
						.findViewById(R.id.imv_favour);
				holder.tvFavorNum = (TextView) convertView
						.findViewById(R.id.tv_favour_num);
				// The favour area's tag is the icon ImageView, and the icon's own tag is the
				// position string. The handler follows both tags to reach the view to repaint and
				// the item it belongs to.
				holder.layFavorNum.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MsSdkLog.d(TAG, "===============onClick layFavorNum checkIsMax 1");
						ImageView v2 = (ImageView) v.getTag();
						int position = Integer.valueOf((String) v2.getTag());
						Long goodsId = list.get(position).goodsId;
						Long shopId = list.get(position).shopId;
						setFavorIconState(v2, position, goodsId, shopId);
					}
				});
				holder.llLayFavorNum.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MsSdkLog.d(TAG, "===============onClick layFavorNum checkIsMax 1");
						ImageView v2 = (ImageView) v.getTag();
						int position = Integer.valueOf((String) v2.getTag());
						Long goodsId = list.get(position).goodsId;
						Long shopId = list.get(position).shopId;
						setFavorIconState(v2, position, goodsId, shopId);
					}
				});
				holder.delete.setVisibility(View.GONE);
			}else{
				holder.layFavorNum.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.imbDelete = (ImageButton) convertView
						.findViewById(R.id.imb_delete);
				holder.imbDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.valueOf((String) v.getTag());
						// need to know adapter item position
						Long goodsId = list.get(position).goodsId;
						if (mListener != null) {
							mListener.onItemDeleteClick(position, goodsId);
						}
					}
				});
				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.valueOf((String) v.getTag());
						// need to know adapter item position
						Long goodsId = list.get(position).goodsId;
						if (mListener != null) {
							mListener.onItemDeleteClick(position, goodsId);
						}
					}
				});
			}

			holder.layGoodsNameAndEvaluation = (CustomGoodsNameAndEvaluation) convertView
					.findViewById(R.id.layout_goodname_evaluation);
			holder.layGoodsNameAndEvaluation
					.setTextColorById(R.color.ms_black2);

			holder.tvGoodShortDetail = (TextView) convertView
					.findViewById(R.id.tv_goods_detail);
			holder.vDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.vSellerFace = (RingCircleImageView) convertView
					.findViewById(R.id.layout_seller_face);
			holder.vSellerFace.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.valueOf((String) v.getTag());
					if (mListener != null) {
						mListener.onSellerFaceClick(list.get(position).shopId);
					}
				}
			});
			
			holder.tvShopName=(TextView)convertView.findViewById(R.id.tv_shop_name);
			holder.btnGotoOrder=(Button)convertView.findViewById(R.id.btn_goto_order);
			holder.llGotoOrder=convertView.findViewById(R.id.ll_goto_order);
			// Opens the shop's menu and records an analytics event only when the item has a
			// shopId; with a null shopId the tap does nothing.
			holder.btnGotoOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.valueOf((String) v.getTag());
					Long shopId=list.get(position).shopId;
					if (shopId!=null) {
						UmengEventByType();
						ContextTools.goToChefMenu(mContext, shopId, false,null);
					}
				}
			});
			holder.llGotoOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.valueOf((String) v.getTag());
					Long shopId=list.get(position).shopId;
					if (shopId!=null) {
						UmengEventByType();
						ContextTools.goToChefMenu(mContext, shopId, false,null);
					}
				}
			});

			// The holder is stored on the row so recycled views skip the lookups and the row click
			// handler can reach the seller face tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The pager gets this row's position, so its page taps come back through onPageItemClick
		// with the right list index.
		holder.layFliper.setArrayList(item.picList, position);
		holder.layFliper.setOnPageItemClickListener(this);
		holder.tvMoney.setText(Utils.getFormatMoney((int) item.price));

		holder.layGoodsNameAndEvaluation.setData(item.name, item.evaScore);

		holder.tvGoodShortDetail.setText(item.desc);

		// Without a shop the texts are cleared and the avatar is reset. Cancelling the image
		// request matters because a recycled row may still be loading the previous item's avatar,
		// which would otherwise appear on this row.
		if (item.shop != null) {
			holder.tvShopName.setText(item.shop.shopName);
			holder.vDistance.setText(item.shop.distance);
			if (item.shop.chefIcon != null) {
				Picasso.with(mContext).load(item.shop.chefIcon)
						.placeholder(R.drawable.user_default_icon)
						.error(R.drawable.user_default_icon)
						.into(holder.vSellerFace.circleImageView);
			} else {
				Picasso.with(mContext).cancelRequest(holder.vSellerFace.circleImageView);
				holder.vSellerFace.circleImageView.setImageResource(R.drawable.user_default_icon);
			}
		} else {
			holder.tvShopName.setText("");
			holder.vDistance.setText("");
			Picasso.with(mContext).cancelRequest(holder.vSellerFace.circleImageView);
			holder.vSellerFace.circleImageView.setImageResource(R.drawable.user_default_icon);
		}

		// Tags only the views that exist in this mode: the delete views in delete mode, the
		// favourite views otherwise.
		if (type != ADAPTER_HOME_TYPE && ADAPTER_CATEGORY_TYPE!=type) {
			holder.delete.setTag("" + position);
			holder.imbDelete.setTag("" + position);
		} else {
			// If FavorService marks the goods as a favourite but its count is zero or less, the
			// count is raised to 1 in the model itself. For example, favoriteNum 0 then shows 1
			// beside a filled icon.
			if (FavorService.getInstance(null).isGoodsFavour(item.goodsId)) {
				holder.imvFavour.setImageResource(R.drawable.favourite_icn);
				if (item.favoriteNum <= 0) {
					item.favoriteNum = 1;
				}
			} else {
				holder.imvFavour
						.setImageResource(R.drawable.favourite_normal_icn);
			}
			if (item.favoriteNum <= 0) {
				holder.tvFavorNum.setText("想吃");
			} else {
				holder.tvFavorNum.setText("" + item.favoriteNum);
			}

			holder.imvFavour.setTag("" + position);
			holder.layFavorNum.setTag(holder.imvFavour);
			holder.llLayFavorNum.setTag(holder.imvFavour);
		}

		// Rewritten on every bind so the listeners attached at inflation act on the item now
		// shown, not the one the row was built for.
		holder.vSellerFace.setTag("" + position);
		holder.btnGotoOrder.setTag(""+position);
		holder.llGotoOrder.setTag(""+position);
		return convertView;
	}

	/**
	 * A tap on any picture opens the same item as a row tap; pageIndex is ignored.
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

	static final class ViewHolder {
		public ImageView imvFavour;
		public TextView tvFavorNum;
		public CustomViewPage layFliper;
		public TextView tvMoney;
		public View layFavorNum;
		public LinearLayout delete;
		public ImageButton imbDelete;
		public CustomGoodsNameAndEvaluation layGoodsNameAndEvaluation;
		public TextView tvGoodShortDetail;
		public RingCircleImageView vSellerFace;
		public TextView vDistance;
		public TextView tvShopName;
		public Button btnGotoOrder;
		public View llGotoOrder;
		public View llLayFavorNum;
	}

	/**
	 * Toggles favourite state based on what FavorService reports now. A favourite is repainted as
	 * normal and reported through onDeleteFavourite. A non-favourite is repainted, animated and
	 * reported through onAddFavourite only when checkIsMax returns false; otherwise nothing
	 * changes. The count text is left unchanged here.
	 */
	private void setFavorIconState(ImageView btn, int position, Long goodsId,
			Long shopId) {
		boolean isfavor = FavorService.getInstance(null).isGoodsFavour(goodsId);
		if (isfavor) {
			// 取消
			btn.setImageResource(R.drawable.favourite_normal_icn);
			if (mListener != null) {
				mListener.onDeleteFavourite(position, goodsId);
			}
		} else {
			// 选中
			//检查是否达到最大的收藏数
			boolean isMax=FavorService.getInstance(null).checkIsMax(mContext);
			if(!isMax){
				btn.setImageResource(R.drawable.favourite_icn);
				btn.startAnimation(anim);
				if (mListener != null) {
					mListener.onAddFavourite(position, goodsId, shopId);
				}
			}
		}
	}
	
	/**
	 * Records one analytics event named after the adapter type; a type outside the three constants
	 * records nothing.
	 */
	private void UmengEventByType(){
		switch (type) {
		case ADAPTER_HOME_TYPE:
			UmengAnalyticsHelper.UmengEvent(mContext, "home_to_menu");
			break;
		case ADAPTER_CATEGORY_TYPE:
			UmengAnalyticsHelper.UmengEvent(mContext, "cat_to_menu");
			break;
		case ADAPTER_FAVORITE_TYPE:
			UmengAnalyticsHelper.UmengEvent(mContext, "fav_to_menu");
			break;
		default:
			break;
		}
	}

}
