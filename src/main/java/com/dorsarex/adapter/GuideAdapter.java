package com.dorsarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * 引导页适配器: 每页是传入的View, 引导图设为该页的背景.
 * TYPE_RES_ID 时图片来自 resIds, TYPE_URL 时从 urls 下载; 两个列表都按页序对应.
 * 页面移出时清掉背景以释放图片.
 */
public class GuideAdapter extends PagerAdapter {

    public enum ResTypeEnum {
        TYPE_RES_ID, TYPE_URL
    }

    private Context mContext;
    private List<View> mViews;
    private List<Integer> mResIds;
    private List<String> mUrls;
    private ResTypeEnum mResType;
    /** Picasso只弱引用Target, 每页的Target在这里强引用 */
    private final Target[] mTargets;

    public GuideAdapter(Context context, List<View> views, List<Integer> resIds, List<String> urls, ResTypeEnum resType) {
        mContext = context;
        mViews = views;
        mResIds = resIds;
        mUrls = urls;
        mResType = resType;
        mTargets = new Target[views == null ? 0 : views.size()];
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        setPageImage(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (position < mTargets.length && mTargets[position] != null) {
            Picasso.with(mContext).cancelRequest(mTargets[position]);
            mTargets[position] = null;
        }
        view.setBackgroundDrawable(null);
    }

    private void setPageImage(final View view, int position) {
        if (mResType == ResTypeEnum.TYPE_URL) {
            if (mUrls != null && position < mUrls.size() && mUrls.get(position) != null) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                mTargets[position] = target;
                Picasso.with(mContext).load(mUrls.get(position)).into(target);
            }
        } else {
            if (mResIds != null && position < mResIds.size() && mResIds.get(position) != null) {
                view.setBackgroundResource(mResIds.get(position));
            }
        }
    }
}
