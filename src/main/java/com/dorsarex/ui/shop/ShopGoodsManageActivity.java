/*
 * Declares a class with no fields or methods.
 */
package com.dorsarex.ui.shop;

public class ShopGoodsManageActivity {

}
