/*
 * Represents one tappable image slot whose View tag carries its item: null for an empty slot, an
 * ImageItem for a local file or a RemoteImageItem for a server image. displayUI reads that tag to
 * load a thumbnail through PicassoUtils and to set the mark text and description icon. A tap on
 * the button forwards the same tag to ImageEditButtonListener as an add, local-edit or remote-edit
 * call. Callers set the tag, chooseType, setEditable and setButtonSize before displayUI, because
 * those values decide the marks and the load size. In auth mode the mark text becomes a delete
 * action.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.model.BaseImageItem;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.baseui.utils.PicassoUtils;

import java.io.File;

/**
 * ImageEdit+Note两层布局的编辑按钮
 */
public class ImageEditButton extends RelativeLayout {
    private final static String TAG = "ImageEditButton";

    private ImageButton imbImageEditButton;
    private ImageView imvEditableMark;
    private TextView tvIsMainPicMark, tvBottomPrompt;
    private ImageEditButtonListener mListener;

    /**
     * Holds the container mode, which stays TYPE_NORMAL until chooseType is called;
     * displayNoteIcons switches on it.
     */
    private ImageEditContainer.ImageEditContainerTypeEnum imageEditContainerTypeEnum = ImageEditContainer
            .ImageEditContainerTypeEnum.TYPE_NORMAL;

    private boolean mIsEditable = true; // whether the whole container is editable,
    // for deletable usage in auth module

    private int mWidthPx = 0, mHeightPx = 0; // target width and height

    public ImageEditButton(Context context) {
        this(context, null);
    }

