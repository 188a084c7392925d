package com.dorsarex.model;

/**
 * 开店申请表单信息
 */
public class ShopOpenApplyForm {
}
