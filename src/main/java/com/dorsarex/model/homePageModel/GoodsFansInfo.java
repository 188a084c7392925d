/*
 * Holds one user's id and photo string, with no logic.
 */
package com.dorsarex.model.homePageModel;

public class GoodsFansInfo {
	public Long userId;
	public String photo;

}
