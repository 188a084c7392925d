/*
 * Holds the client-side order states. createWithStatus collapses many server status strings into
 * these few states. getColorResId picks a color resource from the state and from whether the
 * viewer is the buyer. getActionButtonBacground, getColor and setBtnColor each start from that
 * color and turn it into a drawable, a resolved color value, or a text style plus background on a
 * Button. A change to the color rules therefore changes all three outputs together.
 */
package com.dorsarex.bizenum;

import android.content.Context;
import android.widget.Button;

import com.dorsarex.R;

/**
 * 订单状态
 */
public enum OrderStatusEnum {
    /**
     * 新订单
     */
    NEW_ORDER(1),

    /**
     * 待发货
     */
    WAIT_DELIVER_GOODS(2),

    /**
     * 待确认收货
     */
    WAIT_CONFIRM(3),

    /**
     * 待评价
     */
    WAIT_EVA(4),

    /**
     * 订单结束
     */
    OVER(5),

    /**
     * 待付款
     */
    WAIT_PAY(6),
    /**
     * 申请废单
     */
    APPLY_ANNUL_ORDER(7),
    
    /**
     * 退款中
     */
    OVER_AND_WAIT_REFUNDMENT(10);

    /**
     * OVER_AND_WAIT_REFUNDMENT uses 10, so the codes are not contiguous.
     */
    private int mCode = 0;

    private OrderStatusEnum() {
    }

    private OrderStatusEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * Java's switch on a String throws NullPointerException when status is null. Otherwise,
     * matching is exact and case-sensitive. For example, "DISPATCHING" gives WAIT_DELIVER_GOODS
     * and "ORDER_CANCELLED_BUYER" gives OVER.
     */
    public static OrderStatusEnum createWithStatus(String status) {
        switch (status) {
            case "ORDER_UNCONFIRMED":
            case "WAIT_RECEIVE_ORDER":
                return NEW_ORDER;
            case "ORDER_CONFIRMED":
            case "WAIT_SEND_GOODS":
            case "DISTRIBUTING":
            case "DISPATCHING":
                return WAIT_DELIVER_GOODS;
            case "LOGISTICS_UNCONFIRMED":
            case "WAIT_AFFIRM_GOODS":
                return WAIT_CONFIRM;
            case "ORDER_COMPLETED":
                return WAIT_EVA;
            case "ORDER_REJECTED":
            case "ORDER_QUIT":
            case "ORDER_CANCELLED":
            case "ORDER_CANCELLED_BUYER":
            case "ORDER_CANCELLED_SYSTEM":
                return OVER;
            case "WAIT_REFUNDMENT":
            	return OVER_AND_WAIT_REFUNDMENT;
            case "WAIT_PAY":
            	return WAIT_PAY;
            case "ANNULING_ORDER":
                return APPLY_ANNUL_ORDER;
        }
        // Any status string not listed above, including one that differs only in case, is treated
        // as a finished order.
        return OVER;
    }

    /**
     * The result starts as ms_green and changes to ms_gray when osne is null or isActive is false.
     * For an active order, the state and isBuyer decide the color. For example, APPLY_ANNUL_ORDER
     * gives ms_red for the buyer and ms_orange otherwise, while OVER is ms_gray for everyone.
     */
    private static int getColorResId(OrderStatusEnum osne, LogisticsEnum le, boolean isSeller, boolean isBuyer, boolean isActive) {
        int colorResId = R.color.ms_green;
        if (osne != null && isActive) {
            switch (osne) {
                case NEW_ORDER:
                    colorResId = isBuyer ? R.color.ms_green : R.color.ms_orange;
                    break;
                // Both of these states keep the default ms_green for every viewer.
                case WAIT_DELIVER_GOODS:
                    break;
                case WAIT_CONFIRM:
                    break;
                case WAIT_EVA:
                    colorResId = isBuyer ? R.color.ms_green : R.color.ms_gray;
                    break;
                case OVER:
                    colorResId = R.color.ms_gray;
                    break;
                case WAIT_PAY:
                    colorResId = isBuyer ? R.color.ms_green : R.color.ms_orange;
                    break;
                case APPLY_ANNUL_ORDER:
                    colorResId = isBuyer ? R.color.ms_red : R.color.ms_orange;
                    break;
                case OVER_AND_WAIT_REFUNDMENT:
                	colorResId = R.color.ms_red;
                	break;
                default:
                    break;
            }
        } else {
            colorResId = R.color.ms_gray;
        }
        return colorResId;
    }

    /**
     * Derives the drawable from the computed color. Green and red both give the green action
     * button, orange gives the orange one, and ms_blue2 gives the blue one. Any other color, such
     * as the gray of OVER, keeps the white default.
     */
    public static int getActionButtonBacground(Context ctx, OrderStatusEnum osne, LogisticsEnum le, boolean isSeller, boolean isBuyer) {
        int resId = R.drawable.btn_action_white;
        int cResId = getColorResId(osne, le, isSeller, isBuyer, true);
        // The case labels are the R.color constants, so they must equal the values that
        // getColorResId returns.
        switch (cResId) {
            case R.color.ms_green:
            case R.color.ms_red:
                resId = R.drawable.btn_action_green;
                break;
            case R.color.ms_orange:
                resId = R.drawable.btn_action_orange;
                break;
            case R.color.ms_blue2:
                resId = R.drawable.btn_action_blue;
                break;
            default:
                break;
        }

        return resId;
    }

    /**
     * Resolves the color resource to a concrete color value through the Context's Resources.
     */
    public static int getColor(Context ctx, OrderStatusEnum osne, LogisticsEnum le, boolean isSeller, boolean isBuyer) {
        int colorResId = getColorResId(osne, le, isSeller, isBuyer, true);

        return ctx.getResources().getColor(colorResId);
    }

    /**
     * Always passes isSeller as false, and sets both the text appearance and the background for
     * the matched color. If a color has no case here, the button is left unchanged.
     */
    public static void setBtnColor(Context ctx, OrderStatusEnum osne, LogisticsEnum le, Button btn, boolean isBuyer) {
        int cResId = getColorResId(osne, le, false, isBuyer, true);
        switch (cResId) {
            case R.color.ms_green:
                btn.setTextAppearance(ctx, R.style.GreenStrokeBtnStyle);
                btn.setBackgroundResource(R.drawable.btn_corners_border_press_green);
                break;
            case R.color.ms_red:
                btn.setTextAppearance(ctx, R.style.RedStrokeBtnStyle);
                btn.setBackgroundResource(R.drawable.btn_corners_border_press_red);
                break;
            case R.color.ms_gray:
                btn.setTextAppearance(ctx, R.style.LightGaryStrokeBtnStyle);
                btn.setBackgroundResource(R.drawable.btn_corners_border_press_lightgary);
                break;
            case R.color.ms_orange:
                btn.setTextAppearance(ctx, R.style.OrderOrangeBtnStyle);
                btn.setBackgroundResource(R.drawable.btn_corners_border_press_orange);
                break;
            case R.color.ms_blue:
                btn.setTextAppearance(ctx, R.style.OrderBlueBtnStyle);
                btn.setBackgroundResource(R.drawable.btn_corners_border_press_blue);
                break;
            case R.color.ms_blue2:
                btn.setTextAppearance(ctx, R.style.OrderBlue2BtnStyle);
                btn.setBackgroundResource(R.drawable.btn_corners_border_press_blue2);
                break;
        }
    }
}
