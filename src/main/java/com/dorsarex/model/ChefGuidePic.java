/*
 * One guide picture entry with a title, its content strings and a URL.
 */
package com.dorsarex.model;

import java.util.List;

public class ChefGuidePic {
	public String title;
	public List<String> contents;
	public String url;
}
