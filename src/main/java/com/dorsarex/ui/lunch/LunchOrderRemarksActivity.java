/*
 * Lets the user write a free-text lunch order remark and pick from a list of hot-word tags, then
 * returns both to the caller. onCreate reads three optional intent extras: the full tag list, the
 * tags already selected and the earlier remark text. It then computes layout sizes, and only after
 * that runs initUI and initData. initData turns each tag into a TestModel, marked by whether it
 * was already selected. On finish, the edited text and the names of the checked models go back as
 * result extras.
 */
package com.dorsarex.ui.lunch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.lunch.TestModel;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.CustomLimitLengthEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 午餐订单备注
 * 
 */
public class LunchOrderRemarksActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = LunchOrderRemarksActivity.class.getSimpleName();

    @InjectView(R.id.et_edittext)
    CustomLimitLengthEditText etFeedBack;
    @InjectView(R.id.cv_flavor_view)
    CustomFlavorViewPager cvFlavorViewPager;

    /** 屏幕宽度 **/
    private int mScreenWidth;
    /** 左右边距 **/
    private int mHorizontalPadding;
    /** 标签高度 **/
    private int mTextHeight;
    /** 底部边距 **/
    private int mTextBottomMargin;
    /** 右侧边距 **/
    private int mTextRightMargin;
    /** 字体大小 **/
    private int mTextSize;
    /** 文本内容 **/
    String mStrContent = null;

    /**
     * Built only when the tag list is non-empty, and stays null otherwise; getSelectArr reads each
     * model's checked flag from it.
     */
    private List<TestModel> mTestModelList = null;

    /**
     * All tags to show, parsed from the "key_intent_data" JSON array; null if that extra is
     * absent.
     */
    private List<String> mStringList = null;
    
    /**
     * Tags chosen earlier, parsed from "key_intent_remark_hotwords"; the same key is used for the
     * returned selection, so the caller can pass back what it received.
     */
    private List<String> mSelectRemarkHotWords = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch_order_remarks);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();

            if (null != extras) {
                // Each extra is read only when present and must hold a String; absent extras leave
                // the matching field null.
                String intentRemarksHotWordsJson = null;
                if (null != extras.get("key_intent_data")) {
                   intentRemarksHotWordsJson = (String)extras.get("key_intent_data");
                }
                if (null != intentRemarksHotWordsJson) {
                    mStringList = JSON.parseArray(intentRemarksHotWordsJson, String.class);
                }
                
                String intentRemarksWordsJson = null;
                if (null != extras.get("key_intent_remark_hotwords")) {
                    intentRemarksWordsJson = (String)extras.get("key_intent_remark_hotwords");
                }
                if (null != intentRemarksWordsJson) {
                    mSelectRemarkHotWords = JSON.parseArray(intentRemarksWordsJson, String.class);
                }

                if (null != extras.get("key_intent_remark_text")) {
                    mStrContent = (String)extras.get("key_intent_remark_text");
                }
            }
        }

        // These sizes must be set before initData, which passes them to setList.
        mScreenWidth = ContextTools.getDisplayWidth(mContext);
        /** 左右边距 **/
        mHorizontalPadding = ContextTools.dip2px(mContext, 27);
        /** 标签高度 **/
        mTextHeight = ContextTools.dip2px(mContext, 27);
        /** 底部边距 **/
        mTextBottomMargin = ContextTools.dip2px(mContext, 13);
        /** 右侧边距 **/
        mTextRightMargin = ContextTools.dip2px(mContext, 20);
        /** 字体大小 **/
        mTextSize = 13;

        // initUI runs first so the hint, length limit and content listener are in place before
        // initData puts the initial text in the field.
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        TextView tvTitle = (TextView)findViewById(R.id.actionbar_tv_title);
        tvTitle.setText("备注");
        TextView tvRight = (TextView)findViewById(R.id.actionbar_right_text_btn);
        tvRight.setText(R.string.finish);
        tvRight.setOnClickListener(this);
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);

        etFeedBack.setHint("有需要就留言给私厨吧~");
        etFeedBack.setMaxInputSize(100);

        etFeedBack.setOnReturnContentListener(new CustomLimitLengthEditText.OnReturnEditTextValueListener() {

            @Override
            public void onReturnEditTextValue(String strContent) {
                // mStrContent only changes through this callback, so if the user never edits, the
                // text passed in the intent is returned unchanged.
                mStrContent = strContent;
            }
        });

    }

    private void initData() {

        // Hides the tag pager when no tags came in (absent extra or empty array); mTestModelList
        // then stays null and the result holds an empty list.
        if (null == mStringList || 0 == mStringList.size()) {
            cvFlavorViewPager.setVisibility(View.GONE);
        } else {
            mTestModelList = new ArrayList<TestModel>();
            for (int i = 0; i < mStringList.size(); i++) {
                TestModel testModel = new TestModel(-1, mStringList.get(i),isContain(mStringList.get(i)));
                mTestModelList.add(testModel);
            }

            cvFlavorViewPager.setVisibility(View.VISIBLE);
            cvFlavorViewPager.setList(mTestModelList, 2, 3, mScreenWidth, mHorizontalPadding, mTextHeight, mTextBottomMargin,
                    mTextRightMargin, mTextSize, false, false);
        }
        // Restores the remark from the intent; a null mStrContent is passed straight to setText.
        etFeedBack.setText(mStrContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                // Closes without calling setResult, so the caller gets Android's default
                // RESULT_CANCELED and no extras.
                finish();
                break;

            case R.id.actionbar_right_text_btn:

                Intent intent = new Intent();
                intent.putExtra("key_intent_remark_text", mStrContent);
                // The selection is sent as a JSON string array, for example ["a"] when only tag
                // "a" is checked, or [] when none are.
                intent.putExtra("key_intent_remark_hotwords", JSON.toJSONString(getSelectArr()));

                setResult(Activity.RESULT_OK, intent);
                this.finish();

                break;
            default:
                break;
        }
    }
    
    /**
     * Returns false when no earlier selection exists; otherwise it matches by String.equals, so a
     * tag is marked only if its text matches exactly.
     */
    private boolean isContain(String remark)
    {
        if (null == mSelectRemarkHotWords || 0 == mSelectRemarkHotWords.size())
        {
            return false;
        }
        else
        {
            return mSelectRemarkHotWords.contains(remark);
        }
    }
    

    @Override
    public void onBackPressed() {
        // Behaves like the action-bar back button: the activity ends with no result set.
        super.onBackPressed();
    }

    /**
     * Collects, in list order, the names of the models whose checked flag is set. For tags [a, b,
     * c] with only a and c checked, it returns [a, c]. Returns a new empty list when there are no
     * models.
     */
    private List<String> getSelectArr() {
        List<String> mTags = new ArrayList<String>();
        if ((null == mTestModelList) || (mTestModelList.size() == 0))
            return mTags;

        for (int i = 0; i < mTestModelList.size(); i++) {
            TestModel flavorModel = mTestModelList.get(i);
            if (!flavorModel.checked)
                continue;

            mTags.add(flavorModel.name);
        }
        return mTags;
    }

}
