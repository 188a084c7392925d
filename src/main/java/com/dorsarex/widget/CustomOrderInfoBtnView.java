/*
 * An order bar that shows the cart item count, the total money, a delivery line and an order
 * button, whose clicks go to an OnOrderBtnClickListener. The short setdata overload always shows
 * the order info with a minimum-amount line. The long overload first reads the shop business info
 * to decide whether ordering is open, and then either shows the totals or hides them behind a
 * status text with the button disabled. hiddenView greys everything out when the shop is the
 * user's own. startAnim replays the cart animation loaded in the constructor.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.lunchMenuModel.LunchShopBusinessInfo;
import com.dorsarex.utils.Utils;

public class CustomOrderInfoBtnView  extends RelativeLayout {
    TextView tvCount;
    TextView tvMoney;
    TextView tvDeliveryInfo;
    TextView tvOrderStatus = null;
    LinearLayout layOrderInfo;
    FrameLayout layShopCar;
    Button btnOrder;
    /**
     * Set by both setdata overloads; it stays true unless shop info says ordering is closed.
     */
    private boolean mCanOrder = true;
    private Context mContext;
    private Animation mAnimation = null;
    ImageView imvShopCar;
    OnOrderBtnClickListener mReturnBtnListener;  //返回点击事件回调


    public CustomOrderInfoBtnView(Context context) {
        this(context, null);
    }

    public CustomOrderInfoBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.custom_order_info_btn_view, this, true);

        mContext = context;
        tvCount = (TextView) findViewById(R.id.ui_ll_coibv_count);
        tvMoney = (TextView) findViewById(R.id.tv_order_amout);
        tvDeliveryInfo = (TextView) findViewById(R.id.tv_delivery_info);

        layOrderInfo = (LinearLayout) findViewById(R.id.lay_order_info);
        layShopCar = (FrameLayout) findViewById(R.id.lay_shop_car);

        tvOrderStatus = (TextView)findViewById(R.id.tv_order_status);
        btnOrder = (Button) findViewById(R.id.btn_order);
        // Draws the button text in synthetic bold through its paint.
        TextPaint paint = btnOrder.getPaint();
        paint.setFakeBoldText(true);

        btnOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnBtnListener != null) {
                    mReturnBtnListener.onOrderBtnClick();
                }
            }
        });

        imvShopCar = (ImageView) findViewById(R.id.imv_shop_car);

        // Loaded once and reused by every startAnim call.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_shop_car_out);
    }

    public void setListener(OnOrderBtnClickListener listener){
        mReturnBtnListener = listener;
    }

    /**
     * 用户自有店铺是 隐藏商品view
     *
     * @param isOwnShop
     */
    public void isUserOwnShop(boolean isOwnShop) {
        // Passing false does nothing, so a view that is already hidden stays hidden.
        if (isOwnShop) {
            hiddenView();
        }
    }

    /**
     * 隐藏 商品View 1。背景色隐藏 2。购物车，价格等隐藏 3。按钮颜色设置
     */
    private void hiddenView() {
        setBackgroundResource(R.color.shopmenu_order_btn_unclickable);
        layOrderInfo.setVisibility(View.INVISIBLE);
        layShopCar.setVisibility(View.INVISIBLE);
        btnOrder.setBackgroundResource(R.drawable.bg_big_green_btn_unclickable);
        btnOrder.setTextColor(getResources().getColor(R.color.ms_light_gray));
        // Stops touch clicks, so the order listener no longer fires from the button.
        btnOrder.setClickable(false);
    }

    /**
     * nearbyMinCount of -1 hides the delivery line; any other value is formatted into the
     * minimum-amount string. This overload leaves the button text and enabled state unchanged.
     */
    public void setdata(int count, int money, int nearbyMinCount) {
        mCanOrder = true;
        layOrderInfo.setVisibility(View.VISIBLE);
        layShopCar.setVisibility(View.VISIBLE);
        tvOrderStatus.setVisibility(View.GONE);

        tvMoney.setText(Utils.getFormatSymbolMoney(money));
        setCount(count);
        if (-1 == nearbyMinCount){
            tvDeliveryInfo.setVisibility(View.INVISIBLE);
        } else {
            tvDeliveryInfo.setVisibility(View.VISIBLE);
            tvDeliveryInfo.setText(String.format(mContext.getString(R.string.format_string_nearbyMinCount),
                    Utils.getFormatMoney(nearbyMinCount)));
        }
    }

    public void setdata(int count, int money, int nearbyMinCount, String deliveryTime,
            LunchShopBusinessInfo shopBusinessInfo ) {
        // 营业状态
        mCanOrder = true;
        // With null info the shop is treated as open, so the totals show and the button is
        // enabled.
        if (null != shopBusinessInfo) {
            mCanOrder = shopBusinessInfo.isOrder;
        }

        if (mCanOrder) {
            layOrderInfo.setVisibility(View.VISIBLE);
            layShopCar.setVisibility(View.VISIBLE);
            tvOrderStatus.setVisibility(View.GONE);

            btnOrder.setEnabled(true);
            tvMoney
                    .setText(Utils.getFormatSymbolMoney(money));
            setCount(count);

            if (!TextUtils.isEmpty(deliveryTime)) {
                tvDeliveryInfo.setVisibility(View.VISIBLE);
                tvDeliveryInfo.setText(deliveryTime);
            } else {
                tvDeliveryInfo.setVisibility(View.GONE);
            }
        } else {
            // Here shopBusinessInfo is never null, because mCanOrder only becomes false when it is
            // read from that object.
            layOrderInfo.setVisibility(View.GONE);
            layShopCar.setVisibility(View.INVISIBLE);
            // 显示特殊状态，不能下单的
            tvOrderStatus.setVisibility(View.VISIBLE);
            btnOrder.setEnabled(false);
            // An empty status description leaves whatever text the status view already had.
            if (!TextUtils.isEmpty(shopBusinessInfo.statusDesc)) {
                tvOrderStatus.setText(shopBusinessInfo.statusDesc);
            }
        }

        // 按钮显示问题
        if (null != shopBusinessInfo && shopBusinessInfo.isOrder) {
            // An open shop gets the label for ordering today, or the label for reserving on
            // another day.
            if (shopBusinessInfo.isToday) {
                setBtnText("下单");
            } else {
                setBtnText("预定");
            }
        } else {
            // Covers both a closed shop and null info, so null info shows the open totals but a
            // resting label.
            setBtnText("休息中");
        }

    }

    private void setCount(int count) {
        // Negative counts hide the badge, while 0 is still shown.
        if (count >= 0) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }

        String strCount = count + "";
        // Counts of three or more characters collapse to an ellipsis: 100 shows "···" and 99 stays
        // "99".
        if (strCount.length() > 2) {
            strCount = "···";
        }

        tvCount.setText(strCount);
    }

    /**
     * 设置按钮的文字
     *
     * @param text
     */
    public void setBtnText(String text) {
        // Null or empty text keeps the current label.
        if (null != btnOrder && !TextUtils.isEmpty(text)) {
            btnOrder.setText(text);
        }
    }

    /**
     * 启动 动画
     */
    public void startAnim() {
        imvShopCar.startAnimation(mAnimation);
    }

    public interface OnOrderBtnClickListener{
        public void onOrderBtnClick();
    }
}
