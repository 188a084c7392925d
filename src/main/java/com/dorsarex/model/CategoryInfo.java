/*
 * Pairs a category key with its list of categories.
 */
package com.dorsarex.model;

import java.util.List;

public class CategoryInfo {
	public String categoryKey;
	public List<Category> categoryBOs;
}
