/*
 * Shows a dialog for claiming a shop coupon behind an image code check. initView builds and shows
 * the dialog, then requests a code image; tapping the image requests a new one. Each successful
 * image response stores its token through AccountService and redraws the image. The claim button
 * sends the typed answer with the stored token, couponId and shopId, and shows the server's
 * message in the dialog. The ids are read when the claim button is tapped, so setShopId and
 * setCouponId should be called before that.
 */
package com.dorsarex.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class GetShopCouponAlert {
	public AppStatusActivity mContext = null;
	private View vShopCoupon = null;
	private ImageView imvCode = null;
	EditText etImageResult = null;
	private TextView tvMessage = null;
	private ImageToken mImageToken = null;
	private Bitmap mBitmap = null;

	Long couponId = null;
	Long shopId = null;

	private AlertDialog.Builder builder = null;
	@SuppressLint("InflateParams")
	public void initView(AppStatusActivity context) {
		mContext = context;
		vShopCoupon = LayoutInflater.from(mContext).inflate(R.layout.layout_get_shop_coupon, null);
		imvCode = (ImageView) vShopCoupon.findViewById(R.id.imv_code);
        imvCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getImageCode();
			}
		});
        etImageResult = (EditText)vShopCoupon.findViewById(R.id.et_image_result);
        tvMessage = (TextView)vShopCoupon.findViewById(R.id.tv_message);
        
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("领取店铺优惠券");
        builder.setView(vShopCoupon);
        // A null listener here, with the real one attached after show, keeps the dialog open after
        // a claim so the result message can appear in it.
        builder.setPositiveButton("领取", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog,int which) {
        		dialog.dismiss();
        	}
        });
        AlertDialog dialog=builder.create();
        dialog.show();
        // getButton returns the button only after show has run, which is why this step follows
        // dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty answer sends nothing, and no message is shown for it.
				if(etImageResult!=null&&etImageResult.getText().length()>0){
        		String smsToken = AccountService.getAccountService(null).getSMSToken();
        		ApiClient.drawShopCoupon(mContext, smsToken, etImageResult.getText().toString(),couponId,shopId, new DrawShopCouponCallback(mContext));
				}
			}
		});
		getImageCode();
	}

	class DrawShopCouponCallback extends ApiUICallback{
		public DrawShopCouponCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse result, Object data,
				final Object object) {
			super.onSuccess(result, data, object);
			// Callbacks that arrive after the activity has finished stop here, before any view is
			// touched.
			if (ContextTools.isActivityFinish(mContext))
				return;
			GetShopCouponAlert.this.mContext.hideLoadingDialog();
			SimpleResponse response = (SimpleResponse) object;
			if(response!=null&&!TextUtils.isEmpty(response.message)){
				tvMessage.setText(response.message);
			}
		}
		@Override
		public void onFailed(ApiResponse response, Object object) {
			super.onFailed(response, object);

			if (ContextTools.isActivityFinish(mContext))
				return;
			GetShopCouponAlert.this.mContext.hideLoadingDialog();
		}
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	final void getImageCode() {
		String smsToken = AccountService.getAccountService(null).getSMSToken();
		mContext.showLoadingDialog();
		ApiClient.getImageCode(mContext, smsToken, new GetImageCodeCallback(mContext));
	}

	private class GetImageCodeCallback extends ApiUICallback {

		public GetImageCodeCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse result, Object data, Object response) {
			super.onSuccess(result, data, response);
			if (ContextTools.isActivityFinish(mContext))
				return;
			GetShopCouponAlert.this.mContext.hideLoadingDialog();
			final ImageToken imageToken = (ImageToken) response;
			if (imageToken != null) {
				mImageToken = imageToken;
				// Saving the new token means the next claim or image request sends the token that
				// matches the image now shown.
				AccountService.getAccountService(null).saveSMSToken(mImageToken.token);
				refreshImage();
			}
			// The answer field is cleared on every successful response, even when no image
			// arrived, so an old answer is not left in place against a new image.
			etImageResult.setText("");
		}

		@Override
		public void onFailed(ApiResponse response, Object data) {
			super.onFailed(response, data);
			if (ContextTools.isActivityFinish(mContext))
				return;
			GetShopCouponAlert.this.mContext.hideLoadingDialog();
			if (etImageResult != null) {
				etImageResult.setText("");
			}
		}
	}

	private void refreshImage() {
		// The earlier bitmap is recycled before the new one is decoded, so repeated refreshes do
		// not keep old pixel buffers.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mBitmap = Utils.convertStringToIcon(mImageToken.code);
		int imageHeight = mBitmap.getHeight();
		int imageWidth = mBitmap.getWidth();

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imvCode.getLayoutParams();
		lp.width = ContextTools.dip2px(mContext, 100);
		// Height keeps the image's aspect ratio at a 100dp width: if dip2px gives 300 pixels, an
		// image 120 wide and 40 high gets 40 * 300 / 120 = 100 pixels.
		lp.height = ((int)(imageHeight * ContextTools.dip2px(mContext, 100)) / imageWidth);
		imvCode.setLayoutParams(lp);
		imvCode.setImageBitmap(mBitmap);
	}
}
