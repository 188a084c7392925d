/*
 * Shows a swipeable gallery of image URLs passed in on the launching intent, opening at the tapped
 * index. onCreate reads the two extras, hands the URL array to ImageBrowseAdapter on the
 * ViewPager, jumps to the start page, and sizes a ViewIndicator to the image count. A page-change
 * listener then keeps the indicator in step while the user swipes.
 */
package com.dorsarex.ui.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorsarex.R;
import com.dorsarex.adapter.ImageBrowseAdapter;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.widget.ViewIndicator;

public class ImageBrowseActivity extends AppStatusActivity {
    
    ViewPager viewPager;    

    /**
     * Extra keys callers put on the launching intent: a String array of image URLs and an int
     * start index.
     */
    public static final String IMAGE_URLS = "image_urls";
    public static final String CLICK_POSITION = "click_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slide);
        
        viewPager = (ViewPager)findViewById(R.id.pager);
        
        // Defaults used when the intent carries no extras: no images and page 0.
        String[] images = null;
        int position = 0;
        
        Intent intent = this.getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){               
                // Each extra is read only when its key is present in the bundle, so a missing key
                // leaves the default in place.
                if(bundle.get(IMAGE_URLS) != null){
                    images = intent.getStringArrayExtra(IMAGE_URLS);
                } 
                if (bundle.get(CLICK_POSITION) != null){
                    position = intent.getIntExtra(CLICK_POSITION,0);
                }
            }
        }
        
        viewPager.setAdapter(new ImageBrowseAdapter(this, images));   
        // setCurrentItem has to follow setAdapter, because the pager has no pages to move to
        // before it has an adapter.
        viewPager.setCurrentItem(position);
        
        final ViewIndicator indicator = (ViewIndicator)findViewById(R.id.indicator);
        // The indicator is initialised only when a URL array was passed; it is sized to the number
        // of images.
        if(null != images){
            indicator.init(images.length);
        }
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener(){
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        // onPageScrolled reports the leftmost visible page during a drag, so the
                        // indicator follows the swipe rather than waiting for a final selection.
                        indicator.update(arg0);
                    }
                    @Override
                    public void onPageSelected(int arg0) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }
}
