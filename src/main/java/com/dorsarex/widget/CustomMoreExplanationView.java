/*
 * Shows an optional title above a text field with a remaining-characters counter, on a white
 * background. A call to setMaxInputSize with a positive count writes the limit into the counter
 * and attaches a TextWatcher. The watcher cuts over-long input to the limit, shows either the
 * default prompt or the text from setToastValue, and reports each change to the listener from
 * setOnReturnContentListener. It reads maxCount, the toast settings and the listener at the end of
 * every edit, so they can be set before or after it is attached.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * Class Description:自定义的更多说明的布局
 *
 */
public class CustomMoreExplanationView extends RelativeLayout {
	
	public Context mContext = null;
	public EditText etValue;
	public TextView tvRemaining;
	public int maxCount = 0;
	boolean mIsNeedShowToast = true;
	String mToastValue;
	TextView tvTitle;
	OnReturnContentListener mOnReturnContentListener;
	
	public CustomMoreExplanationView(Context context) {
		this(context, null);
	}
	
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomMoreExplanationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.custom_more_explanation_view, this, true);
		etValue=(EditText)findViewById(R.id.et_input);
		tvRemaining=(TextView)findViewById(R.id.tv_remaining);
		tvTitle=(TextView)findViewById(R.id.tv_title);
		setBackgroundResource(R.color.ms_white);
	}
	
	/**
	 * 获取输入值
	 * @return
	 */
	public String getText() {
		return etValue.getText().toString();
	}
	
	/**
	 * Null is ignored. Clearing and then appending runs the watcher when one is attached, so the
	 * counter updates and over-long content is cut.
	 */
	public void setText(String content) {
		if(content != null) {
			etValue.setText("");
			etValue.append(content);
		}
	}
	
	public void setTitle(String title) {
		// An empty title leaves any earlier title and its visibility unchanged.
		if(!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
	}
	
	public void setText(String title,String content) {
		setTitle(title);
		if(content != null) {
			etValue.setText("");
			etValue.append(content);
		}
	}

	public void setHint(String hint) {
		etValue.setHint(hint);
	}
	
	public void setHint(int hintId) {
		etValue.setHint(hintId);
	}
	
	public void setMaxInputSize(int count) {
		maxCount=count;
		if(maxCount >0) { //有最大输入长度限制，自定义显示
			tvRemaining.setText("" + count);
		}else { // 无最大输入长度限制时不显示
			// With no positive limit, the counter text is left as the layout set it and no watcher
			// is attached, so input length is not checked.
			return;
		}
		
		//输入的同时显示剩余的输入框字数
		etValue.addTextChangedListener(new TextWatcher() {
			private CharSequence mTemp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				mTemp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(mTemp.length()>maxCount) {//超过最大输入长度，作toast提示
					if(mIsNeedShowToast) {
						// An empty or null custom text falls back to the default prompt filled in
						// with the limit.
						if(TextUtils.isEmpty(mToastValue)) {
							ContextTools.showToastMessage(mContext,2, 
							String.format(mContext.getString(R.string.max_input_prompt), 
											"" + maxCount));
						}else { // 使用自定义的提示内容
							ContextTools.showToastMessage(mContext,2, mToastValue);
						}
					}
					String subValue=s.toString().substring(0,maxCount);
					// This setText re-enters the watcher, and the nested pass sees exactly
					// maxCount characters and sets the counter to 0. For example, with a limit of
					// 200, a 205-character paste keeps the first 200 and puts the caret at 200.
					etValue.setText(subValue);
					etValue.setSelection(maxCount);
					if(mOnReturnContentListener!=null) {
						mOnReturnContentListener.onReturnContent(s.toString().substring(0,maxCount));
					}
				}else { //没有超过最大输入范围，实时显示剩余可输入的字数
					tvRemaining.setText("" + (maxCount-mTemp.length()));
					if(mOnReturnContentListener!=null) {
						// Emptied input reaches the listener as null, not as an empty string.
						if(mTemp.length()==0) {
							mOnReturnContentListener.onReturnContent(null);
						}else {
							mOnReturnContentListener.onReturnContent(s.toString());
						}
					}
					
				}
			}
		});
	}

	public void setNeedShowToast(boolean isNeed) {
		mIsNeedShowToast = isNeed;
	}

	/**
	 * Only used while the toast is enabled and this value is not empty.
	 */
	public void setToastValue(String toastValue) {
		mToastValue = toastValue;
	}
	
	/**
	 * Class Description: 返回值给外部调用者
	 * 
	 */
	public interface OnReturnContentListener {
		public void onReturnContent(String content);
	}
	
	/**
	 * 设置返回的监听器
	 * @param listener
	 */
	public void setOnReturnContentListener(OnReturnContentListener listener) {
		mOnReturnContentListener = listener;
	}

}
