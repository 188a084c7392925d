package com.dorsarex.service;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Address;
import com.dorsarex.model.homePageModel.GoodsListInfo;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.xstate.util.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorService {
	public interface FavouriteListener {
		void onGetFavorListSuccess(GoodsListInfo goodsListInfo);
        void onGetFavorListFail();
        
        void onAddFavorSuccess(List<GoodsfavorNumInfo> goodsList);
        void onAddFavorFail();
        
        void onDeleteFavorSuccess(GoodsfavorNumInfo goodsfavorNumInfo);
        void onDeleteFavorFail();
    }
	
	static final String TAG = "FavorService";
    
    private Context mContext = null;
    
    private List<Long> mGoodsFavorList = new ArrayList<Long>();
    private FavouriteListener mCurFavouriteListener = null;
    
    private boolean mIsInit = false;
    
    private static final String KEY_HAS_NO_LOOK_FAVORITE = "key_has_favorite_no_look";
    private boolean mHasFavoriteNoLook = false;
    private boolean mHasGetGoodsList = false;
    
    private static FavorService sFavorService = null;
    
    public static FavorService getInstance(Context context) {
    	
    	if (sFavorService == null) {
    		sFavorService = new FavorService();
    		sFavorService.mContext = context;
    	}
    	
    	if (sFavorService.mContext == null) {
    		sFavorService.mContext = context;
    	}
    	
        return sFavorService;
    }

    public boolean isInit() {
    	return mIsInit;
    }
    
    public void init() {
        if (!mIsInit) {
        	MsSdkLog.d(TAG, "===========init");
        	loadDataFromLocal();
        	mIsInit = true;
        }
    }
    public void relese() {
        if (mIsInit) {
        	MsSdkLog.d(TAG, "===========relese");
        	saveDataToLocal();
        }
    }
    
    //operation observer
    public void unregister() {
    	mCurFavouriteListener = null;
    }
   
    //operation http service
    public boolean checkIsMax(Context context) {
    	boolean flag = false;
    	if (mGoodsFavorList != null && mGoodsFavorList.size() >= Constants.sDefaultMaxFavouriteNum) {
    		flag = true;
    		ContextTools.showToastMessage(context, 2, "你的收藏已满"+"\n"+"无法加入");
    	}
    	return flag;
    }
    public void addGoodsTofavour(List<Map<String, Object>> goodsIds, boolean bCountOnly,FavouriteListener mFavouriteListener) {
    	mCurFavouriteListener = mFavouriteListener;
    	Map<String, Object> data = new HashMap<String, Object>();
    	data.put("goodsList", goodsIds);
    	data.put("isCountOnly", bCountOnly);
    	MsSdkLog.d(TAG, "================isLogin addGoodsTofavour");
    	if (bCountOnly) {
    		ApiClient.addGoodsTofavour(mContext, data, null);
    	} else {
    		 ApiClient.addGoodsTofavour(mContext, data, new AddFavorCallback(mContext));
    	}
    }
    public void delFavGoods(Long goodsId, boolean bCountOnly,FavouriteListener mFavouriteListener) {
    	mCurFavouriteListener = mFavouriteListener;
		if (bCountOnly) {
			ApiClient.delFavGoods(mContext, goodsId, null);
		} else {
			ApiClient.delFavGoods(mContext, goodsId, new DeleteFavorCallback(mContext));
		} 
    }
    
    public void findFavourList(boolean onlyId, Integer pageIndex, Integer countPerPage, FavouriteListener mFavouriteListener) {
    	mCurFavouriteListener = mFavouriteListener;
    	Address userAddrss = MSLocationService.getInstance(null).getAddress();
    	if (onlyId) {
    		ApiClient.findFavourList(mContext, onlyId, userAddrss, pageIndex, countPerPage, new GetFavorListOnlyIdCallback());
    	} else {
    		ApiClient.findFavourList(mContext, onlyId, userAddrss, pageIndex, countPerPage, new GetFavorListCallback(mContext));
    	}
		
    }
    
    //operation list
    public int getFavorNum() {
    	return mGoodsFavorList.size();
    }
    
    public boolean isGoodsFavour(Long goodsId) {
    	boolean flag = false;
    	int sizeList = mGoodsFavorList.size();
    	for (int i = 0; i < sizeList; i++) {
    		if (goodsId.equals(mGoodsFavorList.get(i))) {
    			flag = true;
    			break;
    		}
    	}
    	return flag;
    }
    public void addFavourGoodsId(GoodsfavorNumInfo goodsfavorNumInfo) {
    	if (isGoodsFavour(goodsfavorNumInfo.goodsId) == false) {
    		setHasNoLookFlag(true);
    		mGoodsFavorList.add(goodsfavorNumInfo.goodsId);
    	}
    }
    
    public void removeFavourGoodsId(Long goodsId) {
    	if (isGoodsFavour(goodsId)) {
    		MsSdkLog.d(TAG, "=========removeFavourGoodsId isGoodsFavour ");
    		mGoodsFavorList.remove(goodsId);
    		
    		if (mGoodsFavorList.size() == 0) {
    			mHasFavoriteNoLook = false;
    		}
    	}
    }
    
    /*
     * flag HasNoLook
     */
    public void setHasNoLookFlag(boolean flag) {
    	mHasFavoriteNoLook = flag;
    	
    	try {
    		Reservoir.put(getKeyHeader() + KEY_HAS_NO_LOOK_FAVORITE, mHasFavoriteNoLook);
    	} catch (Exception e) {
            MsSdkLog.e(TAG, "======================setHasNoLookFlag e = " + e);
	    }
    }
    
    public boolean hasFavoriteNoLook() {
    	return mHasFavoriteNoLook;
    }
    
    public boolean hasGetFavorList() {
    	return mHasGetGoodsList;
    }
    
    /*
     * local data manage
     */
    private String getKeyHeader() {
    	String mKey = "";
    	if (AccountService.getAccountService(null).isLogin()) {
    		Integer mUserId = AccountService.getAccountService(null).getLoginUid();
    		if (mUserId != null) {
    			mKey = mUserId.toString() + "_";
    		}
    	} else {
    		String mLocalIdStr = PhoneInfo.getDeviceId(mContext);
    		if (mLocalIdStr != null) {
    			mKey = mLocalIdStr + "_";
    		}
    	}
    	
    	return mKey;
    }
    private void loadDataFromLocal() {
    	String keyHeader = getKeyHeader();
    	try {
    	    if (Reservoir.contains(keyHeader + KEY_HAS_NO_LOOK_FAVORITE)) {
    	    	mHasFavoriteNoLook = Reservoir.get(keyHeader + KEY_HAS_NO_LOOK_FAVORITE, Boolean.class);
    	    }
    	} catch (Exception e) {
            MsSdkLog.e(TAG, "======================loadDataFromLocal e = " + e);
	    }
    }
    private void saveDataToLocal() {
    	String keyHeader = getKeyHeader();
    	try {
    		Reservoir.put(keyHeader + KEY_HAS_NO_LOOK_FAVORITE, mHasFavoriteNoLook);
    	} catch (Exception e) {
            MsSdkLog.e(TAG, "======================saveDataToLocal e = " + e);
	    }
    }
    
    /*
     * httpservices tools
     */
    private void parserList(List list) {
    	mGoodsFavorList.clear();
    	
    	int sizeList = list.size();
    	int i = 0;
    	for (i = 0; i < sizeList; i++) {
    		Long aLong = ((Double)list.get(i)).longValue();
    		mGoodsFavorList.add(aLong);
    	}
    }
    private String printfList() {
    	StringBuilder sb = new StringBuilder();
    	int sizeList = mGoodsFavorList.size();
    	int i = 0;
    	for (i = 0; i < sizeList; i++) {
    		sb.append(mGoodsFavorList.get(i));
    		if (i != (sizeList -1)) {
    			sb.append(",");
    		}
    	}
    	return sb.toString();
    }
    /*
     * Callback
     */
    public class GetFavorListOnlyIdCallback extends ApiUICallback {
    	@Override
        public void onSuccess(ApiResponse apiResponse,Object extraData,Object data) {
            super.onSuccess(apiResponse,extraData,data);
            GoodsListInfo mGoodsListInfo = (GoodsListInfo) data;
            if (mGoodsListInfo != null && (mGoodsListInfo.resultList != null)) {
            	mHasGetGoodsList = true;
            	mGoodsFavorList.clear();
            	
            	int sizeList = mGoodsListInfo.resultList.size();
            	int i = 0;
            	for (i = 0; i < sizeList; i++) {
            		mGoodsFavorList.add(mGoodsListInfo.resultList.get(i).goodsId);
            	}
            }
        }
        @Override
        public void onFailed(ApiResponse apiResponse, Object extraData) {
            super.onFailed(apiResponse,extraData);
            if (mCurFavouriteListener != null) {
            	mCurFavouriteListener.onGetFavorListFail();
            }
        }
    }
    public class GetFavorListCallback extends ApiUICallback {
    	public GetFavorListCallback(Context context) {
            super(context);
        }
    	@Override
        public void onSuccess(ApiResponse apiResponse,Object extraData,Object data) {
            super.onSuccess(apiResponse,extraData,data);
            GoodsListInfo mGoodsListInfo = (GoodsListInfo) data;
            if (mCurFavouriteListener != null) {
            	mCurFavouriteListener.onGetFavorListSuccess(mGoodsListInfo);
            }
        }
        @Override
        public void onFailed(ApiResponse apiResponse, Object extraData) {
            super.onFailed(apiResponse,extraData);
            if (mCurFavouriteListener != null) {
            	mCurFavouriteListener.onGetFavorListFail();
            }
        }
    }
    public class AddFavorCallback extends ApiUICallback {
    	public AddFavorCallback(Context context) {
    		super(context);
    	}
    	
    	@Override
    	public void onSuccess(ApiResponse apiResponse,Object extraData,Object data) {
        	super.onSuccess(apiResponse,extraData,data);
        	List<GoodsfavorNumInfo> goodsList = (List) data;
        	if (goodsList != null && (goodsList.size() > 0)) {
        		int sizeList = goodsList.size();
        		int i = 0;
        		for (i = 0; i < sizeList; i++) {
        			addFavourGoodsId(goodsList.get(i));
        		}
        	}
        	if (mCurFavouriteListener!= null) {
        		mCurFavouriteListener.onAddFavorSuccess(goodsList != null ? goodsList : new ArrayList<GoodsfavorNumInfo>());
        	}
        }
    	@Override
        public void onFailed(ApiResponse apiResponse, Object extraData) {
            super.onFailed(apiResponse,extraData);
            if (mCurFavouriteListener!= null) {
    			mCurFavouriteListener.onAddFavorFail();
    		}
        }
    }
    public class DeleteFavorCallback extends ApiUICallback {
    	public DeleteFavorCallback(Context context) {
    		super(context);
    	}
    	
    	@Override
    	public void onSuccess(ApiResponse apiResponse,Object extraData,Object data) {
        	super.onSuccess(apiResponse,extraData,data);
        	GoodsfavorNumInfo goodsfavorNumInfo = (GoodsfavorNumInfo) data;
        	if (goodsfavorNumInfo != null) {
        		removeFavourGoodsId(goodsfavorNumInfo.goodsId);
        	}
        	if (mCurFavouriteListener != null) {
        		mCurFavouriteListener.onDeleteFavorSuccess(goodsfavorNumInfo);
        	}
        }
    	@Override
        public void onFailed(ApiResponse apiResponse, Object extraData) {
            super.onFailed(apiResponse,extraData);
            if (mCurFavouriteListener!= null) {
    			mCurFavouriteListener.onDeleteFavorFail();
    		}
        }
    }
}
