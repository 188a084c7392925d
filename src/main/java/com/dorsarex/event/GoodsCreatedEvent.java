package com.dorsarex.event;

/**
 * 商品新建完成，通知所有关联页面更新
 */
public class GoodsCreatedEvent {

}
