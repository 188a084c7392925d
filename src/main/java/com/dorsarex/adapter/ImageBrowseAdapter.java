/*
 * Feeds a ViewPager one zoomable image page per URL in the array, loaded through Picasso, and
 * closes the hosting activity when any page is tapped. Each page view is created in
 * instantiateItem and removed again in destroyItem.
 */
package com.dorsarex.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorsarex.R;
import com.dorsarex.widget.TouchImageView;
import com.squareup.picasso.Picasso;

/**
 * 多页面Item 图片浏览
 *
 */
public class ImageBrowseAdapter extends PagerAdapter implements View.OnClickListener {

    private Activity mActivity;
    private String[] mArray;

    public ImageBrowseAdapter(Activity activity, String[] array) {
        this.mActivity = activity;
        this.mArray = array;
    }

    @Override
    public int getCount() {
        return mArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built for each page that is instantiated; no page views are reused.
        TouchImageView imageView = new TouchImageView(mActivity);
        Picasso.with(mActivity).load(mArray[position]).fit()
                .centerInside()
                .placeholder(R.drawable.bg_image_square_default_43).noFade().into(imageView);
        imageView.setOnClickListener(this);
        // The -1 values are MATCH_PARENT, so the image fills the pager in both directions.
        container.addView(imageView, -1, -1);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
