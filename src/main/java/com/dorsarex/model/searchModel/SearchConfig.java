/*
 * One search filter option with a display key, the value to send and a selection flag. childList
 * nests options of the same type, so the filters form a tree.
 */
package com.dorsarex.model.searchModel;

import java.util.List;

public class SearchConfig {

	/**显示名*/
	public String key;

	/**传递的值*/
	public String value;
	
	/**标识是否选中，默认未选中*/
	public boolean isSelect;
	
	public Integer startPrice;
	
	public Integer endPrice;
	
	/**列表数据的类型,1(配送类型)*/
	public Integer type;
	
	/**标识（类目（0全部）：0，限时：1...）*/
	public Long id;


	/**配送类目*/
	public List<SearchConfig> childList;
	

}
