/*
 * Initial state for a category browse screen: the panel titles, the category ids chosen at each
 * level, the category list, and the selected category with its parent chain.
 */
package com.dorsarex.model;

import java.util.List;

public class CategoryBrowseInitInfo {
    public String leftTitle;//左侧导航列表标题
    public String rightTitle;//右侧分类列表标题
    public Integer oneLevelCategoryId;//一级分类id
    public Integer threeLevelCategoryId;//三级分类id
    public Integer twoLevelCategoryId;//二级分类id
    public Integer selectedCategoryId;//选中好的分类id
    public Integer selectedlevel;
    public List<Category> lists;
    public Category category;//选中好的分类
    public CategoryParentBO parentCategory;//选中后分类父节点信息

    
}
