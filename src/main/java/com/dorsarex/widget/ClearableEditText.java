/*
 * Builds an input row from an inflated layout holding a title, an EditText and a clear button, and
 * formats digits as the user types according to the selected ClearableEditTextTypeEnum. The
 * constructor attaches a focus listener and a text watcher to the EditText. The focus listener
 * records focus in mIsHasFocus, and the text watcher reads that flag to decide whether the clear
 * button shows. The formatting helpers call etInput.setText from inside onTextChanged, so each
 * edit re-enters the watcher; this stops once the new length no longer hits a group boundary.
 * getText strips the spaces again for the digit types, so callers get bare numbers.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearableEditText extends LinearLayout {

    public EditText etInput;						// 输入框
    public TextView tvTitle;						// 标题
    View mImbClear;									// 清除按钮
    /**
     * Defaults to phone-number formatting, so text given in XML is formatted as a phone number
     * unless chooseInputType is called first.
     */
    ClearableEditTextTypeEnum mTypeEnum = ClearableEditTextTypeEnum.TYPE_PHONE_NUMBER;				//输入框类型
    /**
     * Mirrors the EditText's focus state for onTextChanged, which has no focus information of its
     * own.
     */
    boolean mIsHasFocus = false;				//输入框是否有焦点
    
    /**
     * 枚举类型
     * TYPE_NORMAL			普通
     * TYPE_PHONE_NUMBER	手机号输入框
     * TYPE_BANK_CARD_NUMBER 	银行卡号输入框
     * TYPE_PASSWORD		密码输入
     * TYPE_LANDLINE_TELEPHONE 	固定电话输入
     * TYPE_PHONE_OR_TELEPHONE 	手机或者固定电话
     */
    public enum ClearableEditTextTypeEnum {
    	
        /**
         * The int codes are stored and returned by getCode; nothing in this class switches on
         * them.
         */
        TYPE_NORMAL(0), 				
        TYPE_PHONE_NUMBER(1),          
        TYPE_BANK_CARD_NUMBER(2),                  
        TYPE_PASSWORD(3), 
        TYPE_LANDLINE_TELEPHONE(4),
        TYPE_PHONE_OR_TELEPHONE(5);

        private int mCode;

        public int getCode() {

            return mCode;
        }

        private ClearableEditTextTypeEnum(int code) {

            this.mCode = code;
        }
    }



	public ClearableEditText(Context context, AttributeSet attrs) {

		super(context, attrs);
		
		// Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
		// which the findViewById calls below rely on.
		LayoutInflater.from(getContext()).inflate(R.layout.clearable_edit_text,
				this, true);
		
		setPadding(
				getResources().getDimensionPixelSize(
						R.dimen.clearable_edit_text_padding),
				getPaddingTop(),
				getResources().getDimensionPixelSize(
						R.dimen.clearable_edit_text_padding), getPaddingBottom());
		// Replaces any layout params with full width and a fixed height taken from a dimension
		// resource.
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.clearable_edit_text_height)));
		
		etInput = (EditText) findViewById(R.id.et_input);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mImbClear = findViewById(R.id.imb_clear);
		
		// 点击清除按钮事件
		mImbClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				etInput.setText("");
				
			}
		});
		
		// Numeric input matches the default TYPE_PHONE_NUMBER; chooseInputType changes it later.
		etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// Both listeners are attached before the XML text is applied, so the setText below already
		// runs through the watcher; the clear button stays invisible because mIsHasFocus is still
		// false.
		addFocusChangeListener();
		addTextChangedListener();
		
		// The values are read by index into the styleable array (0 hint, 1 text, 2 title), so the
		// attribute order in that declaration must match these indexes.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
		CharSequence hint = mTypedArray.getText(0);
		CharSequence title = mTypedArray.getText(2);
		CharSequence txt = mTypedArray.getText(1);
		
		mTypedArray.recycle();
		
		if (!TextUtils.isEmpty(hint)) {
			
			etInput.setHint(hint);
			
		}
		
		if (!TextUtils.isEmpty(title)) {
			
			tvTitle.setText(title);
			
		}
		
		if (!TextUtils.isEmpty(txt)) {
			
			// Goes through this class's setText, so XML text gets the same formatting as text set
			// in code.
			setText(txt.toString());
			// 设置光标置于字符串最后一位
			etInput.setSelection(etInput.length());
			
			
		}
		
	}
	
	public ClearableEditText(Context context) {

		this(context, null);
		
	}
	
	/**
	 * Formats according to the type current at call time, so chooseInputType must come first for a
	 * different format to apply.
	 */
	public void setText(String s) {
		
		// 根据输入框类型来对传过来的字符串做格式化处理
		switch (mTypeEnum) {

		case TYPE_NORMAL:
		case TYPE_PASSWORD:

			break;
		case TYPE_PHONE_NUMBER:
		case TYPE_LANDLINE_TELEPHONE:
		case TYPE_PHONE_OR_TELEPHONE:

			s = Utils.numberFormatEdit(s);
			
			break;
		case TYPE_BANK_CARD_NUMBER:

			s = Utils.cardNumberFormatEdit(s);
			
			break;
		default:
			
			s = null;
		}
		
		etInput.setText(s);

	}
	
	/**
	 * Only stores the type and the keyboard class; text already in the field is not reformatted.
	 */
	public void chooseInputType(ClearableEditTextTypeEnum chooseType) {
		
		mTypeEnum = chooseType;
		
		switch (mTypeEnum) {
		
			case TYPE_NORMAL:
				
				etInput.setInputType(InputType.TYPE_CLASS_TEXT);

				break;
			case TYPE_PHONE_NUMBER:
			case TYPE_BANK_CARD_NUMBER:
			case TYPE_LANDLINE_TELEPHONE:
			case TYPE_PHONE_OR_TELEPHONE:

				etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				break;
			case TYPE_PASSWORD:
				
				// The password variation masks the characters; afterTextChanged separately limits
				// them to ASCII letters and digits.
				etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				
				break;
			default:
				
				break;
		}
		
	}
	
	/**
	 * For the digit types every space is removed, e.g. "138 0013 8000" comes back as
	 * "13800138000".
	 */
	public String getText() {

		// 手机号目前处理成带空格格式,但是下面业务逻辑处理的时候不需要空格,那么直接在这个地方全部去掉空格,后面的处理方便
		// 去掉空格
		if (shouldHandleSpace()) {
			return etInput.getText().toString().replaceAll(" ", "");
		}
		
		return etInput.getText().toString();
	}
	
	/**
	 * True for the four types whose display text contains separator spaces; TYPE_NORMAL and
	 * TYPE_PASSWORD return false.
	 */
	final boolean shouldHandleSpace() {
		return mTypeEnum == ClearableEditTextTypeEnum.TYPE_PHONE_NUMBER
				|| mTypeEnum == ClearableEditTextTypeEnum.TYPE_BANK_CARD_NUMBER
				|| mTypeEnum == ClearableEditTextTypeEnum.TYPE_LANDLINE_TELEPHONE
				|| mTypeEnum == ClearableEditTextTypeEnum.TYPE_PHONE_OR_TELEPHONE;
	}
	
	@Override
	public void setFocusable(boolean focusable) {
	    // Applies only to the inner EditText; the container's own focusable state is left
	    // unchanged because super is not called.
	    etInput.setFocusable(focusable);
	}
	
	/*
	 * 隐藏清除按钮，输入内容靠右显示
	 * param：无
	 * return：无
	 */
	public void displayRight(){
			
		// GONE frees the button's space; the focus and text listeners still set it to VISIBLE or
		// INVISIBLE afterwards.
		mImbClear.setVisibility(View.GONE);
		etInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		
	}
	
	/**
	 * 设置hint
	 * @param s
	 */
	public void setHint(String s) {
		
		etInput.setHint(s);
		
	}
	
	/*
	 * 内部方法：输入框获得焦点逻辑处理
	 * param：无
	 * return：无
	 */
	private void addFocusChangeListener() {
		
		etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
					
					// 当EditText获得焦点且有文字时候，显示清除按钮
					if (etInput.getText().toString().length() != 0) {
						
						mImbClear.setVisibility(View.VISIBLE);
						
					}
					
					mIsHasFocus = true;
					
				} else {
					
					mImbClear.setVisibility(View.INVISIBLE);
					mIsHasFocus = false;
					
				}
				
				// Called after the button visibility and mIsHasFocus are updated, so the callback
				// sees the new state.
				if(mListener != null){			
				    mListener.onReturnHasFocus(hasFocus);
				}
				
			}
		});
		
	}
	
	/*
	 * 内部方法：对输入的字符串做格式化处理
	 * param：无
	 * return：无
	 */
	private void addTextChangedListener() {
		
		etInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// 只有在输入框有焦点且有文字的时候才显示清除按钮
				if (etInput.getText().toString().length() != 0 && mIsHasFocus) {
					
					mImbClear.setVisibility(View.VISIBLE);
					
				} else {
					
					mImbClear.setVisibility(View.INVISIBLE);
					
				}
								
				String temp = s.toString();
				// 该方法只是对输入框里面的空格位置做格式化处理,所以当字符串长度较小时没必要处理
				// 该方法就只处理字符串长度不小于4的,检测对应空格的位置是否合法
				if (temp.length() < 4 || !shouldHandleSpace()) {
					return;
				}
				
				switch (mTypeEnum) {
				
					case TYPE_PHONE_NUMBER:
						
						phoneNumberEdit(temp);
						
						break;
					case TYPE_BANK_CARD_NUMBER:
						
						bankCardNumberEdit(temp);
						
						break;
					case TYPE_LANDLINE_TELEPHONE:
						
						telPhoneNumberEdit(temp);
						
						break;
					case TYPE_PHONE_OR_TELEPHONE:
						
						// The first three characters pick the format: a recognized area-code
						// prefix such as "010" or "057" uses landline spacing, anything else uses
						// phone spacing.
						if (isTelNO3(temp.substring(0, 3)) || isTelNO4(temp.substring(0, 3))) {
							
							telPhoneNumberEdit(temp);
							
						} else {
							
							phoneNumberEdit(temp);
							
						}
						
						break;
					default:
						
						break;
				
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				switch (mTypeEnum) {
					
					case TYPE_PASSWORD:
						
						// 密码输入只允许输入数字或字母
						if (s.toString().length() >= 1) {
							
							for (int i = 0; i < s.toString().length(); i++) {

								String temp = s.toString().substring(i, i + 1);

								char[] chars = temp.toCharArray();

								for (char c : chars) {
									
									// Keeps only ASCII digits (48–57), upper-case letters (65–90)
									// and lower-case letters (97–122).
									if ((c < 48 || c > 57) && (c < 65 || c > 90) && (c < 97 || c > 122)) {

										// Removes only the first offending character and returns;
										// the delete triggers the watcher again, which handles any
										// further ones.
										s.delete(i, i + 1);

										return;
									}
									
								}
								
							}
							
						}
						
						break;
					case TYPE_PHONE_NUMBER:

						if (s.toString().length() >= 4) {

							// Counts digits through getText with the spaces removed, so "138 0013
							// 80001" counts as 12 and its last character is deleted.
							if (getText().length() > 11) {

								ContextTools.showToastMessage(getContext(), 2, "手机号最多11位");
								s.delete(s.toString().length() - 1, s.toString().length());

								return;
								
							}

						}

						break;
						
					case TYPE_PHONE_OR_TELEPHONE:

						if (s.toString().length() >= 4) {

							// Length 11 is enforced only when the prefix is not a landline area
							// code; landline numbers have no length limit here.
							if (!isTelNO3(s.toString().substring(0, 3)) && !isTelNO4(s.toString().substring(0, 3))) {

								if (getText().length() > 11) {

									ContextTools.showToastMessage(getContext(), 2, "手机号最多11位");
									s.delete(s.toString().length() - 1, s.toString().length());

									return;									
									
								}

							}

						}

						break;
					default:
						break;
				
				}
				
			}
		});
		
	}
	
	/*
	 * 内部方法：手机号的输入特殊处理
	 * param：data：用户输入的字符串
	 * return：无
	 */
	final void phoneNumberEdit(String data){

			// 判断输入参数有效性
		if (TextUtils.isEmpty(data)) {

			return;
			
		}
			
			int length = data.length();
			
			// 手机号以3-4-4格式输入，即第4位和第9位为空格
			if (length == 4) {

				if (data.substring(3).equals(emptyString())) {

					String temp = data.substring(0, 3);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				} else {

					String temp = data.substring(0, 3) + emptyString() + data.substring(3);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				}

			} else if (length == 9) {

				if (data.substring(8).equals(emptyString())) {

					String temp = data.substring(0, 8);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				} else {

					// E.g. "138 00138" becomes "138 0013 8"; re-entry at length 10 leaves it
					// unchanged, and the cursor goes to the end.
					String temp = data.substring(0, 8) + emptyString() + data.substring(8);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				}

			}
		
	}
	
	/*
	 * 内部方法：电话号码的输入特殊处理
	 * param：data：用户输入的字符串
	 * return：无
	 */
	final void telPhoneNumberEdit(String data){

			// 判断输入参数有效性
		if (TextUtils.isEmpty(data)) {

			return;
			
		}
		
		int length = data.length();
		
		if (isTelNO3(data.substring(0, 3)) && length == 4) {

			if (data.substring(3).equals(emptyString())) {

				String temp = data.substring(0, 3);

				etInput.setText(temp);
				etInput.setSelection(temp.length());

			} else {

				String temp = data.substring(0, 3) + emptyString() + data.substring(3);

				etInput.setText(temp);
				etInput.setSelection(temp.length());

			}

		}
		
		// Still checks the first three characters, because isTelNO4 matches the first three digits
		// of a four-digit code, e.g. "057" of "0571".
		if (isTelNO4(data.substring(0, 3)) && length == 5) {

			if (data.substring(4).equals(emptyString())) {

				String temp = data.substring(0, 4);

				etInput.setText(temp);
				etInput.setSelection(temp.length());

			} else {

				String temp = data.substring(0, 4) + emptyString() + data.substring(4);

				etInput.setText(temp);
				etInput.setSelection(temp.length());

			}

		}
		
	}
	
	/*
	 * 内部方法：银行卡号的输入特殊处理
	 * param：data：用户输入的字符串
	 * return：无
	 */
	final void bankCardNumberEdit(String data){

		// 判断输入参数有效性
		if (TextUtils.isEmpty(data)) {

		return;
		
		}

		int length = data.length();

		// 银行卡号按每4位一组以空格分隔
		if (length == 5) {

			if (data.substring(4).equals(emptyString())) {

				String temp = data.substring(0, 4);

				etInput.setText(temp);
				etInput.setSelection(temp.length());

			} else {

				String temp = data.substring(0, 4) + emptyString() + data.substring(4);

				etInput.setText(temp);
				etInput.setSelection(temp.length());

			}

			} else if (length == 10) {

				if (data.substring(9).equals(emptyString())) {

					String temp = data.substring(0, 9);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				} else {

					String temp = data.substring(0, 9) + emptyString() + data.substring(9);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				}

			} else if (length == 15) {

				if (data.substring(14).equals(emptyString())) {

					String temp = data.substring(0, 14);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				} else {

					String temp = data.substring(0, 14) + emptyString() + data.substring(14);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				}

			} else if (length == 20) {

				if (data.substring(19).equals(emptyString())) {

					String temp = data.substring(0, 19);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				} else {

					String temp = data.substring(0, 19) + emptyString() + data.substring(19);

					etInput.setText(temp);
					etInput.setSelection(temp.length());

				}

			}
			
	}
	
	/*
	 * 正则表达式判断手机号码
	 * param：strOfPhoneNum：用户输入的字符串电话号码
	 * return：是否匹配
	 */
	public static boolean isMobileNO(String strOfPhoneNum) {
		
		Pattern p = Pattern.compile("^1\\d{10}$");
		
		Matcher m = p.matcher(strOfPhoneNum);

		return m.matches();
		
	}
	
	/**
	 * 焦点变化监听
	 */
	 EdittextFocusChangedListener mListener = null;  
	 
	 /**
	  * 监听事件，有焦点变化发生时，回调函数返回值
	  */
	 public interface EdittextFocusChangedListener{  	 
		/**
		 * 输入框焦点变化时回调
		 * 
		 * @param HasFouces
		 *            输入框是否有焦点
		 */
		void onReturnHasFocus(boolean HasFouces);
		}
	 
	 /**
	  * 设置焦点变化监听
	  * @param listener 焦点变化时回调的监听
	  */
	 public void setOnSelectClickListener(EdittextFocusChangedListener listener){  
		   	// Replaces any earlier listener; passing null stops the focus callbacks.
		   	mListener = listener; 		   	
	 }
	 
	 /**
	  * 正则判断是否为3位区号的固定电话
	 * 
	 * @param mobiles 
	 * @return	是否为3位区号
	 */
	public static boolean isTelNO3(String mobiles){
	   Pattern p = Pattern.compile("^(010|021|022|023|024|025|026|027|028|029|852)");
	   
	   Matcher m = p.matcher(mobiles);
	   return m.matches();
	}
	
	/**
	 * 正则判断是否为4位区号固定电话的前3位
	 * 
	 * @param mobiles
	 * @return	是否为4位区号
	 */
	public static boolean isTelNO4(String mobiles){
	    // Matches 0 followed by a digit 3–9 and a digit 1–9, a set disjoint from the codes in
	    // isTelNO3.
	    Pattern p = Pattern.compile("^(0[3-9][1-9])");
	    
	    Matcher m = p.matcher(mobiles);
	    return m.matches();
	 }
	
	/**
	 * Returns the single space used as the group separator everywhere in this class.
	 */
	private String emptyString() {
		
		return " ";
		
	}

}
