/*
 * Runs the screen that creates a new goods listing, or edits an existing one when the launch
 * intent carries a positive "data" id. Every field is collected into the shared mGoodsCreateBean.
 * Sub-pages are opened for result, and their JSON replies are merged back in onActivityResult. The
 * category picker's choice arrives through onNewIntent. Saving validates first, then a background
 * task rescales local images and uploads them one at a time, blocking on a latch for each. Each
 * finished upload swaps its list entry for a remote item, and when no local entry remains the form
 * is sent through the add or modify API. In edit mode the details are fetched first, normalized
 * and shown.
 */
package com.dorsarex.ui.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.upload.ApiUploadProxy;
import com.dorsarex.api.upload.entity.ApiUploadParams;
import com.dorsarex.api.upload.entity.RespFileInfo;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListener;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.model.BaseImageItem;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.baseui.widget.ImageEditContainer;
import com.dorsarex.baseui.widget.InfoItem1;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.bizenum.GoodsStatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Category;
import com.dorsarex.model.FoodCharacteristicInfoBean;
import com.dorsarex.model.GoodSupplySetting;
import com.dorsarex.model.GoodSupplyTimescopeEnum;
import com.dorsarex.model.GoodsCreateBean;
import com.dorsarex.model.GoodsReserveTypeEnum;
import com.dorsarex.model.ShelfLifeInfoBean;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.ImageEditActivity;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMessagePromptView;
import com.dorsarex.widget.DorsarexPickLocalImagesListener;
import com.dorsarex.widget.DorsarexPickWebImageListener;
import com.dorsarex.widget.MoneyTextWatcher;
import com.dorsarex.ui.util.NameTextWatcher;
import com.dorsarex.widget.PhotoPickUitl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Implements the image container's listener, so add and edit taps inside the container open the
 * photo picker or the image editor here. The editor's replies return through onActivityResult
 * under REQUEST_CODE_IMAGE_EDIT.
 */
public class AddGoodsActivity extends BaseActivity implements ImageEditContainer.ImageEditContainerListener {
    private static final String TAG = "AddGoodsActivity";

    /**
     * Request codes for sub-pages started with startActivityForResult; onActivityResult switches
     * on them. For REQUEST_FOR_CATEGORY only a cancelled result is handled: the page finishes when
     * no category has been set yet.
     */
    public static final int REQUEST_FOR_CATEGORY = 3000;
    public static final int REQUEST_FOR_RESERVE_TYPE = 3200;
    public static final int REQUEST_FOR_SUPPLY_TYPE = 3300;
    public static final int REQUEST_FOR_SHELF_LIFE = 3400;
    public static final int REQUEST_FOR_CHARACTERISTIC = 3500;

    /**
     * Code used by popCategorySelectorForResult. A RESULT_OK reply whose "isStartByClick" extra is
     * false closes this page.
     */
    private static final int REQUEST_CODE_TO_CATEGORY = 5000;
    /**
     * Handled after the switch in onActivityResult; the editor replies with either a local item
     * under "data" or a remote item under "remote_data".
     */
    private static final int REQUEST_CODE_IMAGE_EDIT = 4200;

    /**
     * Passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so each visible
     * stretch of the page is counted.
     */
    private static final String UM_PAGE_NAME = "seller_addfood_info";

    /**
     * Set by preprocessImageForUpload from the container. It holds local ImageItem and
     * RemoteImageItem objects. As each upload succeeds, its ImageItem is replaced by a
     * RemoteImageItem. submitForm casts every entry to RemoteImageItem, so it only runs once no
     * ImageItem is left.
     */
    private List<Object> mTmpImageItemList;     //上传过程中的图片列表
    /**
     * Filled in onCreate with two reserve types. resetReserveInfoAndSupplyInfo looks up the stored
     * reserveType code here to get its display text.
     */
    private List<GoodsReserveTypeEnum> mReserveTypeEnumList;

    @InjectView(R.id.lay_message)
    CustomMessagePromptView layMessage;

    @InjectView(R.id.lay_image_container)
    ImageEditContainer layImageContainer;

    @InjectView(R.id.tv_image_prompt)
    TextView tvImagePrompt;

    @InjectView(R.id.et_goods_name)
    EditText etGoodsName;

    @InjectView(R.id.et_price)
    EditText etPrice;

    @InjectView(R.id.et_unit_desc)
    EditText etUnitDesc;

    @InjectView(R.id.tv_category_type)
    TextView tvCategoryType;

    @InjectView(R.id.tv_category_notice)
    TextView tvCategoryNotice;

    @InjectView(R.id.tv_order_type)
    TextView tvOrderType;

    @InjectView(R.id.tv_order_type2)
    TextView tvOrderType2;

    @InjectView(R.id.tv_deliver_type)
    TextView tvDeliverType;
    
    @InjectView(R.id.tv_money_symbol)
    TextView tvMoneySymbol;

    @InjectView(R.id.food_characteristic)
    InfoItem1 mViewCharacteristic;

    @InjectView(R.id.shelf_life)
    InfoItem1 mViewShelfLife;

    /**
     * 当前在编辑的商品数据
     */
    GoodsCreateBean mGoodsCreateBean = null;

    /**
     * True only when a positive goods id arrived. It picks modifyGoods over addGoods, the red
     * "add" hints, the upload bizId and the wording of the cancel dialog.
     */
    private boolean mIsEditingMode = false;
    /**
     * Together with the edit-mode check, fires the "addfood_info" event at most once, and only
     * when creating.
     */
    private boolean mIsFirstResume = true;
    /**
     * Set in onCreate just before the category picker opens. onResume skips the event once and
     * clears the flag, leaving mIsFirstResume true so a later resume still fires it.
     */
    private boolean mIsIgnorePoint = false;  // 避免程序跳转时再次触发统计事件
    /**
     * Optional "category_notice" extra. displayGoodsName shows it, and onNewIntent hides it once a
     * category extra arrives.
     */
    private String mCategoryNotice = null;
    /**
     * Zero means a new item. Any positive value switches to edit mode, is sent to the reserve page
     * as "goodsId", and the details are fetched with it.
     */
    private Integer mGoodsId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must follow setContentView and come before any view field is used.
        // textChangedListener on the next lines already touches etGoodsName and etPrice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        ButterKnife.inject(this);


        // Attaches the name watcher and the price-symbol colour watcher; etPrice gets a
        // MoneyTextWatcher as well a few lines later.
        textChangedListener();

        layImageContainer.setEditListener(this);
        // The limit of 10 matches the hard-coded 10 in doAddImage and addImagePrompt, so all three
        // must change together.
        layImageContainer.editingTypeLimit = 10;

        // These two entries are the only reserve types resetReserveInfoAndSupplyInfo can name; any
        // other stored code adds no text.
        mReserveTypeEnumList = new ArrayList<>();
        mReserveTypeEnumList.add(GoodsReserveTypeEnum.GOODS_RESERVE_TYPE_ENUM_CURRENT_DAY);
        mReserveTypeEnumList.add(GoodsReserveTypeEnum.GOODS_RESERVE_TYPE_ENUM_EARLY_DAY);

