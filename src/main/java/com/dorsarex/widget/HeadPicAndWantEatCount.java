/*
 * Shows up to seven round avatar images of recent fans plus a count, all inflated from one layout.
 * The constructor collects the seven RingCircleImageView children in order into imageViewList;
 * setList resets them all, then loads one photo per fan into the first slots with Picasso and
 * writes the count, while setNum updates only the count.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.GoodsFansInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HeadPicAndWantEatCount extends LinearLayout {

    /**
     * Kept for the Picasso.with call in setList.
     */
    private Context context;
    private RingCircleImageView imageView;
    /**
     * Holds the seven avatar slots in layout order; setList fills them by index, so fan 0 goes
     * into ui_rciv_view1.
     */
    private List<RingCircleImageView> imageViewList = new ArrayList<RingCircleImageView>();

    private RingCircleImageView imageView1;
    private RingCircleImageView imageView2;
    private RingCircleImageView imageView3;
    private RingCircleImageView imageView4;
    private RingCircleImageView imageView5;
    private RingCircleImageView imageView6;
    private RingCircleImageView imageView7;

    public HeadPicAndWantEatCount(Context context) {
        this(context, null);
    }

    public HeadPicAndWantEatCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_head_pic_count,
                this, true);
        this.context = context;
        imageView1 = (RingCircleImageView) findViewById(R.id.ui_rciv_view1);
        imageView2 = (RingCircleImageView) findViewById(R.id.ui_rciv_view2);
        imageView3 = (RingCircleImageView) findViewById(R.id.ui_rciv_view3);
        imageView4 = (RingCircleImageView) findViewById(R.id.ui_rciv_view4);
        imageView5 = (RingCircleImageView) findViewById(R.id.ui_rciv_view5);
        imageView6 = (RingCircleImageView) findViewById(R.id.ui_rciv_view6);
        imageView7 = (RingCircleImageView) findViewById(R.id.ui_rciv_view7);
        
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);
        imageViewList.add(imageView4);
        imageViewList.add(imageView5);
        imageViewList.add(imageView6);
        imageViewList.add(imageView7);
    }

    public void setNum(int favourNum){
        TextView tvWant_eat_count = (TextView) findViewById(R.id.want_eat_count);
        tvWant_eat_count.setText(String.valueOf(favourNum));
    }
    
    public void setList(List<GoodsFansInfo> lastFavours,Integer favourNum) {
    	  // A null fan list leaves both the avatars and the count untouched.
    	  if(lastFavours!=null){
              for (int i = 0; i < imageViewList.size(); i++) {
            	  // Every slot is cleared first so avatars from an earlier call do not remain when
            	  // this list is shorter.
            	  imageViewList.get(i).circleImageView.setImageBitmap(null);
            	  imageViewList.get(i).setVisibility(View.INVISIBLE);
			}
              
              // Caps the number of photos at the slot count: ten fans load seven photos, three
              // fans load three.
              int count = Math.min(lastFavours.size(), imageViewList.size());
              for (int i = 0; i < imageViewList.size(); i++) {
            	  // All seven slots become visible again, but only the first count of them get a
            	  // photo and the rest keep the cleared bitmap; the default user icon stands in
            	  // while loading and on error.
            	  imageViewList.get(i).setVisibility(View.VISIBLE);
            	  if(i < count){
            		  Picasso.with(context)
                      .load(lastFavours.get(i).photo)
                      .placeholder(R.drawable.user_default_icon)
                      .error(R.drawable.user_default_icon)
  					  .into(imageViewList.get(i).circleImageView);
            	  }
  			}
        
    		TextView tvWant_eat_count = (TextView) findViewById(R.id.want_eat_count);
    		tvWant_eat_count.setText(String.valueOf(favourNum));
    	}
    }

    /**
     * Converts dp to pixels, adding 0.5 before the int cast to round to nearest: 7dp at density
     * 1.5 gives 10.5 + 0.5 = 11.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
