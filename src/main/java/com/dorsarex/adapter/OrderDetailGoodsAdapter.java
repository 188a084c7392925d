/*
 * Lists an order's goods with quantity, name and line total, plus either a gift row or an activity
 * tag depending on the goods' activity. getView reuses rows through ViewHolder. When no business
 * type is given, or the type is order goods, the row also gets a click listener that reports the
 * position and goodsId to the IListItemClickListener. The position for that click is carried as a
 * String tag on the price view and is updated on every bind.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.OrderDetailGoodsInfo;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagRoundView;

import java.util.List;

/**
 * @desc 订单详情商品信息
 */
public class OrderDetailGoodsAdapter extends BaseAdapter {

	private Context mContext;
    private static final String TAG = "OrderDetailGoodsAdapter";
    private List<OrderDetailGoodsInfo> mList = null;
    IListItemClickListener mLisetener = null; 

    /**
     * Null unless the four-argument constructor is used; null also makes rows clickable.
     */
    private ProductBizTypeEnum mProductBizTypeEnum = null; 
    
    public OrderDetailGoodsAdapter(Context context ,List<OrderDetailGoodsInfo> list,IListItemClickListener listener) {
    	mContext = context;
    	mList = list;
     	mLisetener = listener;
    }
    
    public OrderDetailGoodsAdapter(Context context ,List<OrderDetailGoodsInfo> list
    		,IListItemClickListener listener,ProductBizTypeEnum productBizTypeEnum) {
    	mContext = context;
    	mList = list;
     	mLisetener = listener;
     	mProductBizTypeEnum = productBizTypeEnum;
    }

    @Override
	public int getCount() {
        return mList.size();
    }

    @Override
	public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderDetailGoodsInfo info = mList.get(position);
        ActivityGoodsShowInfo activityGoodsVO = info.activityGoodsVO;
        
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_order_detail_goods_info_item, null);
            
          //未指定类型或订单商品时可点击
            if (mProductBizTypeEnum == null 
            		|| (mProductBizTypeEnum != null 
            		&& mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS))) {
            	convertView.setClickable(true);
            	// Attached only when the row is inflated; the recycled row keeps it, and the
            	// current position comes from the price tag rather than from the closure.
            	convertView.setOnClickListener(new View.OnClickListener() {
            		
            		@Override
            		public void onClick(View v) {

            			ViewHolder holder = (ViewHolder) v.getTag();
            			// The tag is rewritten on each bind, so a reused row reports the item it
            			// now shows.
            			int position = Integer.parseInt((String) holder.tvGoodsPrice.getTag());

            			if (mLisetener != null) {
            				mLisetener.onListItemClick(position,mList.get(position).goodsId);
            			}
            		}
            	});
            }
            holder.tvGoodsNum = (TextView)convertView.findViewById(R.id.tv_goods_num);
            holder.tvGoodsName = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsPrice = (TextView)convertView.findViewById(R.id.tv_goods_price);
            holder.vDivider = (View)convertView.findViewById(R.id.item_divider);
            holder.vActivityTag = (CustomActiveTagRoundView)convertView.findViewById(R.id.v_activity_tag);
            holder.layGifts = convertView.findViewById(R.id.lay_gifts);
            holder.tvGiftName = (TextView)convertView.findViewById(R.id.tv_gift_name);
            holder.tvGiftNum = (TextView)convertView.findViewById(R.id.tv_gift_num);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
       
        holder.tvGoodsNum.setText(info.count+"份");
        holder.tvGoodsName.setText(info.name);
        // The line total is unit price times count: a price of 12 with a count of 3 gives 36
        // before formatting.
        holder.tvGoodsPrice.setText(Utils.getFormatSymbolMoney(info.price * info.count));
        holder.tvGoodsPrice.setTag("" + position);
            
        if (activityGoodsVO != null) {
        	// Buy-with-gift goods show the gift row and hide the divider and tag; eat-type goods
        	// show the activity tag and hide the gift row.
        	if (activityGoodsVO.activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS.getCode())) {
        		holder.vDivider.setVisibility(View.INVISIBLE);
        		holder.layGifts.setVisibility(View.VISIBLE);
        		
        		// The gift name and count are written only when present, and cleared otherwise.
        		if (!TextUtils.isEmpty(activityGoodsVO.giveawayContent)) {
        			holder.tvGiftName.setText("赠品：" + activityGoodsVO.giveawayContent);
				} else {
					holder.tvGiftName.setText("");
				}
        		if (activityGoodsVO.giveawayCount != null) {
        			holder.tvGiftNum.setText(activityGoodsVO.giveawayCount + "份");
				} else {
					holder.tvGiftNum.setText("");
				}
        		
        		holder.vActivityTag.setVisibility(View.GONE);
			} else if (activityGoodsVO.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {
				holder.vActivityTag.showWhiteTag(activityGoodsVO.activityType, 
						activityGoodsVO.hostType, activityGoodsVO.activityWhiteTag);
				holder.vActivityTag.setVisibility(View.VISIBLE);
				holder.layGifts.setVisibility(View.GONE);
			}
        } else {
        	// Plain goods reset every activity view, since a recycled row may carry a gift row or
        	// tag from earlier goods.
        	holder.layGifts.setVisibility(View.GONE);
        	holder.vActivityTag.setVisibility(View.GONE);
        	holder.vDivider.setVisibility(View.VISIBLE);
		}
        
        return convertView;
    }

    static final class ViewHolder {
    	TextView tvGoodsNum;
    	TextView tvGoodsName;
    	TextView tvGoodsPrice;
    	View vDivider;
    	CustomActiveTagRoundView vActivityTag;	//活动标签
    	View layGifts;							//买赠活动父布局
    	TextView tvGiftName;
    	TextView tvGiftNum;
    }
}
