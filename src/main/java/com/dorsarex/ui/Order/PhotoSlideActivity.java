/*
 * Shows a full-screen, swipeable set of images whose URLs come from the intent extras, opening at
 * the position that was tapped. Each page is a PhotoSlidePageFragment built from its URL, its
 * 1-based number and the total count, while a ViewIndicator sized to the same count follows the
 * scroll.
 */
package com.dorsarex.ui.Order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorsarex.R;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.fragment.PhotoSlidePageFragment;
import com.dorsarex.widget.ViewIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoSlideActivity extends BaseActivity {

    public static final String IMAGE_URLS = "image_urls";
    public static final String CLICK_POSITION = "click_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slide);
        // Hides the action bar so the pager uses the whole screen.
        getActionBar().hide();

        // Stays empty when the extras are missing, so the indicator and the pager get zero pages
        // rather than a null list.
        List<String> list = new ArrayList<String>();
        List<String> imageUrls = null;
        int clickPosition = 0;

        Intent intent = getIntent();
        Bundle bundle = null;

        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get(IMAGE_URLS) != null) {
                    imageUrls = intent.getStringArrayListExtra(IMAGE_URLS);
                }
                if (bundle.get(CLICK_POSITION) != null) {
                    clickPosition = intent.getIntExtra(CLICK_POSITION, 0);
                }
            }

            if (imageUrls != null) list.addAll(imageUrls);
        }

        final ViewIndicator mViewIndicator = (ViewIndicator) findViewById(R.id.indicator);
        // Sized from the same list the adapter gets, so the indicator's count matches the pager's
        // page count.
        mViewIndicator.init(list.size());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PhotoSlidePagerAdapter(getSupportFragmentManager(), list));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // i is the index of the left-most visible page while scrolling; dragging from page
                // 2 toward page 3 reports 2 until page 3 settles fully in view.
                mViewIndicator.update(i);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Called after the adapter is set, so the pager has pages to move to.
        viewPager.setCurrentItem(clickPosition);
    }

    /**
     * A state adapter keeps only nearby page fragments alive, which bounds memory when there are
     * many images.
     */
    private static class PhotoSlidePagerAdapter extends FragmentStatePagerAdapter {
        private List<String> mImageUrls;

        public PhotoSlidePagerAdapter(FragmentManager fm, List<String> imageUrls) {
            super(fm);
            this.mImageUrls = imageUrls;
        }

        @Override
        public Fragment getItem(int i) {
            // Pages are numbered from 1 for display: index 2 of 5 images becomes page 3 with total
            // 5.
            return PhotoSlidePageFragment.newInstance(mImageUrls.get(i), i + 1, getCount());
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mImageUrls == null ? 0 : mImageUrls.size();
        }
    }
}
