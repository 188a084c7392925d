/*
 * Fills a coupon picker list with denomination, use condition, validity dates, a check mark on the
 * selected row and a divider style that differs for the last row. Coupons whose useCondition
 * exceeds the order total given at construction are grayed out, while the others show their amount
 * in green. setSelectedPosition moves the check mark and redraws the list.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponListSelectAdapter extends BaseAdapter {
	
	/**
	 * Starts as an empty list so that a null list passed to the constructor yields zero rows
	 * instead of failing.
	 */
	private List<CouponInfo> mList = new ArrayList<CouponInfo>();
	private Context mContext;
	/**
	 * -1 means no coupon is selected; the boxed value is unboxed when it is compared with an int.
	 */
	private Integer mSelectedPos = -1;
	private SimpleDateFormat mFormat = new SimpleDateFormat("yy.MM.dd");
	/**
	 * Compared with each coupon's useCondition to decide whether the row is drawn as unusable.
	 */
	private int mTotalNotUseCouponMoney;
	
	public CouponListSelectAdapter(Context context, List<CouponInfo> list , int selectedPos , int totalNotUseCouponMoney) {
		mContext = context;
		if (list != null) {
			mList = list;
		}
		mSelectedPos = selectedPos;
		mTotalNotUseCouponMoney = totalNotUseCouponMoney;
	}
	
	/**
	 * Positions at or past the end are ignored; a negative position other than -1 is stored but
	 * matches no row.
	 */
	public void setSelectedPosition(int selectedPos) {
		if (mList != null && selectedPos < mList.size()) {
			this.mSelectedPos = selectedPos;
			notifyDataSetChanged();
		}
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

		ViewHolder viewHolder = null;
		CouponInfo info = mList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_coupon_list_select_item, null);
			viewHolder.tvDenomination = (TextView) convertView.findViewById(R.id.tv_denomination);
			viewHolder.tvUseCondition = (TextView) convertView.findViewById(R.id.tv_useCondition);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.line1 = convertView.findViewById(R.id.ui_ll_aclsi_line1);
			viewHolder.line2 = convertView.findViewById(R.id.ui_ll_aclsi_line2);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_aclsi_imageview);
			viewHolder.view = convertView;
			viewHolder.tvSymbol = (TextView) convertView.findViewById(R.id.tv_money_symbol);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvDenomination.setText(Utils.getFormatMoney(info.denomination));
		//清零
		viewHolder.tvUseCondition.setVisibility(View.INVISIBLE);
		//新人打车券显示"需最低支付0.01元"
		//普通券显示”满xx元即可使用“，如果useCondition为null,不显示
		if(info.useType != null){
			// Type 1 shows its spend threshold only when useCondition is set; type 2 always shows
			// the fixed minimum-payment text; any other or null type leaves the line invisible
			// from the reset above.
			if(1 == info.useType){//1:满减优惠券
				if(info.useCondition != null){
					viewHolder.tvUseCondition.setText("满" + Utils.getFormatMoney(info.useCondition) + "元即可使用");
					viewHolder.tvUseCondition.setVisibility(View.VISIBLE);
				}
			}else if(2 == info.useType){//2:新用户打车券
				viewHolder.tvUseCondition.setText("需最低支付0.01元");
				viewHolder.tvUseCondition.setVisibility(View.VISIBLE);
			}
		}
		
		// Both ends use the yy.MM.dd pattern, so a range reads like "24.01.05-24.02.05".
		viewHolder.tvTime.setText(mFormat.format(info.useStartTime) + "-" + mFormat.format(info.useEndTime));

		// Only the row equal to the stored position shows the check mark, so at most one row is
		// marked.
		if (mSelectedPos != null && mSelectedPos != -1 && mSelectedPos == position) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView.setVisibility(View.INVISIBLE);
		}
		
		// The last row uses line2 instead of line1, so the final divider can differ from the
		// separators between rows.
		if (mList.size() != 0) {
			if (position == (mList.size() - 1)) {
				viewHolder.line1.setVisibility(View.GONE);
				viewHolder.line2.setVisibility(View.VISIBLE);
			}else {
				viewHolder.line1.setVisibility(View.VISIBLE);
				viewHolder.line2.setVisibility(View.GONE);
			}
		}
		
		
		//不能使用的优惠券文本显示灰色
		if (info.useCondition != null && mTotalNotUseCouponMoney < info.useCondition) {
			// A coupon is grayed only when the total is strictly below its condition: a total of
			// 30 against a condition of 50 is gray, and 50 against 50 stays green.
			viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.ms_alpha_light_gray2));
			viewHolder.tvDenomination.setTextColor(mContext.getResources().getColor(R.color.ms_gray));
			viewHolder.tvSymbol.setTextColor(mContext.getResources().getColor(R.color.ms_gray));
		}else {
			viewHolder.view.setBackgroundColor(mContext.getResources().getColor(R.color.ms_transparent));
			viewHolder.tvDenomination.setTextColor(mContext.getResources().getColor(R.color.ms_money_green));
			viewHolder.tvSymbol.setTextColor(mContext.getResources().getColor(R.color.ms_money_green));
		}
		
		return convertView;
	}

	/**
	 * view holds the row root so that the background can be changed without another lookup.
	 */
	static final class ViewHolder {
		TextView tvDenomination;
		TextView tvUseCondition;
		TextView tvTime;
		View line1;
		View line2;
		TextView tvSymbol;
		ImageView imageView;
		View view;
	}

}
