/*
 * Manages a horizontal row of image buttons, one per local or remote image, followed by a trailing
 * add button inside an inner container. Each image button's tag holds its BaseImageItem, and the
 * container's child order is the single source of item order. After every add or remove,
 * resetImageItemIndex rewrites each item's index to its child position. Callers add, update,
 * reorder or delete items through the public methods, and button taps are forwarded to the
 * registered ImageEditContainerListener. The add button is hidden once the image count reaches
 * editingTypeLimit.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.BaseImageItem;
import com.dorsarex.model.ImageItem;
import com.dorsarex.model.RemoteImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageEditContainer extends LinearLayout implements ImageEditButton.ImageEditButtonListener {

    private static final String TAG                            = "ImageEditContainer";
    /**
     * Per-container counter that gives ids to images added through addNewImages; it starts at 0
     * and increments once per path.
     */
    private int                 idValue                        = 0;

    public static final int EDITING_FOR_DRAWBACK_LIMIT=3;
    public static final int EDITING_FOR_SHOP_LIMIT=3;
    public static final int EDITING_FOR_COMPLAINT=3;
    public static final int EDITING_FOR_GOODS_LIMIT=10;
    /**
     * Maximum number of image buttons before the add button is hidden; it defaults to the drawback
     * limit and callers may overwrite it with another constant.
     */
    public int editingTypeLimit=EDITING_FOR_DRAWBACK_LIMIT;


    public ImageEditContainer(Context context) {
        this(context, null);
    }


    public ImageEditContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true makes the layout's views children of this container, so
        // the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.image_edit_container, this, true);
        ButterKnife.inject(this);

        // The add button is itself a child of buttonsContainer and is kept as its last child by
        // addBaseImageItemToContainer.
        addImageButton = (ImageEditButton) findViewById(R.id.ui_ib_add_image);
        addImageButton.setEditButtonListener(this);
        buttonsContainer = (ViewGroup) findViewById(R.id.ui_ll_image_edit_container_real_container);

    }

    public ImageEditContainerListener editListener;

    ViewGroup buttonsContainer;
    ImageEditButton addImageButton;

    List<ImageEditButton> imageEditButtons;


    /**
     * Walks children in display order and collects each non-null tag, so children without a tag
     * are skipped; the order of the list matches on-screen order, and index 1 is the second image.
     */
    public List<Object> getAllImageItems() {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < buttonsContainer.getChildCount(); ++i) {
            ImageEditButton imageEditButton = (ImageEditButton) buttonsContainer.getChildAt(i);
            if (imageEditButton != null && imageEditButton.getTag() != null) {
                list.add(imageEditButton.getTag());
            }

        }
        return list;
    }

    /**
     * Each path becomes an ImageItem with a fresh id; only the first path is marked main, and only
     * when the container holds no items yet.
     */
    public void addNewImages(List<String> imgPaths) {
        for (int i = 0; i < imgPaths.size(); ++i) {
            String imgPath = imgPaths.get(i);
            ImageItem imageItem = new ImageItem();
            imageItem.storedPath = imgPath;
            imageItem.id = idValue++;
            Log.i(TAG, "index=" + i + "  id=" + imageItem.id);
            // The add button is the last child, so childCount - 1 is the slot the new button will
            // take: with 2 images plus the add button, index is 2.
            imageItem.index = buttonsContainer.getChildCount() - 1;
            if (i == 0 && getAllImageItems().size() == 0) {
                imageItem.isMain = true;
            }
            addBaseImageItemToContainer(imageItem);
        }
    }

    /**
     * Finds the button by id, not by reference, so editedItem may be a new object describing an
     * existing image.
     */
    public void updateEditedImageItem(ImageItem editedItem) {
        ImageEditButton button = getImageEditButtonForImageItemById(editedItem);
        if (button == null) {
            MsSdkLog.d(TAG, "getImageEditButtonForImageItem return  null ");
            return;
        } else {
            Object object = button.getTag();
            if (object instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) object;
                // The main item is the first one, so when it loses main status the second item in
                // display order is promoted.
                if (imageItem.isMain && !editedItem.isMain && getAllImageItems().size() > 1) {
                    ((BaseImageItem) getAllImageItems().get(1)).isMain = true;
                }
                if (editedItem.isDeleted()) {
                    if (editedItem.isMain && getAllImageItems().size() > 1) {
                        ((BaseImageItem) getAllImageItems().get(1)).isMain = true;
                    }
                    removeButtonContainImageItem(editedItem);
                    resetImageItemIndex();
                } else if (imageItem.index == editedItem.index) {
                    button.setTag(editedItem);
                    button.displayUI();
                } else {
                    reorderForImageItem(editedItem);
                }
            } else if (object instanceof RemoteImageItem) {
                RemoteImageItem remoteImageItem = (RemoteImageItem) object;
                if (remoteImageItem.index == editedItem.index) {
                    button.setTag(editedItem);
                    button.displayUI();
                } else {
                    reorderForImageItem(editedItem);
                }
            }
        }
    }

    public void addRemoteImageItem(RemoteImageItem remoteImageItem) {
        addBaseImageItemToContainer(remoteImageItem);

    }

    /**
     * A remote item marked main is forced to index 0 and every existing item loses main status
     * before the item is placed.
     */
    public void updateRemoteImageItem(RemoteImageItem remoteImageItem) {
        if (remoteImageItem.isMain) {
            remoteImageItem.index = 0;
            List<Object> items = getAllImageItems();
            for (int i = 0; i < items.size(); i++) {
                BaseImageItem item = (BaseImageItem) items.get(i);
                item.isMain = false;
            }
        }
        ImageEditButton button = getImageEditButtonForImageItemById(remoteImageItem);
        if (button == null) {
            // A new main item with no button yet is put first by removing every button and
            // re-adding them with the new item at the front of the list.
            if (remoteImageItem.isMain && getAllImageItems().size() > 0) {
                List<Object> items = getAllImageItems();
                for (int i = 0; i < items.size(); i++) {
                    BaseImageItem item = (BaseImageItem) items.get(i);
                    item.isMain = false;
                    removeButtonContainImageItem(item);
                }
                items.add(0, remoteImageItem);
                for (int i = 0; i < items.size(); i++) {
                    addBaseImageItemToContainer((BaseImageItem) items.get(i));
                }
            } else {
                addRemoteImageItem(remoteImageItem);
            }
        } else {
            BaseImageItem oldRemoteImageItem = (BaseImageItem) button.getTag();
            if (!(oldRemoteImageItem instanceof ImageItem)) {
                RemoteImageItem oldItem = (RemoteImageItem) oldRemoteImageItem;
                if (oldItem.isMain && !remoteImageItem.isMain) {
                    // A remote item that stops being main moves to index 1, which sends it through
                    // reorderForImageItem because the old index was 0.
                    remoteImageItem.index = 1;// update this as not main Photo
                }
                if (remoteImageItem.index == oldItem.index) {
                    button.setTag(remoteImageItem);
                    button.displayUI();
                } else {
                    // The second item is promoted only when the updated item is not main itself,
                    // otherwise it would keep main after moving.
                    if (oldItem.isMain && getAllImageItems().size() > 1) {
                        if (!remoteImageItem.isMain) {
                            ((BaseImageItem) getAllImageItems().get(1)).isMain = true;
                        }
                    }
                    reorderForImageItem(remoteImageItem);
                }
            }
        }

    }

    /**
     * notice ,just support the remote images' remove
     */
    public void removeRemoteImageItem(RemoteImageItem remoteImageItem) {
        ImageEditButton button = getImageEditButtonForImageItemById(remoteImageItem);
        if (button != null && button.getTag() != null) {
            BaseImageItem oldRemoteImageItem = (BaseImageItem) button.getTag();
            if (!(oldRemoteImageItem instanceof ImageItem)) {//just support remote remove
                // Removing the main item passes main status to the second item before the button
                // is removed.
                if (((RemoteImageItem) oldRemoteImageItem).isMain && getAllImageItems().size() > 1) {
                    ((BaseImageItem) getAllImageItems().get(1)).isMain = true;
                }
                removeButtonContainImageItem(remoteImageItem);
                resetImageItemIndex();
            }
        }

    }

    /**
     * Moves editedItem to the slot given by its index by removing its button, then detaching every
     * button from that slot onward and re-appending them after it. Example: items A,B,C,D with C
     * edited to index 1; removing C leaves A,B,D, and collecting from child 1 gives [C,B,D], which
     * is re-added to give A,C,B,D.
     */
    private void reorderForImageItem(BaseImageItem editedItem) {
        removeButtonContainImageItem(editedItem);
        List<BaseImageItem> temp = new ArrayList<BaseImageItem>();
        temp.add(editedItem);
        // Read after the first removal and reindexing, so the count includes the add button, which
        // is collected only if it carries a tag.
        int count = buttonsContainer.getChildCount();
        for (int i = editedItem.index; i < count; ++i) {
            ImageEditButton imageEditButton = (ImageEditButton) buttonsContainer.getChildAt(i);
            if (imageEditButton != null) {
                BaseImageItem b = (BaseImageItem) imageEditButton.getTag();
                if (b != null) {
                    // A moved main item takes main status away from every item it is placed
                    // before.
                    if (editedItem.isMain) {
                        b.isMain = false;
                    }
                    temp.add(b);
                }
            }
        }
        for (int i = 0; i < temp.size(); ++i) {
            // Removing temp.get(0) again looks up an id whose button was already removed above.
            removeButtonContainImageItem(temp.get(i));
        }


        for (int i = 0; i < temp.size(); ++i) {
            addBaseImageItemToContainer(temp.get(i));
        }
    }

    /**
     * Writes each child's position into its item's index and redraws the button, so indexes stay
     * contiguous from 0 after any add or remove.
     */
    private void resetImageItemIndex() {
        for (int i = 0; i < buttonsContainer.getChildCount(); ++i) {
            try {
                ImageEditButton imageEditButton = (ImageEditButton) buttonsContainer.getChildAt(i);
                if (imageEditButton != null) {
                    BaseImageItem baseImageItem = (BaseImageItem) imageEditButton.getTag();
                    if (baseImageItem != null) {
                        baseImageItem.index = i;
                        imageEditButton.displayUI();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private ImageEditButton getImageEditButtonForImageItemById(BaseImageItem imageItem) {
        for (int i = 0; i < buttonsContainer.getChildCount(); ++i) {
            ImageEditButton button = (ImageEditButton) buttonsContainer.getChildAt(i);
            if (button == null || button.getImageItem() == null) {
                continue;
            }
            BaseImageItem item = button.getImageItem();
            // Ids are compared by long value, so boxed ids of equal value match even when they are
            // different objects.
            if (imageItem.id.longValue() == item.id.longValue()) {
                return button;
            }
        }
        return null;
    }

    private void removeButtonContainImageItem(BaseImageItem item) {
        ImageEditButton button = getImageEditButtonForImageItemById(item);
        if (button != null) {
            buttonsContainer.removeView(button);
            buttonsContainer.invalidate();

            resetImageItemIndex();
            // Child count includes the add button, so with a limit of 3 the add button reappears
            // once 2 images or fewer remain.
            if (buttonsContainer.getChildCount() <= editingTypeLimit) {
                addImageButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addBaseImageItemToContainer(BaseImageItem addedItem) {
        // Every image button copies the add button's measured size; before the first layout pass
        // getWidth and getHeight return 0.
        int buttonWidth = addImageButton.getWidth();
        // Removing the add button first lets the new image button take the last image slot, and
        // the add button is then re-appended after it.
        buttonsContainer.removeView(addImageButton);

        ImageEditButton imageEditButton = new ImageEditButton(getContext());

        imageEditButton.setTag(addedItem);
        imageEditButton.setEditButtonListener(this);
        // The left edge is placed by slot, so the third button starts at twice the button width.
        imageEditButton.setLeft(buttonsContainer.getChildCount() * buttonWidth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth,
                addImageButton.getHeight());
        buttonsContainer.addView(imageEditButton, buttonsContainer.getChildCount(), layoutParams);
        imageEditButton.displayUI();

        buttonsContainer.addView(addImageButton, buttonsContainer.getChildCount());
        // With a limit of 3, adding the third image gives 4 children, so the add button is hidden.
        if (buttonsContainer.getChildCount() > editingTypeLimit) {
            addImageButton.setVisibility(View.GONE);
        }
        buttonsContainer.invalidate();

        resetImageItemIndex();
    }

    @Override
    public void doAddImage() {
        if (editListener != null) {
            editListener.doAddImage();
        }
    }

    @Override
    public void doEditLocalImage(ImageItem item) {
        if (editListener != null) {
            editListener.doEditLocalImage(item);
        }

    }

    @Override
    public void doEditRemoteImage(RemoteImageItem item) {
        if (editListener != null) {
            editListener.doEditRemoteImage(item);
        }
    }

    public void setEditListener(ImageEditContainerListener editListener) {
        this.editListener = editListener;

    }

    /**
     * Callbacks the host supplies to pick new images and to open a local or remote image for
     * editing.
     */
    public interface ImageEditContainerListener {
        public void doAddImage();

        public void doEditLocalImage(ImageItem item);

        public void doEditRemoteImage(RemoteImageItem item);
    }

}
