/*
 * A horizontally scrolling strip of image slots built from OrderQuitImageButton views inside
 * layContainer, with the add slot kept as the last child. New local paths and remote items are
 * appended as tagged slots. Edits and removals come back from the host through
 * updateEditedImageItem, updateRemoteImageItem and removeRemoteImageItem. Slots are found by the
 * index field of their items. resetImageItemIndex renumbers those indexes to child positions after
 * each change, so lookups rely on that renumbering. Taps on any slot are forwarded unchanged to
 * mEditListener.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.model.BaseImageItem;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.common.util.log.MsSdkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后退货上传图，容器,包含编辑按钮和添加按钮
 * 可以增加、修改（修改图片或者删除）
 */
public class OrderQuitImageContainer extends HorizontalScrollView implements OrderQuitImageButton.OrderQuitImageButtonListener {
    private static final String TAG = "OederQuitImageContainer";

    OrderQuitImageButton imbAddImage;
    public OrderQuitContainerListener mEditListener;
    ViewGroup layContainer;
    /**
     * Once the strip holds this many images, the add slot is hidden. With 3, adding the third
     * image hides it, and removing one shows it again.
     */
    public int editingTypeLimit = 3;
    public final static int EDITING_FOR_DRAWBACK_LIMIT = 3;
    public final static int EDITING_FOR_EVA_LUNCH_LIMIT = 3;
    /**
     * Zero means new slots keep the background from their layout.
     */
    private int mBtnBgResid = 0;

    public OrderQuitImageContainer(Context context) {
        this(context, null);
    }

