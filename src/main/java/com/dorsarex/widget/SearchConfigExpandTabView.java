/*
 * Builds a horizontal bar that opens a dimmed PopupWindow below itself, holding up to three
 * side-by-side lists of SearchConfig choices for one of three categories. initData stores the
 * three category lists and takes each first item's value as that category's current selection.
 * expendSearchList binds the chosen category's list to the first column and, for the delivery
 * category, rebuilds deeper columns from the remembered selection path, then toggles the popup.
 * The adapters call back into onSearchConfigChange, which updates that path and opens the next
 * column, or records a leaf choice and, 300 ms later through StaticHandler, tells the outside
 * listener and closes the popup. setDisplayHeight must come before the first expendSearchList,
 * because the popup's size is fixed when it is first built.
 */
package com.dorsarex.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorsarex.R;
import com.dorsarex.adapter.SearchConfigAdapter;
import com.dorsarex.bizenum.SearchConfigtypeEnum;
import com.dorsarex.listener.OnSearchConfigChangeListener;
import com.dorsarex.listener.ViewBaseAction;
import com.dorsarex.model.searchModel.SearchConfig;
import com.dorsarex.utils.ContextTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索配置的下拉界面
 */
public class SearchConfigExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener, OnSearchConfigChangeListener{

    private static final String TAG = "SearchConfigExpandTabView";
    private Context                         mContext;
    private PopupWindow                     mPopupWindow;
    /**
     * Root content of the popup: a half-black background that holds the inflated list layout and
     * closes the popup when tapped.
     */
    private RelativeLayout                  mRelativeLayout             =null;
    /**
     * Category currently expanded; decides which selection string onSearchConfigChange updates and
     * is passed on to the outside listener.
     */
    private SearchConfigtypeEnum            mConfigtypeEnum             =null;

    /**
     * Source lists for each category, replaced only by initData with three non-null lists.
     */
    private List<SearchConfig>              mDeliverySearchConfig       =null;
    private List<SearchConfig>              mNormalSearchConfig         =null;
    private List<SearchConfig>              mFliterSearchConfig         =null;

    /**
     * Selected value per category, passed to adapters as the highlighted title: the first item's
     * value after initData, null once an item with children is picked, and the leaf's value once a
     * leaf is picked.
     */
    private String                          mStrDeliveryConfig          =null;
    private String                          mStrNormalConfig            =null;
    private String                          mStrFliterConfig            =null;

    private View                            mView;
    ListView                                listViewOne                 ;
    ListView                                listViewTwo                 ;
    ListView                                listViewThree               ;
    /**
     * Path of chosen items, one per column, so index 0 is the level-1 choice; kept by changeConfig
     * and read to rebuild columns two and three when delivery is reopened.
     */
    private List<SearchConfig>              mDeliveryStrList            =new ArrayList<>();
    View                                    btnUp                       ;
    View                                    layList                     ;

    /**
     * First visible row of each of the three columns, stored when its scrolling stops; entries 1
     * and 2 are restored when columns two and three are rebuilt.
     */
    int[]                                   mPositionArr                 = new int[3];

    /**
     * Popup size: the width is read from the display in init, the height comes from
     * setDisplayHeight.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    private SearchConfigAdapter mAdapterOne                         =null;
    private SearchConfigAdapter mAdapterTwo                         =null;
    private SearchConfigAdapter mAdapterThree                       =null;

    private static final int MSG_HIDE_POPWINDOW                 =0;

    /**
     * Receives only leaf choices, via the handler; mOnDismissListener is told each time hidePopup
     * runs.
     */
    private OnSearchConfigChangeListener mOnConfigChangeListener    =null;
    private PopupWindow.OnDismissListener mOnDismissListener        = null;


    /**
     * Delivers the delayed hide message after a leaf choice.
     */
    private SearchConfigExpandTabView.StaticHandler mHandler  = null;

