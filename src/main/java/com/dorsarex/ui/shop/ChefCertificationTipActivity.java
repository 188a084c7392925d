/*
 * Shows a chef's pending basic certifications on up to three fixed rows and offers a button to go
 * to certification. The statuses arrive as a JSON array in the "data" extra. onCreate parses that
 * list and binds the row views by index before calling refreshUI, which needs both in place. Rows
 * with a true status get the done icon and green text; the others get the pending icon and are
 * counted into the tip line.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.ChefModel.ChefIdentityStatus;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

import java.util.List;

public class ChefCertificationTipActivity extends AppStatusActivity implements View.OnClickListener
{
	
	/**
	 * Parsed from the "data" extra; it stays null when the extra is absent, and then no row is
	 * touched and the tip reports zero.
	 */
	private List<ChefIdentityStatus> mStatusList = null;


	private View szLay[] = new View[3];
	private TextView[] szTv = new TextView[3];
	private ImageView[] szImv = new ImageView[3];
	private TextView tvCertificationNumTip = null;

	/**
	 * Row i of the three view arrays is looked up from index i of these id arrays, so their order
	 * fixes which status entry fills which row.
	 */
	private int[] szLayId = { R.id.lay_1, R.id.lay_2, R.id.lay_3 };
	private int[] szImvId = { R.id.imv_1, R.id.imv_2, R.id.imv_3 };
	private int[] szTvId = { R.id.tv_1, R.id.tv_2, R.id.tv_3 };

	private String jsonString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chef_certification_tip);

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				if (bundle.get("data") != null)
				{
					jsonString = (String) bundle.get("data");
				}

				if (jsonString != null)
				{
					mStatusList = JSON.parseArray(jsonString, ChefIdentityStatus.class);
				}
			}
		}

		this.findViewById(R.id.btn_close).setOnClickListener(this);
		this.findViewById(R.id.btn_certification).setOnClickListener(this);

		for (int i = 0; i < szTv.length; i++)
		{
			szLay[i] = this.findViewById(szLayId[i]);
			szImv[i] = (ImageView) this.findViewById(szImvId[i]);
			szTv[i] = (TextView) this.findViewById(szTvId[i]);
		}

		tvCertificationNumTip = (TextView) this.findViewById(R.id.tv_certification_num_tip);
		refreshUI();
	}

	private void refreshUI()
	{
		int count = 0;
		if (mStatusList != null)
		{
			for (int i = 0; i < mStatusList.size(); i++)
			{
				// Only rows with a matching status entry are made visible here, and entry i always
				// fills row i.
				szLay[i].setVisibility(View.VISIBLE);
				if (mStatusList.get(i).status)
				{
					szImv[i].setBackgroundResource(R.drawable.after_certification_icon);
					szTv[i].setTextColor(this.getResources().getColor(R.color.ms_green));
				}
				else
				{
					szImv[i].setBackgroundResource(R.drawable.pre_certification_icon);
					szTv[i].setTextColor(this.getResources().getColor(R.color.ms_dark));
					count++;
				}

				szTv[i].setText(mStatusList.get(i).identityName);
			}
		}
		String tip = "你当前有" + count + "项基础认证待完成";
		SpannableString sp = new SpannableString(tip);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#6EC174"));
		// With count 2 the tip reads "你当前有2项基础认证待完成", and indices 4 to 10 color the digit and the
		// five characters after it; the indices are fixed, so a two-digit count covers both digits
		// and one character less of the text.
		sp.setSpan(fcs, 4, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvCertificationNumTip.setText(sp);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_certification:
				// Opens the certification flow and also closes this tip, so going back from that
				// flow skips this screen.
				ContextTools.gotoChefCertification(this);
				finish();
				break;

			case R.id.btn_close:
				finish();
				break;
		}
	}
}
