package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorsarex.R;
import com.dorsarex.adapter.SelectedMenuItemAdapter;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.utils.ContextTools;

import java.util.List;

/**
 * 已选菜品浮层: 放在菜单页的布局里, 默认隐藏. showView() 显示/隐藏(切换),
 * 点击浮层空白处隐藏; 隐藏后回调 OnPopViewDismissListener, 页面据此刷新列表里的数量.
 */
public class SelectedMenuPopView extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    private Context mContext;
    private View mContentView;
    private ListView mListView;
    private SelectedMenuItemAdapter mAdapter;
    private OnPopViewDismissListener mDismissListener;

    public SelectedMenuPopView(Context context) {
        this(context, null);
    }

    public SelectedMenuPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedMenuPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_selected_menu, this, false);
        addView(mContentView);
        mListView = (ListView) mContentView.findViewById(R.id.lv_csm_list);
        setBackgroundColor(context.getResources().getColor(R.color.ms_80persent_black));
        // 点击浮层空白处隐藏
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
        setVisibility(View.GONE);
    }

    /**
     * 初始化数据(普通商品)
     * @param restId 店铺id
     * @param goodsList 已选商品
     * @param listener 数量变化回调
     */
    public void initData(Long restId, List<GoodsDetailInfo> goodsList,
            CustomCountAddDeleteView.OnCountChangedObjListener listener) {
        if (goodsList != null) {
            setListHeight(goodsList.size());
            mAdapter = new SelectedMenuItemAdapter(mContext, restId, goodsList, listener);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据(午餐套餐)
     * @param restId 店铺id
     * @param lunchItemList 已选套餐项
     * @param listener 数量变化回调
     * @param packageFlag 套餐标示flag
     */
    public void initData(Long restId, List<LunchMenuListItemInfo> lunchItemList,
            CustomCountAddDeleteView.OnCountChangedObjListener listener, boolean packageFlag) {
        if (lunchItemList != null) {
            setListHeight(lunchItemList.size());
            mAdapter = new SelectedMenuItemAdapter(mContext, restId, lunchItemList, listener, packageFlag);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 超过5项时列表高度限制为260dp, 否则按内容高度
     */
    private void setListHeight(int size) {
        if (mListView.getLayoutParams() != null) {
            mListView.getLayoutParams().height = size > 5 ? ContextTools.dip2px(mContext, 260)
                    : LayoutParams.WRAP_CONTENT;
            mListView.requestLayout();
        }
    }

    public boolean isViewVisibility() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 显示浮层; 已显示时隐藏
     */
    public void showView() {
        if (isViewVisibility()) {
            hideView();
            return;
        }
        clearAnimation();
        setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ANIMATION_DURATION);
        startAnimation(animation);
    }

    private void hideView() {
        if (!isViewVisibility()) {
            return;
        }
        clearAnimation();
        setVisibility(View.GONE);
        if (mDismissListener != null) {
            mDismissListener.onPopViewDismiss();
        }
    }

    public void setOnPopViewDismissListener(OnPopViewDismissListener listener) {
        mDismissListener = listener;
    }

    public interface OnPopViewDismissListener {
        void onPopViewDismiss();
    }
}
