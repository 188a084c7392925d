/*
 * Shows an alert dialog with date and time pickers, keeps the dialog title showing the picked
 * value as text, and writes that text into a given TextView when the positive button is pressed.
 * setData or setDataForAuth may be called first to choose the initial value and format.
 * dateTimePicKDialog then inflates the pickers, seeds them by parsing the initial text, and shows
 * the dialog. Both picker listeners go through onDateChanged, which rebuilds mDateTime from the
 * pickers; auth mode uses a date-only format and hides the time picker.
 */
package com.dorsarex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorsarex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	DatePicker datePicker;
	TimePicker timePicker;
	AlertDialog alertDialog;
	private String mInitDateTime;
	/**
	 * getCalendarByInintData parses the initial text by character offsets that match this layout.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Context mContext;
	private boolean mAuthFlag = false;
	LinearLayout dateTimeLayout;
	/**
	 * Latest picked value as formatted text; the positive button writes this value.
	 */
	String mDateTime;

	public DateTimePickDialogUtil(Context context) {
		mContext = context;
	}
	
	public DateTimePickDialogUtil(Context context,String inintDateTime) {
		mContext = context;
		mInitDateTime = inintDateTime;
	}
	
	private void initUI() {
		dateTimeLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);		
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		
		if(mAuthFlag){
			timePicker.setVisibility(View.GONE);
		}
	}

    /**
     * 设置日期时间数据
     * @param dateTime 初始日期时间字串
     * @param isBidExpire 为空时，true默认为5分钟以后，false默认为一天以后
     */
	public void setData(String dateTime,boolean isBidExpire) {
		mInitDateTime = dateTime;
		// An empty string picks a default: now plus 5 minutes (1000 × 60 × 5 = 300000 ms) when
		// true, otherwise now plus one day (86400000 ms).
		if (TextUtils.isEmpty(dateTime)) {
			Long currentTime = new Date().getTime();
			Long endTime = 0L;
			if(isBidExpire){				
				endTime = currentTime + 1000 * 60 * 5 ;
			}
			else{
				endTime = currentTime + 1000 * 60 * 60 * 24 ;
			}
			mInitDateTime = mFormat.format(new Date(endTime));
		}
	}

    /**
     * 设置日期时间数据
     * @param dateTime 初始日期时间字串
     */
	public void setDataForAuth(String dateTime) {
		// This format also makes onDateChanged produce date-only text. Its year, month and day sit
		// at offsets 0–4, 5–7 and 8–10, as in the default format, so the same parser works.
		mFormat = new SimpleDateFormat("yyyy年MM月dd日");
		mInitDateTime = dateTime;
		if (TextUtils.isEmpty(dateTime)) {
			mInitDateTime = mFormat.format(new Date());
		}
		mAuthFlag = true ;
	}

	private void init(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		// A non-empty initial value is parsed; otherwise the pickers start at the current time and
		// the title shows it.
		if (!(null == mInitDateTime || "".equals(mInitDateTime))) {
			calendar = this.getCalendarByInintData(mInitDateTime);
		}else{
			mInitDateTime = mFormat.format(new Date());
		}

		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	public AlertDialog dateTimePicKDialog(final TextView view) {
		initUI() ;
		init(datePicker, timePicker);
		// The time listener is attached only after the pickers are seeded, so setting hour and
		// minute cannot reach onDateChanged before alertDialog is assigned.
		timePicker.setOnTimeChangedListener(this);

		alertDialog = new AlertDialog.Builder(mContext)
				.setTitle(mInitDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								view.setText(mDateTime);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int whichButton) {
							}
						}).show();
		
		// Runs once after show so mDateTime holds the seeded value even if the positive button is
		// pressed without touching the pickers.
		this.onDateChanged(null, 0, 0, 0);
		return alertDialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The arguments are ignored and the value is always rebuilt from both pickers, which lets
		// the time listener and the initial call pass nulls and zeros.
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute(),0);
		mDateTime = mFormat.format(calendar.getTime());
		alertDialog.setTitle(mDateTime);
	}

	/**
	 * Reads fields by offset: 0–4 year, 5–7 month, 8–10 day and, outside auth mode, 11–13 hour and
	 * 14–16 minute. Calendar months start at 0, so 1 is subtracted. Text that is too short throws
	 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		int hour = 0;
		int minute = 0;
		Calendar calendar = Calendar.getInstance();

		// 从初始时间串中截取出年、月、日、小时、分钟
		int year = Integer.parseInt(spliteString(initDateTime, 0, 4));
		int monthOfYear = Integer.parseInt(spliteString(initDateTime, 5, 7)) - 1 ;
		int dayOfMonth = Integer.parseInt(spliteString(initDateTime, 8, 10));
		if(!mAuthFlag)
		{
			hour = Integer.parseInt(spliteString(initDateTime, 11, 13));
			minute = Integer.parseInt(spliteString(initDateTime, 14, 16));
		}

		calendar.set(year, monthOfYear, dayOfMonth,hour, minute);
		return calendar;
	}

	/**
	 * Returns the characters from begin inclusive to end exclusive.
	 */
	public static String spliteString(String str, int begin, int end) {
		return str.substring(begin, end);
	}
}
