/*
 * Category tree node that holds its child categories, a parent-name prefix used for display, and a
 * type enum keyed by integer code. Names are joined with a middle dot.
 */
package com.dorsarex.model;

import android.text.TextUtils;

import java.util.List;

public class Category{
    public Integer id;//分类id
    public String name;//分类名称
    public String icon;//图标
    public String desc;
    public Integer pid;
    public String pNameValue ="";
	public Integer level;
	public Integer type;
    public List<Category> categories;



    /**
     * A pNameValue of "Food" with the name "Cake" gives "Food·Cake"; an empty prefix gives just
     * the name.
     */
    public String getDisplayName(){
		return TextUtils.isEmpty(pNameValue)? name: pNameValue+"·"+name;
	}
    /**
     * An empty str1 stores only str2; otherwise the two are joined, so ("A", "B") gives "A·B".
     */
    public void setPName(String str1,String str2){
    	if(TextUtils.isEmpty(str1)){
    		pNameValue = str2;
    	}else{
    		pNameValue = str1+"·"+str2;
    	}
	}


	/**
	 * Follows only the first child at each level and adds a dot after every name, so A with first
	 * child B yields "A·B·".
	 */
	public String editGoodsDisplayName(Category category) {

		String str=category.name+ "·";

		if (category.categories != null&& category.categories.size() != 0) {
			Category cArray = category.categories.get(0);
			str = str + editGoodsDisplayName(cArray);
		}
	return str;
	}


	/**
	 * Drops the trailing dot left by editGoodsDisplayName, turning "A·B·" into "A·B".
	 */
	public String getEditGoodsDisplayName(Category c) {
	   String str=editGoodsDisplayName(c);
	    return str.substring(0,str.length()-1);
	    }


	public enum CategoryTypeEnum{
		CATEGORY_TYPE_OTHER(1),
		CATEGORY_TYPE_MEAL(2);
		private int mTypeId;
		private CategoryTypeEnum(int  id){
			mTypeId = id;
		}

		public int getTypeId(){
			return mTypeId;
		}

		/**
		 * Maps 1 and 2 to their constants and returns null for any other code.
		 */
		public static CategoryTypeEnum createWithCode(int  id){
			CategoryTypeEnum cteResult = null;
			switch (id){
				case 1 :
					cteResult = CATEGORY_TYPE_OTHER;
					break;
				case 2 :
					cteResult = CATEGORY_TYPE_MEAL;
					break;
			}
			return cteResult;
		}
	}


}
