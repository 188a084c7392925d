/*
 * Builds a horizontal row of text tabs from a list of HomeTabsInfo, with an optional trailing
 * "more" button and an Indicator bar under the row. initData fills the row once until
 * resetViewState clears it. A click marks the tapped tab selected, reports it to the listener and
 * records in the app object whether the selection is a lunch tab. For 100 ms after any click,
 * mHasClick makes selectItemByIndex and selectItemColorByIndex do nothing, and a delayed message
 * to StaticHandler clears it. scorll takes a pager position and offset and slides the indicator
 * between the centres of neighbouring tabs.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.HomeTabTypeEnum;
import com.dorsarex.model.homePageModel.HomeTabsInfo;
import com.dorsarex.utils.ContextTools;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeTabView extends RelativeLayout implements View.OnClickListener{
	
	private static final String TAG = "HomeTabView";
	/**
	 * Message code that StaticHandler treats as the end of the click window.
	 */
	private static final int MSG_DELAY = 0;
	@InjectView(R.id.lay_item)
	LinearLayout layItem;
	@InjectView(R.id.lay_indicator)
	Indicator layIndicator;
	@InjectView(R.id.btn_more)
	ImageView btnMore;
	
	private OnItemSelectedListener mListener;
	private HomeTabsInfo mSelectHomeTabsInfo = null;
	private Context mContext = null;
	private boolean mHasInit = false; // 标识是否已经填充过值
	private boolean mHasLunch = false; // 标识是否带有午餐tab
	private boolean mHasClick = false;
	private int mSelectTabId = -1;
    private StaticHandler mHandler = null;
	/**
	 * Resolved once per instance, right after the superclass constructor returns; passed as the
	 * indicator colour on every scorll call.
	 */
	int greenColor = getResources().getColor(R.color.ms_green);
	
	public HomeTabView(Context context) {
		this(context, null);
	}

	public HomeTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Attaching the inflated children to this view must happen before ButterKnife.inject,
		// which looks up lay_item, lay_indicator and btn_more among them.
		mInflater.inflate(R.layout.layout_home_tabs, this, true);
		this.setBackgroundColor(this.mContext.getResources().getColor(R.color.ms_white0));
		ButterKnife.inject(this, this);
		// A 2 dp bar height converted to pixels; Indicator applies it to its layout params after a
		// delay.
		layIndicator.setViewHeight(ContextTools.dip2px(mContext, 2));
        mHandler = new StaticHandler(mContext, this);
	}
	
	/**
	 * Once data has been set, later calls are ignored entirely, including the new listener, until
	 * resetViewState clears mHasInit.
	 */
	public void initData(List<HomeTabsInfo> homeTabs, OnItemSelectedListener listener){
		if(!mHasInit){
			this.mListener = listener;
			setData(homeTabs);
		}
	}
	
	/**
	 * The first tab becomes the initial selection, and whether it is a lunch tab is both stored
	 * and pushed to the app as "has lunch" and "lunch selected". For example [lunch, A, more]
	 * gives two text tabs and a visible btnMore tagged with the more item. A null or empty list
	 * adds no tabs, but the view is still shown and marked initialised.
	 */
	private void setData(List<HomeTabsInfo> homeTabs){
		if(homeTabs != null && homeTabs.size() > 0){
			mSelectHomeTabsInfo = homeTabs.get(0);
			mHasLunch = isLunchTab(mSelectHomeTabsInfo);
			((DorsarexApp)DorsarexApp.sAppContext).setIsSelectLunchList(mHasLunch);
			((DorsarexApp)DorsarexApp.sAppContext).setHasLunchList(mHasLunch);
			for(int i=0;i<homeTabs.size();i++){
				HomeTabsInfo item = homeTabs.get(i);
				// The i>0 test means a list holding only a "more" tab still gets it as a text tab
				// rather than the button.
				if(i>0 && i==homeTabs.size()-1
				&& HomeTabTypeEnum.TYPE_CATEGORY_MORE.getCode().equals(item.tabType)) {
					btnMore.setVisibility(View.VISIBLE);
					btnMore.setTag(item);
					btnMore.setOnClickListener(this);
				} else {
					TextView itemView = new MSTextView(mContext);
					itemView.setTag(item);
					 // A selector colour, so setSelected on a tab switches its text colour.
					 ColorStateList csl = (ColorStateList) mContext.getResources().getColorStateList(R.color.text_green_selector);
					itemView.setTextColor(csl);
					itemView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	  			    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_transparent));
					itemView.setOnClickListener(this);
					itemView.setLines(1);
					itemView.setText(item.tabName);
					itemView.setIncludeFontPadding(false);
					itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_t12));
					// Text is left-aligned and followed by 20 dp of right padding, so each tab's
					// text begins at its left edge; scorll relies on this for the last tab.
					itemView.setPadding(0, 0, ContextTools.dip2px(mContext , 20), 0);
					RelativeLayout.LayoutParams layParams=new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					layItem.addView(itemView, layParams);
				}
			}
		}
		this.setVisibility(View.VISIBLE);
		mHasInit = true;
	}
	
	@Override
	public void onClick(View v) {
		// Starts the 100 ms window during which programmatic selection is ignored.
		mHasClick = true;
        mHandler.sendEmptyMessageDelayed(MSG_DELAY, 100);
		// Both the text tabs and btnMore carry their HomeTabsInfo as the tag.
		HomeTabsInfo item = (HomeTabsInfo) v.getTag();
		if(item != null){
			int index = -1;
			// Deselects every text tab and finds the clicked item's position by homeTabId. btnMore
			// is not a child of layItem, so clicking it leaves index at -1 and no text tab
			// selected.
			for(int i=0;i<layItem.getChildCount();i++){
				View child = layItem.getChildAt(i);
				child.setSelected(false);
				HomeTabsInfo tag = (HomeTabsInfo)child.getTag();
				if(item.homeTabId != null && item.homeTabId.equals(tag.homeTabId)){
					index = i;
				}
			}
			// Done after the loop so the clicked view stays selected.
			v.setSelected(true);
			if(mListener != null){
				// The listener hears about tabs found in the row, and about type-4 items even with
				// index -1.
				if(index >= 0
				 || item.tabType.intValue() == 4){ //类型4的tab即使不在列表中也回调
					mListener.onItemSelected(item, index);
				}
			}
			// Type-4 clicks leave the recorded selection and the app's lunch flag pointing at the
			// previous tab.
			if(4 != item.tabType.intValue()){
				mSelectHomeTabsInfo = (HomeTabsInfo) v.getTag();
				((DorsarexApp)DorsarexApp.sAppContext).setIsSelectLunchList(selectIsLunchItem());
			}
		}
	}
	
	/**
	 * Goes through performClick so the selection, listener and lunch flag update exactly as for a
	 * tap; an out-of-range index does nothing.
	 */
	public void selectItemByIndex(int index){
		if(!mHasClick){
			int count = layItem.getChildCount();
			if(index >= 0 && index < count){
				View child = layItem.getChildAt(index);
				child.performClick();
			}
		}
	}
	/**
	 * Only sets the selected look: no listener call, and other tabs are not deselected.
	 */
	public void selectItemColorByIndex(int index){
		if(!mHasClick){
			int count = layItem.getChildCount();
			if(index >= 0 && index < count){
				View child = layItem.getChildAt(index);
				child.setSelected(true);
			}
		}
	}
	/**
	 * Lets initData accept data again; the listener and the recorded selection are kept.
	 */
	public void resetViewState(){
		mHasInit = false;
		mHasLunch = false;
		this.setVisibility(View.GONE);
		layItem.removeAllViews();
		btnMore.setVisibility(View.GONE);
	}
	public boolean hasInit(){
		return mHasInit;
	}
	
	/**
	 * True when the tab type matches either lunch code; a null item gives false.
	 */
	private boolean isLunchTab(HomeTabsInfo item){
	    boolean result = false;
	    if(item != null){
            if(item.tabType.equals(HomeTabTypeEnum.TYPE_LUNCH.getCode())
            || item.tabType.equals(HomeTabTypeEnum.TYPE_LUNCH_SINGLE.getCode())){
                result = true;
            }
        }
	    return result;
	}
	public boolean hasLunchView(){
		return mHasLunch;
	}
	public boolean selectIsLunchItem(){
	    return isLunchTab(mSelectHomeTabsInfo);
	}
	
	public interface OnItemSelectedListener {
		public void onItemSelected(HomeTabsInfo item, int index);
	}
	
	/**
	 * positon is the left tab and positionOffset the fraction moved toward the next one. The
	 * centre works out to center_old + (center_new - center_old) * offset minus the row's left
	 * padding, and the half-width moves from half the old text width to half the new. Example:
	 * tabs at left 0 and width 60, and at left 60 and width 80, text widths 40 and 60, offset 0.5,
	 * no padding: centre 65, half-width 25.
	 */
	public void scorll(int positon , float positionOffset){
		if(positon >=0 && positon < layItem.getChildCount()-1){
			View child = layItem.getChildAt(positon);
			View nextChild = layItem.getChildAt(positon + 1);
			TextView itemView = (TextView)child;
			TextView nextitemView = (TextView)nextChild;
			float width_old = itemView.getPaint().measureText(itemView.getText().toString());
			float width_new = nextitemView.getPaint().measureText(nextitemView.getText().toString());
			float center_new = nextChild.getLeft() +  nextChild.getWidth()/2.0F;
			float center_old = child.getLeft() +  child.getWidth()/2.0F;
			float center = (center_new - center_old) * positionOffset + child.getLeft();
			float indicatorCenter  = center+  child.getWidth()/2.0F - layItem.getPaddingLeft();
			float radius = (width_new / 2 - width_old / 2) * positionOffset + width_old / 2;
			layIndicator.scroll(positon, positionOffset, indicatorCenter, radius, greenColor);
		} 
		// The last tab has no neighbour, so the bar sits over its left-aligned text, from its left
		// edge across the text width; the offset does not move it.
		if(positon == layItem.getChildCount() -1){
			View child = layItem.getChildAt(positon);
			float width = ((TextView)child).getPaint().measureText(((TextView)child).getText().toString());
			float center = child.getLeft() + width / 2;
			layIndicator.scroll(positon, positionOffset, center, width / 2, greenColor);
		}
		
	}

    /**
     * 静态内部Handler类，通过弱引用防止内存泄露
     */
    private static class StaticHandler extends Handler {
        /**
         * Weak references so a pending delayed message does not keep the view or context alive.
         */
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<HomeTabView> mParent;

        public StaticHandler(Context context, HomeTabView parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<HomeTabView>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = mWeakContext.get();
            final HomeTabView parent = mParent.get();
            // Messages that arrive after the view or context is gone are dropped.
            if (context != null && parent != null) {
                switch (msg.what) {
                    case MSG_DELAY:
                        // Ends the click window so programmatic selection works again.
                        parent.mHasClick = false;
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);

            }
        }
    };
	
}
