/*
 * Enum singleton that holds chat session state. It creates one DemoHXSDKHelper and forwards
 * contact, credential, init and logout calls to it. It also keeps ShopIMController objects by user
 * id and caches OngoingOrders per user id for five minutes.
 */
package com.dorsarex.im;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public enum IMData {
    INSTANCE;

    private String mCurrentUserNick;
    private DemoHXSDKHelper mHXSDKHelper;
    private Map<String, ShopIMController> mMapShopIMController = new HashMap<>();
    private Map<String, OngoingOrders> mMapOngoingOrders = new HashMap<>();

    private IMData() {
        // The helper is created once, along with the single constant, so every forwarding call
        // below uses the same instance.
        mHXSDKHelper = new DemoHXSDKHelper();
    }

    public void setCurrentUserNick(String currentUserNick) {
        mCurrentUserNick = currentUserNick;
    }

    public String getCurrentUserNick() {
        return mCurrentUserNick;
    }

    public void initIM(Context applicationContext) {
        mHXSDKHelper.onInit(applicationContext);
    }

    public Map<String, User> getContactList() {
        return mHXSDKHelper.getContactList();
    }

    public void setContactList(Map<String, User> contactList) {
        mHXSDKHelper.setContactList(contactList);
    }

    public String getUserName() {
        return mHXSDKHelper.getHXId();
    }

    public String getPassword() {
        return mHXSDKHelper.getPassword();
    }

    public void setUserName(String userName) {
        mHXSDKHelper.setHXId(userName);
    }

    public void setPassword(String password) {
        mHXSDKHelper.setPassword(password);
    }

    public void logout(final EMCallBack emCallBack) {
        mHXSDKHelper.logout(emCallBack);
    }

    public void putShopIMController(ShopIMController shopIMController) {
        if (shopIMController != null) {
            // Keyed by the controller's own mMsUid, so a later controller with the same uid
            // replaces the earlier one; a null controller is ignored.
            mMapShopIMController.put(shopIMController.mMsUid, shopIMController);
        }
    }

    public ShopIMController getShopIMController(String msUid) {
        return mMapShopIMController.get(msUid);
    }

    public void putOngoingOrders(String msUid, OngoingOrders ongoingOrders) {
        // Stamps the passed object in place with the current time; getOngoingOrders measures the
        // entry's age from this stamp.
        ongoingOrders.timestamp = System.currentTimeMillis();
        mMapOngoingOrders.put(msUid, ongoingOrders);
    }

    public OngoingOrders getOngoingOrders(String msUid) {
        OngoingOrders ongoingOrders = mMapOngoingOrders.get(msUid);
        if (ongoingOrders == null) {
            return null;
        }
        // The test is strictly greater than 300000 ms. An entry stored at time 0 is still returned
        // at 300000 and removed at 300001. Expired entries are evicted only when read.
        if ((System.currentTimeMillis() - ongoingOrders.timestamp) > ChatBannerHelper.EXPIRE_TIME_MILLIS) {// 过期
            mMapOngoingOrders.remove(msUid);
            return null;
        }
        return ongoingOrders;
    }
}
