/*
 * Shows the strings from the "values" extra as a list, titled by the "title" extra when that is
 * non-empty. The index of the tapped item is returned under "selected_index" with RESULT_OK.
 */
package com.dorsarex.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.dorsarex.R;
import com.dorsarex.ui.BaseActivity;

public class ValueSelectActivity extends BaseActivity {

	@InjectView(R.id.ui_lv_value_select)
	ListView lvValueSelect;

	String[] values = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_value_select);
		ButterKnife.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				String title = null;				
				if (bundle.get("title") != null) {
					title = (String) bundle.get("title");
				}
				// A null or empty title leaves the activity's default title in place.
				if (title != null && title.length() > 0) {
					setTitle(title);
				}
				if (bundle.get("values") != null) {
					values = (String[]) getIntent().getExtras().get("values");
				}
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.adapter_city_item,
				R.id.adapter_tv_city_item, values);
		
		lvValueSelect.setDivider(null);
		View topOffset = getLayoutInflater().inflate(R.layout.view_13dp_height, lvValueSelect, false);
		// A spacer header that cannot be selected sits above the items, shifting every item's list
		// position up by one.
		lvValueSelect.addHeaderView(topOffset, null, false);
		lvValueSelect.setAdapter(adapter);
	}

	@OnItemClick(R.id.ui_lv_value_select)
	void onValueSelected(int pos) {
		// the header view takes position 0
		int index = pos - 1;
		Intent intent = new Intent();
		intent.putExtra("selected_index", index);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
