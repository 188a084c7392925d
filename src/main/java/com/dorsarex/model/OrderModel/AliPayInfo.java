package com.dorsarex.model.OrderModel;

/**
 * Payment parameters for an order. The amounts are boxed Integers and may be null. payStatus is a
 * two-character text code such as "00" or "01", so compare it as a string.
 */
public class AliPayInfo {
    /**
     * 预付款付款流水号
     */
    public String fundSn;
    /**
     * 买家ID
     */
    public Integer buyerId;
    /**
     * 商品描述
     */
    public String body;
    /**
     * 交易金额
     */
    public Integer payableAmount;
    /**
     * 配送费用
     */
    public Integer postageAmount;
    /**
     * 订单金额
     */
    public Integer orderAmount;
    /**
     * 订单流水号
     */
    public String orderId;
    /**
     * 卖家ID
     */
    public Integer sellerId;
    /**
     * 商品名称,格式：购买数量 x 商品名称,内容例子：1 x 酸辣红豆汤
     */
    public String subject;
    /**
     * 支付状态 00:未支付,01:支付成功,02:支付失败
     */
    public String payStatus;
    /**
     * 支付类型
     */
    public Integer paymentType;
    /**
     * 减免金额
     */
    public Integer freeAmount;
    /**
     * 第三方支付接口的合作伙伴id
     */
    public String partner;
    /**
     * p私钥,支付宝支付关键字
     */
    public String payPrivateKey;
    /**
     * pfactory notifyurl
     */
    public String notifyUrl;
    /**
     * Receive Account
     */
    public String receiveAccount;
    /**
     * 收款账户对应的公司名称
     */
    public String receiveAccountName;
    /**
     * 支付处理时间
     */
    public String payTimeout;


}
