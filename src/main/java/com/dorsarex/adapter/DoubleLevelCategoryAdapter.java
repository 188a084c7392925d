/*
 * Shows a list of categories in a multi-level picker, marking rows that have subcategories,
 * highlighting the selected first- or second-level row with a white background and the selected
 * third-level row with green text and an underline. The caller sets the selected ids through the
 * setters, each of which redraws the list, and receives row taps by position through
 * OnItemSelectListener. updateList swaps the whole list.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.Category;
import com.dorsarex.utils.Utils;

import java.util.List;

public class DoubleLevelCategoryAdapter extends BaseAdapter {
	
	
	private static final String TAG = "SelectCategoryAdapter";

	private Context mContext = null;
	
	private List<Category> mCategories;
	
	/**
	 * The selected ids are compared with category.id on each bind; null means nothing is selected
	 * at that level.
	 */
	private Integer mOneLevelCategoryId = null;//一级分类
	
	private Integer mTwoLevelCategoryId = null;//二级分类
	
	private Integer mThreeLevelCategoryId = null;//三级分类
	
	public DoubleLevelCategoryAdapter(Context context , List<Category> categories) {
		mContext = context;
		mCategories = categories;
	}
	
	/**
	 * Each setter stores the id and redraws at once, so the highlight follows the call
	 * immediately.
	 */
	public void setOneLevelSelectedItem(Integer categoryId){
		mOneLevelCategoryId = categoryId;
		notifyDataSetChanged();
	}
	
	public void setTwoLevelSelectedItem(Integer categoryId){
		mTwoLevelCategoryId = categoryId;
		notifyDataSetChanged();
	}

	public void setThreeLevelSelectedItem(Integer categoryId) {
		mThreeLevelCategoryId = categoryId;
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike the setters, this does not redraw; rows keep their old highlight until the list is
	 * refreshed.
	 */
	public void clearSelectedItem() {
		mOneLevelCategoryId = null;
		mTwoLevelCategoryId = null;
		mThreeLevelCategoryId = null;
	}
	
	/**
	 * The list is replaced by reference, not copied.
	 */
	public void updateList(List<Category> categories) {
		mCategories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_double_level_category_item,null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.ui_tv_sel_category_name);
			viewHolder.line = convertView.findViewById(R.id.ui_v_sel_category_line);
			viewHolder.more = (ImageView) convertView.findViewById(R.id.ui_iv_category_more);
			viewHolder.line_divider = convertView.findViewById(R.id.line_divider);
			viewHolder.right_line = convertView.findViewById(R.id.right_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Category category = mCategories.get(position);
		viewHolder.name.setText(category.name);
		
		// The "more" arrow shows only when the category has at least one subcategory; INVISIBLE
		// keeps the row width the same.
		if (category.categories == null || category.categories.size() == 0) {
			viewHolder.more.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.more.setVisibility(View.VISIBLE);
		}
		// With no first- or second-level selection, the list is drawn flat: no dividers and a
		// transparent background.
		if(mOneLevelCategoryId == null && mTwoLevelCategoryId == null){
			viewHolder.line_divider.setVisibility(View.GONE);
			viewHolder.right_line.setVisibility(View.GONE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_transparent));
		}else{
			viewHolder.line_divider.setVisibility(View.VISIBLE);
			viewHolder.right_line.setVisibility(View.VISIBLE);
			// A row matching either the first- or the second-level id gets the white background.
			if( ( mOneLevelCategoryId != null && mOneLevelCategoryId.equals(category.id) )//一级分类选中，背景：白色; 
					|| ( mTwoLevelCategoryId != null && mTwoLevelCategoryId.equals(category.id) ) ){//二级分类选中，背景：白色
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_95persent_white0));
				
				// Only a row matching the second-level id also turns its right edge white, so it
				// looks joined to the panel beside it.
				if(Utils.comparison(mTwoLevelCategoryId, category.id)){
					viewHolder.right_line.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
				}
				
			}else{
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_transparent));
				viewHolder.right_line.setBackgroundColor(mContext.getResources().getColor(R.color.ms_group_divider));
			}
		}
		
		// The third-level match is checked on its own, so a row can carry both the background
		// highlight and the green text.
		if(Utils.comparison(mThreeLevelCategoryId, category.id)){
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.ms_green));
			viewHolder.line.setVisibility(View.VISIBLE);
		}else {
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.ms_black));
			viewHolder.line.setVisibility(View.INVISIBLE);
		}
		
		// A new listener is set on every bind and captures this bind's position, so recycled rows
		// always report their current position.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(position);
				}
			}
			
		});
		return convertView;
	}
	
	static final class ViewHolder {
		TextView name;
		ImageView more;
		View line;
		View line_divider;
		View right_line;
	}

	public void setOnItemSelectListener(OnItemSelectListener  listener){
		mOnItemClickListener = listener;
	}
	
	public interface OnItemSelectListener {
		public void onItemClick(int position);
	}
	
	/**
	 * Stays null until setOnItemSelectListener is called, and taps are ignored until then.
	 */
	OnItemSelectListener mOnItemClickListener;
}
