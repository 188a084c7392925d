/*
 * Keeps a horizontally scrolling row of image buttons inside buttonsContainer. Each button is
 * tagged with a local ImageItem or a RemoteImageItem, and the add button imbAddImage is kept as
 * the last child. Every add goes through addBaseImageItemToContainer and every removal through
 * removeButtonContainImageItem, and both end in resetImageItemIndex, so after each one an item's
 * index equals its button's position. Updates find the button by item id, then either swap the tag
 * in place or, when the index changed, rebuild the buttons from that index on. When the main image
 * is dropped, the item at list position 1 is flagged main instead.
 */
package com.dorsarex.baseui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.model.BaseImageItem;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.common.util.log.MsSdkLog;

import java.util.ArrayList;
import java.util.List;

public class ImageEditContainer extends HorizontalScrollView implements ImageEditButton.ImageEditButtonListener {
	/**
	 * Image-count limits for editingTypeLimit. The add button is hidden once the child count, add
	 * button included, exceeds the limit, so with 3 it disappears after the third image (3 image
	 * buttons + add button = 4 > 3).
	 */
	public static final int EDITING_FOR_ONLY_ONE_IMAGE = 1;
	public static final int EDITING_FOR_LUNCH_SHOP_LIMIT = 2;
	public static final int EDITING_FOR_SHOP_LIMIT = 3;
	public static final int EDITING_FOR_LUNCH_GOODS_LIMIT = 1;
	public static final int EDITING_FOR_GOODS_LIMIT = 10;
	private static final String TAG = "ImageEditContainer";
	/**
	 * May be null; each forwarding method below checks it before calling.
	 */
	public ImageEditContainerListener mEditListener;
	public int editingTypeLimit = EDITING_FOR_SHOP_LIMIT;
	ImageEditButton imbAddImage;
	ViewGroup buttonsContainer;
	/**
	 * Source of ids for items created here in addNewImages and addWebImageItem. It starts at 0 and
	 * grows by one per item, while items passed in by callers keep their own ids.
	 */
	private int mIdValue = 0;
	/**
	 * Zero means unset for this and the two sizes below; only non-zero values are applied to
	 * buttons created later in addBaseImageItemToContainer.
	 */
	private int mBtnBgResid = 0;
	private int mWidthPx = 0;
	private int mHeightPx = 0;
	private ImageEditContainerTypeEnum imageEditContainerTypeEnum = ImageEditContainerTypeEnum.TYPE_NORMAL;
	private boolean mIsEditable = true;

	public ImageEditContainer(Context context) {
		this(context, null);
	}

