/*
 * Builds the refund request card: inflating its layout binds five child rows, and
 * init(RefundRequestInfo) then fills each row from one field of the refund info. The constructor
 * must run before the data init, because the row references are only set during inflation.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.RefundRequestInfo;

/**
 * 退款单
 */
public class RefundItemContainer1 extends RelativeLayout {

    private RefundItemView1 mViewRefundRequest; // 申请人
    private RefundItemView2 mViewRefundAmount; // 退款金额
    private RefundItemView3 mViewRefundReason; // 退款原因
    private RefundItemView3 mViewRefundInstructions; // 退款说明

    private RefundItemView4 mViewRefundVoucher; // 退款凭证

    public RefundItemContainer1(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_refund_item_container1, this, true);
        mViewRefundRequest = (RefundItemView1) rootView.findViewById(R.id.refund_request);
        mViewRefundAmount = (RefundItemView2) rootView.findViewById(R.id.refund_amount);
        mViewRefundReason = (RefundItemView3) rootView.findViewById(R.id.refund_reason);
        mViewRefundInstructions = (RefundItemView3) rootView.findViewById(R.id.refund_instructions);
        mViewRefundVoucher = (RefundItemView4) rootView.findViewById(R.id.refund_voucher);
    }

    public void init(RefundRequestInfo refundRequestInfo) {
        // The applicant row shows the avatar from the URL and a fixed string resource as its text,
        // not a name taken from the info.
        mViewRefundRequest.init(refundRequestInfo.mAvatarUrl, R.string.refund_request);
        mViewRefundAmount.init(R.string.refund_amount, refundRequestInfo.mMoney);
        mViewRefundReason.init(R.string.refund_reason, refundRequestInfo.mReason);
        mViewRefundInstructions.init(R.string.refund_instructions, refundRequestInfo.mInstructions);
        // The voucher row receives both URL lists: the thumbnails are drawn, and the full-size
        // list is what a tap opens.
        mViewRefundVoucher.init(R.string.refund_voucher, refundRequestInfo.mVoucherThumbImageUrls,
            refundRequestInfo.mVoucherImageUrls);
    }
}