    public OrderQuitImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_quit_image_container, this, true);
        ButterKnife.inject(this);
        imbAddImage = (OrderQuitImageButton) findViewById(R.id.imb_add_image);
        // The container handles the add slot's taps, so they reach mEditListener as doAddImage.
        imbAddImage.setEditButtonListener(this);
        layContainer = (ViewGroup) findViewById(R.id.lay_container);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
    }


    public void setBtnBackgroundResource(int res){
        mBtnBgResid = res;
        imbAddImage.setBtnBackgroundResource(mBtnBgResid);
    }

    /**
     * Collects the tags of all slots in child order, skipping the add slot and any untagged child.
     * After renumbering, list position i therefore holds the item with index i.
     */
    public List<Object> getAllImageItems() {
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < layContainer.getChildCount(); i++) {
            OrderQuitImageButton imbPhoto = (OrderQuitImageButton) layContainer.getChildAt(i);
            if (imbPhoto != null && imbPhoto.getTag() != null) {
                result.add(imbPhoto.getTag());
            }
        }
        return result;
    }

    public void addNewImages(List<String> newPaths) {
        String filePath = null;
        ImageItem item = null;
        for (int i = 0; i < newPaths.size(); i++) {
            filePath = newPaths.get(i);
            item = new ImageItem();
            item.storedPath = filePath;
            // The id is the negated slot position. Example: with two images plus the add slot,
            // childCount is 3, so the new item gets index 2 and id -2, and the first image ever
            // added gets id 0.
            item.id = -(layContainer.getChildCount() - 1);
            item.index = layContainer.getChildCount() - 1;
            addBaseImageItemToContainer(item);
        }
    }

    /**
     * Applies an edited item coming back from the host. Its slot is matched by index, and then the
     * item is either deleted, redrawn in place, or moved to its new index. If the slot held the
     * main image and the new copy is not main, the item currently second in the strip becomes
     * main. Example: with X(0, main) and Y(1), editing X to non-main marks Y as main.
     */
    public void updateEditedImageItem(ImageItem imageItem) {
        OrderQuitImageButton btn = getOrderQuitImageButtonForImageItemById(imageItem);
        // If no slot has that index, the call is only logged.
        if (btn == null) {
            MsSdkLog.d(TAG, "getImageEditButtonForImageItem return  null ");
            return;
        }

        Object obj = btn.getTag();

        if (obj instanceof ImageItem) {
            ImageItem editedImageItem = (ImageItem) btn.getTag();
            if (editedImageItem.isMain && !imageItem.isMain) {
                if (getAllImageItems().size() > 1) {
                    BaseImageItem item2 = (BaseImageItem) getAllImageItems().get(1); //原来的第二
                    item2.isMain = true;
                }
            }
            if (imageItem.isDeleted()) {
                // Deleting a main image also passes main to the second item before the slot is
                // removed and the rest are renumbered.
                if (imageItem.isMain) {
                    if (getAllImageItems().size() > 1) {
                        BaseImageItem item2 = (BaseImageItem) getAllImageItems().get(1); //原来的第二
                        item2.isMain = true;
                    }
                }
                removeButtonContainImageItem(imageItem);
                resetImageItemIndex();
            } else {
                if (editedImageItem.index == imageItem.index) {
                    btn.setTag(imageItem);
                    btn.displayUI();
                } else {
                    reorderForImageItem(imageItem);
                }
            }
        } else if (obj instanceof RemoteImageItem) {
            // A slot holding a remote item is only redrawn or moved here; the main-image rules
            // above apply to local items alone.
            if (((RemoteImageItem) obj).index == imageItem.index) {
                btn.setTag(imageItem);
                btn.displayUI();
            } else {
                reorderForImageItem(imageItem);
            }
        }
    }

    public void addRemoteImageItem(RemoteImageItem imageItem) {
        addBaseImageItemToContainer(imageItem);
    }

    /**
     * Merges a remote item into the strip, matching its slot by the item's index before that index
     * is changed below. A new main image gets index 0 and clears isMain on every shown item,
     * including the old object in its slot. As a result, the later originItem.isMain checks are
     * false whenever the new item is main.
     */
    public void updateRemoteImageItem(RemoteImageItem imageItem) {
//        如果 成为主图，会自动抽换，
//        根据 index 调整顺序。
        OrderQuitImageButton btn = getOrderQuitImageButtonForImageItemById(imageItem);
        if (imageItem.isMain) {
            imageItem.index = 0;
            List<Object> items = getAllImageItems();
            for (int i = 0; i < items.size(); i++) {
                BaseImageItem item = (BaseImageItem) items.get(i);
                item.isMain = false;
            }
        }


        // When no slot had that index, a main item rebuilds the strip with itself first and all
        // other items after it; any other item is simply appended.
        if (btn == null) { //不在此显示容器里面
            if (imageItem.isMain && getAllImageItems().size() > 0) {
                //把容器里的图全部改为普通图
                List<Object> items = getAllImageItems();
                for (int i = 0; i < items.size(); i++) {
                    BaseImageItem item = (BaseImageItem) items.get(i);
                    item.isMain = false;
                    removeButtonContainImageItem(item);
                }
                // The list still holds the removed items in their old order, so re-adding it puts
                // the new main item in front of them.
                items.add(0, imageItem); //放到第一张
                for (int i = 0; i < items.size(); i++) {
                    addBaseImageItemToContainer((BaseImageItem) items.get(i));
                }
            } else {
                addRemoteImageItem(imageItem);
            }
        } else {
            BaseImageItem baseItem = (BaseImageItem) btn.getTag();
            if (baseItem instanceof ImageItem) { //本地图，不处理
            } else {
                // Example: a remote main item at index 0 edited to non-main gets index 1. The
                // index then differs, so the current second item becomes main and the edited item
                // moves to position 1.
                RemoteImageItem originItem = (RemoteImageItem) baseItem;
                //修改后如果主图为false 第一个显示为主图
                if (originItem.isMain && !imageItem.isMain)
                    imageItem.index = 1;

                if (imageItem.index == ((RemoteImageItem) baseItem).index) {
                    btn.setTag(imageItem);
                    btn.displayUI();
                } else {
                    if (originItem.isMain && getAllImageItems().size() > 1) {
                        if (!imageItem.isMain) {
                            BaseImageItem item2 = (BaseImageItem) getAllImageItems().get(1); //原来的第二
                            item2.isMain = true;
                        }
                    }
                    // The tag is replaced first because reorderForImageItem finds the slot to move
                    // by comparing tags with the item by reference.
                    btn.setTag(imageItem);
                    reorderForImageItem(imageItem);
                }
            }
        }
    }

    /**
     * Removes a remote item's slot, found by index; a slot holding a local item at that index is
     * left alone.
     */
    public void removeRemoteImageItem(RemoteImageItem imageItem) {
        OrderQuitImageButton btn = getOrderQuitImageButtonForImageItemById(imageItem);
        BaseImageItem baseItem = (BaseImageItem) btn.getTag();
        if (baseItem instanceof ImageItem) { //本地图，不处理
        } else {
            removeButtonContainImageItem(imageItem);
            resetImageItemIndex();
        }
    }

    /**
     * 需要对后面的图片比较变化
     *
     * @param imageItem
     */
    private void reorderForImageItem(BaseImageItem imageItem) {
        // Takes the item out, then removes and re-appends it followed by everything from its
        // target index onward. The item ends up at that index and the rest shift right. Example:
        // rows A,B,C with C given index 0 become C,A,B. The item's own button is the one tagged
        // with it.
        for (int i = 0; i < layContainer.getChildCount(); i++) {
            if (layContainer.getChildAt(i).getTag() == imageItem) {
                layContainer.removeView(layContainer.getChildAt(i));
                // Renumbering after the removal lines the remaining slots up with child positions
                // before they are collected from imageItem.index onward.
                resetImageItemIndex();
                break;
            }
        }
        List<BaseImageItem> items = new ArrayList<BaseImageItem>();
        items.add(imageItem);
        int len = layContainer.getChildCount();
        // The add slot has a null tag and is skipped. An index past the last slot collects
        // nothing, so the item is simply appended.
        for (int j = imageItem.index; j < len; j++) {
            OrderQuitImageButton btn = (OrderQuitImageButton) layContainer.getChildAt(j);
            if (btn != null) {
                BaseImageItem baseImageItem = (BaseImageItem) btn.getTag();
                if (baseImageItem != null) {
                    items.add(baseImageItem);
                }
            }
        }
        // Every collected item is taken out before any is re-added, so re-appending in list order
        // puts the moved item ahead of the rest.
        for (int i = 0; i < items.size(); i++) {
            removeButtonContainImageItem(items.get(i));
        }
        for (int i = 0; i < items.size(); i++) {
            addBaseImageItemToContainer(items.get(i));
        }
    }

    /**
     * 重新给图片分配index
     */
    private void resetImageItemIndex() {
        // Sets each tagged slot's item index to its child position and redraws that slot; the add
        // slot, with its null tag, is skipped.
        for (int i = 0; i < layContainer.getChildCount(); i++) {
            try{
                OrderQuitImageButton imbPhoto = (OrderQuitImageButton) layContainer.getChildAt(i);
                if (imbPhoto != null) {
                    BaseImageItem imageItem = (BaseImageItem) imbPhoto.getTag();
                    if (imageItem != null) {
                        imageItem.index = i;
                        imbPhoto.displayUI();
                    }
                }
            } catch (Exception e){

            }
        }
    }

    /**
     * 通过imageItem 找到UI上对应的view
     *
     * @param imageItem
     * @return
     */
    private OrderQuitImageButton getOrderQuitImageButtonForImageItemById(BaseImageItem imageItem) {
        // The match is on index, not id. The first slot whose item index equals the given item's
        // index is returned, or null if none does.
        OrderQuitImageButton result = null;
        for (int i = 0; i < layContainer.getChildCount(); i++) {
            OrderQuitImageButton imbPhoto = (OrderQuitImageButton) layContainer.getChildAt(i);
            if (imbPhoto != null && imbPhoto.getImageItem() != null) {
                BaseImageItem searchedImageItem = imbPhoto.getImageItem();
                //判定条件
                if (searchedImageItem != null) {
                    if (imageItem.index == searchedImageItem.index) {
                        result = imbPhoto;
                        MsSdkLog.d("ApplyRefundActivity", "imageItem.index=" + imageItem.index + "-----searchedImageItem.index= " + searchedImageItem.index);
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Removes the slot at the item's index and renumbers the rest. The add slot is shown again
     * once the child count, which includes the add slot, drops to editingTypeLimit or below.
     */
    private void removeButtonContainImageItem(BaseImageItem imageItem) {
        OrderQuitImageButton btn = getOrderQuitImageButtonForImageItemById(imageItem);
        if (btn != null) {
            layContainer.removeView(btn);
            layContainer.invalidate();
            resetImageItemIndex(); //删除后，其他的index 会有变化
            if (layContainer.getChildCount() <= editingTypeLimit) {
                imbAddImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Appends a slot for the item just before the add slot; the add slot is detached and re-added
     * so it stays last.
     */
    private void addBaseImageItemToContainer(BaseImageItem baseImageItem) {
        // New buttons copy the add button's size; before the first layout pass, both width and
        // height are 0, so its layout params are copied instead.
        int w = imbAddImage.getWidth();
        int h = imbAddImage.getHeight();
        if (w == 0 || h == 0) {
            w = imbAddImage.getLayoutParams().width;
            h = imbAddImage.getLayoutParams().height;
        }
        layContainer.removeView(imbAddImage);
        OrderQuitImageButton orderQuitImageButton = new OrderQuitImageButton(getContext());
        if (mBtnBgResid != 0){
            orderQuitImageButton.setBtnBackgroundResource(mBtnBgResid);
        }
        orderQuitImageButton.setTag(baseImageItem);
        orderQuitImageButton.setEditButtonListener(this);
        int pos = 0;
        // The add slot is detached here, so the child count equals the number of images. Example:
        // with two images and a w of 200, the new slot's left is 400.
        pos = layContainer.getChildCount() * w;
        orderQuitImageButton.setLeft(pos);
        layContainer.addView(orderQuitImageButton, layContainer.getChildCount(), new RelativeLayout.LayoutParams(w, h));
        orderQuitImageButton.displayUI();
        layContainer.addView(imbAddImage, layContainer.getChildCount());
        if (layContainer.getChildCount() > editingTypeLimit) {
            imbAddImage.setVisibility(GONE);
        }
        layContainer.invalidate();
        // Renumbering gives the new item an index from its position, replacing any index the
        // caller set.
        resetImageItemIndex();
    }


    /**
     * The three callbacks pass events from any slot straight to mEditListener and drop them while
     * it is unset.
     */
    @Override
    public void doAddImage() {
        if (mEditListener != null) {
            mEditListener.doAddImage();
        }
    }

    @Override
    public void doEditLocalImage(ImageItem imageItem) {
        if (mEditListener != null) {
            mEditListener.doEditLocalImage(imageItem);
        }
    }

    @Override
    public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
        if (mEditListener != null) {
            mEditListener.doEditRemoteImage(remoteImageItem);
        }
    }


    public void setEditListener(com.dorsarex.widget.OrderQuitImageContainer.OrderQuitContainerListener editListener) {
        this.mEditListener = editListener;
    }


    //添加图片  编辑图片
    public interface OrderQuitContainerListener {

        void doAddImage();

        void doEditLocalImage(ImageItem imageItem);

        void doEditRemoteImage(RemoteImageItem remoteImageItem);

    }
}
