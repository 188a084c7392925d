/*
 * Process-wide singleton that keeps a shop-open flag both in memory and in a private
 * SharedPreferences file. setIsOpen writes the flag with a blocking commit, and getIsOpen rereads
 * it from storage and refreshes the in-memory copy.
 */
package com.dorsarex.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorsarex.common.util.log.MsSdkLog;

public class ShopService {
    
    private Context mContext;
    static final String TAG = "AccountService";
    private boolean isOpen = false;
    
    static final String SHOP_IS_OPEN_KEY = "com.dorsarex.shop.open";
    
    private static ShopService shopService = null;
 
    /**
     * Creates the single instance lazily on the first call; later calls return it and ignore their
     * context unless none was stored yet.
     */
    public static ShopService getShopService(Context context){
        if(shopService == null){
            shopService = new ShopService();
            shopService.mContext = context;
        }
        
        // Covers a first call made with a null context by taking the context from a later call.
        if(shopService.mContext == null){
            shopService.mContext = context;
        }
        
        return shopService;
    }
 
    public void setIsOpen(boolean isopen, Activity context){
        MsSdkLog.d(TAG, "==============setIsOpen isopen = " + isopen);
        isOpen = isopen;
        
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the value is stored before this
        // method returns.
        SharedPreferences  uiState = context.getSharedPreferences(SHOP_IS_OPEN_KEY, 0);  
        SharedPreferences.Editor editor = uiState.edit();  
        editor.putBoolean("isopen", isopen);  
        editor.commit();  
    }
    
    public boolean getIsOpen(Activity context){
        SharedPreferences  uiState  =   context.getSharedPreferences(SHOP_IS_OPEN_KEY, 0);  
        // Defaults to false when no value has ever been stored.
        boolean state = uiState.getBoolean("isopen", false);
        isOpen = state;
        MsSdkLog.d(TAG, "==============getIsOpen isopen = " + isOpen);
        return isOpen;
    }
}
