/*
 * Onboarding pager that shows either server-supplied image URLs or four bundled drawables.
 * onCreate parses an optional GuidePageInfo from the JSON extra "key_intent_guide_pager"; initData
 * picks the page source and count, and initUI inflates one page per item plus a row of indicator
 * dots before attaching a GuideAdapter in the matching mode. Pager and dots stay in step both
 * ways: swipes reach setDots through onPageSelected, and dot taps move the pager. The final page
 * has a login button and an enter button that opens MainActivity and finishes this screen.
 */
package com.dorsarex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.GuideAdapter;
import com.dorsarex.model.ConfigModel.GuidePageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * APP的引导页
 */
public class GuidePageActivity extends AppStatusActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    static final String TAG = "GuidePageActivity";
    private static final int MSG_AUTO_LOGIN = 1;
    ViewPager viewPager;
    Button btnLogin;
    private List<String> mUrlList = null;
    private List<Integer> mDrawableIdList = null;
    private GuideAdapter mAdapter;
    private List<View> mViews;
    private ImageView[] mDots;
    private int mCurrent;            // 记录当前选中位置
    private int mCurrentPageScrollStatus;
    private int mItemCount = 0; // View Pager View数目
    private GuidePageInfo mGuideInfo = null;
    private long mTime = 0;

    /**
     * Bundled pages used when no server URL list is available; four images give four pages.
     */
    private Integer[] mDrawableIdArr = new Integer[]{
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
            R.drawable.guide_4};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Checks the key is present before parsing, so mGuideInfo stays null when the extra is
            // absent.
            if (bundle != null && bundle.get("key_intent_guide_pager") != null) {
                mGuideInfo = JSON.parseObject(intent.getStringExtra("key_intent_guide_pager"), GuidePageInfo.class);
            }
        }
        initData();
        initUI();
        // Runs on every creation of this screen, after the UI is built.
        AccountService.getAccountService(null).setOldUserNewVersionHasLogin(true);
    }

    //在此处设置View Pager View数目/如果有服务端给的URL ，使用URL模式
    private void initData() {
        // URL mode needs a non-empty list: three URLs give mItemCount 3, while a null or empty
        // list falls back to the four drawables.
        if ((mGuideInfo != null) && (mGuideInfo.urls != null) && (mGuideInfo.urls.size() > 0)) {
            mItemCount = mGuideInfo.urls.size();
            mUrlList = mGuideInfo.urls;
        } else {
            // Arrays.asList gives a fixed-size list backed by mDrawableIdArr.
            mDrawableIdList = Arrays.asList(mDrawableIdArr);
            mItemCount = mDrawableIdList.size();
        }

    }

    /**
     * 初始化UI
     */
    @SuppressLint("InflateParams")
    private void initUI() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        mViews = new ArrayList<View>(mItemCount);
        // 初始化引导图片列表
        LayoutInflater inflater = getLayoutInflater();
        // 初始化小圆点列表
        mDots = new ImageView[mItemCount];
        LinearLayout llDots = (LinearLayout) findViewById(R.id.ll);
        for (int i = 0; i < mItemCount; i++) {
            View view;
            // Index mItemCount - 1 gets the special layout; with four drawables that is page 3,
            // and with a single URL page 0 is also the last page.
            if (i == mItemCount - 1) {
                //最后一页使用专用布局，且含有进入主界面的按钮
                view = inflater.inflate(R.layout.guide_viewpager_last_page, null);
                view.findViewById(R.id.ui_btn_viewpage_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the fast-login flow without finishing, so the guide stays
                        // underneath.
                        UIHelper.popFastLogin(GuidePageActivity.this, false);
                        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("welcome_page", "e_reg_login"));
                    }
                });
                view.findViewById(R.id.ui_btn_viewpage_enter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入app的主界面
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("welcome_page", "e_reg_look"));
                        // Finishing after starting MainActivity keeps the guide off the back
                        // stack.
                        finish();
                    }
                });
            } else {
                view = inflater.inflate(R.layout.guide_viewpager, null);
            }
            mViews.add(view);

            ImageView dotView = new ImageView(this);
            // Each dot is a 5dp square with a 4dp right margin, converted to pixels by
            // ContextTools.dip2px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ContextTools.dip2px(this, 5), ContextTools.dip2px(this, 5));
            layoutParams.rightMargin = ContextTools.dip2px(this, 4);
            dotView.setLayoutParams(layoutParams);
            dotView.setClickable(true);
            dotView.setImageResource(R.drawable.dot);
            // The enabled flag marks selection: setDots keeps the current dot disabled and every
            // other dot enabled.
            dotView.setEnabled(true);
            dotView.setOnClickListener(this);
            // The page index stored here is read back in onClick to map a tapped dot to its page.
            dotView.setTag(i);
            llDots.addView(dotView);
            mDots[i] = dotView;
        }
        mCurrent = 0;
        // mItemCount is at least 1 in both branches of initData, so index 0 always exists.
        mDots[mCurrent].setEnabled(false);

        // mUrlList is non-null only when initData took the URL branch.
        if (mUrlList != null) {  //使用网络URL
            mAdapter = new GuideAdapter(this, mViews, null, mUrlList, GuideAdapter.ResTypeEnum.TYPE_URL);
        } else {  //这里使用本地资源
            mAdapter = new GuideAdapter(this, mViews, mDrawableIdList, null, GuideAdapter.ResTypeEnum.TYPE_RES_ID);
        }

        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 设置当前的引导页
     */
    private void setViews(int position) {
        // Ignores indexes outside the page list.
        if (position < 0 || position >= mViews.size()) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前引导小白点
     */
    private void setDots(int position) {
        // Returns early for out-of-range positions and for the current one. Example: mCurrent 0,
        // position 2 disables dot 2, re-enables dot 0 and sets mCurrent to 2.
        if (position < 0 || position > mViews.size() - 1 || mCurrent == position) {
            return;
        }
        mDots[position].setEnabled(false);
        mDots[mCurrent].setEnabled(true);
        mCurrent = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mCurrentPageScrollStatus = state;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        setDots(pos);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // setCurrentItem reports the new page to onPageSelected, which already updates the dots;
        // the setDots call that follows then sees mCurrent == position and returns.
        setViews(position);
        setDots(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
