/*
 * Fills a panel of food facts, where each of six label and value rows is shown only when its value
 * is non-empty. The constructor's init(Context) inflates the layout into this view and caches the
 * rows, a delivery image and a bottom view. The public init(...) passes each value through
 * setValueHelper and builds the shelf-life text from a day count and an optional description. It
 * can make the delivery row open a web page when tapped. It hides the whole panel when no row is
 * shown and returns whether any row is shown.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.InfoItem3;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

/**
 * 食品特性显示，包括给定的营养成分信息，材质，适内饮用，如何烹饪，物流规则
 */
public class ShowFoodCharacteristic extends LinearLayout {
	private InfoItem3 mViewFoodIngredients;//配料
	private InfoItem3 mViewMake;//材质
	private InfoItem3 mViewFlavor;//风味
	private InfoItem3 mViewEat;//适合饮用
	private InfoItem3 mViewShelfLife;//保质期
	private InfoItem3 mViewDeliveryInfo;//物流

	String mDeliveryUrl;
	Context mContext;
	ImageView imageView;
	View view;

	public ShowFoodCharacteristic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mContext = context;
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_show_food_characteristic, this, true);
		mViewFoodIngredients = (InfoItem3) view.findViewById(R.id.food_ingredients);
		mViewMake = (InfoItem3) view.findViewById(R.id.make);
		mViewFlavor = (InfoItem3) view.findViewById(R.id.flavor);
		mViewEat = (InfoItem3) view.findViewById(R.id.eat);
		mViewShelfLife = (InfoItem3) view.findViewById(R.id.shelf_life);
		mViewDeliveryInfo = (InfoItem3) view.findViewById(R.id.delivery_item);
		mViewDeliveryInfo.hindeDotLine();
		imageView = (ImageView) view.findViewById(R.id.ui_iv_vsfc_image);
		this.view = view.findViewById(R.id.ui_v_vsfc_bottom);
	}

	/**
	 * Returns true only when the value is non-empty, so callers can OR the results to decide
	 * whether the panel is shown at all. An empty or null value hides the row and leaves its old
	 * label and text in place.
	 */
	private boolean setValueHelper(InfoItem3 view, int labelId, String value, boolean showCheckIcon) {
		boolean show = false;  //用于统计是否有数值显示，一个都没有，其实就没有必要显示该组件了
		if (TextUtils.isEmpty(value)) {
			view.setVisibility(GONE);
		} else {
			view.setVisibility(VISIBLE);
			view.setLabel(labelId);
			// With the check flag, the text goes through Utils.setTextColorByTag on the row's own
			// text view instead of setValue.
			if (showCheckIcon)
				Utils.setTextColorByTag(view.getTextView(), value);
			else view.setValue(value);
			show = true;
		}
		return show;
	}

	private boolean setValueHelper(InfoItem3 view, int labelId, String value) {
		return setValueHelper(view, labelId, value, false);
	}

	public boolean init(String ingredients, String make, String flavor, String eat, int shelfLife, String shelfLifeDesc
			, String deliveryInfo, boolean showdeliveryInfoCheck, String deliveryUrl, String deliveryImg) {
		boolean show1 = setValueHelper(mViewFoodIngredients, R.string.food_ingredients, ingredients);
		boolean show2 = setValueHelper(mViewMake, R.string.make, make);
		boolean show3= setValueHelper(mViewFlavor, R.string.flavor, flavor);
		boolean show4 = setValueHelper(mViewEat, R.string.eat, eat);
		StringBuilder sb = new StringBuilder();
		// A shelf life of zero or less leaves the text empty, which hides the row even when a
		// description is given. For example, 180 with "冷藏" gives "180天 / 冷藏", and 180 with no
		// description gives "180天".
		if (shelfLife > 0) {
			sb.append(shelfLife).append("天");
			if (!TextUtils.isEmpty(shelfLifeDesc)) {
				sb.append(" / ").append(shelfLifeDesc);
			}
		}
		boolean show5 = setValueHelper(mViewShelfLife, R.string.shelf_life, sb.toString());
		// With no image URL only the image is hidden, and the bottom view keeps whatever
		// visibility it had before.
		if (TextUtils.isEmpty(deliveryImg)) {
			imageView.setVisibility(GONE);
		} else {
			imageView.setVisibility(VISIBLE);
			Utils.loadNetWorkUrlForImageView(deliveryImg, R.color.ms_transparent, imageView);
			view.setVisibility(GONE);
		}
		boolean show6 = setValueHelper(mViewDeliveryInfo, R.string.delivery_info, deliveryInfo, true);
		// The URL is kept in a field because the click listener reads it at tap time, so a later
		// call to init changes where an existing listener goes.
		mDeliveryUrl = deliveryUrl;
		// The row becomes clickable only when the delivery text is non-empty and the caller asks
		// for it. A tap with an empty URL does nothing.
		if (show6 && showdeliveryInfoCheck) {
			mViewDeliveryInfo.setItemClickSatte();
			//设置配送规则点击监听
			mViewDeliveryInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(mDeliveryUrl)) {
						ContextTools.gotoWebviewActivity(mContext, mDeliveryUrl);
					}
				}
			});
		} else {
			//配送规则不显示，则保质期不显示下划线
			if (TextUtils.isEmpty(deliveryInfo)) {
				mViewShelfLife.hindeDotLine();
				mViewDeliveryInfo.setVisibility(GONE);
			}
		}
		//配置，材质，风味，适内等字段都为空，这不显示该组件
        boolean showItem = show1 || show2 || show3 || show4 || show5 || show6;
        if (showItem) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
		return showItem;
	}

}
