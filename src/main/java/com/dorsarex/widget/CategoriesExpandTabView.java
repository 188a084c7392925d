/*
 * Shows a bar with a toggle button; when the toggle is checked, a PopupWindow drops down with
 * three ListViews for browsing a three-level category tree. setData edits the tree in place: it
 * drops a leading hot category and puts a "全部" entry, carrying the parent's id, at the head of
 * each child list. It then finds the preselected path, sets the titles and builds one adapter per
 * level. Clicks at levels one and two open the next level, or report to OnSelectListener and close
 * the popup when the item has no children. A level-three click always closes the popup and
 * reports. setData must run before any click, because the handlers it attaches use the adapters it
 * creates.
 */
package com.dorsarex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dorsarex.R;
import com.dorsarex.adapter.DoubleLevelCategoryAdapter;
import com.dorsarex.listener.ViewBaseAction;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoriesExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{

	private Context mContext;

	private PopupWindow mPopupWindow;

	/**
	 * The width comes from the Activity's display in init, and the height only from
	 * setDisplayHeight. Both are read once, when startAnimation first creates the popup, so the
	 * height must be set before the first toggle.
	 */
	private int mDisplayWidth;
	private int mDisplayHeight;

	/**
	 * Popup content: a half-transparent backdrop whose child at index 0 is mView. Tapping the
	 * backdrop closes the popup.
	 */
	private RelativeLayout mRelativeLayout = null; 
	private View mView;
	private ListView mListViewOne;
	private ListView mListViewTwo;
	private ListView mListViewThree;
	private LinearLayout mLayUp;
	private String mStrThreeLevel;
	DoubleLevelCategoryAdapter mAdapterOne = null;
	DoubleLevelCategoryAdapter mAdapterTwo = null;
	DoubleLevelCategoryAdapter mAdapterThree = null;
	/**
	 * The lists shown in the three columns. After setData and the clicks, mListTwo and mListThree
	 * refer to child lists inside the tree itself.
	 */
	List<Category> mListOne = new ArrayList<Category>();
	List<Category> mListTwo = new ArrayList<Category>();
	List<Category> mListThree = new ArrayList<Category>();
	OnSelectListener mOnSelectListener = null;
	/**
	 * The info last passed to setData. Its edited lists are handed back in every selection result.
	 */
	CategoryBrowseInitInfo mOriginalCategoryBrowseInitInfo = null;
	CategoryBrowseInitInfo mTempCategoryBrowseInitInfo = null;
	/**
	 * Row indexes of the current level-one and level-two choice. The click handlers read them to
	 * fill in the parent ids of a result.
	 */
	int mOneLevelPosition;
	int mTwoLevelPosition;
	String mStrOneLevel;
	String mStrTwoLevel;
	
	ToggleButton mToggleButton;
	CategoriesToggleButtonView mCategoriesToggleButtonView;
	/**
	 * Kept so that onDismiss can reinstall the listener that resets the toggle.
	 */
	private PopupWindow.OnDismissListener mDismissListener;
	
	public CategoriesExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public CategoriesExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setDisplayHeight(int height) {
		mDisplayHeight = height;
	}
	
	public void setLeftTitle(String cs) {
		mCategoriesToggleButtonView.setLeftTitleText(cs);
	}
	
	public void setRightTitle(String cs) {
		mCategoriesToggleButtonView.setRightTitleText(cs);
	}

	/**
	 * Clears the names and replaces the lists with empty ones. Positions and adapters keep their
	 * old values.
	 */
	public void initData(){
		mStrOneLevel = null;
		mStrTwoLevel = null;
		mStrThreeLevel = null;
		mListOne = new ArrayList<Category>();
		mListTwo = new ArrayList<Category>();
		mListThree = new ArrayList<Category>();
	}
	
	/**
	 * Returns without changes when the info or its list is null or empty, so earlier state stays
	 * on screen.
	 */
	public void setData(CategoryBrowseInitInfo categoryBrowseInitInfo){
		if (categoryBrowseInitInfo == null) return;
		if (categoryBrowseInitInfo.lists == null) return;
		if (categoryBrowseInitInfo.lists.size() == 0) return;
		
		initData();
		mOriginalCategoryBrowseInitInfo = categoryBrowseInitInfo;

		// 热门分类不显示
		if(ContextTools.isHotCategory(categoryBrowseInitInfo.lists.get(0)))
		{
			// Removes the item from the caller's own list, not from a copy.
			categoryBrowseInitInfo.lists.remove(0);
		}
		
		mListOne = categoryBrowseInitInfo.lists;
		for (int i = 0; i < mListOne.size(); ++i)
		{
			Category category = mListOne.get(i);
			if (category.categories != null)
			{
				for (int j = 0; j < category.categories.size(); ++j)
				{
					Category category2 = category.categories.get(j);
					if (category2.categories != null)
					{
						// A first child with the parent's id is a "全部" added by an earlier
						// setData, so it is dropped before a new one is inserted. Example:
						// children [12 "全部", 31, 32] of id 12 become [31, 32], then [12 "全部", 31,
						// 32], so repeated calls never stack duplicates.
						if(category2.categories.size() > 0&&Utils.comparison(category2.categories.get(0).id, category2.id)){
							category2.categories.remove(0);
						}
						// Carries the second-level id, so choosing it selects the whole
						// second-level category.
						Category category3 = new Category();
						category3.name = "全部";
						category3.id = category2.id;
						category3.level = 3;
						category2.categories.add(0, category3);
					}
					else continue;
				}
			}
			else category.categories = new ArrayList<Category>();
			// 去掉已有的"全部"项后重新在首位插入
			if(category.categories.size() > 0&&Utils.comparison(category.categories.get(0).id, category.id)){
				category.categories.remove(0);
			}
			// A missing child list was replaced by an empty one above. This entry therefore gives
			// every first-level category at least one child.
			Category category2 = new Category();
			category2.name = "全部";
			category2.id = category.id;
			category2.level = 2;
			category.categories.add(0, category2);
			
			// With no preselected first-level id, no path is searched and the titles are set to
			// null.
			if (categoryBrowseInitInfo.oneLevelCategoryId == null) {
				
			}
			else if (Utils.comparison(categoryBrowseInitInfo.oneLevelCategoryId, category.id))
			{
				
				mStrOneLevel = category.name;
				
				mOneLevelPosition = i;
				if (category.categories != null)
				{
					mListTwo = category.categories;
					for (int j = 0; j < mListTwo.size(); ++j)
					{
						// On a second-level match, the third column takes that item's children,
						// which begin with the "全部" entry added above.
						if (Utils.comparison(categoryBrowseInitInfo.twoLevelCategoryId, mListTwo.get(j).id))
						{
							mTwoLevelPosition = j;
							mStrTwoLevel = mListTwo.get(j).name;
							if(mListTwo.get(j).categories != null) {
								mListThree = mListTwo.get(j).categories;
								for (int k = 0; k < mListThree.size(); ++k)
								{  
									if (Utils.comparison(mListThree.get(k).id, categoryBrowseInitInfo.threeLevelCategoryId)) {
										mStrThreeLevel = mListThree.get(k).name; //获取第三级的名称
									}
								}
							}
						}
					}
				}
			}
		}
		
		// When a third level was found, the titles move one level down. Example: path A > B > C
		// shows B on the left and C on the right, while a path ending at B shows A and B.
		if (mStrThreeLevel != null) {
			setLeftTitle(mStrTwoLevel);
			setRightTitle(mStrThreeLevel);
		} else {
			setLeftTitle(mStrOneLevel);
			setRightTitle(mStrTwoLevel);
		}

		mAdapterOne = new DoubleLevelCategoryAdapter(mContext, mListOne);
		mListViewOne.setAdapter(mAdapterOne);
		// Without a preselected id, the first row of level one is highlighted.
		if (categoryBrowseInitInfo.oneLevelCategoryId == null) {
			if (mListOne.size() > 0) mAdapterOne.setOneLevelSelectedItem(mListOne.get(0).id);
		} else {
			mAdapterOne.setOneLevelSelectedItem(categoryBrowseInitInfo.oneLevelCategoryId);	
		}
		if (mListTwo != null)
		{
			mAdapterTwo = new DoubleLevelCategoryAdapter(mContext, mListTwo);
			mListViewTwo.setAdapter(mAdapterTwo);
			if (categoryBrowseInitInfo.twoLevelCategoryId != null) {
				mAdapterTwo.setTwoLevelSelectedItem(categoryBrowseInitInfo.twoLevelCategoryId);
			}
			if (mListThree != null) {
				mAdapterThree = new DoubleLevelCategoryAdapter(mContext, mListThree);
				mListViewThree.setAdapter(mAdapterThree);
				if (categoryBrowseInitInfo.threeLevelCategoryId != null) {
					mAdapterThree.setThreeLevelSelectedItem(categoryBrowseInitInfo.threeLevelCategoryId);
				}				
			}
		}
		// Listeners are attached only after all three adapters exist, because each handler also
		// updates the adapters of the lower levels.
		setAdapter1ItemSelectListener();
		setAdapter2ItemSelectListener();
		setAdapter0ItemSelectListener();
	}
	
	/**
	 * Handles a level-one click: it either opens the item's children in column two or reports the
	 * item as a level-1 selection.
	 */
	void setAdapter0ItemSelectListener() {
		mAdapterOne.setOnItemSelectListener(new DoubleLevelCategoryAdapter.OnItemSelectListener() {

			@Override
			public void onItemClick(int p) {

				mOneLevelPosition = p;
				if (mListOne.get(p).categories != null)
				{
					mOneLevelPosition = p;
					mStrOneLevel = mListOne.get(mOneLevelPosition).name;
					mListTwo = mListOne.get(p).categories;
					// Column two shows the new children, and column three is emptied and
					// unselected, so no stale third level stays visible.
					mAdapterTwo.updateList(mListTwo);
					mAdapterThree.clearSelectedItem();
					mAdapterThree.updateList(new ArrayList<Category>());
					mAdapterOne.setOneLevelSelectedItem(mListOne.get(p).id);
				}
				else //mListOne.get(p).categories为null,就call回调
				{
					if (mOnSelectListener != null) {
						// Built fresh for each selection. The ids come from the stored position,
						// and lists is the whole edited tree.
						mTempCategoryBrowseInitInfo = new CategoryBrowseInitInfo();
						mTempCategoryBrowseInitInfo.oneLevelCategoryId = mListOne.get(mOneLevelPosition).id;
						mTempCategoryBrowseInitInfo.selectedCategoryId = mListOne.get(p).id;
						mTempCategoryBrowseInitInfo.category = mListOne.get(mOneLevelPosition);
						mTempCategoryBrowseInitInfo.lists = mOriginalCategoryBrowseInitInfo.lists;
						mTempCategoryBrowseInitInfo.selectedlevel = 1;
						mOnSelectListener.onSelect(mListOne.get(p), mTempCategoryBrowseInitInfo);	
					}
					
					// 清空下级列表及其选中项
					mStrOneLevel = mListOne.get(mOneLevelPosition).name;
					mAdapterTwo.clearSelectedItem();
					mAdapterTwo.updateList(new ArrayList<Category>());
					mAdapterThree.clearSelectedItem();
					mAdapterThree.updateList(new ArrayList<Category>());
					mAdapterOne.setOneLevelSelectedItem(mListOne.get(p).id);								
					// Closes the popup. This also runs the dismiss listener, which unchecks the
					// toggle.
					onPressBack();

				}
			}

		});
	}

	/**
	 * Handles a level-two click. The position and name are stored before the branch, so a result
	 * built later uses this row.
	 */
	void setAdapter1ItemSelectListener() {
		mAdapterTwo.setOnItemSelectListener(new DoubleLevelCategoryAdapter.OnItemSelectListener() {

			@Override
			public void onItemClick(int p) {

				mTwoLevelPosition = p;
				mStrTwoLevel = mListTwo.get(mTwoLevelPosition).name;
				if (mListTwo.get(p).categories != null)
				{
					mListThree = mListTwo.get(p).categories;
					mAdapterThree.updateList(mListThree);
					mAdapterTwo.setTwoLevelSelectedItem(mListTwo.get(p).id);
				}
				else //mListTwo.get(p).categories为null,就call回调
				{ 
					if (mOnSelectListener != null) {
						mTempCategoryBrowseInitInfo = new CategoryBrowseInitInfo();
						mTempCategoryBrowseInitInfo.oneLevelCategoryId = mListOne.get(mOneLevelPosition).id;
						mTempCategoryBrowseInitInfo.twoLevelCategoryId = mListTwo.get(mTwoLevelPosition).id;
						mTempCategoryBrowseInitInfo.selectedCategoryId = mListTwo.get(p).id;
						mTempCategoryBrowseInitInfo.category = mListOne.get(mOneLevelPosition);
						mTempCategoryBrowseInitInfo.lists = mOriginalCategoryBrowseInitInfo.lists;
						mTempCategoryBrowseInitInfo.selectedlevel = 2;
						mOnSelectListener.onSelect(mListTwo.get(p), mTempCategoryBrowseInitInfo);	
							
					}
					
					// A level-two leaf shows level one on the left and level two on the right.
					setLeftTitle(mStrOneLevel);
					setRightTitle(mStrTwoLevel);
					
					// 清空下级列表及其选中项
					mAdapterThree.clearSelectedItem();
					mAdapterThree.updateList(new ArrayList<Category>());
					mAdapterTwo.setTwoLevelSelectedItem(mListTwo.get(p).id);					
					onPressBack();
				}
			}

		});
	}
	
	
	/**
	 * Handles a level-three click. It closes the popup before reporting, and fills all three ids:
	 * the first two from the stored positions, the third from row p.
	 */
	void setAdapter2ItemSelectListener() {
		mAdapterThree.setOnItemSelectListener(new DoubleLevelCategoryAdapter.OnItemSelectListener() {

			@Override
			public void onItemClick(int p) {

				mAdapterThree.setThreeLevelSelectedItem(mListThree.get(p).id);
				onPressBack();
				if (mOnSelectListener != null) {
					mTempCategoryBrowseInitInfo = new CategoryBrowseInitInfo();
					mTempCategoryBrowseInitInfo.oneLevelCategoryId = mListOne.get(mOneLevelPosition).id;
					mTempCategoryBrowseInitInfo.twoLevelCategoryId = mListTwo.get(mTwoLevelPosition).id;
					mTempCategoryBrowseInitInfo.threeLevelCategoryId = mListThree.get(p).id;
					mTempCategoryBrowseInitInfo.selectedCategoryId = mListThree.get(p).id;
					mTempCategoryBrowseInitInfo.category = mListOne.get(mOneLevelPosition);
					mTempCategoryBrowseInitInfo.lists = mOriginalCategoryBrowseInitInfo.lists;
					mTempCategoryBrowseInitInfo.selectedlevel = 3;
					mOnSelectListener.onSelect(mListThree.get(p), mTempCategoryBrowseInitInfo);
				}
				// The left title shows the stored level-two name, and the right shows the clicked
				// row.
				setLeftTitle(mStrTwoLevel);
				setRightTitle(mListThree.get(p).name);
			}

		});
	}
	
	/**
	 * Runs on toggle clicks, after the ToggleButton has already flipped its state. The first call
	 * creates the popup. Checked and hidden shows it; checked and showing dismisses it through
	 * onDismiss; unchecked and showing closes it.
	 */
	final void startAnimation() { 
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mRelativeLayout, mDisplayWidth, mDisplayHeight);
			mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			mPopupWindow.setFocusable(false);// 是否能够获取焦点
			mPopupWindow.setTouchable(true);// 是否能够响应触屏事件
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setOnDismissListener(mDismissListener = new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Unchecking here resets both the arrow and the toggle when the popup closes
					// by an outside touch or by onPressBack.
					if (mToggleButton != null) {
						mCategoriesToggleButtonView.setChecked(false);
					} 
				}
			});
			mRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mLayUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
		}
		
		if (mToggleButton.isChecked()) {
			if (!mPopupWindow.isShowing()) {
				showPopup();
			} else {
				// Swaps the dismiss listener to this view, so the dismissal runs onDismiss.
				// onDismiss shows the popup again and restores mDismissListener.
				hideView();
				mPopupWindow.setOnDismissListener(this);
				mPopupWindow.dismiss();
			}
		} else {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				hideView();
			}
		}
		
		// Keeps the arrow image in step with the toggle's current state.
		mCategoriesToggleButtonView.setChecked(mToggleButton.isChecked());
	}
	
	private void showPopup() {
		
		View view = mRelativeLayout.getChildAt(0);
		if (view instanceof ViewBaseAction)
		{
			((ViewBaseAction)view).show(); 
		}
		// Anchors the popup just below this bar, with no offset. Each opening logs the "cat_top"
		// analytics event.
		mPopupWindow.showAsDropDown(this, 0, 0); 
		
		UmengAnalyticsHelper.umengEvent("cat_top"); // 统计分类筛选
	}

	/**
	 * Returns false when the popup has not been created yet or is already hidden.
	 */
	public boolean onPressBack() {//弹出窗口被关闭时返回true,否则返回false
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			hideView();
			if (mToggleButton != null) {
				mCategoriesToggleButtonView.setChecked(false);
			} 
			return true;
		} else {
			return false;
		}
	}
	
	private void hideView() {
		View view = mRelativeLayout.getChildAt(0);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction)view).hide();
		}
	}

	// init
	private void init(Context context) {
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		mContext = context;

		mDisplayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();

		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRelativeLayout = new RelativeLayout(mContext);
		mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ms_50persent_most_black));

		// Inflated with this view as the parent for layout params, but added to the popup backdrop
		// instead of the bar.
		mView = inflater.inflate(R.layout.custom_select_category, this, false);//选择布局,这里主要是三个ListView
		mListViewOne = (ListView) mView.findViewById(R.id.list_select_category0);
		mListViewTwo = (ListView) mView.findViewById(R.id.list_select_category1);
		mListViewThree = (ListView) mView.findViewById(R.id.list_select_category2);

		mListViewOne.setDivider(null);
		mListViewTwo.setDivider(null);
		mListViewThree.setDivider(null);
		
		mLayUp = (LinearLayout) mView.findViewById(R.id.lay_up);

		mRelativeLayout.addView(mView);

		mCategoriesToggleButtonView = (CategoriesToggleButtonView) inflater.inflate(R.layout.toggle_button, this, false);//按钮布局
		addView(mCategoriesToggleButtonView);
		
		// startAnimation reads this button's checked state. The button flips that state before its
		// click listener runs.
		mToggleButton = mCategoriesToggleButtonView.tButton;
		mToggleButton.setOnClickListener(new OnClickListener() { 

			@Override
			public void onClick(View v) {
				
				startAnimation();
				
				
			}
		});
	}

	// popwindow消失监听方法
	@Override
	public void onDismiss() {
		// Shows the popup again, then restores the original listener so later dismissals do not reopen it.
		showPopup();
		mPopupWindow.setOnDismissListener(mDismissListener);
	}

	//几个ListView 中的item选中时触发的回调
	public interface OnSelectListener {

		/**
		 * Receives the clicked category and a new info object whose selectedlevel is 1, 2 or 3.
		 */
		public void onSelect(Category category, CategoryBrowseInitInfo categoryBrowseInitInfo);
	}

	//设置每个Item发生点击时的回调处理
	public void setOnSelectClickListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
	
}
