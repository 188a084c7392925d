/*
 * Binds goods records to the rows of a list used to manage a kitchen's goods, building each row
 * once and reusing its views through a holder stored as the row's tag. Three caller-set flags
 * shape each bind: window mode marks the first mWindowCount rows, move mode shows the reorder
 * control in place of the feature notice, and the clickable flag adds a pressed background when a
 * row is first built. Every bind writes the row's position as a string tag on the picture view,
 * and the click handler parses that tag back to report the position and goodsId. The list is held
 * by reference, so getCount and every bind read its current contents.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.GoodsStatusEnum;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ChefModel.QueryGoodsInfo;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMovePositionView;

import java.util.List;

/** 
 * 功能说明: 厨房商品管理适配器 <br>
 */
public class ChefGoodsManageAdapter extends BaseAdapter {

    private static final String TAG = "ChefGoodsManageAdapter";
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 列表Listener
     */
    private CustomMovePositionView.OnMovePositionListener mListener = null;
    /**
     * 列表ClickListener 包括位置、商品ID
     */
    IListItemClickListener mItemClickListener = null;

    /**
     * 数据
     */
    List<QueryGoodsInfo> mList = null;

    /**
     * 是否为橱窗模式
     */
    private boolean mIsWindowsState = false;

    /**
     * 是否为改变排序状态
     */
    private boolean mIsMoveState = false;
    
    /**
     * Item点击状态
     */
    private boolean mIsItemClickable = true;

    /**
     * 橱窗数量
     */
    private int mWindowCount = 5;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount, getItem
     * and getView call it directly.
     */
    public ChefGoodsManageAdapter(Context context, CustomMovePositionView.OnMovePositionListener listener, IListItemClickListener clickListener, List<QueryGoodsInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
        this.mItemClickListener = clickListener;
    }
    
    /**
     * Read only when a row is first inflated, so rows already built keep the background they were
     * given.
     */
    public void setShowClickable(boolean mIsItemClickable){
    	this.mIsItemClickable = mIsItemClickable;
    }

    /**
     * Unlike setMoveState this does not refresh the list; the new mode shows on the next bind.
     */
    public void setIsWindowState(boolean windowstatus) {
        this.mIsWindowsState = windowstatus;
    }

    /**
     * Refreshes at once so each visible row is rebound and shows or hides its reorder control.
     */
    public void setMoveState(boolean isMove) {
        this.mIsMoveState = isMove;
        this.notifyDataSetChanged();
    }

    /**
     * 设置橱窗数量
     */
    public void setWindowCount(int windowNum) {
        // No refresh is triggered, so the new count shows on the next bind.
        mWindowCount = windowNum;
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
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parant) {
        QueryGoodsInfo info = mList.get(position);
        // The status code is resolved once per bind and compared with the platform-down value
        // further below.
        GoodsStatusEnum enumType = GoodsStatusEnum.createWithCode(info.status);
        int count = mList.size();
        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflate from layout
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chef_goods_list_item, null);
            if (mIsItemClickable) {
            	convertView.setBackgroundResource(R.drawable.row_pressed2);
            }
            

