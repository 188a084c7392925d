/*
 * Guide model with a display flag, a URL and a list of guide pictures.
 */
package com.dorsarex.model;

import java.util.List;

public class ChefGuide {
	public boolean display;
	public String url;
	public List<ChefGuidePic> picList;
}
