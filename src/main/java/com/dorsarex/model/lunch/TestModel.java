/*
 * Holds an id, a name and a checked flag; the three-argument constructor stores isChecked in
 * checked.
 */
package com.dorsarex.model.lunch;

public class TestModel {
    public TestModel(){}
    public TestModel(Integer bizId,String name,boolean isChecked){
        this.bizId = bizId;
        this.name = name;
        this.checked = isChecked;
    }
    public Integer bizId;
    public String name;
    public boolean checked;
}
