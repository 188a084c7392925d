/*
 * Shows a four-page swipeable guide with a row of dot indicators, plus buttons for register, login
 * and entering the app. Dots and pages stay in sync in both directions: swiping calls setDots
 * through onPageSelected, and tapping a dot calls both setViews and setDots. Entering the main
 * screen goes through a message to mHandler, posted either by the foodie button or by dragging
 * past the last page. The handler then calls msgGotoMainActivity, which starts MainActivity and
 * finishes this one.
 */
package com.dorsarex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.adapter.GuideAdapter;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.AppUpgradeService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OldWelcomeActivity extends AppStatusActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    static final String TAG = "WelcomeActivity";
    AppUpgradeService appUpgradeService = null;
    private List<View> views;
    private List<Integer> resList = new ArrayList<Integer>();

    /**
     * Created in onCreate before init, because the click listeners that init installs post
     * messages to it.
     */
    staticHandler mHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + getTaskId());
        setContentView(R.layout.activity_old_welcome);
        // Both arguments are this activity; the handler keeps them only through weak references.
        mHandler = new staticHandler(this, this);

        height = this.getWindowManager().getDefaultDisplay().getHeight();
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        viewpager_view1 = (View) inflater.inflate(R.layout.first_viewpager1, null);
        viewpager_view2 = (View) inflater.inflate(R.layout.first_viewpager2, null);
        viewpager_view3 = (View) inflater.inflate(R.layout.first_viewpager3, null);
        viewpager_view4 = (View) inflater.inflate(R.layout.first_viewpager4, null);
        views.add(viewpager_view1);
        views.add(viewpager_view2);
        views.add(viewpager_view3);
        views.add(viewpager_view4);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        Log.i("life", viewPager + "");
		/* 設置適配器取值依據是位於整型list的id */
        adapter = new GuideAdapter(this, views, resList, null, GuideAdapter.ResTypeEnum.TYPE_RES_ID);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // Must run after the views list is filled, since init sizes the dots array from it.
        init();
    }

    /**
     * 程序初始化，設置點擊事件監聽，初始指示器首頁，設定點擊事件附加數據
     */
    private void init() {
        // 设置点击事件
        View foodieButton = findViewById(R.id.ui_ll_slide_page_foodie);
        foodieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_GOTO_MAIN_ACTIVITY);
            }
        });
        // 获取按钮容器
        linearlayoutButton = (LinearLayout) findViewById(R.id.ui_ll_fv_linearlayout);
        // 点击跳转注册
        btn_reg = (Button) findViewById(R.id.ui_btn_viewpage_reg);
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = getApplicationContext();
                UIHelper.popFastLogin(mContext, false);
            }
        });
        // 点击跳转登录
        btn_login = (Button) findViewById(R.id.ui_btn_viewpage_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context mContext = getApplicationContext();
                UIHelper.popLogin(mContext, false, true);
            }
        });

        // 获取容器
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        // One dot per page. The container ll must hold at least four ImageView children in page
        // order, or the cast or the later setEnabled calls fail.
        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
            dots[i].setOnClickListener(this);
            // The tag is unboxed back to an Integer in onClick to find the page the dot stands
            // for.
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        current = 0;
        // A disabled dot is the selected one, so dot 0 starts selected to match the pager's first
        // page.
        dots[current].setEnabled(false);// 设置为选中状态

    }

    /**
     * 設置當前的引導頁
     */
    private void setViews(int position) {
        // Out-of-range positions are ignored rather than passed to the pager.
        if (position < 0 || position >= views.size()) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 這方法是設置底部小點選中狀態
     */
    private void setDots(int positon) {
        // Skips out-of-range or unchanged positions. For example, with current 0 and position 2,
        // dot 2 becomes disabled (selected), dot 0 is re-enabled, and current becomes 2.
        if (positon < 0 || positon > views.size() - 1 || current == positon) {
            return;
        }

        dots[positon].setEnabled(false);
        dots[current].setEnabled(true);

        current = positon;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Saved so onPageScrolled can tell whether the user is still dragging.
        mCurrentPageScrollStatus = arg0;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the position of the leftmost visible page and arg2 its pixel offset. An offset
        // of 0 while dragging means the user is pulling against an edge.
        if (arg0 == 0) {
            if (arg2 == 0 && mCurrentPageScrollStatus == ViewPager.SCROLL_STATE_DRAGGING) {
            }
        } else if (arg0 == (views.size() - 1)) {
            // 在最後一頁繼續拖動時進入主頁
            if (arg2 == 0 && mCurrentPageScrollStatus == ViewPager.SCROLL_STATE_DRAGGING) {
                // With four pages this fires at position 3. The same condition fires on every
                // scroll callback, so any pending message is removed first, leaving a single
                // navigation 100 ms later.
                mHandler.removeMessages(MSG_GOTO_MAIN_ACTIVITY);
                mHandler.sendEmptyMessageDelayed(MSG_GOTO_MAIN_ACTIVITY, 100);
            }
        }
    }

    private void msgGotoMainActivity() {
        // finish() takes this guide off the back stack once MainActivity starts.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        setDots(position);
    }

    @Override
    public void onClick(View v) {
        // Only the dots register this activity as their click listener, so every view arriving
        // here carries an Integer tag.
        int position = (Integer) v.getTag();
        setViews(position);
        setDots(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MsSdkLog.d(TAG, "onDestroy================getTaskId = " + getTaskId());
        if (appUpgradeService != null) {
            appUpgradeService.clear();
        }
    }

    /**
     * Static and weakly referenced so that a pending delayed message does not keep a destroyed
     * activity in memory.
     */
    static class staticHandler extends Handler {

        private final WeakReference<Context> weakContext;
        private final WeakReference<OldWelcomeActivity> mParent;

        public staticHandler(Context activity, OldWelcomeActivity parent) {
            weakContext = new WeakReference<Context>(activity);
            mParent = new WeakReference<OldWelcomeActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context mContext = weakContext.get();
            OldWelcomeActivity mActivity = mParent.get();
            // If the activity has been collected, the message is dropped and no navigation
            // happens.
            if (mContext == null || mActivity == null) {
                return;
            }
            switch (msg.what) {
            case MSG_GOTO_MAIN_ACTIVITY: {
                mActivity.msgGotoMainActivity();
            }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }

    /** 引導頁的適配器 */
    private GuideAdapter adapter;
    /** 下方小黑點的錨點 */
    private ImageView[] dots;
    private Button btn_reg;
    private Button btn_login;
    /** 當前位置 */
    private int current;
    private LinearLayout linearlayoutButton;
    private ViewPager viewPager;
    private View viewpager_view1;
    private View viewpager_view2;
    private View viewpager_view3;
    private View viewpager_view4;

    private int height;
    /**
     * Holds the last ViewPager scroll state, such as SCROLL_STATE_DRAGGING.
     */
    private int mCurrentPageScrollStatus;

    /**
     * The only message code the handler acts on; other codes fall through to the default case.
     */
    private static final int MSG_GOTO_MAIN_ACTIVITY = 1;
    private long mTime = 0;

}
