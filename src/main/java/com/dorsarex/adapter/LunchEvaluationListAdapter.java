/*
 * Shows buyer reviews in a list: avatar, nickname, time, star rating, comment text, an optional
 * shop reply and a strip of photo thumbnails. getView reuses rows through ItemViewHolder, resets
 * the fields that only some reviews change, then fills each part from the EvaInfo at that
 * position. Tapping a thumbnail opens the image browser at the matching entry of the review's
 * picList.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.TimeUtil;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomRatingBar;
import com.dorsarex.widget.RefundItemView4;

import java.util.ArrayList;
import java.util.List;

/**
 * 选购评价
 */
public class LunchEvaluationListAdapter extends BaseAdapter {

    Context mContext;
    private static final String TAG = "LunchEvaluationListAdapter";
    private List<EvaInfo> mList = null;

    public LunchEvaluationListAdapter(Context context ,List<EvaInfo> list) {
        mContext = context;
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list, or a position past its end, the passed-in row is returned
        // unchanged, and that row may be null.
        if (mList == null || mList.size() == 0 || mList.size() <= position) {
            return convertView;
        }
        final EvaInfo info = mList.get(position);
        
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_lunch_evaluation_list_item, null);
            holder.tvComtent = (TextView) convertView.findViewById(R.id.tv_comtent);
            holder.ivFace = (CircleImageView) convertView.findViewById(R.id.iv_face);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            holder.vStarLevel = (CustomRatingBar)convertView.findViewById(R.id.v_star_level);
            holder.layShopReply = convertView.findViewById(R.id.lay_shopreply);
            holder.tvShopreplyTime = (TextView)convertView.findViewById(R.id.tv_shopreply_time);
            holder.tvShopreplyComtent = (TextView)convertView.findViewById(R.id.tv_shopreply_comtent);
            holder.layImage = (RefundItemView4)convertView.findViewById(R.id.lay_image);
            // Thumbnail size, spacing and gravity are set once when the row is inflated and stay
            // with the row as it is reused.
            holder.layImage.setImageSize(ContextTools.dip2px(mContext, 60));
            holder.layImage.setImageLeftMargin(ContextTools.dip2px(mContext, 5));
            holder.layImage.setImageContainerGravity(Gravity.LEFT);
            
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            // Clears the avatar and the content colour left by the previous review, since the
            // avatar loads later and the grey colour below is only ever set, never reset.
            holder.ivFace.setImageBitmap(null);
            holder.tvComtent.setTextColor(mContext.getResources().getColor(R.color.ms_black));
            
        }
        // Set on every bind so the callback captures this position's review rather than the one
        // the recycled row showed before.
        holder.layImage.setOnImageClickListener(new RefundItemView4.OnImageClickListener() {
			@Override
			public void onImageClick(int imagePosition) {
				// Thumbnails with an empty URL are not shown, so map the tapped position back to picList.
				int picIndex = imagePosition;
				// Example: picList thumbUrl values a, empty, b and a tap on shown image 1: index 0
				// counts as shown 0, index 1 is skipped, and index 2 becomes shown 1 and matches,
				// so picIndex is 2.
				int shown = -1;
				for (int i = 0; i < info.picList.size(); i++) {
					if (!TextUtils.isEmpty(info.picList.get(i).thumbUrl) && ++shown == imagePosition) {
						picIndex = i;
						break;
					}
				}
				Utils.openImageBrowse(mContext, info.picList, picIndex);
			}
		});
        
        Utils.loadUserIcon(info.buyerPhoto,holder.ivFace,false);
        
        holder.tvComtent.setText(info.comment);
        holder.tvName.setText(info.buyerNickName);
        // A null nickname falls back to a fixed string; an empty nickname is shown as it is.
        if(info.buyerNickName == null) {
            holder.tvName.setText(mContext.getString(R.string.nameless_chowhound));
        }

        holder.tvTime.setText(TimeUtil.getEvaTime(info.evaTime));
        if (info.score != null) {
            holder.vStarLevel.setRating(info.score.intValue());
            holder.vStarLevel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the rating's space, so the layout does not shift between rows with
            // and without a score.
            holder.vStarLevel.setVisibility(View.INVISIBLE);
        }
        
        if(info.shopReply != null){
            holder.layShopReply.setVisibility(View.VISIBLE);
            holder.tvShopreplyTime.setText(TimeUtil.getEvaTime(info.shopReply.evaTime));
            holder.tvShopreplyComtent.setText(info.shopReply.comment);
        }else{
            holder.layShopReply.setVisibility(View.GONE);
        }
        
        // Default reviews are drawn in light grey; the recycle branch restores black for the next
        // review.
        if (info.isDefault) {
            holder.tvComtent.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
        }

        if (info.picList != null && info.picList.size() > 0) {
        	holder.layImage.setVisibility(View.VISIBLE);
        	List<String> thumbUrls = new ArrayList<String>();
        	List<String> largeUrls = new ArrayList<String>();
        	// Thumbnail and large URLs are filtered separately, so an entry missing only one of
        	// them leaves the two lists with different lengths.
        	for(GoodsPhotoInfo getGoodsPhotoInfo :info.picList){
        		if (!TextUtils.isEmpty(getGoodsPhotoInfo.thumbUrl)) {
        			thumbUrls.add(getGoodsPhotoInfo.thumbUrl);
 				}
        		if (!TextUtils.isEmpty(getGoodsPhotoInfo.largeUrl)) {
        			largeUrls.add(getGoodsPhotoInfo.largeUrl);
 				}
        	}
        	holder.layImage.init(thumbUrls,largeUrls);
        }else{
        	holder.layImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ItemViewHolder {
        TextView tvComtent; //评论内容
        TextView tvName;    //评论人
        CircleImageView ivFace;
        TextView tvTime;    //评论时间
        CustomRatingBar vStarLevel; //评论等级
        View layShopReply;
        TextView tvShopreplyTime;   //商家回复时间
        TextView tvShopreplyComtent;    //商家回复内容
        RefundItemView4 layImage; //图片容器
    }
}
