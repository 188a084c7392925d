/*
 * Callback for a button click, given an action code and product id.
 */
package com.dorsarex.adapter;

public interface IBtnClickListener {
    public void onBtnClick(int btnAction, Long productId);
}
