/*
 * Provides a pair of up and down arrow images for reordering an item in a list. setPosition stores
 * the item's index and hides the arrows that cannot apply. Each arrow click reports that stored
 * index and the direction to the OnMovePositionListener, which does the actual move.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;

/**
 * Class Description:定义的自定向上移动和向下移动的布局
 *
 */
public class CustomMovePositionView extends LinearLayout {

	ImageView imvPositionDown,imvPositionUp;
	/**
	 * Index reported on clicks; it stays 0 until setPosition is called.
	 */
	int mPosition=0;
	OnMovePositionListener mListener;
	
	public CustomMovePositionView(Context context) {
		this(context, null);
	}
	
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomMovePositionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.custom_move_position_view, this, true);
		imvPositionDown=(ImageView)findViewById(R.id.imv_position_down);
		imvPositionUp=(ImageView)findViewById(R.id.imv_position_up);
		
		imvPositionDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener!=null) {
					// true means down and false means up, matching the listener's down parameter.
					mListener.onMovePosition(mPosition, true);
				}
			}
		});
		
		imvPositionUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener!=null) {
					mListener.onMovePosition(mPosition, false);
				}
			}
		});
	}
	
	/**
	 * 向上移动的位置变换及监听
	 * @param position  当前条目的排序
	 * @param mIsLast    是不是最后一个条目
	 */
	public void setPosition(int position,boolean mIsLast) {
		mPosition=position;
		initView(position,mIsLast);
	}
	
	/**
	 * Only changes arrow visibility and does not store the position, so clicks keep reporting the
	 * value from the last setPosition. INVISIBLE keeps each arrow's space, so the other arrow does
	 * not shift.
	 */
	public void initView(int position,boolean mIsLast) {
		// For example, in a list of three, position 0 shows only the down arrow, and position 2
		// passed with mIsLast true shows only the up arrow.
		if(position==0) {
			imvPositionUp.setVisibility(View.INVISIBLE);
		}else {
			imvPositionUp.setVisibility(View.VISIBLE);
		}
		
		if(mIsLast) {
			imvPositionDown.setVisibility(View.INVISIBLE);
		}else {
			imvPositionDown.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 向上移动和向下移动的监听
	 * @param listener
	 */
	public void setOnMovePositionListener(OnMovePositionListener listener) {
		mListener=listener;
	}
	
	/**
	 * Class Description: 向上移动和向下移动的监听
	 * 
	 */
	public interface OnMovePositionListener {
		/**
		 * 在某个位置向上移动或向下移动，然后自动改变位置，并且刷新布局
		 * @param position：向上移动或向下移动的条目位置
		 * @param down：true,向下移动;flase,向上移动
		 */
		public void onMovePosition(int position,boolean down);
	}
}