    public SearchConfigExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public SearchConfigExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context must be an Activity, because the display width is read through its
     * WindowManager; any other Context throws ClassCastException on the cast.
     */
    private void init(Context context){
        mContext =context;
        mHandler = new SearchConfigExpandTabView.StaticHandler(mContext,this);
        mDisplayWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mRelativeLayout =new RelativeLayout(context);
        mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ms_50persent_most_black));

        // Inflated with this view as parent only so its layout params are built, not attached
        // here; it is added to mRelativeLayout below.
        mView = mInflater.inflate(R.layout.layout_saearch_config_select,this,false);
        layList =mView.findViewById(R.id.lay_list);
        listViewOne = (ListView)mView.findViewById(R.id.list_0);
        listViewTwo = (ListView)mView.findViewById(R.id.list_1);
        listViewThree = (ListView)mView.findViewById(R.id.list_2);

        // A null divider draws the rows with no separator lines.
        listViewOne.setDivider(null);
        listViewTwo.setDivider(null);
        listViewThree.setDivider(null);

        btnUp =mView.findViewById(R.id.lay_bottom);
        mRelativeLayout.addView(mView);

        listViewOne.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The row is recorded only once scrolling stops, not on every frame.
                if(scrollState==SCROLL_STATE_IDLE) {
                    mPositionArr[0] = listViewOne.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listViewTwo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same as column one; 0 is the value of SCROLL_STATE_IDLE.
                if(scrollState==0) {
                    mPositionArr[1] = listViewTwo.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listViewThree.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==0) {
                    mPositionArr[2] = listViewThree.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    // 外界返回可现实弹窗的剩余高度
    public void setDisplayHeight(int height) {
        // Read only when the popup is first created in startAnimation, so later calls do not
        // resize an existing popup.
        mDisplayHeight = height;
    }

    // 初始化数据
    public void initData(List<SearchConfig>  deliverySearch,List<SearchConfig>  fliterSearch,List<SearchConfig>  normalSearch) {
        // If any list is null, nothing is stored and the earlier data and selections stay.
        if(deliverySearch ==null || fliterSearch ==null || normalSearch ==null) {
            return ;
        }

        mDeliverySearchConfig =deliverySearch;
        mFliterSearchConfig =fliterSearch;
        mNormalSearchConfig =normalSearch;

        // An empty list leaves that category's selection as it was, which is null before any data.
        if(mDeliverySearchConfig.size() > 0 ) {
            mStrDeliveryConfig =mDeliverySearchConfig.get(0).value;
        }
        if(mFliterSearchConfig.size() > 0) {
            mStrFliterConfig =mFliterSearchConfig.get(0).value;
        }
        if (mNormalSearchConfig.size() > 0) {
            mStrNormalConfig = mNormalSearchConfig.get(0).value;
        }
    }

    // 展开显示的弹窗列表
    public void expendSearchList(SearchConfigtypeEnum configtypeEnum) {
        // A null category is ignored and leaves the current category unchanged.
        if(configtypeEnum != null){
                mConfigtypeEnum =configtypeEnum;
                String select =null;
                List<SearchConfig> list =null;
                switch (configtypeEnum) {
                    case TYPE_DELIVERY:
                        list =mDeliverySearchConfig;
                        select =mStrDeliveryConfig;
                        break;
                    case TYPE_FLITER:
                        list =mFliterSearchConfig;
                        select =mStrFliterConfig;
                        break;
                    case TYPE_NORMAL:
                        list =mNormalSearchConfig;
                        select =mStrNormalConfig;
                        break;
                }
                checkAndExpendChildSelect(list ,configtypeEnum,select);

        }
    }

    // 根据一级列表展示是否展示多级列表
    private void checkAndExpendChildSelect(List<SearchConfig> list, SearchConfigtypeEnum configtypeEnum, String title) {
        // Column one is always rebuilt with a new adapter so it shows the current category and its
        // highlighted selection.
        listViewOne.setVisibility(VISIBLE);
        mAdapterOne =new SearchConfigAdapter(mContext,list,mConfigtypeEnum , 1, this,title);
        listViewOne.setAdapter(mAdapterOne);
        mAdapterOne.notifyDataSetChanged();

        // Only delivery has deeper columns. With path [A,B] the loop runs once (i=1): column two
        // gets A's children and highlights B. With [A,B,C] it also runs i=2: column three gets B's
        // children and highlights C. With zero or one entry the loop does not run.
        if(configtypeEnum.equals(SearchConfigtypeEnum.TYPE_DELIVERY)) {

            for(int i=1;i < mDeliveryStrList.size();i++) {
                // 二级列表是否展示
                if(1 == i){
                    List<SearchConfig> child =null;
                    if(i-1 < mDeliveryStrList.size()){
                        child =mDeliveryStrList.get(i-1).childList;
                    }
                    if(child!=null){
                        listViewTwo.setVisibility(VISIBLE);
                        mAdapterTwo =new SearchConfigAdapter(mContext,child,mConfigtypeEnum, 2, this,mDeliveryStrList.get(i).value);
                        listViewTwo.setAdapter(mAdapterTwo);
                        mAdapterTwo.notifyDataSetChanged();
                        listViewTwo.setSelection(mPositionArr[1]);
                    }
                }

                // 三级列表是否展示
                if(2 == i){
                    List<SearchConfig> child =null;
                    if(i-1 < mDeliveryStrList.size()){
                        child =mDeliveryStrList.get(i-1).childList;
                    }
                    if(child!=null){
                        listViewThree.setVisibility(VISIBLE);
                        mAdapterThree =new SearchConfigAdapter(mContext,child,mConfigtypeEnum, 3, this,mDeliveryStrList.get(i).value);
                        listViewThree.setAdapter(mAdapterThree);
                        mAdapterThree.notifyDataSetChanged();
                        listViewThree.setSelection(mPositionArr[2]);
                    }
                }

            }

        }else{
            // The other categories have a single column, so both deeper columns are removed from
            // layout.
            listViewTwo.setVisibility(GONE);
            listViewThree.setVisibility(GONE);
        }

            LayoutParams layoutParams =(LayoutParams) layList.getLayoutParams();
            // The list area is sized to seven 48dp rows, converted to pixels by dip2px.
            layoutParams.height= ContextTools.dip2px(mContext,48)*7;
            layList.setLayoutParams(layoutParams);
        // This toggles: if the popup is already showing, this call closes it instead of reopening
        // it.
        startAnimation();
    }

        /**
         * 隐藏弹窗
         */
    public void hidePopup() {
        // Registering this view just before dismiss makes onDismiss run, which removes the
        // registration again. Unlike hideSearchList, this does not check isShowing and always
        // tells mOnDismissListener.
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.dismiss();
        hideView();
        if(mOnDismissListener != null ){
            mOnDismissListener.onDismiss();
        }
    }

        /**
         * 隐藏弹窗列表
         */
        public void hideSearchList() {
            // Acts only while the popup is showing and, unlike hidePopup, does not tell
            // mOnDismissListener.
            if(mPopupWindow.isShowing()) {
                mPopupWindow.setOnDismissListener(this);
                mPopupWindow.dismiss();
                hideView();
            }
        }



    /**
     * 添加子类数据
     * @param list
     * @param level
     */
    public void expendChild(List<SearchConfig> list, int level) {
        // A null or empty list leaves the columns as they are; only levels 2 and 3 are handled,
        // always as the delivery category.
        if(list !=null && list.size() !=0){
            // 二级列表是否展示
            if(2 == level) {
                mAdapterTwo =new SearchConfigAdapter(mContext,list,SearchConfigtypeEnum.TYPE_DELIVERY, level, this,mStrDeliveryConfig);
                listViewTwo.setAdapter(mAdapterTwo);
                listViewTwo.setVisibility(VISIBLE);
                mAdapterTwo.notifyDataSetChanged();
            }

            // 三级列表是否展示
            if(3 == level) {
                mAdapterThree =new SearchConfigAdapter(mContext,list,SearchConfigtypeEnum.TYPE_DELIVERY, level, this,mStrDeliveryConfig);
                listViewThree.setAdapter(mAdapterThree);
                listViewThree.setVisibility(VISIBLE);
                mAdapterThree.notifyDataSetChanged();
            }
        }
    }

    // 开启动画
    private void startAnimation() {
        // The popup is built only once, using the width and height known at that moment; the click
        // handlers are attached at the same time.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mRelativeLayout, mDisplayWidth, mDisplayHeight);
            mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            // Not focusable, so it does not take input focus from the window below; outside
            // touches still reach the popup.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);

            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Tapping the dim background or the bottom bar closes the popup through onPressBack.
            mRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });

            btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
        }

        if (!mPopupWindow.isShowing()) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    private void showPopup() {
        // Child 0 is mView; it is told to show only if it implements ViewBaseAction.
        View view = mRelativeLayout.getChildAt(0);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show();
        }
        // Anchored directly under this bar with no offset.
        mPopupWindow.showAsDropDown(this,0,0);
    }

    /**
     * Returns true only when it closed a showing popup, so the caller can treat the back press as
     * handled.
     */
    public boolean onPressBack() {

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            hidePopup();
            return true;
        } else {
            return false;
        }
    }
    /**
     * Counterpart to the show call in showPopup, run after every dismiss made here.
     */
    private void hideView() {
        View view = mRelativeLayout.getChildAt(0);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).hide();
        }

    }
    /**
     * Removes the listener so it stays registered only around the dismiss calls made in this
     * class.
     */
    @Override
    public void onDismiss() {
        mPopupWindow.setOnDismissListener(null);
    }

    public void setSearchConfigListener(OnSearchConfigChangeListener changeListener){
        this.mOnConfigChangeListener =changeListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
        this.mOnDismissListener      = dismissListener;
    }

    /**
     * Cuts the path down to level-1 entries, then appends the new choice. Example: path [A,B,C], D
     * picked at level 2: size 3 >= 2, so indices 2 and 1 are removed, leaving [A], then D is added
     * to give [A,D]. If the path is shorter than level, nothing is removed.
     */
    private void changeConfig(SearchConfig config, int level) {
        // 移除当前层级及其后的已选数据
        if(mDeliveryStrList.size() >= level &&(level-1) >=0) {
            for(int i=mDeliveryStrList.size()-1;i >= level-1 ;i--) {
                mDeliveryStrList.remove(i);
            }
        }
        mDeliveryStrList.add(config);
    }

    @Override
    public void onSearchConfigChange(SearchConfig config,  boolean child , int level) {
        // The path is updated before the columns change, so it already holds config.
        changeConfig(config,level);

        // An item with children opens the next column, and the category's selection is cleared
        // because no leaf is chosen yet.
        if(child){
            // 展示子列表
            expendChild(config.childList,level+1);
            // A new level-1 pick makes the old column three belong to another branch, so it is
            // hidden.
            if(1 == level) {
                listViewThree.setVisibility(GONE);
            }
            switch (mConfigtypeEnum) {
                case TYPE_DELIVERY:
                    mStrDeliveryConfig =null;
                    break;
                case TYPE_FLITER:
                    mStrFliterConfig   =null;
                    break;
                case TYPE_NORMAL:
                    mStrNormalConfig   =null;
                    break;
            }

        }else {
            // A level-1 leaf hides both deeper columns and empties the path, including the entry
            // changeConfig just added, so reopening delivery shows only column one.
            if(1 == level) {
                if(listViewTwo.isShown()) {
                    listViewTwo.setVisibility(GONE);
                }
                if(listViewThree.isShown()) {
                    listViewThree.setVisibility(GONE);
                }
                mDeliveryStrList.clear();
            }

            // A level-2 leaf leaves no column three to show.
            if(2 == level) {
                if(listViewThree.isShown()) {
                    listViewThree.setVisibility(GONE);
                }
            }
            // Remember the leaf's value so it is highlighted next time this category opens.
            switch (mConfigtypeEnum) {
                case TYPE_DELIVERY:
                    mStrDeliveryConfig =config.value;
                    break;
                case TYPE_FLITER:
                    mStrFliterConfig   =config.value;
                    break;
                case TYPE_NORMAL:
                    mStrNormalConfig   =config.value;
                    break;
            }
            // 隐藏popupwindow
            Message message = mHandler.obtainMessage(MSG_HIDE_POPWINDOW,config);
            mHandler.sendMessageDelayed(message,300);
        }
    }


    /**
     * Category-based callbacks are ignored here; this view reacts only to the level-based
     * overload.
     */
    @Override
    public void onSearchConfigChange(SearchConfig config, SearchConfigtypeEnum config_type) {
    }
    // handler，隐藏popupwindow
    private static class StaticHandler extends Handler {
        /**
         * Weak references, so a pending delayed message does not keep the context or view alive.
         */
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<SearchConfigExpandTabView> mParent;

        public StaticHandler(Context context, SearchConfigExpandTabView view) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<SearchConfigExpandTabView>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            SearchConfigExpandTabView parant = mParent.get();
            if (context != null && parant != null) {
                switch (msg.what) {
                    case MSG_HIDE_POPWINDOW:
                    if(parant.mOnConfigChangeListener != null) {
                        parant.mOnConfigChangeListener.onSearchConfigChange((SearchConfig)msg.obj, parant.mConfigtypeEnum );
                    }
                    parant.hidePopup();
                        break;
                }
                super.handleMessage(msg);
            }

        }
    }



}
