/*
 * Shows a row of seven day buttons whose list index, tag and matching ScheduleBo.day value are all
 * the same number from 0 to 6. setList paints each day from the given entries: open days get the
 * normal colors, and closed days get the highlight colors and a rest marker. setList also builds
 * the closed-day summary that getString returns. A button tap goes to click, which flips that
 * day's opening flag in place after checking the minimum from setWorkDaySize through isCanClick,
 * then calls setList again to repaint. The caller's ScheduleBo objects are mutated directly, and
 * getList returns that same list.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.ScheduleBo;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业时间
 *
 */
public class CustomScheduleView extends LinearLayout {
	Button btnOne;
	Button btnTwo;
	Button btnThree;
	Button btnFour;
	Button btnFive;
	Button btnSix;
	Button btnZero;

	private Context mContext;
	private List<ScheduleBo> mScheduleBoList = new ArrayList<ScheduleBo>();
	private List<Button> mBtnList = new ArrayList<Button>();
	private int mTextColorNor;//日历内文字颜色
	private int mTextColorSel;
	private int mBgColorNor;//日历内背景颜色
	private int mBgColorSel;
	/**
	 * Index 0 holds the Sunday label, so each label's index is also the button tag and the day
	 * value it matches.
	 */
	private String[] mArray = { "日", "一", "二", "三", "四", "五", "六" };
	private boolean mIsCanClick;
	/**
	 * Zero or any negative value means no minimum, because isCanClick then always allows closing a
	 * day.
	 */
	private int mWorkDay = -1;//工作日
	/**
	 * Stays empty until setList runs for the first time.
	 */
	private String mString = "";

	public CustomScheduleView(Context context) {
		this(context, null);
	}

