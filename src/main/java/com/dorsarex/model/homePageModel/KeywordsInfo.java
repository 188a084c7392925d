/*
 * A search keyword with id, icon, a keyword flag and the category ids and category object it links
 * to.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.CategoryParentBO;

public class KeywordsInfo {
	public String keyword;
	public Long keywordId;
	public String iconUrl;
	public Boolean isKeywords;
	public Long categoryId;
	public CategoryParentBO categoryVO;
	public Long keywordCategoryId;
}
