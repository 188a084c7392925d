/*
 * Holds a goods id, two evaluation counts and a show number.
 */
package com.dorsarex.model;

public class TasteEvaParams {

    public Long mGoodsId;
    
    public Integer evaRecommendCount;
    
    public Integer evaCount;

    public Integer showNum;
}
