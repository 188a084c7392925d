/*
 * Shows one photo loaded from a URL and closes the hosting activity when the photo is tapped.
 * newInstance stores the URL, position and total in the arguments, and onActivityCreated reads the
 * URL back to load the image.
 */
package com.dorsarex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsarex.R;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.Utils;

public class PhotoSlidePageFragment extends BaseFragment {
	public static final String IMAGE_URL = "image_url";
	public static final String CURRENT_POSITION = "current_position";
	public static final String TOTAL_NUMBER = "total_number";
	
	public PhotoSlidePageFragment() {  
    }  
	
	/**
	 * Values go into the arguments Bundle, which survives fragment re-creation, so the required
	 * empty constructor is enough to rebuild this page.
	 */
	public static PhotoSlidePageFragment newInstance(String photoUrl, int currentPosition ,int totalNumber) {  
		PhotoSlidePageFragment f = new PhotoSlidePageFragment();  
        Bundle args = new Bundle();  
        args.putString(IMAGE_URL, photoUrl);  
        args.putInt(CURRENT_POSITION, currentPosition); 
        args.putInt(TOTAL_NUMBER, totalNumber); 
        f.setArguments(args);  
        return f;  
    } 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        return inflater.inflate(R.layout.fragment_photo_slide_page, container, false);  
    }  
	  
    @Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);  
        // onActivityCreated runs after onCreateView, so getView() already returns the inflated
        // layout.
        String imageUrl = getArguments().getString(IMAGE_URL);  
          
          
        ImageView imageView = (ImageView)getView().findViewById(R.id.picture);
        Utils.loadNetWorkUrlForImageView(imageUrl, R.color.ms_transparent, imageView);
        
        // A tap finishes the whole activity, not just this page.
        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
    }  
  
}
