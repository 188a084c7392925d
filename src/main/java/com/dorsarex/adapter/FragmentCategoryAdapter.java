/*
 * Fills grid cells with category names and icons, and sets each cell's height to a third of the
 * height passed in. A category with a null id becomes a filler cell, which shows a fixed
 * background, icon background and hint instead of data. Because cells are recycled, the views'
 * original backgrounds and hint are saved when a cell is inflated. They are restored before the
 * cell is bound again, so a former filler cell looks normal.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.Category;
import com.dorsarex.utils.Utils;

import java.util.List;

public class FragmentCategoryAdapter extends BaseAdapter {

	private static final String TAG = "FragmentCategoryAdapter";
	private Context mContext;
	private List<Category> categories;
	/**
	 * Divided by 3 once per cell, at inflation, to give the cell's height.
	 */
	private int screenHeight;
	private int screenWidth;

	public FragmentCategoryAdapter(Context mContext, List<Category> categories, int screenHeight) {
		this.mContext = mContext;
		this.categories = categories;
		this.screenHeight = screenHeight;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Category category = categories.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_category_gridview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.fragment_category_gridview_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.fragment_category_gridview_item_name);
			holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.fragment_category_gridview_linearlayout);
			// Saves the backgrounds and hint as inflated, which the recycle branch puts back.
			holder.linearlayoutBg = holder.linearlayout.getBackground();
			holder.iconBg = holder.icon.getBackground();
			holder.nameHint = holder.name.getHint();
			// Changes the params object in place before the cell is attached; recycled cells keep
			// the height.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.linearlayout.getLayoutParams();
			lp.height = screenHeight / 3;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clears the old image and text from a recycled cell before it is bound again,
			// and restores the backgrounds and hint the cell was inflated with.
			holder.icon.setImageBitmap(null);
			holder.name.setText("");
			holder.linearlayout.setBackgroundDrawable(holder.linearlayoutBg);
			holder.icon.setBackgroundDrawable(holder.iconBg);
			holder.name.setHint(holder.nameHint);
		}

		// A category with an id is real data. Utils.loadNetWorkUrlForImageView receives the icon
		// URL, the fragment_category_moren_icon resource and the target view.
		if (category.id != null) {
			holder.name.setText(category.name);
			Utils.loadNetWorkUrlForImageView(category.icon, R.drawable.fragment_category_moren_icon, holder.icon);

			Log.i(TAG, "position：" + position + "   icon：" + category.icon);
		} else {
			// A null id marks a filler cell. The background, icon background and hint set here are
			// undone by the recycle branch above.
			holder.linearlayout.setBackgroundResource(R.color.main_button_normal_bg);
			holder.icon.setBackgroundResource(R.drawable.gridview_nomore);
			holder.name.setHint(R.string.fragment_category_gridview_item_hint);
		}
		return convertView;
	}

	/**
	 * Besides the views, keeps the cell's original drawables and hint so they can be restored on
	 * reuse.
	 */
	static final class ViewHolder {
		ImageView icon;
		TextView name;
		LinearLayout linearlayout;
		Drawable linearlayoutBg;
		Drawable iconBg;
		CharSequence nameHint;
	}
}
