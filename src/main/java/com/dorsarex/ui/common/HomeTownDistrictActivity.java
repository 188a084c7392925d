/*
 * Shows the districts of one city and returns the one the user picks to the activity that started
 * this one. onCreate reads the city id from the launching intent's "selectedId" extra, sets up the
 * list with a spacer header, and starts the district query only if an id was given.
 * QueryDistrictCallback stores the result in mLists and binds it to the list. A tap returns that
 * row's name under "value" with RESULT_OK and closes the screen.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsarex.R;
import com.dorsarex.adapter.ProvinceAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Province;
import com.dorsarex.ui.BaseActivity;

import java.util.List;

public class HomeTownDistrictActivity extends BaseActivity {

    private static final String TAG = "HomeTownDistrictActivity";

    private ListView mListHometownDistrict;

    List<Province> mLists;

    private String mSelectedId = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_town_district);

		Intent extras=getIntent();
        if (extras!=null)
        {
            Bundle b = extras.getExtras();
            if(b != null && b.get("selectedId")!=null)
            {
            	// Set only when the extras hold a non-null "selectedId"; otherwise it stays null
            	// and no query is made.
            	mSelectedId = extras.getStringExtra("selectedId");
            }

        }

		mListHometownDistrict = (ListView) findViewById(R.id.list_hometown_district);
		mListHometownDistrict.setDivider(null);

		mListHometownDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the header view
			Intent intent = new Intent();
			// The header takes position 0, so rows are offset by one: tapping position 3 returns
			// mLists.get(2).name.
			intent.putExtra("value", mLists.get(position-1).name);
			setResult(RESULT_OK, intent);
			finish();
            }
        });

        View compositeView = getLayoutInflater().inflate(
				R.layout.view_13dp_height, mListHometownDistrict, false);
		// Passing false for isSelectable stops the spacer from being clicked, so the handler never
		// sees position 0.
		mListHometownDistrict.addHeaderView(compositeView, null, false);
        if(mSelectedId != null) {
        	ApiClient.queryDistrictByCityId(this, mSelectedId, new QueryDistrictCallback(this));
        }
	}
    private class QueryDistrictCallback extends ApiUICallback {

		public QueryDistrictCallback(Context context) {
			super(context);
		}


		@Override
		public void onSuccess(ApiResponse resp, Object obj,Object retObj) {
			super.onSuccess(resp,obj,retObj);
			if (retObj != null) {
				try {
					// If retObj is not a List, the cast throws ClassCastException, which the catch
					// below logs.
					List<Province> list = (List<Province>) retObj;
					// An empty result leaves mLists and any earlier adapter unchanged.
					if (list.size() > 0) {
						 mLists = list;
						ProvinceAdapter adapter = new ProvinceAdapter(HomeTownDistrictActivity.this, mLists);
						mListHometownDistrict.setAdapter(adapter);
					}
				} catch(Exception ex) {
					MsSdkLog.e(TAG, ex.toString());
				}
			}
		}
	}
}