	public ImageEditContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.image_edit_container, this, true);
		// The add button uses this container as its listener, like every image button created
		// later, so their events reach the do… methods below.
		imbAddImage = (ImageEditButton) findViewById(R.id.imb_add_image);
		imbAddImage.setEditButtonListener(this);
		buttonsContainer = (ViewGroup) findViewById(R.id.lay_container);
		// 屏蔽滑动条
		this.setHorizontalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);// 屏蔽fading edge
	}

	/**
	 * Kept for image buttons created from now on; buttons already in the row keep their
	 * background.
	 */
	public void setBtnBackgroundResource(int resId) {
		mBtnBgResid = resId;
		imbAddImage.setBtnBackgroundResource(resId);
	}

	/**
	 * 获取所有按钮上关联的图片
	 */
	public List<Object> getAllImageItems() {
		// Tags are collected in child order, so position 1 of the result is the second image,
		// which the main-image handover relies on; children with a null tag are left out.
		List<Object> stringBeanList = new ArrayList<Object>();
		if (buttonsContainer != null) {
			for (int viewIndex = 0, len = buttonsContainer.getChildCount(); viewIndex < len; viewIndex++) {
				View view = buttonsContainer.getChildAt(viewIndex);
				if (view instanceof ImageEditButton) {
					Object baseImageItem = ((ImageEditButton) view).getTag();
					if (baseImageItem != null)
						stringBeanList.add(baseImageItem);
				}
			}
		}
		return stringBeanList;
	}

	/**
	 * Each path becomes a new ImageItem with a fresh id, and only the first path of the call is
	 * marked main, and only if the row had no images. For an empty row, mIdValue at 0 and paths a
	 * and b, a gets id 0 and isMain while b gets id 1.
	 */
	public void addNewImages(List<String> images) {
		for (int i = 0; i < images.size(); i++) {
			String imageItem = images.get(i);
			ImageItem item = new ImageItem();
			item.storedPath = imageItem;
			item.id = mIdValue++; // 自动生成id
			Log.i(TAG, "index=" + i + "  id=" + item.id);
			// The position the add button holds now, where the new button will go; for example, 2
			// images plus the add button gives 2. resetImageItemIndex overwrites it after the add.
			item.index = buttonsContainer.getChildCount() - 1;
			if (i == 0) {
				if (this.getAllImageItems().size() == 0) {
					item.isMain = true;
				}
			}
			addBaseImageItemToContainer(item);
		}
	}

	/**
	 * Applies an edited item to the button whose item has the same id. A deleted item is removed,
	 * an unchanged index just swaps the tag and redraws, and a changed index goes through
	 * reorderForImageItem; nothing happens when no button matches.
	 */
	public void updateEditedImageItem(ImageItem imageItem) {
		ImageEditButton button = getButtonByImageItemId(imageItem);
		if (button == null) {
			MsSdkLog.d(TAG, "getImageEditButtonForImageItem return  null ");
			return;
		}
		// 非空view总存在对应的tag
		Object ob = button.getTag();
		if (ob instanceof ImageItem) {
			ImageItem oldImageItem = (ImageItem) ob;
			// When the edit drops the main flag, the item at list position 1 becomes main, which
			// is the next image when the main is first in the row.
			if (oldImageItem.isMain == true && imageItem.isMain == false && getAllImageItems().size() > 1) {
				BaseImageItem secondItem = (BaseImageItem) getAllImageItems().get(1);
				secondItem.isMain = true;
			}
			// 删除图片
			if (imageItem.isDeleted()) {
				// Done before the removal so that position 1 is still the image that follows the
				// main one.
				if (imageItem.isMain && getAllImageItems().size() > 1) {
					BaseImageItem secondItem = (BaseImageItem) getAllImageItems().get(1);
					secondItem.isMain = true;
				}
				removeButtonContainImageItem(imageItem);
				resetImageItemIndex();
			} else {
				// 判断index是否发生变化，不变则简单更新，变化了则需要重新排序
				if (oldImageItem.index == imageItem.index) {
					// The edited object replaces the old tag, so later lookups and
					// getAllImageItems return it.
					button.setTag(imageItem);
					button.displayUI();
				} else {
					reorderForImageItem(imageItem);
				}
			}
		} else if (ob instanceof RemoteImageItem) {
			RemoteImageItem remoteImageitem = (RemoteImageItem) ob;
			if (remoteImageitem.index == imageItem.index) {
				button.setTag(imageItem);
				button.displayUI();
			} else {
				// reorder
				reorderForImageItem(imageItem);
			}
		}
	}

	/**
	 * The caller's id and isMain are used as given; index is reset from the button position after
	 * the add.
	 */
	public void addRemoteImageItem(RemoteImageItem imageItem) {
		addBaseImageItemToContainer(imageItem);
	}

	/**
	 * 添加一张网络图片(作为远程图片, 原图和缩略图都用该地址); 容器里还没有图片时它成为主图
	 */
	public void addWebImageItem(String url) {
		RemoteImageItem item = new RemoteImageItem();
		item.url = url;
		item.thumbUrl = url;
		item.id = mIdValue++; // 自动生成id
		// Provisional, as in addNewImages: resetImageItemIndex overwrites it after the add.
		item.index = buttonsContainer.getChildCount() - 1;
		// Checked before the add, so the new image is main only in an empty row.
		if (this.getAllImageItems().size() == 0) {
			item.isMain = true;
		}
		addBaseImageItemToContainer(item);
	}

	/**
	 * 添加或更新远程图片，支持主图
	 * 
	 * @param imageItem
	 */
	public void updateRemoteImageItem(RemoteImageItem imageItem) {
		// Adds the item when no button has its id and otherwise edits it. Marking it main forces
		// index 0 and first clears the main flag of every image in the row.
		if (imageItem.isMain) {
			imageItem.index = 0;
			// 先清理掉原来的主图
			List<Object> images = this.getAllImageItems();
			for (int i = 0; i < images.size(); i++) {
				BaseImageItem item = (BaseImageItem) images.get(i);
				item.isMain = false;
			}
		}
		ImageEditButton button = getButtonByImageItemId(imageItem);
		if (button == null) {// 添加
			// 先判断是否有主图,有则需要清理掉原来的主图
			if (imageItem.isMain && getAllImageItems().size() > 0) {
				// 原来已经存在主图，先清理掉原来的主图
				List<Object> images = this.getAllImageItems();
				// Each button is removed while iterating this separate list, then the new item is
				// put in front and all are re-added. With A and B in the row and a new main R, the
				// row becomes R, A, B at indexes 0, 1, 2.
				for (int i = 0; i < images.size(); i++) {
					BaseImageItem item = (BaseImageItem) images.get(i);
					item.isMain = false;
					this.removeButtonContainImageItem(item);
				}
				// 添加新的主图
				images.add(0, imageItem);
				for (int i = 0; i < images.size(); i++) {
					this.addBaseImageItemToContainer((BaseImageItem) images.get(i));
				}
			} else {
				this.addRemoteImageItem(imageItem);
			}
			return;
		} else {// 编辑
			BaseImageItem item = (BaseImageItem) button.getTag();
			// Only remote items are edited here; a local item with the same id ends the call.
			if (item instanceof ImageItem)
				return;
			RemoteImageItem remoteImageItem = (RemoteImageItem) item;
			if (remoteImageItem.isMain == true && imageItem.isMain == false) {
				// A main remote item that loses main is sent to index 1, so unless it already sits
				// there it moves behind the next image through reorderForImageItem.
				imageItem.index = 1;
			}
			if (imageItem.index == remoteImageItem.index) {
				button.setTag(imageItem);
				button.displayUI();
			} else {
				if (remoteImageItem.isMain == true && getAllImageItems().size() > 1 && imageItem.isMain == false) {
					BaseImageItem secondItem = (BaseImageItem) getAllImageItems().get(1);
					secondItem.isMain = true;
				}
				reorderForImageItem(imageItem);
			}
		}
	}

	/**
	 * 如果是主图就把列表里的第二张图设置成主图
	 * 
	 * @param imageItem
	 */
	public void removeRemoteImageItem(RemoteImageItem imageItem) {
		// Nothing happens when no button has this id or the matching button holds a local item;
		// the main handover runs before the removal so position 1 is still the next image.
		ImageEditButton button = getButtonByImageItemId(imageItem);
		if (button == null || button.getTag() == null) {
			return;
		}
		BaseImageItem item = (BaseImageItem) button.getTag();
		if (item instanceof ImageItem)
			return;
		RemoteImageItem remoteImageItem = (RemoteImageItem) item;
		if (remoteImageItem.isMain == true && getAllImageItems().size() > 1) {
			BaseImageItem secondItem = (BaseImageItem) getAllImageItems().get(1);
			secondItem.isMain = true;
		}
		// 删除图片
		removeButtonContainImageItem(imageItem);
		resetImageItemIndex();
	}

	/**
	 * Moves an item to its index. Its own button is removed, then it and every tagged button from
	 * that index on are collected, removed and re-added in that order, while buttons before the
	 * index stay put. For row A, B, C, giving B index 0 yields B, A, C, and giving A index 2
	 * yields B, C, A.
	 */
	private void reorderForImageItem(BaseImageItem imageItem) {
		// 删除按钮
		removeButtonContainImageItem(imageItem);
		// 从index开始重新排定
		List<BaseImageItem> orderList = new ArrayList<BaseImageItem>();
		orderList.add(imageItem);
		// 获取index及其右边的按钮图片
		int childCount = buttonsContainer.getChildCount();
		for (int viewIndex = imageItem.index; viewIndex < childCount; viewIndex++) {
			ImageEditButton button = (ImageEditButton) buttonsContainer.getChildAt(viewIndex);
			if (button == null) {
				continue;
			}
			BaseImageItem item = (BaseImageItem) button.getTag();
			if (item == null) {
				continue;
			}
			// 新图设置为主图时，重置右边的主图
			if (imageItem.isMain == true) {
				item.isMain = false;
			}
			orderList.add(item);
		}
		// 移除开始的所有按钮
		for (int index = 0; index < orderList.size(); index++) {
			BaseImageItem item = (BaseImageItem) orderList.get(index);
			removeButtonContainImageItem(item);
		}
		// 重新排列所有按钮
		for (int index = 0; index < orderList.size(); index++) {
			BaseImageItem item = (BaseImageItem) orderList.get(index);
			addBaseImageItemToContainer(item);
		}
	}

	/**
	 * 根据按钮的索引，重新设置index
	 */
	private void resetImageItemIndex() {
		// An exception for one child is ignored and the loop goes on with the next.
		for (int viewIndex = 0, len = buttonsContainer.getChildCount(); viewIndex < len; viewIndex++) {
			try {
				View view = buttonsContainer.getChildAt(viewIndex);
				if (view != null) {
					ImageEditButton imageEditButton = (ImageEditButton) view;
					BaseImageItem imageItem = (BaseImageItem) imageEditButton.getTag();
					if (imageItem != null) {
						imageItem.index = viewIndex;
						imageEditButton.displayUI();
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns the first button whose item has the same id, compared as long values, or null. Every
	 * child, the add button included, is cast to ImageEditButton.
	 */
	private ImageEditButton getButtonByImageItemId(BaseImageItem imageItem) {
		// 获取和id对应的按钮图片
		for (int viewIndex = 0, len = buttonsContainer.getChildCount(); viewIndex < len; viewIndex++) {
			ImageEditButton imageEditButton = (ImageEditButton) buttonsContainer.getChildAt(viewIndex);
			if (imageEditButton == null || imageEditButton.getImageItem() == null) {
				continue;
			}
			BaseImageItem associatedImageItem = (BaseImageItem) imageEditButton.getImageItem();
			if (imageItem.id.longValue() == associatedImageItem.id.longValue()) {
				return imageEditButton;
			}
		}
		return null;
	}

	/**
	 * 根据id移除UI编辑按钮
	 * 
	 * @param imageItem
	 */
	final void removeButtonContainImageItem(BaseImageItem imageItem) {
		// Does nothing for an unknown id. It does not touch main flags, so callers hand over main
		// first. The add button returns once the child count, add button included, is back at or
		// under the limit.
		ImageEditButton imageEditButton = getButtonByImageItemId(imageItem);
		if (imageEditButton != null) {
			buttonsContainer.removeView(imageEditButton);
			buttonsContainer.invalidate();
			resetImageItemIndex();
			if (buttonsContainer.getChildCount() <= editingTypeLimit) {
				imbAddImage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addBaseImageItemToContainer(BaseImageItem imageItem) {
		// 移除最后一个按钮
		int buttonWidth = imbAddImage.getWidth();
		int buttonHeight = imbAddImage.getHeight();
		if (buttonWidth == 0 || buttonHeight == 0) {
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			imbAddImage.measure(unspecified, unspecified);
			buttonWidth = imbAddImage.getMeasuredWidth();
			buttonHeight = imbAddImage.getMeasuredHeight();
		}
		// The add button is taken out so the new button can take its place and the add button can
		// be put back last.
		buttonsContainer.removeView(imbAddImage);
		// 将图片按钮加入到container
		final ImageEditButton newImageEditButton = new ImageEditButton(getContext());
		if ((mHeightPx != 0) && (mWidthPx != 0))
			newImageEditButton.setButtonSize(mWidthPx, mHeightPx);
		if (mBtnBgResid != 0) {
			newImageEditButton.setBtnBackgroundResource(mBtnBgResid);
		}
		newImageEditButton.setEditable(mIsEditable);
		newImageEditButton.chooseType(imageEditContainerTypeEnum);
		newImageEditButton.setTag(imageItem);
		newImageEditButton.setEditButtonListener(ImageEditContainer.this);
		// set left position
		int nextLeft = buttonsContainer.getChildCount() * buttonWidth;
		newImageEditButton.setLeft(nextLeft);
		buttonsContainer.addView(newImageEditButton, buttonsContainer.getChildCount(), new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight));

		newImageEditButton.displayUI();
		// 重新加入最后一个按钮
		buttonsContainer.addView(imbAddImage, buttonsContainer.getChildCount());
		if (buttonsContainer.getChildCount() > editingTypeLimit) {
			imbAddImage.setVisibility(View.GONE);
		}
		buttonsContainer.invalidate();
		resetImageItemIndex();
	}

	@Override
	public void doAddImage() {
		if (mEditListener != null)
			mEditListener.doAddImage();
	}

	@Override
	public void doEditLocalImage(ImageItem imageItem) {
		if (mEditListener != null)
			mEditListener.doEditLocalImage(imageItem);
	}

	@Override
	public void doEditRemoteImage(RemoteImageItem imageItem) {
		if (mEditListener != null)
			mEditListener.doEditRemoteImage(imageItem);
	}

	@Override
	public void doDeleteImage(BaseImageItem imageItem) {
		// Deleting is handled only for TYPE_FOR_AUTH with a listener set, and only after the user
		// confirms; for other types the request does nothing here.
		switch (imageEditContainerTypeEnum) {
		case TYPE_FOR_AUTH:
			if (mEditListener != null) {
				positiveAlertDialog(null, "确定要删除吗？", imageItem);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 确定对话框
	 * 
	 * @param title
	 * @param msg
	 */
	private void positiveAlertDialog(String title, String msg, final BaseImageItem item) {
		// With setCancelable(false) neither back nor an outside tap closes the dialog, so only its
		// two buttons do.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(false);
		if (title != null)
			builder.setTitle(title);

		builder.setMessage(msg);
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Main passes to the next image before removal, as in updateEditedImageItem; the
				// listener is not told about the deletion.
				if (item.isMain && getAllImageItems().size() > 1) {
					BaseImageItem secondItem = (BaseImageItem) getAllImageItems().get(1);
					secondItem.isMain = true;
				}
				removeButtonContainImageItem(item);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	public void setEditListener(ImageEditContainerListener listener) {
		mEditListener = listener;
	}

	/**
	 * Applies only to image buttons created after this call; it also decides the delete behaviour
	 * in doDeleteImage.
	 */
	public void chooseType(ImageEditContainerTypeEnum typeEnum) {
		imageEditContainerTypeEnum = typeEnum;
	}

	/**
	 * Read only when a button is created, so existing buttons keep their editable state.
	 */
	public void setEditable(boolean isEditable) {
		mIsEditable = isEditable;
	}

	public void setBottomPromptText(String text) {
		imbAddImage.setBottomPromptText(text);
	}

	/**
	 * Applied to the add button now and to image buttons created later. Since new buttons also
	 * take the add button's size as layout params, this sets the row's button size.
	 */
	public void setButtonSize(int width, int height) {
		mWidthPx = width;
		mHeightPx = height;
		imbAddImage.setButtonSize(width, height);
	}

	public interface ImageEditContainerListener {

		void doEditRemoteImage(RemoteImageItem imageItem);

		void doEditLocalImage(ImageItem imageItem);

		void doAddImage();

	}

	public enum ImageEditContainerTypeEnum {
		TYPE_NORMAL(-1),
		TYPE_FOR_LUNCH_LIMIT(0),
		TYPE_FOR_AUTH(1),
		TYPE_FOR_SHOP_LIMIT(2);
		private int code;

		public int getCode() {
			return code;
		}

		private ImageEditContainerTypeEnum(int code) {
			this.code = code;
		}

	}

}
