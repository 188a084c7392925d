/*
 * Claims a shop coupon after the user solves an image captcha. onCreate reads the shop and coupon
 * ids from the intent and requests a captcha. GetImageCodeCallback stores the returned ImageToken,
 * saves its token as the account's SMS token and decodes its code into the image. OK sends that
 * token, the typed answer and both ids through drawShopCoupon. DrawShopCouponCallback either shows
 * a message inline and fetches a new captcha, or shows the result and closes. Tapping the image
 * requests a fresh captcha, and the close button hides while the soft keyboard is up.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.ActivityModel.SimpleResponse;
import com.dorsarex.model.ImageToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

/**
 * 领取店铺优惠券
 */
public class GetShopCouponActivity extends AppStatusActivity implements View.OnClickListener {
    private static final String TAG = "GetShopCouponActivity";

    ImageView imvCode = null;
    EditText etImageResult = null;
    TextView tvMessage = null;
    
    /**
     * Latest captcha reply; its code is decoded into mBitmap by refreshImage.
     */
    private ImageToken mImageToken = null;
    /**
     * Bitmap shown in imvCode; it is recycled before each replacement.
     */
    private Bitmap mBitmap = null;

    /**
     * Both ids stay null if their extras are missing, and they are passed to drawShopCoupon as
     * they are.
     */
    private Long mCouponId = null;
    private Long mShopId = null;

    View mBtnClose = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_shop_coupon);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle data = intent.getExtras();
            if (null != data) {
                if (data.get("key_intent_shop_id") != null) {
                    // Each extra must be a Long; an Integer value would make the cast throw
                    // ClassCastException.
                    mShopId = (Long) data.get("key_intent_shop_id");
                }
                if (data.get("key_intent_coupon_id") != null) {
                    mCouponId = (Long) data.get("key_intent_coupon_id");
                }
            }
        }
        
        mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        imvCode = (ImageView) findViewById(R.id.imv_code);
        imvCode.setOnClickListener(this);
        etImageResult = (EditText) findViewById(R.id.et_image_result);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        
        // The loading dialog opened here is dismissed by GetImageCodeCallback on both success and
        // failure.
        getImageCode();
        
        // 获取要显示的区域的rootview
        final View layRoot = findViewById(R.id.lay_root);
        // 软键盘弹出时（根视图与布局高度差超过100）隐藏关闭按钮
        layRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootBottom = layRoot.getRootView().getHeight();
                int layRootHeight = layRoot.getHeight();
                // For example, a 1920 px root with lay_root shrunk to 1100 px by the keyboard
                // gives 820 > 100, so the close button hides; with no keyboard the difference
                // stays small and the button shows.
                if (rootBottom - layRootHeight > 100) {
                    mBtnClose.setVisibility(View.INVISIBLE);
                } else {
                    mBtnClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * 获取校验码
     */
    private void getImageCode() {
        // Each request is tagged with the stored SMS token, which the reply then replaces, so
        // every request carries the token from the previous reply.
        String tag = AccountService.getAccountService(null).getSMSToken();
        showLoadingDialog();
        ApiClient.getImageCode(this, tag, new GetImageCodeCallback(this));
    }

    private void refreshImage() {
        // The old bitmap is recycled before decoding the new one to free its pixels; the
        // isRecycled check avoids recycling twice.
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }

        mBitmap = Utils.convertStringToIcon(mImageToken.code);

        int bitmapHeight = mBitmap.getHeight();
        int bitmapWidth = mBitmap.getWidth();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imvCode.getLayoutParams();
        params.width = ContextTools.dip2px(this, 100f);
        // Width is fixed at 100 dp and height is scaled to keep the aspect ratio. For a 120x40
        // bitmap where 100 dp is 300 px, height is 40*300/120 = 100 px, and integer division
        // truncates.
        params.height = bitmapHeight * ContextTools.dip2px(this, 100f) / bitmapWidth;
        imvCode.setLayoutParams(params);
        imvCode.setImageBitmap(mBitmap);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_ok:
            // An empty answer does nothing: no request and no message.
            if (etImageResult != null && etImageResult.getText().length() > 0) {
                String tag = AccountService.getAccountService(null).getSMSToken();
                ApiClient.drawShopCoupon(this, tag, etImageResult.getText().toString(), mCouponId, mShopId, new DrawShopCouponCallback(this));
            }
            break;
            
        case R.id.btn_cancel:
        // Cancel and close both just finish without setting a result.
        case R.id.btn_close:
            finish();
            break;
            
        case R.id.imv_code:
            // The previous server message is cleared before the new captcha loads.
            if (tvMessage != null) { tvMessage.setText(""); }
            getImageCode();
            break;
        default:
            break;
        }
    }

    private class DrawShopCouponCallback extends ApiUICallback {
        public DrawShopCouponCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object oSubTag, Object oResult) {
            super.onSuccess(response, oSubTag, oResult);
            
            if (!isFinishing()) {
                hideLoadingDialog();
                SimpleResponse simpleResponse = (SimpleResponse) oResult;
                if (null != simpleResponse) {
                    // checkCode 1 keeps the screen open, shows the message inline and requests a
                    // fresh captcha, and the captcha callback empties the answer field.
                    if (1 == simpleResponse.checkCode) {
                        if (!TextUtils.isEmpty(simpleResponse.message)) {
                            tvMessage.setText(simpleResponse.message);
                        }

                        getImageCode();
                    } else {
                        // Any other code shows the message as success or warning according to the
                        // success flag, then closes. A null result leaves the screen open.
                        if (!TextUtils.isEmpty(simpleResponse.message)) {
                            if (simpleResponse.success) {
                                showSuccessMessage(simpleResponse.message);
                            } else {
                                showWarningMessage(simpleResponse.message);
                            }
                        }

                        finish();
                    }
                }
            }
        }
        
        @Override
        public void onFailed(ApiResponse response, Object oSubTag) {
            super.onFailed(response, oSubTag);
            
            if (!isFinishing()) {
                // On failure only the dialog is dismissed; the screen and the current captcha
                // remain.
                hideLoadingDialog();
            }
        }
    }

    /*************************************************************************************/

    private class GetImageCodeCallback extends ApiUICallback {
        public GetImageCodeCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object oSubTag, Object oResult) {
            super.onSuccess(response, oSubTag, oResult);
            
            if (!isFinishing()) {
                hideLoadingDialog();

                ImageToken imageToken = (ImageToken) oResult;
                if (null != imageToken) {
                    // A null result keeps the previous captcha and token, but the answer field is
                    // still cleared below.
                    mImageToken = imageToken;
                    
                    // The new token is saved so the next getImageCode and drawShopCoupon calls
                    // send it.
                    AccountService.getAccountService(null).saveSMSToken(mImageToken.token);
                    refreshImage();
                }

                etImageResult.setText("");
            }
        }
        
        @Override
        public void onFailed(ApiResponse response, Object oSubTag) {
            super.onFailed(response, oSubTag);
            
            if (!isFinishing()) {
                hideLoadingDialog();
                
                // The answer is cleared on failure too, so a stale answer is never resent with a
                // different captcha.
                if (etImageResult != null) { etImageResult.setText(""); }
            }
        }
    }
}
