/*
 * Models one row of a form. The one-argument constructor makes a SECTION row that holds only a
 * hint. The four-argument constructor makes a CELL row with a title, hint, value type and wrapper
 * key. The value is set later through setValue, and getWrapperValue turns it into the form to
 * send.
 */
package com.dorsarex.model;

public class FormRow {

	 public static enum FormRowType{
		 SECTION , CELL
	 }
	 public static enum FormRowValueType{
		 PLAIN_STRING, PLAIN_INTEGER  , GENDER , CITY_SELECT , ADDRESS_SET , PHONE , VALUE_SELECT , SUPPLY_RANGE_SELECT , MONEY
	 }
	 public static enum FormRowDisplayType{
		 SUPPLY_RANGE, MONEY
	 }

	 private FormRowType mType;
	 private String mTitle;
	 private String mHint;
	 private Object mValue = null;
	 private String mWrpperKey;
	public  FormRowValueType mValueType;
	public InputParams mInputParams;
	public FormRowDisplayType mFormRowDisplayType;
	public FormRow(String title , String hint , FormRowValueType valueType , String wrapperName) {
		mType = FormRowType.CELL;
		mTitle = title;
		mHint  = hint;
		mValueType = valueType;
		mWrpperKey  = wrapperName;

	 }
	public FormRow(String hint) {
		mType = FormRowType.SECTION;
		mHint = hint;
	 }
	public FormRowType getType() {
		return mType;
	 }
	public String getTitle() {
		return mTitle;
	 }
	public  String getHint(){
		return mHint;
	 }
	public void setValue(Object val) {
		mValue = val;
	 }
	public Object getValue() {
		return mValue;
	 }
	public FormRowValueType getValueType(){
		return mValueType;
	 }
	public String getWrpperKey(){
		return mWrpperKey;
		
	}
	/**
	 * Returns "" when no value is set. For CITY_SELECT, SUPPLY_RANGE_SELECT and MONEY, the stored
	 * value must be a HomeTown, SupplyRange or Money, or the cast throws ClassCastException; that
	 * object's getValue result is returned. Any other value type returns the stored value as is.
	 */
	public Object getWrapperValue(){
		if(mValue==null){
			return "";
		} 

		if(mValueType == FormRowValueType.CITY_SELECT){
			return ((HomeTown)mValue).getValue();
		}else if(mValueType == FormRowValueType.SUPPLY_RANGE_SELECT){
			return ((SupplyRange)mValue).getValue();
		}else if(mValueType == FormRowValueType.MONEY){
			return ((Money)mValue).getValue();
		} else {
			return mValue;
		}
	}
}
