/*
 * Shows addresses fetched from the server as tappable city rows and hands the tapped Address to a
 * listener. displaySupportLunchCityUI either hides the section, or shows it, clears the old rows
 * and requests the list through ApiClient. The callback replaces mSupportLunchCityAddressList with
 * the parsed addresses, and initView then inflates one row per address into mGroup. Each row
 * carries its Address as its view tag, and the row's click handler passes that tag to
 * OnViewClickListener.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Address;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

public class HomeSupportLunchCityView extends LinearLayout{
	
	private static final String TAG= "HomeSupportLunchCityView";
	
	View laySupportLunchCity = null;
	//外部回调接口
	OnViewClickListener mListener;
	private Context mContext;
	private List<View> mViewsList ;
	private LinearLayout mGroup;
	
	/**
	 * Filled only by the request callback; initView builds its rows from this list.
	 */
	private List<Address> mSupportLunchCityAddressList = new ArrayList<Address>();
	
	public HomeSupportLunchCityView(Context context){
		this(context, null);
	}
	
	public HomeSupportLunchCityView(Context context,AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_support_lunch_city, this, true);
        laySupportLunchCity = findViewById(R.id.lay_support_lunch_city);
        mContext = context;
        mViewsList= new ArrayList<View>();
        mGroup = (LinearLayout) findViewById(R.id.lay_support_lunch_list);
	}
	
	public interface OnViewClickListener{
		void  onReturnAddress(Address address);
	}
	
    
    private void initView() {
        // With an empty list the current rows are left untouched.
        if (mSupportLunchCityAddressList == null || mSupportLunchCityAddressList.size() == 0) {
            return;
        }
        
		mViewsList = new ArrayList<View>();
		mGroup.removeAllViews();
		for (int i = 0; i < mSupportLunchCityAddressList.size(); i++) {
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_support_lunch_city, null);
			// The Address object itself is the tag, so the click handler needs no index.
			convertView.setTag(mSupportLunchCityAddressList.get(i));
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvName.setText(mSupportLunchCityAddressList.get(i).getCity());
			// The last row hides lay_line1 and shows lay_line2, so its separator differs from the
			// rows above it.
			if(i == mSupportLunchCityAddressList.size()-1){
				convertView.findViewById(R.id.lay_line1).setVisibility(View.GONE);
				convertView.findViewById(R.id.lay_line2).setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onReturnAddress((Address) v.getTag());
					}
				}
			});
			mGroup.addView(convertView);
			mViewsList.add(convertView);
		}

    }
	
    /**
     * 显示隐藏热门区域UI
     */
	public void displaySupportLunchCityUI (boolean isDisplay){
		if(isDisplay){
			laySupportLunchCity.setVisibility(View.VISIBLE);
			LinearLayout mGroup = (LinearLayout) laySupportLunchCity.findViewById(R.id.lay_support_lunch_list);
			// The old rows are removed before the request, so while it is pending, or when it
			// returns an empty list, the section shows no rows.
			mGroup.removeAllViews();
			
			//从服务器获取热点区域
			ApiClient.getHomeTabAddressList(mContext,new GetHomeTabAddressListCallback(mContext));
		}else{
			laySupportLunchCity.setVisibility(View.GONE);
		}
	}
	

    
    
    /**
     * 设置点击事件监听器
     */
	public void setOnViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

	// 获取首页地址列表
	public class GetHomeTabAddressListCallback extends ApiUICallback {

		public GetHomeTabAddressListCallback(Context ctx) {
			super(ctx);
		}

		@Override
		public void onSuccess(ApiResponse response, Object ex, Object data) {
		    super.onSuccess(response, ex, data);

			// The result is dropped once the hosting activity has finished, so the views of a
			// closed screen are not touched.
			if (ContextTools.isActivityFinish(mContext)) {
				return;
			}
			try {
				// A null data leaves the previous list in place, and rows are rebuilt from it
				// below; any non-null data replaces the list, even when it is empty.
				if (data != null) {
					mSupportLunchCityAddressList = new ArrayList<Address>();
					List<JSONObject> dataList = (List<JSONObject>) data;
					if (dataList.size() > 0) {
						int length = dataList.size();
						for (int i = 0; i <length;i++) {
							// Each item is turned back into JSON text and parsed into an Address,
							// so fields are matched by name.
							Address itemData = JSON.parseObject(dataList.get(i).toString(), Address.class);
							mSupportLunchCityAddressList.add(itemData);
						}
					}
				}
				//刷新页面展示
				if (mSupportLunchCityAddressList == null || mSupportLunchCityAddressList.size() == 0) {
				    return;
				}
				initView();
			} catch (Exception ee) {
			    // Any cast or parse failure, such as data that is not a list, is only logged, and
			    // initView is then not run.
			    MsSdkLog.d(TAG,ee.toString());
			}
		}
	}

}
