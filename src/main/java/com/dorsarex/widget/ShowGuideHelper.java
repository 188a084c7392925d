/*
 * Shows one guide overlay at a time, either for the home page or for the "my" page. A static field
 * holds the current ShowGuideView. Each show method first hides and drops the previous overlay,
 * then inflates a guide layout and gives the overlay its box view, target, hole size, delay and
 * shape. The context passed in must be an Activity, because show() receives it cast to one.
 */
package com.dorsarex.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * 显示蒙版辅助类
 */
public class ShowGuideHelper {

	static ShowGuideView sShowGuideView;

	/**
	 * 显示首页蒙版引导
	 */
	public static void showGuideHome(Context context, View targetView, View.OnClickListener listener) {

		if (sShowGuideView != null) {
			sShowGuideView.hide();
			sShowGuideView = null;
		}

		sShowGuideView = new ShowGuideView(context);
		View guideView = LayoutInflater.from(context).inflate(R.layout.view_guide_home, null);
		View guideMenuBtn = guideView.findViewById(R.id.v_box_btn_home);
		guideMenuBtn.setOnClickListener(listener);
		guideView.findViewById(R.id.imv_isee_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sShowGuideView.hide();
			}
		});
		sShowGuideView.setView(guideView);
		sShowGuideView.setBoxView(guideMenuBtn);
		// The round hole has a fixed 23dp radius, and the overlay appears 2000 ms after this call.
		sShowGuideView.setTarget(targetView, ContextTools.dip2px(context, 23));
		sShowGuideView.setDelay(2000);
		sShowGuideView.setShape(ShowGuideView.Shape.ROUND);
		sShowGuideView.show((Activity) context);

	}

	/**
	 * 显示"我的"页蒙版引导
	 */
	public static void showGuideMy(Context context, View targetView) {

		if (sShowGuideView != null) {
			sShowGuideView.hide();
			sShowGuideView = null;
		}

		sShowGuideView = new ShowGuideView(context);
		View guideView = LayoutInflater.from(context).inflate(R.layout.view_guide_my, null);
		View guideMenuBtn = guideView.findViewById(R.id.v_box_btn_my);
		guideView.findViewById(R.id.imv_isee_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sShowGuideView.hide();
			}
		});
		sShowGuideView.setView(guideView);
		sShowGuideView.setBoxView(guideMenuBtn);
		// The arguments run top, right, bottom, left, so the square hole is inset 8dp on the right
		// and the left only. The overlay appears after 100 ms.
		sShowGuideView.setTarget(targetView, 0, ContextTools.dip2px(context, 8), 0, ContextTools.dip2px(context, 8));
		sShowGuideView.setDelay(100);
		sShowGuideView.setShape(ShowGuideView.Shape.SQUARE);
		sShowGuideView.show((Activity) context);

	}

	public static void hide() {

		if (sShowGuideView != null) {
			sShowGuideView.hide();
			sShowGuideView = null;
		}

	}

}