    public ImageEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.image_edit_button_view, this, true);

        imbImageEditButton = (ImageButton) findViewById(R.id.imb_image_edit_button);
        imvEditableMark = (ImageView) findViewById(R.id.imv_editable_mark);
        tvIsMainPicMark = (TextView) findViewById(R.id.tv_is_main_pic_mark);
        tvBottomPrompt = (TextView) findViewById(R.id.tv_bottom_prompt);

        this.setPadding(0, 0, ContextTools.dip2px(getContext(), 7.0F), 0);

        // The default load size is a 73 dp square converted by ContextTools.dip2px; setButtonSize
        // overrides both values.
        mWidthPx = ContextTools.dip2px(getContext(), 73.0F);
        mHeightPx = mWidthPx;

        // Every tap on the image goes through doEditImage, which chooses the listener call from
        // the tag.
        imbImageEditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doEditImage();
            }
        });
    }

    public void setBtnBackgroundResource(int resId) {
        imbImageEditButton.setBackgroundResource(resId);
    }

    public void setEditButtonListener(ImageEditButtonListener listener) {
        mListener = listener;
    }

    public void chooseType(ImageEditContainer.ImageEditContainerTypeEnum imageEditContainerTypeEnum) {
        this.imageEditContainerTypeEnum = imageEditContainerTypeEnum;

        // Only auth mode makes the mark text clickable as a delete action.
        if (this.imageEditContainerTypeEnum == ImageEditContainer.ImageEditContainerTypeEnum.TYPE_FOR_AUTH) {
            setDeleteListener();
        }
    }

    private void setDeleteListener() {
        // This is the same view as tvIsMainPicMark, which displayNoteIcons labels 删除 in auth mode
        // when the slot is editable.
        findViewById(R.id.tv_is_main_pic_mark).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteImage();
            }
        });
    }

    /**
     * Returns null when no tag is set or when the tag is not an image item, as in an empty add
     * slot.
     */
    public BaseImageItem getImageItem() {
        Object object = getTag();
        return object instanceof BaseImageItem ? (BaseImageItem) object : null;
    }

    public void displayUI() {
        Object object = getTag();

        if (object != null) {
            if (object instanceof ImageItem) { // image should be loaded by native image path
                imageItem = (ImageItem) object;
                // A local item without a path returns before displayNoteIcons, so its marks keep
                // whatever they showed before.
                if (TextUtils.isEmpty(imageItem.storedPath)) {
                    return;
                }

                File file = new File(imageItem.storedPath);

                // A path whose file no longer exists loads nothing, but the marks below are still
                // updated.
                if (file.exists()) {
                    PicassoUtils.loadFileForImageViewResize(file, R.drawable.bg_image_square_default,
                            imbImageEditButton, mWidthPx, mHeightPx);
                }
            } else if (object instanceof RemoteImageItem) {
                // The remote slot shows thumbUrl, not url; an empty thumbUrl makes PicassoUtils
                // load the default square drawable.
                PicassoUtils.loadNetWorkUrlForImageViewResize(((RemoteImageItem) object).thumbUrl,
                        R.drawable.bg_image_square_default, imbImageEditButton, mWidthPx, mHeightPx);
            }

            displayNoteIcons((BaseImageItem) object);
        }
    }

    private void displayNoteIcons(BaseImageItem object) {
        switch (imageEditContainerTypeEnum) {
            // Lunch-limit mode always shows the mark, labelling the main image 主图 and every other
            // image 列表图.
            case TYPE_FOR_LUNCH_LIMIT:
                if (object.isMain) {
                    tvIsMainPicMark.setVisibility(View.VISIBLE);
                    tvIsMainPicMark.setText("主图");
                } else {
                    tvIsMainPicMark.setText("列表图");
                    tvIsMainPicMark.setVisibility(View.VISIBLE);
                }

                // A non-empty description swaps the edit icon for has_desc; this is the same test
                // as ImageItem.hasText.
                if (object.desc != null && object.desc.length() > 0) {
                    imvEditableMark.setBackgroundResource(R.drawable.has_desc);
                } else {
                    imvEditableMark.setBackgroundResource(R.drawable.edit_desc);
                }

                break;
            case TYPE_FOR_SHOP_LIMIT:
            // Here a non-main image hides the mark with INVISIBLE, so the mark keeps its space in
            // the layout.
            case TYPE_NORMAL:

                if (object.isMain) {
                    tvIsMainPicMark.setVisibility(View.VISIBLE);
                    tvIsMainPicMark.setText("主图");
                } else {
                    tvIsMainPicMark.setVisibility(View.INVISIBLE);
                }

                if (object.desc != null && object.desc.length() > 0) {
                    imvEditableMark.setBackgroundResource(R.drawable.has_desc);
                } else {
                    imvEditableMark.setBackgroundResource(R.drawable.edit_desc);
                }

                break;
            case TYPE_FOR_AUTH:
                // In auth mode the mark becomes the delete button when the slot is editable, and
                // the description icon is hidden either way.
                if (mIsEditable) {
                    tvIsMainPicMark.setText("删除");
                    tvIsMainPicMark.setVisibility(View.VISIBLE);
                } else {
                    tvIsMainPicMark.setVisibility(View.INVISIBLE);
                }

                imvEditableMark.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Assigned in displayUI whenever the tag is a local ImageItem.
     */
    ImageItem imageItem;

    final void doEditImage() {
        if (mListener != null) {
            Object object = getTag();

            // A null tag marks the empty slot, so a tap asks the listener to add an image; tags of
            // other types are ignored.
            if (object == null) {
                mListener.doAddImage();
            } else if (object instanceof ImageItem) {
                mListener.doEditLocalImage((ImageItem) object);
            } else if (object instanceof RemoteImageItem) {
                mListener.doEditRemoteImage((RemoteImageItem) object);
            }
        }
    }

    final void doDeleteImage() {
        if (mListener != null) {
            Object object = getTag();

            // Only image items can be deleted, so a tap on the mark of an empty slot does nothing.
            if (object != null && object instanceof BaseImageItem) {
                mListener.doDeleteImage((BaseImageItem) object);
            }
        }
    }

    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
    }

    public void setBottomPromptText(String text) {
        if (TextUtils.isEmpty(text)) {
            // GONE, unlike INVISIBLE, removes the prompt's space when there is no text.
            tvBottomPrompt.setVisibility(View.GONE);
        } else {
            tvBottomPrompt.setVisibility(View.VISIBLE);
            tvBottomPrompt.setText(text);
        }
    }

    /**
     * Set the image edit button size.
     *
     * @param width  width that converted to pixels
     * @param height height that converted to pixels
     */
    public void setButtonSize(int width, int height) {
        // Width and height are written into the button's existing layout params and saved as the
        // load size for the next displayUI.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imbImageEditButton.getLayoutParams();
        params.width = width;
        params.height = height;

        mWidthPx = width;
        mHeightPx = height;
    }

    /**
     * Package-private callback set through setEditButtonListener; all four calls are skipped while
     * no listener is set.
     */
    interface ImageEditButtonListener {
        public void doAddImage();

        public void doEditLocalImage(final ImageItem object);

        public void doEditRemoteImage(final RemoteImageItem object);

        public void doDeleteImage(final BaseImageItem object);
    }
}