        // 只能输入非负数，允许小数
        DigitsKeyListener keyListener = new DigitsKeyListener(false, true);
        // Replacing the key listener limits typing to digits and a decimal point. Pasted text
        // still reaches the text watchers.
        etPrice.setKeyListener(keyListener);
        etPrice.addTextChangedListener(new MoneyTextWatcher());

        Intent intent = getIntent();
        // get goods id
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Checking the bundle entry first keeps the default of 0 when no id was passed, so
                // the page stays in create mode.
                if (bundle.get("data") != null) {
                    mGoodsId = intent.getIntExtra("data", 0);
                }
                if (bundle.get("category_notice") != null) {
                    mCategoryNotice = intent.getStringExtra("category_notice");
                }
            }
        }

        // Edit mode. The details load asynchronously into GoodsDetailInfoCallback. Meanwhile an
        // empty placeholder bean lets the characteristic and shelf-life click handlers run without
        // a null bean. It also makes the null check further down false, so no category picker
        // opens when editing.
        if (mGoodsId > 0) {
            mIsEditingMode = true;
            setTitle(getString(R.string.title_activity_edit_goods));
            ApiClient.findGoodsDetail(this, mGoodsId, new GoodsDetailInfoCallback(this));
            mGoodsCreateBean = new GoodsCreateBean();
        }

        mViewCharacteristic.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_1);
        mViewCharacteristic.setLabel(R.string.food_intro);
        // In edit mode the empty hint is red, prompting the seller to add information the existing
        // listing may lack.
        if (mIsEditingMode) {
            mViewCharacteristic.setValueHint(R.string.add_please);
            mViewCharacteristic.setValueHintColor(this.getResources()
                    .getColor(R.color.ms_text_red_hint));
        } else {
            mViewCharacteristic.setValueHint(R.string.describe_please);
            mViewCharacteristic.setValueHintColor(this.getResources()
                    .getColor(R.color.ms_text_hint));
        }
        mViewCharacteristic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current characteristic bean as JSON and the description, with null
                // sent as an empty string. The reply is merged under REQUEST_FOR_CHARACTERISTIC.
                FoodCharacteristicInfoBean bean = mGoodsCreateBean.getFoodCharacteristicInfoBean();
                String moreInfo = mGoodsCreateBean.basicInfo.description == null
                        ? "" : mGoodsCreateBean.basicInfo.description;
                Bundle bundle = new Bundle();
                bundle.putString("food_characteristic_info", JSON.toJSONString(bean));
                bundle.putString("more_info", moreInfo);
                Intent intent = new Intent(AddGoodsActivity.this, FoodCharacteristicActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOR_CHARACTERISTIC);
            }
        });

        mViewShelfLife.setPaddingStyle(InfoItem1.PaddingStyle.STYLE_1);
        mViewShelfLife.setLabel(R.string.shelf_life);
        if (mIsEditingMode) {
            mViewShelfLife.setValueHint(R.string.add_please);
            mViewShelfLife.setValueHintColor(this.getResources()
                    .getColor(R.color.ms_text_red_hint));
        } else {
            mViewShelfLife.setValueHint(R.string.set_please);
            mViewShelfLife.setValueHintColor(this.getResources()
                    .getColor(R.color.ms_text_hint));
        }
        mViewShelfLife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current shelf-life bean as JSON; the reply is merged under
                // REQUEST_FOR_SHELF_LIFE.
                ShelfLifeInfoBean bean = mGoodsCreateBean.getShelfLifeInfo();
                Bundle bundle = new Bundle();
                bundle.putString("shelf_life_info", JSON.toJSONString(bean));
                Intent intent = new Intent(AddGoodsActivity.this, ShelfLifeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOR_SHELF_LIFE);
            }
        });

        // 查询商家的营业状态
        AccountService accountService = AccountService.getAccountService(null);
        // A closed business gets a dialog that cannot be dismissed by tapping outside, and its
        // single button finishes the page. In that branch no bean is created for a new item and no
        // category picker opens.
        boolean bizIsOpen = accountService.getIsOpen();
        if (!bizIsOpen) {
            // 未营业弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false); // 不允许点击空白区域
            builder.setTitle(getString(R.string.add_goods_alert_dialog_title));
            builder.setMessage(getString(R.string.add_goods_alert_dialog_message));
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AddGoodsActivity.this.finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Only a new item reaches this point with a null bean. The picker opens with
            // isStartByClick false, so a RESULT_OK reply under REQUEST_CODE_TO_CATEGORY closes
            // this page. A category is applied only when onNewIntent carries one.
            if (mGoodsCreateBean == null) {
                //  set category for new goods
                //  弹出品类选择页面
                mIsIgnorePoint = true;
                popCategorySelectorForResult(false);
                mGoodsCreateBean = new GoodsCreateBean();
                accountService = AccountService.getAccountService(null);
                // A new item is tied to the signed-in user's shop before anything else is filled
                // in.
                mGoodsCreateBean.basicInfo.shop = accountService.getUserShopId();
                // -1 marks the reserve type as unset. resetReserveInfoAndSupplyInfo only appends
                // reserve-type text for values of 0 or more.
                mGoodsCreateBean.basicInfo.reserveType = -1;
            }
            mShouldFinished = false;
        }
    }

    /**
     * Called on each resume so that none of the three inputs keeps focus after returning from a
     * sub-page.
     */
    public void loseFocus() {
        etUnitDesc.clearFocus();
        etGoodsName.clearFocus();
        etPrice.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // um pageview
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);

        // The event fires on the first resume in create mode that is not the resume right after
        // the automatic category picker.
        if (mIsFirstResume && !mIsEditingMode && !mIsIgnorePoint) {
            UmengAnalyticsHelper.umengEvent("addfood_info");
            mIsFirstResume = false;
        }
        mIsIgnorePoint = false;
        // Focus is cleared and the image prompt refreshed on every resume, because the image
        // editor or picker may have changed the container's contents.
        loseFocus();
        addImagePrompt();
    }

    /**
     * Shows a count against the maximum of 10 once more than one image is present. For example, 3
     * images format the prompt with (3, 10). With 0 or 1 images the plain prompt is shown.
     */
    public void addImagePrompt() {
        if (this.layImageContainer.getAllImageItems().size() > 1) {
            tvImagePrompt.setText(String.format(getString(R.string.add_image_desc_prompt),
                    this.layImageContainer.getAllImageItems().size(),
                    10));
        } else {
            tvImagePrompt.setText(R.string.add_image_desc);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Attaches both input watchers. NameTextWatcher gets 12 and 0 plus the message shown for an
     * invalid name.
     */
    public void textChangedListener() {
        //美食名称只能为英文、中文、数字
        etGoodsName.addTextChangedListener(new NameTextWatcher(this, 12, 0, "美食名称必须是2-12字的中文或字母数字"));
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the currency symbol from the live price text: gray when empty, the
                // common colour when it parses to zero, and orange for any positive amount.
                if (!TextUtils.isEmpty(etPrice.getText().toString().trim())) {
                    // 写入新的值
                    if (Utils.getMoneyValue(etPrice.getText().toString()) == 0) {
                        tvMoneySymbol.setTextColor(getResources().getColor(R.color.ms_common_text_color));
                    } else {
                        tvMoneySymbol.setTextColor(getResources().getColor(R.color.orange_ff7613));
                    }
                } else {
                    tvMoneySymbol.setTextColor(getResources().getColor(R.color.ms_common_text_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 在进入发布编辑统计前需要对商品配置信息进行预处理
     */
    private void preProcessForEdit() {
        // Called once the edit-mode details arrive and before anything is displayed. It reshapes
        // the server's settings into what the reserve and supply pages expect.
        Category.CategoryTypeEnum enumType = Category.CategoryTypeEnum.createWithCode(
                mGoodsCreateBean.category.type);

        List<GoodSupplySetting> goodsSettings;

        // For a meal category, the full template of time slots is rebuilt and the server's slots
        // are placed into it. For example, with template slots A, B and C and a server list
        // holding only B with selfPick set, B replaces its template entry and is marked available.
        // A and C stay as in the template, and afterwards all three carry selfPick true and nearBy
        // false.
        if (enumType == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL) {
            goodsSettings = GoodSupplySetting.initSettingsForMealCategory();
            //transform orignal settings
            boolean nearBy = false;
            boolean selfPick = false;

            for (int j = 0; j < mGoodsCreateBean.goodsSettings.size(); j++) {
                GoodSupplySetting originSetting = mGoodsCreateBean.goodsSettings.get(j);
                for (int k = 0, size = goodsSettings.size(); k < size; k++) {
                    GoodSupplySetting newSetting = goodsSettings.get(k);
                    // A server setting is matched to a template slot by timescope. The first match
                    // wins, and a server setting whose timescope is not in the template is
                    // dropped.
                    if (newSetting.timescope == originSetting.timescope) {
                        originSetting.setAvailable(true);

                        if (originSetting.selfPick) selfPick = true;
                        if (originSetting.nearBy) nearBy = true;

                        // The server's own object replaces the template entry, so its other fields
                        // survive. The selfPick and nearBy flags are OR-ed across all matched
                        // settings.
                        goodsSettings.set(k, originSetting);
                        break;
                    }
                }
            }

            // Every slot gets the same delivery flags. displaySupplyInfo relies on this, since for
            // meals it describes only the first setting.
            for (int k = 0, size = goodsSettings.size(); k < size; k++) {
                GoodSupplySetting setting = goodsSettings.get(k);
                setting.nearBy = nearBy;
                setting.selfPick = selfPick;
            }

            mGoodsCreateBean.goodsSettings = goodsSettings;
        } else {
            // Other categories keep the server list and mark only its first setting available. An
            // empty list throws, and the exception is only logged.
            try {
                // other category type
                GoodSupplySetting setting = mGoodsCreateBean.goodsSettings.get(0);
                setting.setAvailable(true);
            } catch (Exception exp) {
                MsSdkLog.e(TAG, exp.toString());
            }
        }
    }

    /**
     * Runs once after the edit-mode details arrive. It fills every section from mGoodsCreateBean
     * and then refreshes the image count prompt, since pictures were just added.
     */
    private void displayFullInfo() {
        displayMessage();
        // 展示品类信息
        displayCategoryInfo();

        // 展示图片
        displayGoodsPics();
        // 名称&规格
        displayGoodsName();
        // 价格
        displayPriceAndUnitComment();
        // 预订方式
        displayReserveInfo();
        // 配送方式
        displaySupplyInfo();

        // 美食详细介绍
        displayShelfLife();
        displayFoodCharacteristic();

        addImagePrompt();
    }

    /**
     * In edit mode this shows the name that GoodsDetailInfoCallback wrote over category.name.
     */
    private void displayCategoryInfo() {
        this.tvCategoryType.setText(
                mGoodsCreateBean.category.getDisplayName());
    }

    /**
     * 显示异常提醒信息
     */
    private void displayMessage() {
        // The banner is only made visible for the platform-down status. Any other status leaves
        // the banner's visibility as the layout set it.
        if (mGoodsCreateBean != null && mGoodsCreateBean.basicInfo != null
                && mGoodsCreateBean.basicInfo.status != null) {
            GoodsStatusEnum goodsStatusEnum = GoodsStatusEnum.createWithCode(mGoodsCreateBean.basicInfo.status);
            if (GoodsStatusEnum.STATUS_PLATFORM_DOWN == goodsStatusEnum) {
                layMessage.setVisibility(View.VISIBLE);
                layMessage.chooseType(3);
                layMessage.setCenterVertical(false);
                layMessage.setData(
                        getString(R.string.platform_frame_alert_tip), false);
            }
        }
    }

    /**
     * Besides the name and unit text, this decides whether the category notice from the intent is
     * shown.
     */
    private void displayGoodsName() {
        etGoodsName.setText(mGoodsCreateBean.basicInfo.name);
        etUnitDesc.setText(mGoodsCreateBean.basicInfo.unitComment);
        if (!TextUtils.isEmpty(mCategoryNotice)) {
            tvCategoryNotice.setVisibility(View.VISIBLE);
            tvCategoryNotice.setText(mCategoryNotice);
        } else {
            tvCategoryNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Only edit mode loads server pictures. Each item's index is set to its list position before
     * the item is handed to the container.
     */
    private void displayGoodsPics() {
        if (mIsEditingMode && mGoodsCreateBean.picList != null) {
            for (int i = 0; i < mGoodsCreateBean.picList.size(); i++) {
                RemoteImageItem imageItem = mGoodsCreateBean.picList.get(i);
                imageItem.index = i;
                layImageContainer.addRemoteImageItem(imageItem);
            }
        }
    }

    /**
     * The stored price is in hundredths and is shown with two decimals. For example, 1250 becomes
     * "12.50" and 5 becomes "0.05". The value goes through toString and Integer.parseInt, so it
     * must be a whole number.
     */
    private void displayPriceAndUnitComment() {
        DecimalFormat fnum = new  DecimalFormat("0.00");
        int num = Integer.parseInt(mGoodsCreateBean.basicInfo.price.toString());
        etPrice.setText("" + fnum.format((double) num / 100));
    }

    /**
     * Builds two lines. The first lists the short names of the available time slots, for meal
     * categories only. The second is the day-limit text plus a lead-time suffix.
     */
    private void displayReserveInfo() {
        StringBuilder reserveInfo = new StringBuilder();

        // 时间段
        Category category = mGoodsCreateBean.category;
        // For example, with available slots X and Z it produces "X/Z". Each name is appended with
        // a trailing "/", and the last one is removed below.
        if (category != null && category.type.intValue() == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL.getTypeId() && mGoodsCreateBean.goodsSettings != null) {
            GoodSupplyTimescopeEnum timesScopeEnum;
            for (int i = 0; i < mGoodsCreateBean.goodsSettings.size(); i++) {
                int timescope = mGoodsCreateBean.goodsSettings.get(i).timescope;
                boolean isAvailable = mGoodsCreateBean.goodsSettings.get(i).isAvailable();
                if (isAvailable) {
                    timesScopeEnum = GoodSupplyTimescopeEnum.create(timescope);
                    reserveInfo.append(timesScopeEnum.getShortDesc()).append("/");
                }
            }

            if (reserveInfo.length() != 0) {
                reserveInfo.deleteCharAt(reserveInfo.length() - 1);
            }
        }

        // 预定方式
        String reserveTypeInfo = "";
        // getDayLimitString is only used when dayLimit is set; otherwise the line starts empty.
        if (mGoodsCreateBean.basicInfo != null && mGoodsCreateBean.basicInfo.dayLimit != null) {
            reserveTypeInfo = mGoodsCreateBean.basicInfo.getDayLimitString();
        }

        // 预约时间
        if (mGoodsCreateBean.basicInfo != null && mGoodsCreateBean.basicInfo.presetTimeType != null
                && mGoodsCreateBean.basicInfo.presetTime != null) {
            // Preset type 1 means days, 2 hours and 3 minutes. For example, type 2 with presetTime
            // 3 appends "/提前3小时预订". Any other type adds nothing.
            switch (mGoodsCreateBean.basicInfo.presetTimeType) {
                case 1:
                    reserveTypeInfo += "/提前" + mGoodsCreateBean.basicInfo.presetTime + "天预订";
                    break;
                case 2:
                    reserveTypeInfo += "/提前" + mGoodsCreateBean.basicInfo.presetTime + "小时预订";
                    break;
                case 3:
                    reserveTypeInfo += "/提前" + mGoodsCreateBean.basicInfo.presetTime + "分钟预订";
                    break;
            }
        }

        // The slot line is hidden when it is empty. The second line is always written, and
        // validateInput later requires it to be non-empty.
        if (reserveInfo.length() > 0) {
            tvOrderType.setVisibility(View.VISIBLE);
            tvOrderType.setText(reserveInfo);
        } else {
            tvOrderType.setVisibility(View.GONE);
        }
        tvOrderType2.setText(reserveTypeInfo);
    }

    /**
     * Meals are described by the first setting alone, because preProcessForEdit and
     * updateCategoryInfo give every meal slot the same delivery flags. Other categories get one
     * line per setting.
     */
    private void displaySupplyInfo() {
        StringBuilder supplyInfo = new StringBuilder();

        Category category = mGoodsCreateBean.category;
        if (category != null && category.type.intValue() == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL.getTypeId()) {
            //is meal category
            if (mGoodsCreateBean.goodsSettings != null) {
                // Meal settings must be non-empty here, or get(0) throws.
                GoodSupplySetting setting = mGoodsCreateBean.goodsSettings.get(0);
                supplyInfo.append(setting.supplyDescMeal()).append("\n");
            }
        } else {
            if (mGoodsCreateBean.goodsSettings != null) {
                for (int i = 0; i < mGoodsCreateBean.goodsSettings.size(); i++) {
                    GoodSupplySetting setting = mGoodsCreateBean.goodsSettings.get(i);
                    supplyInfo.append(setting.supplyDescOther()).append("\n");
                }
            }
        }
        // The trailing newline is dropped. When nothing was built, the previous text stays in
        // place, and validateInput reads this view's text.
        if (supplyInfo.length() > 0) {
            supplyInfo.deleteCharAt(supplyInfo.length() - 1);
            tvDeliverType.setText(supplyInfo);
        }
    }

    /**
     * remove time scope
     */
    public void resetReserveInfoAndSupplyInfo() {
        // Called from onNewIntent after a category change: the slot line is cleared and hidden.
        // For the "other" category the second line is rebuilt from the stored stock and reserve
        // type; any other category gets an empty second line, so validateInput asks for the
        // reserve type again.
        tvOrderType.setText("");
        StringBuilder reserveInfo = new StringBuilder();
        tvOrderType.setVisibility(View.GONE);

        Category category = mGoodsCreateBean.category;
        // For example, a set dayLimit and a reserveType equal to one list entry's code give
        // "<limit text>/<entry text>". With reserveType -1, only the limit text is shown.
        if (category != null && category.type.intValue() == Category.CategoryTypeEnum.CATEGORY_TYPE_OTHER.getTypeId()) {
            // 库存
            if (mGoodsCreateBean.basicInfo != null &&
                    mGoodsCreateBean.basicInfo.dayLimit != null) {
                reserveInfo.append(mGoodsCreateBean.basicInfo.getDayLimitString());
            }
            // 预定方式
            if (mGoodsCreateBean.basicInfo != null &&
                    mGoodsCreateBean.basicInfo.reserveType.intValue() >= 0) {
                for (int i = 0; i < mReserveTypeEnumList.size(); i++) {
                    if (mReserveTypeEnumList.get(i).getCode() == mGoodsCreateBean.basicInfo.reserveType.intValue()) {
                        reserveInfo.append("/").append(mReserveTypeEnumList.get(i).toString());
                    }
                }
            }
            tvOrderType2.setText(reserveInfo);
        } else {
            tvOrderType2.setText("");
        }
    }

    /**
     * With 5 or more images it sets the base class's message field to a "please be patient" text,
     * otherwise to a generic "submitting" text, and then shows the loading dialog.
     */
    private void showProgressDialog() {
        if (layImageContainer.getAllImageItems().size() >= 5) {
            mToastMsg = "上传图片数量较多，请耐心等待";
        } else {
            mToastMsg = "正在提交，请等待...";
        }
        showLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the first category pick closes the page when there is still no category. Once
        // a category exists, a cancel just returns.
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_FOR_CATEGORY) {
            //dismiss select category, back to MyGoodsActivity
            if (mGoodsCreateBean == null || mGoodsCreateBean.category == null) {
                finish();
            }
            return;
        }

        // Any result other than RESULT_OK is ignored here, including image-editor replies, which
        // are handled after the switch.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_FOR_RESERVE_TYPE:
                if (mGoodsCreateBean.basicInfo != null) {
                    // getInt returns 0 for a missing key, so absent stock or preset values are
                    // stored as 0.
                    int dayLimit = data.getExtras().getInt("stock");
                    mGoodsCreateBean.basicInfo.dayLimit = dayLimit;
                    int presetTime = data.getExtras().getInt("presetTime");
                    mGoodsCreateBean.basicInfo.presetTime = presetTime;
                    int presetTimeType = data.getExtras().getInt("presetTimeType");
                    mGoodsCreateBean.basicInfo.presetTimeType = presetTimeType;
                }

                // Only meal categories take the returned "setting" JSON array, and it replaces the
                // whole settings list.
                if (mGoodsCreateBean.category != null && mGoodsCreateBean.category.type.intValue() == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL.getTypeId()) {
                    //is meal category
                    String jsonStr = data.getExtras().getString("setting");

                    List<GoodSupplySetting> infoList = JSON.parseArray(
                            jsonStr, GoodSupplySetting.class);
                    mGoodsCreateBean.goodsSettings = infoList;
                }
                displayReserveInfo();
                break;
            case REQUEST_FOR_SUPPLY_TYPE:
                // The supply page returns the whole settings list as a JSON array, which replaces
                // the bean's list before the text is redrawn.
                String str = data.getStringExtra("setting");

                List<GoodSupplySetting> leadList = JSON.parseArray(
                        str, GoodSupplySetting.class);
                mGoodsCreateBean.goodsSettings = leadList;
                displaySupplyInfo();
                break;
            case REQUEST_FOR_SHELF_LIFE:
                // An empty or missing JSON string leaves the bean unchanged.
                if (data != null) {
                    String shelfLifeInfo = data.getStringExtra("shelf_life_info");
                    if (!TextUtils.isEmpty(shelfLifeInfo)) {
                        ShelfLifeInfoBean bean = JSON.parseObject(shelfLifeInfo,
                                ShelfLifeInfoBean.class);
                        mGoodsCreateBean.setShelfLifeInfo(bean);
                        displayShelfLife();
                    }
                }
                break;
            case REQUEST_FOR_CHARACTERISTIC:
                if (data != null) {
                    String json = data.getStringExtra("food_characteristic_info");
                    if (!TextUtils.isEmpty(json)) {
                        FoodCharacteristicInfoBean bean = JSON.parseObject(json,
                                FoodCharacteristicInfoBean.class);
                        mGoodsCreateBean.setFoodCharacteristicInfo(bean);
                    }
                    // The description is always overwritten from the reply. A missing "more_info"
                    // extra stores null.
                    String moreInfo = data.getStringExtra("more_info");
                    mGoodsCreateBean.basicInfo.description = moreInfo;
                    displayFoodCharacteristic();
                }
                break;
            case REQUEST_CODE_TO_CATEGORY:
                // 非点击启动的品类选择返回时关闭当前页面
                if (data != null && !data.getBooleanExtra("isStartByClick", true)) {
                    // Closes this page when the picker reports it was not opened by a tap, that
                    // is, when it was the automatic pick from onCreate.
                    finish();
                }
                break;
        }
        // Checked after the switch because REQUEST_CODE_IMAGE_EDIT is not one of its cases. A
        // local item comes back under "data"; otherwise a remote item comes back under
        // "remote_data".
        if (requestCode == REQUEST_CODE_IMAGE_EDIT) {
            String imageItemStr = data.getExtras().getString("data");
            if (imageItemStr != null && imageItemStr.length() > 0) {
                ImageItem imageItem = JSON.parseObject(imageItemStr, ImageItem.class);
                if (imageItem != null) {
                    layImageContainer.updateEditedImageItem(imageItem);
                }
            } else {
                imageItemStr = data.getStringExtra("remote_data");
                if (imageItemStr != null && imageItemStr.length() > 0) {
                    RemoteImageItem remoteImageItem = JSON.parseObject(imageItemStr, RemoteImageItem.class);
                    // A remote item the editor marked deleted is removed from the container. Any
                    // other remote item is updated in place.
                    if (remoteImageItem.isDeleted()) {
                        layImageContainer.removeRemoteImageItem(remoteImageItem);
                    } else {
                        layImageContainer.updateRemoteImageItem(remoteImageItem);
                    }
                }
            }
        }
    }

    /**
     * Applies a newly picked category. It swaps in the template settings for the new category type
     * and keeps only the delivery flags of the old first setting; slot availability and other
     * per-slot fields start fresh from the template.
     */
    private void updateCategoryInfo(Category category) {
        List<GoodSupplySetting> originSettings = mGoodsCreateBean.goodsSettings;

        mGoodsCreateBean.basicInfo.category = category.id;
        mGoodsCreateBean.category = category;

        List<GoodSupplySetting> categorySettings = GoodSupplySetting.initSettingsByCategoryType(
                Category.CategoryTypeEnum.createWithCode(mGoodsCreateBean.category.type));

        mGoodsCreateBean.goodsSettings = categorySettings;

        // For example, an old first setting with nearBy true and cityExpress true gives every new
        // template setting those same four delivery flags.
        if (originSettings != null && originSettings.size() > 0) {
            //沿用原配置的配送方式
            GoodSupplySetting setting = originSettings.get(0);
            for (int i = 0; i < mGoodsCreateBean.goodsSettings.size(); i++) {
                GoodSupplySetting newSetting = mGoodsCreateBean.goodsSettings.get(i);
                newSetting.selfPick = setting.selfPick;
                newSetting.nearBy = setting.nearBy;
                newSetting.cityExpress = setting.cityExpress;
                newSetting.countryExpress = setting.countryExpress;
            }
        }

        MsSdkLog.d(TAG, "prepared settings -- " + JSON.toJSONString(mGoodsCreateBean.goodsSettings));

        // 展示品类信息
        displayCategoryInfo();
    }

    /**
     * The flag is sent to the picker and comes back in its reply. False makes onActivityResult
     * close this page.
     */
    private void popCategorySelectorForResult(boolean isStartByClick) {
        Intent intent = new Intent(this, SelectGoodsCategoryActivity.class);
        intent.putExtra("isStartByClick", isStartByClick);
        startActivityForResult(intent, REQUEST_CODE_TO_CATEGORY);
    }

    @OnClick(R.id.lay_change_category)
    void onChangeCategory() {
        popCategorySelectorForResult(true);
    }

    /**
     * Sends the category, the current settings and the preset fields as JSON and extras. The reply
     * is merged under REQUEST_FOR_RESERVE_TYPE.
     */
    @OnClick(R.id.lay_reserve_type)
    void goSetGoodsReserveType() {
        Intent intent = new Intent(this, GoodsReserveConfigActivity.class);
        intent.putExtra("category", JSON.toJSONString(mGoodsCreateBean.category));
        intent.putExtra("setting", JSON.toJSONString(mGoodsCreateBean.goodsSettings));
        intent.putExtra("presetTime", mGoodsCreateBean.basicInfo.presetTime);
        intent.putExtra("presetTimeType", mGoodsCreateBean.basicInfo.presetTimeType);
        // Stock is only sent when set, so the reserve page can tell "not set" apart from a value.
        if (mGoodsCreateBean.basicInfo.dayLimit != null) {
            intent.putExtra("stock", mGoodsCreateBean.basicInfo.dayLimit);
        }
        intent.putExtra("goodsId", mGoodsId);

        startActivityForResult(intent, REQUEST_FOR_RESERVE_TYPE);
    }

    @OnClick(R.id.lay_supply_type)
    void goSetGoodsSupplyType() {
        // The supply page is blocked until the bean reports a time scope has been set, which is
        // done through the reserve page.
        if (!mGoodsCreateBean.hasSetTimescope()) {
            showWarningMessage("请先设置预订方式");
            return;
        }
        Intent intent = new Intent(this, GoodsSupplyTypeConfigActivity.class);
        intent.putExtra("setting", JSON.toJSONString(mGoodsCreateBean.goodsSettings));
        startActivityForResult(intent, REQUEST_FOR_SUPPLY_TYPE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its message: images, then
     * a main image, name, price, the reserve and delivery text, each setting's supply,
     * characteristic fields and shelf life. The name must be at least two characters: an empty
     * name and a one-character name get different messages.
     */
    private boolean validateInput() {
        // 图片有效性检查
        if (layImageContainer.getAllImageItems().size() == 0) {
            // Every container entry is cast to BaseImageItem, so any item type the container holds
            // must extend it.
            showWarningMessage("需要至少添加一张图片");
            return false;
        }
        // 主图片检查
        List<Object> allImageItems = layImageContainer.getAllImageItems();
        boolean containsMainImage = false;
        for (int i = 0; i < allImageItems.size(); i++) {
            BaseImageItem baseImageItem = (BaseImageItem)allImageItems.get(i);
            if (baseImageItem.isMain) {
                containsMainImage = true;
                break;
            }
        }
        if (!containsMainImage) {
            showWarningMessage("还未设置主图");
            return false;
        }
        // 美食名称
        if (etGoodsName.getText().toString().length() <= 0) {
            showWarningMessage("请填写美食名称");
            return false;
        } else if (etGoodsName.getText().toString().length() <= 1) {
            showWarningMessage("美食名称最少两个字");
            return false;
        }
        // 美食价格
        if (etPrice.getText().toString().length() <= 0) {
            showWarningMessage("请填写价格");
            return false;
        }
        // 预订方式
        if (tvOrderType2.getText() == null || tvOrderType2.getText().toString().length() == 0) {
            showWarningMessage("请设置预订方式");
            return false;
        }
        // 交货方式
        if (tvDeliverType.getText() == null || tvDeliverType.getText().toString().length() == 0) {
            showWarningMessage("请设置交货方式");
            return false;
        }

        // Each setting may return an error tip for missing supply configuration. The first
        // non-null tip is shown.
        List<GoodSupplySetting> goodsSettings = mGoodsCreateBean.goodsSettings;

        for (int i = 0, size = goodsSettings.size(); i < size; i++) {
            String firstErrorTip = goodsSettings.get(i).isSettingsHasConfigSupply();
            if (firstErrorTip != null) {
                // 交付方式错误提示
                showWarningMessage(firstErrorTip);
                return false;
            }
        }

        // The ingredients and simple characteristic fields are required. The remaining
        // characteristic fields are optional.
        FoodCharacteristicInfoBean bean = mGoodsCreateBean.getFoodCharacteristicInfoBean();
        if (TextUtils.isEmpty(bean.mIngredientsDesc)) {
            showWarningMessage(R.string.ingredients_desc_cannot_be_empty);
            return false;
        }
        if (TextUtils.isEmpty(bean.mSimpleCharacteristic)) {
            showWarningMessage(R.string.simple_characteristic_cannot_be_empty);
            return false;
        }

        ShelfLifeInfoBean shelfLifeInfoBean = mGoodsCreateBean.getShelfLifeInfo();
        if (TextUtils.isEmpty(shelfLifeInfoBean.mSaveWay)) {
            showWarningMessage(R.string.save_way_cannot_be_empty);
            return false;
        }
        // The shelf life must be at least 1 day; 0 counts as unset.
        if (shelfLifeInfoBean.mShelfLife <= 0) {
            showWarningMessage(R.string.shelf_life_cannot_be_empty);
            return false;
        }

        return true;
    }

    /**
     * Validation runs on the UI thread. Only after it passes does the background task scale and
     * upload images and finally submit.
     */
    void publishGoods() {
        if (!validateInput()) {
            return;
        }

        new PictureUploadTask().execute(null, null, null);
    }

    /**
     * Called from uploadLocalFiles inside doInBackground when there was nothing to upload.
     * Otherwise it is called from updateImageItemUploadStatus once the last local image has been
     * uploaded. It copies the text inputs into basicInfo; the price goes through
     * Utils.getMoneyValue, which displayPriceAndUnitComment treats as hundredths.
     */
    private void submitForm() {
        if (mGoodsCreateBean.basicInfo != null) {
            mGoodsCreateBean.basicInfo.name = etGoodsName.getText().toString();
            mGoodsCreateBean.basicInfo.price = Utils.getMoneyValue(etPrice.getText().toString());
            mGoodsCreateBean.basicInfo.unitComment = etUnitDesc.getText().toString();
        }

        // filter goodsSettings
        List<GoodSupplySetting> originSettings = mGoodsCreateBean.goodsSettings;
        // The copy keeps the full list. The original is then filtered in place to the available
        // settings for the request. Afterwards the copy is restored, so the page keeps its
        // unavailable slots for further edits. For example, 3 slots with 1 available are sent as 1
        // and come back as 3.
        List<GoodSupplySetting> settings = new ArrayList<>(originSettings);
        for (Iterator<GoodSupplySetting> it = originSettings.iterator(); it.hasNext(); ) {
            GoodSupplySetting goodSupplySetting = it.next();
            if (!goodSupplySetting.isAvailable()) {
                it.remove();
            }
        }

        // Meal settings never carry express delivery. ArrayList's copy constructor shares the
        // elements, so these flags stay false in the restored list too.
        if (mGoodsCreateBean.category != null && mGoodsCreateBean.category.type.intValue() == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL.getTypeId()) {
            for (int i = 0; i < mGoodsCreateBean.goodsSettings.size(); i++) {
                //is meal category
                GoodSupplySetting setting = mGoodsCreateBean.goodsSettings.get(i);
                setting.cityExpress = false;
                setting.countryExpress = false;
            }
        }

        // Every remaining entry is cast to RemoteImageItem. This only holds once all local images
        // have been replaced after uploading.
        List<RemoteImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < mTmpImageItemList.size(); i++) {
            imageItems.add((RemoteImageItem) mTmpImageItemList.get(i));
        }

        // The server receives pictures in the order of mTmpImageItemList.
        mGoodsCreateBean.picList = imageItems;

        // 提交美食
        if (!mIsEditingMode) {
            // 创建商品
            ApiClient.addGoods(this, mGoodsCreateBean, new AddGoodsCallback(this));
        } else {
            // 修改商品
            ApiClient.modifyGoods(this, mGoodsCreateBean, new ModifyGoodsCallback(this));
        }

        // The unfiltered list is put back right after the request is issued.
        mGoodsCreateBean.goodsSettings = settings;
    }

    /**
     * 预处理即将上传到服务器的图片(维度缩放)
     */
    private void preprocessImageForUpload() {
        // Runs on the AsyncTask's background thread. It takes the container's list of images,
        // which uploadLocalFiles and updateImageItemUploadStatus work on afterwards.
        mTmpImageItemList = layImageContainer.getAllImageItems();

        DorsarexApp dorsarexApp = (DorsarexApp) getApplication();

        for (int i = 0; i < mTmpImageItemList.size(); i++) {
            Object imageItemObj = mTmpImageItemList.get(i);
            if (imageItemObj instanceof ImageItem) {
                // a local image
                ImageItem imageItem = (ImageItem) imageItemObj;
                // Each local image that is not yet marked cropped is rescaled by BitmapUtils and
                // saved under the app's image store with a new temporary name. The item then
                // points at the new file and is marked cropped, so a second save does not rescale
                // it again.
                if (!imageItem.isCropped) {
                    String fileName = FileUtils.fileNameforGoodsTmpImage();
                    String preparedImagePath = dorsarexApp.imageStorePath() + "/" + fileName;
                    Bitmap bitmap = BitmapUtils.prepareBitmapForUpload(imageItem.storedPath);
                    BitmapUtils.savaBitmap(bitmap, preparedImagePath);
                    BitmapUtils.recyleBitmap(bitmap);
                    imageItem.storedPath = preparedImagePath;
                    imageItem.isCropped = true;
                }
            }
        }
    }

    /**
     * Uploads run one after another on the background thread. Each call blocks on its own latch
     * until the success or error callback counts it down. After an error the loop still moves on
     * to the next file.
     */
    private void uploadLocalFiles() {
        boolean hasLocalFile = false;
        for (int i = 0; i < mTmpImageItemList.size(); i++) {
            Object imageItemObj = mTmpImageItemList.get(i);
            if (imageItemObj instanceof ImageItem) {
                hasLocalFile = true;
                // a local image
                ApiUploadParams uploadParams = new ApiUploadParams();
                uploadParams.bizType = AttachmentBizTypeEnum.ITEM.getCode();
                // Edit mode attaches uploads to the existing goods id; a new item uses 0.
                if (mIsEditingMode) {
                    uploadParams.bizId = mGoodsCreateBean.basicInfo.id.longValue();
                } else {
                    uploadParams.bizId = 0L;
                }

                ImageItem imageItem = (ImageItem) imageItemObj;
                uploadParams.description = imageItem.desc;
                uploadParams.isMain = imageItem.isMain;

                File file = new File(imageItem.storedPath);
                // A latch of count 1 per file, handed to the callback inside the request context,
                // makes this loop wait for that single upload.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                FileUploadReqContextObject requestContextObj =
                        new FileUploadReqContextObject(imageItem, countDownLatch);
                ApiUploadProxy.build(this, uploadParams).reqContext(
                        requestContextObj).addListener(new FileUploadCallback()).uploadFile(file);
                // An interrupt during the wait is swallowed, and the loop continues with the next
                // file.
                try {
                    countDownLatch.await();//wait for file uploaded
                } catch (Exception exp) {
                    //EMPTY
                }
            }
        }
        // With no local images nothing triggers updateImageItemUploadStatus, so the form is
        // submitted straight from here.
        if (!hasLocalFile) {
            MsSdkLog.d(TAG, "no file to upload ,call submitForm directly");
            submitForm();
        }
    }

    @Override
    public void doAddImage() {
        // Only the free slots out of 10 can be picked. For example, 7 images leave 3. With none
        // left, the picker does not open.
        int leftSpace = 10 - layImageContainer.getAllImageItems().size();
        if (leftSpace > 0) {
            PhotoPickUitl.pickPhoto(this, leftSpace, new DorsarexPickLocalImagesListener() {
                @Override
                public void onLocalImageSelected(String[] localImages) {
                    doAddImagesToContainer(localImages);
                }
            }, new DorsarexPickWebImageListener() {
                @Override
                public void onWebImageSelected(String imageUrl) {
                    layImageContainer.addWebImageItem(imageUrl);
                }
            });
        }

    }

    /**
     * Sends the item as JSON together with the current image count; the editor replies under
     * REQUEST_CODE_IMAGE_EDIT with "data".
     */
    @Override
    public void doEditLocalImage(ImageItem imageItem) {
        if (imageItem != null) {
            Intent intent = new Intent(this, ImageEditActivity.class);
            intent.putExtra("data", JSON.toJSONString(imageItem));
            int imageCountObj = layImageContainer.getAllImageItems().size();
            intent.putExtra("imageCount", imageCountObj);
            MsSdkLog.e(TAG, "put imageCount " + imageCountObj);
            intent.putExtra("isEditingGoodsImage", true);
            startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
        }
    }

    /**
     * Same as the local case, but the item travels under "remote_data" and there is no null check.
     */
    @Override
    public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
        Intent intent = new Intent(this, ImageEditActivity.class);
        intent.putExtra("remote_data", JSON.toJSONString(remoteImageItem));
        int imageCountObj = layImageContainer.getAllImageItems().size();
        intent.putExtra("imageCount", imageCountObj);
        intent.putExtra("isEditingGoodsImage", true);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
    }

    /**
     * 添加图片至图片容器中
     */
    final void doAddImagesToContainer(String[] localImages) {
        // A null or empty selection from the picker is ignored.
        if (localImages == null || localImages.length == 0) {
            return;
        }
        List<String> localImagesList = Arrays.asList(localImages);
        layImageContainer.addNewImages(localImagesList);
    }

    /**
     * Called from the upload success callback. It swaps the uploaded local entry for its remote
     * counterpart and submits the form once no local entry remains. For example, with two local
     * images and one remote, the first success leaves one ImageItem and nothing else happens; the
     * second leaves none and calls submitForm.
     */
    public void updateImageItemUploadStatus(RemoteImageItem remoteImageItem,
                                             String localStorePath) {
        Boolean allFilesUploaded = true;

        // 添加互斥
        synchronized (mTmpImageItemList) {
            // update file status
            for (int i = 0; i < mTmpImageItemList.size(); i++) {
                Object imageItemObj = mTmpImageItemList.get(i);
                if (imageItemObj instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) imageItemObj;
                    // Entries are matched by storedPath, and only the first entry with that path
                    // is replaced.
                    if (imageItem.storedPath.equals(localStorePath)) {
                        imageItem.setFileUploaded(true);
                        mTmpImageItemList.set(i, remoteImageItem);
                        break;
                    }
                }
            }
        }

        // 添加互斥
        synchronized (allFilesUploaded) {
            // Any ImageItem still present means an upload is pending or failed, and submission
            // waits.
            for (int i = 0; i < mTmpImageItemList.size(); i++) {
                Object imageItemObj = mTmpImageItemList.get(i);
                if (imageItemObj instanceof ImageItem) {
                    allFilesUploaded = false;
                    break;
                }
            }
        }

        if (allFilesUploaded) {
            MsSdkLog.d(TAG, "--- all files uploaded!");
            // 上传完毕，提交创建/修改表单
            submitForm();
        }
    }

    /**
     * Carries the local item and its latch through the upload proxy's request context, so the
     * callback knows which entry finished and which wait to release.
     */
    private static class FileUploadReqContextObject {
        public ImageItem imageItem;
        public CountDownLatch countDownLatch;

        public FileUploadReqContextObject(ImageItem imageItem, CountDownLatch countDownLatch) {
            this.imageItem = imageItem;
            this.countDownLatch = countDownLatch;
        }
    }

    /**
     * Receives upload results. Both outcomes must count down the latch, or uploadLocalFiles stays
     * blocked.
     */
    private class FileUploadCallback implements FileUploadListener {
        private static final String TAG = "FileUploadCallback";

        @Override
        public void onSuccess(UploadResponse response, RespFileInfo fileInfo,
                              Object contextObj) {
            // The remote item takes its id and URLs from the server's file info, and its main flag
            // and description from the local item.
            RemoteImageItem remoteImageItem = new RemoteImageItem();
            remoteImageItem.id = fileInfo.id.intValue();
            remoteImageItem.url = fileInfo.url;
            remoteImageItem.thumbUrl = fileInfo.thumbUrl;
            FileUploadReqContextObject reqContextObject = (FileUploadReqContextObject) contextObj;
            remoteImageItem.isMain = reqContextObject.imageItem.isMain;
            remoteImageItem.desc = reqContextObject.imageItem.desc;

            updateImageItemUploadStatus(remoteImageItem, reqContextObject.imageItem.storedPath);

            // The countdown comes after the list update, so the upload loop resumes only once this
            // entry has been replaced and, for the last file, once submitForm has been called.
            reqContextObject.countDownLatch.countDown();
        }

        /**
         * On failure the loading dialog is hidden and the server message shown. The local entry
         * stays an ImageItem, so the form is not submitted in this save attempt.
         */
        @Override
        public void onError(UploadResponse response, Object contextObj) {
            hideLoadingDialog();

            showFailedMessage(response.getRtMsg());
            UmengAnalyticsHelper.umengEvent("save_foodpicture_fail");
            FileUploadReqContextObject reqContextObj = (FileUploadReqContextObject) contextObj;
            reqContextObj.countDownLatch.countDown();
        }
    }

    /**
     * Result handler for creating goods. The UI work is skipped while the activity is finishing.
     * Success shows a message, records an event and closes the page.
     */
    protected class AddGoodsCallback extends ApiUICallback {
        public AddGoodsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object object, Object responseObj) {
            super.onSuccess(response, object, responseObj);
            if (!isFinishing()) {
                hideLoadingDialog();
                showSuccessMessage("美食添加成功");
                UmengAnalyticsHelper.umengEvent("addfood_success");
                AddGoodsActivity.this.finish();
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object object) {
            super.onFailed(response, object);
            if (!isFinishing()) {
                hideLoadingDialog();
                UmengAnalyticsHelper.umengEvent("save_food_fail");
            }
        }
    }


    /**
     * Same handling for edits, except that a successful edit sends no analytics event.
     */
    protected class ModifyGoodsCallback extends ApiUICallback {
        public ModifyGoodsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object object, Object responseObj) {
            super.onSuccess(response, object, responseObj);
            if (!isFinishing()) {
                hideLoadingDialog();
                showSuccessMessage("美食编辑成功");
                AddGoodsActivity.this.finish();
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object object) {
            super.onFailed(response, object);
            if (!isFinishing()) {
                hideLoadingDialog();
                UmengAnalyticsHelper.umengEvent("save_food_fail");
            }
        }
    }

    /**
     * Replaces the edit-mode placeholder bean with the server's object. It then normalizes the
     * settings and shows every section. Any exception is only logged, so the form may stay partly
     * filled.
     */
    public class GoodsDetailInfoCallback extends ApiUICallback {
        public GoodsDetailInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object object, Object responseObj) {
            super.onSuccess(response, object, responseObj);
            if (!isFinishing()) {
                try {
                    mGoodsCreateBean = (GoodsCreateBean) responseObj;
                    // set edit goods category
                    String categoryDis = mGoodsCreateBean.category.getEditGoodsDisplayName(mGoodsCreateBean.category);
                    // The category's name is overwritten with the edit display name, which
                    // displayCategoryInfo later shows.
                    mGoodsCreateBean.category.name = categoryDis;
                    // preProcessForEdit must run before displayFullInfo, because the reserve and
                    // supply text is built from the reshaped settings.
                    preProcessForEdit();
                    displayFullInfo();
                } catch (Exception ex) {
                    MsSdkLog.e(TAG, ex.toString());
                }
            }
        }
    }

    /**
     * Turns on the action bar save button, which calls actionBarSaveAction.
     */
    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        publishGoods();
    }

    /**
     * The nav-back path and the hardware back key both end in the same confirmation dialog.
     */
    @Override
    protected void onNavBack() {
        super.onNavBack();
        doCancelCheck();
    }

    /**
     * Back is always consumed and answered with the confirmation dialog, so the page never closes
     * without it. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bConsumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doCancelCheck();
                bConsumed = true;
                break;
        }
        return bConsumed ? bConsumed : super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the page without saving. The negative button does nothing, and the
     * dialog closes by default.
     */
    private void doCancelCheck() {
        String msg;
        if (mIsEditingMode) {
            msg = "确认要放弃所有修改，退出本次美食编辑吗？";
        } else {
            msg = "确认要放弃本次美食添加吗？（已填写内容无法保存）";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddGoodsActivity.this.finish();
                // 取消当前商品发布
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ignore
            }
        }).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 携带新品类时更新品类及预订、配送信息
        if (intent != null && intent.getStringExtra("category") != null) {
            // A category extra in a new intent comes from the category picker flow. It resets the
            // category, the reserve text and the supply text in that order.
            String categoryStr = intent.getStringExtra("category");
            Category category;
            try {
                // A parse failure is logged and returns early, leaving the category notice
                // visible.
                category = JSON.parseObject(categoryStr, Category.class);
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
                return;
            }
            // updateCategoryInfo must run first, because the reset and the supply text read the
            // new category and settings.
            if (category != null) {
                updateCategoryInfo(category);
                resetReserveInfoAndSupplyInfo();
                displaySupplyInfo();
            }
            tvCategoryNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Runs image preparation and upload off the UI thread. The loading dialog is shown before the
     * work starts and hidden when doInBackground returns, which always reports true.
     */
    class PictureUploadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            MsSdkLog.d(TAG, "<======================doInBackground");
            Long begin = System.currentTimeMillis();
            preprocessImageForUpload();
            uploadLocalFiles();
            Long cost = System.currentTimeMillis() - begin;
            MsSdkLog.d(TAG, "======================>doInBackground cost = " + cost);
            return true;
        }

        /**
         * Runs on the UI thread before doInBackground, so the message is set from the image count
         * at the moment of saving.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        /**
         * Hides the dialog after the uploads, while the add or modify request may still be
         * pending; its callback hides the dialog again.
         */
        protected void onPostExecute(Boolean result) {
            hideLoadingDialog();
        }
    }

    /**
     * Shows how many of 6 characteristic items are filled, counting a non-empty description as one
     * more. For example, 2 filled fields plus a description give "已填3/6". With no filled fields,
     * nothing is shown, even when a description exists.
     */
    private void displayFoodCharacteristic() {
        String detail;
        if (mGoodsCreateBean == null) {
            detail = "";
        } else {
            FoodCharacteristicInfoBean bean = mGoodsCreateBean.getFoodCharacteristicInfoBean();
            int filledCount = bean.getFilledCount();
            if (TextUtils.isEmpty(mGoodsCreateBean.basicInfo.description)) {
                detail = filledCount > 0 ? "已填" + filledCount + "/6" : "";
            } else {
                detail = filledCount > 0 ? "已填" + (filledCount + 1) + "/6" : "";
            }
        }
        mViewCharacteristic.setValue(detail);
    }

    /**
     * A positive shelf life is shown as a count of days; for example, 7 gives "7天". 0 or less
     * shows nothing.
     */
    private void displayShelfLife() {
        String detail;
        if (mGoodsCreateBean == null) {
            detail = "";
        } else {
            ShelfLifeInfoBean bean = mGoodsCreateBean.getShelfLifeInfo();
            detail = bean.mShelfLife > 0 ? String.valueOf(bean.mShelfLife) + "天" : "";
        }
        mViewShelfLife.setValue(detail);
    }
}