            // 设置条目点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is attached once per built row, so it cannot capture the bind
					// position; it reads the tag written at the end of the last bind instead, e.g.
					// a row last bound at position 7 holds "7" and reports 7 with
					// mList.get(7).goodsId.
					final int position = Integer.parseInt((String)((ItemViewHolder) v.getTag()).imvGoodsPic.getTag());
					if (mItemClickListener != null) {
						mItemClickListener.onListItemClick(position, mList.get(position).goodsId);
					}
				}
			});

            // 商品图片
            holder.imvGoodsPic = (ImageView) convertView.findViewById(R.id.imv_goods_pic);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            // 橱窗标识
            holder.imvChefWindow = (TextView) convertView.findViewById(R.id.imv_chef_window);

            // 平台下架标识
            holder.imvPlatformDown = (TextView) convertView.findViewById(R.id.imv_platform_down);

            // 商品位置移动控制
            holder.vMovePosition = (CustomMovePositionView) convertView.findViewById(R.id.v_move_position);
            // The shared move listener is attached once per built row; setPosition on each bind
            // tells the control which index it now stands for.
            holder.vMovePosition.setOnMovePositionListener(mListener);

            // 商品名称
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            // 特色公告
            holder.tvFeatureNotice = (TextView) convertView.findViewById(R.id.tv_category_notice);
            // 商品分类
            holder.tvGoodsCategory = (TextView) convertView.findViewById(R.id.tv_goods_category);
            // 商品配送方式
            holder.tvGoodsDeliverInfo = (TextView) convertView.findViewById(R.id.tv_goods_deliver_info);
            // 商品价格
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            // 商品剩余多少
            holder.tvGoodsContainsNum = (TextView) convertView.findViewById(R.id.tv_goods_contains_num);
            // 活动数量
            holder.tvActivityNum = (TextView) convertView.findViewById(R.id.imv_activity_num);
            holder.line1 = (View) convertView.findViewById(R.id.v_line_bottom);
            holder.line2 = (View) convertView.findViewById(R.id.v_line_top_long);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            // Clears the previous item's picture before the new one is loaded, so a reused row
            // does not briefly show another goods image.
            holder.imvGoodsPic.setImageBitmap(null);
        }

        // 商品图片
        Utils.loadNetWorkUrlForImageView(info.thumbUrl, holder.imvGoodsPic);
        // 商品名
        holder.tvGoodsName.setText(info.name);
        // 商品类别
        holder.tvGoodsCategory.setText(info.strCategory);
        // 商品送货方式
        holder.tvGoodsDeliverInfo.setText(info.supplyDesc);
        // 商品价格
        holder.tvPrice.setText(Utils.getFormatSymbolMoney(info.price.intValue()));

        // An empty unit comment falls back to a string resource; otherwise it is shown with a
        // prefix, e.g. "kg" becomes " /kg".
        if (TextUtils.isEmpty(info.unitComment)) {
            holder.tvUnit.setText(mContext.getString(R.string.goods_unit));
        } else {
            holder.tvUnit.setText(" /" + info.unitComment);
        }

        // 是否为橱窗状态
        if (mIsWindowsState) {
            // 橱窗标识显示前 mWindowCount 个
            if (position < mWindowCount) {
                holder.imvChefWindow.setVisibility(View.VISIBLE);
            } else {
                holder.imvChefWindow.setVisibility(View.GONE);
            }
        } else {
            holder.imvChefWindow.setVisibility(View.GONE);
        }
        // 是否平台下架
        if (enumType == GoodsStatusEnum.STATUS_PLATFORM_DOWN) {
            holder.imvPlatformDown.setVisibility(View.VISIBLE);
        } else {
            holder.imvPlatformDown.setVisibility(View.GONE);
        }
        // 是否为改变位置状态显示列表滑块
        if (mIsMoveState) {
            // Only the last row passes true, e.g. with 4 items position 3 passes true and
            // positions 0 to 2 pass false.
            if (count - 1 == position) {
                holder.vMovePosition.setPosition(position, true);
            } else {
                holder.vMovePosition.setPosition(position, false);
            }
            holder.vMovePosition.setVisibility(View.VISIBLE);
            holder.tvFeatureNotice.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(info.featuresNotice)) {
                // 特色公告
                holder.tvFeatureNotice.setVisibility(View.VISIBLE);
                holder.tvFeatureNotice.setText(info.featuresNotice);
            } else {
                holder.tvFeatureNotice.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the control's space, so the row's layout does not
            // shift between modes.
            holder.vMovePosition.setVisibility(View.INVISIBLE);
        }
        // 无库存信息时不显示
        if (info.stock != null) {
            holder.tvGoodsContainsNum.setText(String.format(mContext.getString(R.string.chef_goods_list_stock), info.stock));
            holder.tvGoodsContainsNum.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsContainsNum.setVisibility(View.INVISIBLE);
        }
        // 商品活动个数
        // 活动数不为0 显示
        if (info.activityCount == null || info.activityCount <= 0) {
            holder.tvActivityNum.setVisibility(View.GONE);
        } else {
            holder.tvActivityNum.setText(String.format(mContext.getString(R.string.format_activity_num), info.activityCount));
            holder.tvActivityNum.setVisibility(View.VISIBLE);
        }
        
        // 分割线区别处理
        if (mList.size() != 0) {
            // The last row hides the bottom line and shows the long top line; every other row does
            // the reverse.
            if (position == mList.size() - 1) {
                // 最后一行隐藏 下面的分割线
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }

        }
        // 设置tag 位置
        holder.imvGoodsPic.setTag(position + "");
        
        return convertView;
    }

    /**
     * Caches the views looked up once at inflation; it is stored as the row's tag and read back
     * when the row is reused.
     */
    static final class ItemViewHolder {
        ImageView imvGoodsPic;
        // 厨房橱窗标识
        TextView imvChefWindow;
        // 平台下架标识
        TextView imvPlatformDown;

        CustomMovePositionView vMovePosition;
        TextView tvGoodsName; // Item 商品名称
        TextView tvFeatureNotice; // Item 商品特色公告
        TextView tvGoodsCategory; // Item 商品类别
        TextView tvGoodsDeliverInfo; // Item 商品配送方式
        TextView tvPrice; // Item 商品价格
        TextView tvUnit;
        TextView tvGoodsContainsNum;
        TextView tvActivityNum;
        View line1;
        View line2;
    }

}
