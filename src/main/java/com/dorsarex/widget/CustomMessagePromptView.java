/*
 * Shows a tinted banner made of an icon, an optional title, a description and a right-hand
 * indicator image, all from one inflated layout. The constructor sets the padding, a minimum
 * height and the default green background. chooseType swaps the background color and icons for a
 * numbered style, setData fills the text and shows or hides the indicator, and setOnCloseListener
 * turns the indicator into a close button. Because chooseType sets the indicator image again,
 * calling it after setOnCloseListener replaces the close icon while the click handler stays
 * attached.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * Class Description:消息提示的页面
 *
 */
public class CustomMessagePromptView extends RelativeLayout {
	
	private Context mContext;
	TextView tvTaskDesc;
	ImageView imvIcon,imvIndicator;
	TextView tvTitle;
	
	public CustomMessagePromptView(Context context) {
		this(context, null);
	}
	
	public CustomMessagePromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.lay_chef_task, this, true);
		mContext = context;
		tvTitle=(TextView)findViewById(R.id.tv_title);
		tvTaskDesc=(TextView)findViewById(R.id.tv_task_desc);
		imvIcon=(ImageView)findViewById(R.id.imv_icon);
		imvIndicator=(ImageView)findViewById(R.id.imv_indicator);
		
		// Sizes are given in dp and turned into pixels for this screen: 13 dp left and right, 7 dp
		// top and bottom, and at least 40 dp tall.
		int padding=ContextTools.dip2px(mContext, 13);
		int paddingT=ContextTools.dip2px(mContext,7);
		int minHeight=ContextTools.dip2px(mContext, 40);
		setPadding(padding, paddingT, padding, paddingT);
		setMinimumHeight(minHeight);
		setBackgroundResource(R.color.ms_green);
		// mutate keeps the alpha change on this view's drawable instead of on shared drawable
		// state; 242 of 255 leaves the background about 95% opaque.
		this.getBackground().mutate().setAlpha(242);
	}
	
	/**
	 * 设置显示的消息内容
	 * @param content
	 */
	public void setData(String content) {
		// Shows the indicator even if an earlier call hid it.
		imvIndicator.setVisibility(View.VISIBLE);
		tvTaskDesc.setText(content);
	}
	
	/**
	 * 设置消息的标题和类容
	 * @param title
	 * @param content
	 */
	public void setData(String title,String content) {
		imvIndicator.setVisibility(View.VISIBLE);
		// An empty or null value leaves the previous title or description in place.
		if(!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		if(!TextUtils.isEmpty(content)) {
			tvTaskDesc.setText(content);
		}
	}
	
	/**
	 * 单独设置信息的内容和信息可点击的图标
	 * @param content
	 * @param showIndicator
	 */
	public void setData(String content,boolean showIndicator) {
		tvTaskDesc.setText(content);
		if(showIndicator) {
			imvIndicator.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the indicator's space, so the description's width does not change.
			imvIndicator.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 选择显示的样式
	 * @param type  0:默认样式
	 */
	public void chooseType(int type) {
		// Values other than 0 to 7 change nothing. Every case sets the background resource again,
		// which gives a new drawable, so the alpha is applied again right after it.
		switch(type) {
		case 0:
			setBackgroundResource(R.color.ms_green);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.task_icon);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 1:
			setBackgroundResource(R.color.ms_green);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.task_icon);
			// Style 1 also replaces the description with a fixed tip text.
			tvTaskDesc.setText("觅食小贴士：关注私厨论坛，分享成功经验");
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 2://快递样式
			setBackgroundResource(R.color.ms_black);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.express_icon);
			// Styles 2 and 7 both reveal the title and differ only in its string.
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(R.string.express_query);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 3://警告样式
			setBackgroundResource(R.color.ms_red);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.warning_icon);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 4://倒计时样式
			setBackgroundResource(R.color.ms_green);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.time_icon);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 5://支付成功
			setBackgroundResource(R.color.ms_green);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.icon_task_success);
			// Style 5 hides the indicator but still sets its image, so a later setData call that
			// shows it displays the usual arrow.
			imvIndicator.setVisibility(View.INVISIBLE);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 6://倒计时样式
			setBackgroundResource(R.color.ms_orange);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.time_icon);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		case 7://顺丰样式
			setBackgroundResource(R.color.ms_black);
			this.getBackground().mutate().setAlpha(242);
			imvIcon.setBackgroundResource(R.drawable.express_icon);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(R.string.ps_query);
			imvIndicator.setBackgroundResource(R.drawable.more_icon_white);
			break;
		}
	}
	
	public void setCenterVertical(boolean isVertical) {
		LayoutParams lp=(LayoutParams) imvIcon.getLayoutParams();
		// -1 is RelativeLayout's value for a set rule and 0 clears it; when the icon is not
		// centered, a 4 dp top margin pushes it down.
		if(isVertical) {
			lp.addRule(CENTER_VERTICAL, -1);
		}else {
			lp.addRule(CENTER_VERTICAL, 0);
			lp.topMargin=ContextTools.dip2px(mContext, 4);
		}
	}
	
	OnCloseListener mOnCloseListener=null; 
	/**
	 * 设置关闭监听器
	 * @param listener
	 */
	public void setOnCloseListener(OnCloseListener listener) {
		mOnCloseListener=listener;
		imvIndicator.setVisibility(View.VISIBLE);
		imvIndicator.setBackgroundResource(R.drawable.homepage_bottom_couponinfo_prompt_ui_close);
		// The listener field is read on each click, so passing null later stops the callback while
		// the close icon stays.
		imvIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnCloseListener!=null) {
					mOnCloseListener.onClose();
				}
			}
		});
	}
	
	public interface OnCloseListener  {
		void onClose();
	}
}
