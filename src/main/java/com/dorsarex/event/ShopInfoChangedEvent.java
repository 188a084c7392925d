package com.dorsarex.event;

/**
 * 店铺信息发生变更
 */
public class ShopInfoChangedEvent {

}
