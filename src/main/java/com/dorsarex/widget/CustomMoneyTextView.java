/*
 * Shows an amount held in cents as a currency value in a text view next to a symbol view, inside a
 * block whose background and text colors can be restyled. setMoney picks the fewest decimal places
 * that show the amount exactly. The two style methods combine setTextClolor with
 * setBackgroundARGBColor.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

import java.text.DecimalFormat;

/**
 * Class Description:自定义的显示金额的控件, 一个圆比方格似的布局
 *
 */
public class CustomMoneyTextView extends LinearLayout {

	public Context mContext = null;
	public View layout;	// 底部的圆方格
	public TextView tvMoney, tvSymbol;

	public CustomMoneyTextView(Context context) {
		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CustomMoneyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.custom_money_textview, this, true);
		layout = findViewById(R.id.custom_money_text_view);
		tvMoney = (TextView) findViewById(R.id.tv_cmtv_textview);
		tvSymbol = (TextView) findViewById(R.id.tv_money_symbol);
	}

	/**
	 * 设置其控件显示的金额
	 * 
	 * @param price
	 *            :price/100,即设置元
	 */
	public void setMoney(int price) {
		DecimalFormat df = null;
		// The branches cover every integer, so a pattern is always chosen: 1200 shows "12", 1250
		// shows "12.5" and 1234 shows "12.34".
		if (price % 100 == 0) {
			df = new DecimalFormat("0");
		} else if (price % 100 != 0 && price % 10 == 0) {
			// 表示精确到小数点后一位就可以了
			df = new DecimalFormat("0.0");
		} else if (price % 10 != 0) {
			df = new DecimalFormat("0.00");
		}

		if (df != null) {
			String p = df.format((double) price / 100.0);
			tvMoney.setText(p);
		}
	}

	/**
	 * 设置文本的颜色
	 * 
	 * @param colorId
	 */
	public void setTextClolor(int colorId) {
		// The argument is a color resource id, not a color value; it is resolved once and applied
		// to both the amount and the symbol.
		int colorRed = mContext.getResources().getColor(colorId);
		tvMoney.setTextColor(colorRed);
		tvSymbol.setTextColor(colorRed);
	}

	/**
	 * 设置控件的背景色
	 * 
	 * @param argb
	 *            ：包含透明度值和颜色值
	 */
	public void setBackgroundARGBColor(int argb) {
		// Colors only the inner layout view, not this LinearLayout itself.
		layout.setBackgroundColor(argb);
	}

	/**
	 * 设置透明度背景色
	 */
	public void setGreenTransportStyle() {
		setTextClolor(R.color.ms_white);

		int red = mContext.getResources().getColor(R.color.ms_money_green);
		int nRed = Color.red(red);
		int nGreen = Color.green(red);
		int nBlue = Color.blue(red);
		// 204 of 255 is about 80% opacity, combined with the red, green and blue parts of the
		// money green color.
		int nAlpha = 204;
		int color = Color.argb(nAlpha, nRed, nGreen, nBlue);
		setBackgroundARGBColor(color);
	}

	/**
	 * 设置外带的样式
	 */
	public void setTransportStyle() {
		// Gives green text over a transparent block.
		setTextClolor(R.color.ms_money_green);
		setBackgroundARGBColor(getResources().getColor(R.color.ms_transparent));
	}

	/**
	 * 设置其内部的文本的字号
	 * 
	 * @param size
	 */
	public void setTextSize(int size) {
		tvMoney.setTextSize(size);
		tvSymbol.setTextSize(size);
	}
}
