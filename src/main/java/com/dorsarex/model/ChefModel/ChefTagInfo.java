/*
 * Two chef tag flags; both are primitive, so they are false unless set.
 */
package com.dorsarex.model.ChefModel;

public class ChefTagInfo {

    //是否为实名认证
    public boolean authedTag;

    //是否有食安险
    public boolean guaranteeTag;

}
