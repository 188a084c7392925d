package com.dorsarex.model;

/**
 * 可用于商品列表、推荐商品、收藏商品的实体抽象
 */
public class GoodsListItem {

}
