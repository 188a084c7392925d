/*
 * Holds the favourites limit, which is boxed and so can be null.
 */
package com.dorsarex.model.ConfigModel;

public class FavouriteInfo {
    /**
     * 收藏的最大限制数
     */
    public Integer maxLimit;
}
