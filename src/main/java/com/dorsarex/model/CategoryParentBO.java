package com.dorsarex.model;

/**
 * parent links each node to its own parent; the chain ends where parent is null.
 */
public class CategoryParentBO {
    public CategoryParentBO parent;//父分类
    public Integer id;//分类id
    public Integer level;//分类等级
    public String name;//分类名称
    public Integer pid;//父分类id
}