	public CustomScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext())
				.inflate(R.layout.custom_schedule_view, this, true);
		mContext = context;
		LinearLayout ll_csv_main = (LinearLayout) findViewById(R.id.ui_ll_csv_main);
		LayoutParams ll = (LayoutParams) ll_csv_main.getLayoutParams();
		// The row height is one seventh of the display width; for example, a 1080 px wide display
		// gives 154 px.
		ll.height = ContextTools.getDisplayWidth(mContext) / 7;

		mTextColorNor = getResources().getColor(R.color.ms_dark);
		mTextColorSel = getResources().getColor(R.color.ms_white0);

		mBgColorNor = getResources().getColor(R.color.ms_white);
		mBgColorSel = getResources().getColor(R.color.ms_green);

		btnOne = (Button) findViewById(R.id.button1);
		btnTwo = (Button) findViewById(R.id.button2);
		btnThree = (Button) findViewById(R.id.button3);
		btnFour = (Button) findViewById(R.id.button4);
		btnFive = (Button) findViewById(R.id.button5);
		btnSix = (Button) findViewById(R.id.button6);
		btnZero = (Button) findViewById(R.id.button0);

		// Adding order matters because the loop below turns each list position into the button's
		// tag, so button0 must come first to get tag 0.
		mBtnList.add(btnZero);
		mBtnList.add(btnOne);
		mBtnList.add(btnTwo);
		mBtnList.add(btnThree);
		mBtnList.add(btnFour);
		mBtnList.add(btnFive);
		mBtnList.add(btnSix);
		for (int i = 0; i < mBtnList.size(); i++) {
			mBtnList.get(i).setTag(i);
			mBtnList.get(i)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag holds the Integer index set above, turned back into the day
							// number through its string form.
							click(Integer.parseInt(v.getTag().toString()));
						}
					});
			// Before setList is called, every day is drawn in the open style with just its label.
			mBtnList.get(i).setBackgroundColor(mBgColorNor);
			mBtnList.get(i).setText(mArray[i]);
			mBtnList.get(i).setTextColor(mTextColorNor);
			mBtnList.get(i).setTextSize(11);
		}
	}

	public void setList(List<ScheduleBo> list) {
		// Resetting the summary on each call keeps repeated calls from click from piling up day
		// names.
		mString = "周";
		mScheduleBoList = list;
		// Entries whose day is outside 0..6 match no button and are skipped; if a day appears more
		// than once, the last entry decides its colors, but each closed copy adds to the summary.
		for (int i = 0; i < mScheduleBoList.size(); i++) {

			for (int j = 0; j < mBtnList.size(); j++) {

				if (mScheduleBoList.get(i).day == Integer.parseInt(mBtnList
						.get(j).getTag().toString())) {

					if (mScheduleBoList.get(i).opening) {
						mBtnList.get(j).setBackgroundColor(mBgColorNor);
						mBtnList.get(j).setText(mArray[j]);
						mBtnList.get(j).setTextColor(mTextColorNor);
					} else {
						mBtnList.get(j).setBackgroundColor(mBgColorSel);
						mBtnList.get(j).setText(mArray[j] + "\n休");
						mBtnList.get(j).setTextColor(mTextColorSel);
						// Sunday is left out here so that the second pass can append it after the
						// other days.
						if (j != 0) {
							mString = mString + mArray[j] + "/";
						}
					}
				}
			}
		}
		// 周日放在最后
		for (int i = 0; i < mScheduleBoList.size(); i++) {

			// Only button 0, the Sunday one, is checked, so this pass only adds Sunday when it is
			// closed.
			for (int j = 0; j < 1; j++) {

				if (mScheduleBoList.get(i).day != Integer.parseInt(mBtnList
						.get(j).getTag().toString())) {
				} else {
					if (!mScheduleBoList.get(i).opening) {
						mString = mString + mArray[j] + "/";
					}
					break;
				}
			}
		}
		// This drops the trailing slash. For example, with Monday and Sunday closed, "周一/日/"
		// becomes "周一/日" and then "周一/日 休". With no closed days, only the prefix character is
		// removed, leaving an empty string, so no suffix is added.
		mString = mString.substring(0, mString.length() - 1);
		if (mString.length() != 0) {
			mString = mString + " 休";
		}
	}

	public String getString() {
		return mString;
	}

	public List<ScheduleBo> getList() {
		return mScheduleBoList;
	}

	/**
	 * Only the first entry with this day is toggled. An open day closes only if isCanClick allows
	 * it, while a closed day always reopens. The view is repainted even when no entry matches.
	 */
	final void click(int day) {

		for (int i = 0; i < mScheduleBoList.size(); i++) {

			if (mScheduleBoList.get(i).day != day) {
			} else {

				if (mScheduleBoList.get(i).opening) {

					if (isCanClick()) {//工作日数量足够时才允许设为休息
						mScheduleBoList.get(i).opening = false;
					} else {
						ContextTools.showToastMessage(mContext, 2, "至少需要设置" + mWorkDay + "个工作日");
					}
				} else {
					mScheduleBoList.get(i).opening = true;
				}
				break;
			}
		}

		setList(mScheduleBoList);
	}

	/**
	 * 设置工作日
	 * @param workDay
	 * 
	 */
	public void setWorkDaySize(int workDay) {
		mWorkDay = workDay;
	}

	/**
	 * Closing is allowed only when strictly more than mWorkDay days are open, so at least mWorkDay
	 * stay open afterwards. For example, with a minimum of 5, six open days allow one more close,
	 * but five do not.
	 */
	private boolean isCanClick() {
		int nWorkDayCount = 0;
		for (int i = 0; i < mScheduleBoList.size(); i++) {
			if (mScheduleBoList.get(i).opening) {
				nWorkDayCount++;
			}
		}
		if (mWorkDay <= 0) {
			mIsCanClick = true;
		} else {
			if (nWorkDayCount > mWorkDay) {
				mIsCanClick = true;
			} else {
				mIsCanClick = false;
			}
		}
		return mIsCanClick;
	}
}
