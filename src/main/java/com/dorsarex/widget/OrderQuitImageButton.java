/*
 * A single image slot whose view tag decides what it shows and what a tap means. A null tag marks
 * the add slot, an ImageItem shows a local file, and a RemoteImageItem shows a thumbnail from its
 * URL. Callers set the tag and then call displayUI to draw it. Taps on the inner image button
 * reach doEditImage through Butter Knife. That method reports an add, a local edit or a remote
 * edit to the one registered listener, chosen by the current tag.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.R;
import com.dorsarex.baseui.model.BaseImageItem;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.io.File;

/**
 * OrderQuitImageButton的包含上传图的按钮
 * <p/>
 * 显示本地的本地图文件
 * <p/>
 * tag 对应图片信息 RemoteImageItem.java 或者 ImageItem.java（包含本地图的路径信息）
 * <p/>
 * tag 为null 表示 显示添加按钮
 */
public class OrderQuitImageButton extends RelativeLayout {
    private static final String TAG = "OrderQuitImageButton";
    private ImageButton imbImageEditButton;
    private OrderQuitImageButtonListener editButtonListener;
    private ImageItem mImageItem;

    public OrderQuitImageButton(Context context) {
        this(context, null);
    }

    public OrderQuitImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view first, so the inner button exists before
        // ButterKnife.inject binds its click to doEditImage and before the lookup below.
        LayoutInflater.from(context).inflate(R.layout.order_quit_button_view, this, true);
        ButterKnife.inject(this);
        imbImageEditButton = (ImageButton) findViewById(R.id.imb_image_edit_button);
        // A 7dp gap is left on the right of each slot.
        setPadding(0,0,ContextTools.dip2px(getContext(),7),0);
    }

    public void setBtnBackgroundResource(int res){
        imbImageEditButton.setBackgroundResource(res);
    }

    public void setEditButtonListener(OrderQuitImageButtonListener editButtonListener) {
        this.editButtonListener = editButtonListener;
    }

    public BaseImageItem getImageItem() {
        Object tag = getTag();
        // Any other tag, including null for the add slot, gives null.
        return tag instanceof BaseImageItem ? ((BaseImageItem) tag) : null;
    }


    /**
     * Redraws from the tag. With a null tag or an unknown tag type nothing is loaded, so the
     * button keeps whatever image it already had.
     */
    public void displayUI() {
        Object tag = getTag();
        if (tag != null) {
            if (tag instanceof ImageItem) {
                mImageItem = (ImageItem) tag;
                if (mImageItem != null  && !TextUtils.isEmpty(mImageItem.storedPath)) {
                    File file = new File(mImageItem.storedPath);
                    // A local path that is empty or points at a missing file is skipped, so no
                    // image is loaded for it.
                    if (file.exists()) {
                        // Images are loaded at 73dp square, with bg_image_square_default passed
                        // along as the default drawable.
                        Utils.loadFileForImageViewResize(file, R.drawable.bg_image_square_default, imbImageEditButton,ContextTools.dip2px(getContext(),73),ContextTools.dip2px(getContext(),73));
                    }
                }
            } else if (tag instanceof RemoteImageItem) {
                Utils.loadNetWorkUrlForImageViewResize(((RemoteImageItem) tag).thumbUrl, R.drawable.bg_image_square_default, imbImageEditButton,ContextTools.dip2px(getContext(),73),ContextTools.dip2px(getContext(),73));
            }
        }
    }

    @OnClick(R.id.imb_image_edit_button)
    void doEditImage() {
        MsSdkLog.d(TAG, "doEditImage");
        // Without a listener a tap is only logged, and a tag that is neither null nor one of the
        // two item types is ignored.
        if (editButtonListener != null) {
            Object tag = getTag();
            if (tag == null) {
                editButtonListener.doAddImage();
            } else {
                if (tag instanceof ImageItem) {
                    editButtonListener.doEditLocalImage((ImageItem) tag);
                } else if (tag instanceof RemoteImageItem) {
                    editButtonListener.doEditRemoteImage((RemoteImageItem) tag);
                }
            }
        }
    }

    /**
     * Implemented by OrderQuitImageContainer, which registers itself on its add slot and on every
     * slot it creates.
     */
    interface OrderQuitImageButtonListener {

        void doAddImage();

        void doEditLocalImage(ImageItem imageItem);

        void doEditRemoteImage(RemoteImageItem remoteImageItem);

    }

}
