/*
 * Shows a shop's icon, name and a QR code built from text passed in the launching intent, and lets
 * the user save the QR area to the gallery. The three extras default to empty strings, so a
 * missing name or QR text leaves its view unchanged. The icon is always handed to the image loader
 * together with a default avatar resource. The save button's listener is registered only when QR
 * text is present.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.CustomeQRCode;
import com.dorsarex.utils.MediaUtils;
import com.dorsarex.utils.Utils;

import net.glxn.qrgen.android.MatrixToImageConfig;

public class ShopQRCodeActivity extends BaseActivity {
    public static final String SHOP_ICON = "shop_icon";
    public static final String SHOP_NAME = "shop_name";
    public static final String QRCODE_TEXT = "qrcode_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qrcode);

        // Empty defaults let the TextUtils checks below treat a missing extra the same as an empty
        // one.
        String shopIcon = "";
        String shopName = "";
        String qrCodeText = "";
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (bundle.get(SHOP_ICON) != null) {
                    shopIcon = (String) bundle.get(SHOP_ICON);
                }
                if (bundle.get(SHOP_NAME) != null) {
                    shopName = (String) bundle.get(SHOP_NAME);
                }
                if (bundle.get(QRCODE_TEXT) != null) {
                    qrCodeText = (String) bundle.get(QRCODE_TEXT);
                }
            }
        }

        Utils.loadNetWorkUrlForImageView(shopIcon,
                R.drawable.im_default_avatar,
                (ImageView) findViewById(R.id.shopIcon));

        if(!TextUtils.isEmpty(shopName)){
            ((TextView)findViewById(R.id.shopName)).setText(shopName);
        }
        if(!TextUtils.isEmpty(qrCodeText)){
            ImageView ivQRCode = (ImageView) findViewById(R.id.qrCode);
            // One pixel size is used for both width and height, giving a square code.
            int qrcodeWidth = getResources().getDimensionPixelSize(R.dimen.qrcode_size);
            // Dark modules use the black color resource, and light ones use color 0, which is
            // fully transparent, so the view's background shows through.
            ivQRCode.setImageBitmap(customeQRCode(qrCodeText,
                    new MatrixToImageConfig(getResources().getColor(R.color.ms_black),0),
                    qrcodeWidth,
                    qrcodeWidth));

            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopQRCodeActivity activity = ShopQRCodeActivity.this;
                    // Captures the whole container view rather than only the QR image, so
                    // everything drawn in that container ends up in the saved picture.
                    Bitmap bitmap = Utils.getBmpFromView(findViewById(R.id.qrcode_container));
                    // A null bitmap ends the click without any message.
                    if(bitmap!=null){
                        if(MediaUtils.saveBmpToGallery(activity, bitmap)){
                            showSuccessMessage("您的店铺二维码已保存到相册中");
                        }else{
                            showFailedMessage("二维码保存失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * The chained builder result is cast back to CustomeQRCode so that bitmap can be called with
     * the given style at the requested size.
     */
    private Bitmap customeQRCode(String contents, MatrixToImageConfig style, int width, int height){
        return  ((CustomeQRCode) CustomeQRCode.from(contents).withSize(width, height)).bitmap(style);
    }
}
