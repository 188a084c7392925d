/*
 * Recommendation data: a type code, two text fields and a status code.
 */
package com.dorsarex.model.ChefModel;

public class Recommend {

    public Integer type;

    public String otherPlatform;

    public String cookingExperience;

    public Integer recommendStatus;


}
