/*
 * Square image tile whose tag decides both what it shows and what a tap does. displayUI reads the
 * tag: a local ImageItem is drawn from its stored file and a RemoteImageItem from its thumbnail
 * URL, both at 73dp square, and then the main-picture and description marks are updated. A tap on
 * the image button tells the listener to add an image when the tag is null, or to edit the local
 * or remote item otherwise. The tag must be set before displayUI or a tap for either of them to
 * act on it.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.BaseImageItem;
import com.dorsarex.model.ImageItem;
import com.dorsarex.model.RemoteImageItem;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.io.File;

public class ImageEditButton extends RelativeLayout {

	private static final String TAG = "ImageEditButton";

	// 3个控件
	public ImageButton imageButton;
	private ImageView ivEditableMark;
	private TextView ivMainPicMark;

	private ImageItem imageItem;

	public ImageEditButton(Context context) {
		this(context, null);
	}

	public ImageEditButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.image_edit_button_view, this, true);
		// inject wires the image button's click to doEditImage; the findViewById calls below fill
		// the fields it does not set.
		ButterKnife.inject(this);
		imageButton = (ImageButton) findViewById(R.id.ui_ib_image_edit_button);
		ivEditableMark = (ImageView) findViewById(R.id.ui_iv_ieb_editable);
		ivMainPicMark = (TextView) findViewById(R.id.ui_iv_ieb_is_main_pic);
	}

	public void setEditButtonListener(
			ImageEditButtonListener imageEditButtonListener) {
		this.editButtonListener = imageEditButtonListener;
	}

	/**
	 * 根据模型展示
	 */
	public void displayUI() {
		Object obj = getTag();
		if (obj != null) {
			if (obj instanceof ImageItem) {
				this.imageItem = (ImageItem) obj;
				// A local item without a stored path returns here, which skips the marks as well.
				if (TextUtils.isEmpty(imageItem.storedPath)) {
					return;
				}

				File imageFile = new File(imageItem.storedPath);
				// When the file is missing nothing is loaded, but the marks below are still
				// updated.
				if (imageFile.exists()) {
					Uri imageUri = Uri.fromFile(imageFile);
					Utils.loadFileForImageViewResize(imageFile,
							R.drawable.bg_image_square_default, imageButton,
							ContextTools.dip2px(getContext(), 73), ContextTools.dip2px(getContext(), 73));
				}
			}else if (obj instanceof RemoteImageItem) {
				RemoteImageItem remoteImageItem = (RemoteImageItem) obj;
				Utils.loadNetWorkUrlForImageViewResize(
						remoteImageItem.thumbUrl,
						R.drawable.bg_image_square_default, imageButton,
						ContextTools.dip2px(getContext(), 73), ContextTools.dip2px(getContext(), 73));
			}
			// Every non-null tag reaches this cast, so the tag is expected to be a BaseImageItem.
			displayNoteIcons((BaseImageItem) obj);
		}
	}

	private void displayNoteIcons(BaseImageItem obj) {
		if (obj.isMain) {
			ivMainPicMark.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift
			// between main and other images.
			ivMainPicMark.setVisibility(View.INVISIBLE);
		}
		if (obj.desc != null && obj.desc.length() > 0) {
			ivEditableMark.setBackgroundResource(R.drawable.has_desc);
		} else {
			ivEditableMark.setBackgroundResource(R.drawable.edit_desc);
		}
	}

	// *******************************************************
	// * Event Handling
	// *******************************************************

	@OnClick(R.id.ui_ib_image_edit_button)
	void doEditImage() {
		MsSdkLog.d(TAG, "doEditImage");
		// Without a listener taps do nothing, and a tag of any other type is also ignored.
		if (editButtonListener != null) {
			Object obj = getTag();
			if (obj == null) {
				// 添加操作
				editButtonListener.doAddImage();
			} else if (obj instanceof ImageItem) {
				// 本地编辑操作
				editButtonListener.doEditLocalImage((ImageItem) obj);
			} else if (obj instanceof RemoteImageItem) {
				// 远程编辑操作
				editButtonListener.doEditRemoteImage((RemoteImageItem) obj);
			}
		}
	}

	// *******************************************************
	// * Interface
	// *******************************************************

	public ImageEditButtonListener editButtonListener;

	public BaseImageItem getImageItem() {
		Object obj = getTag();
		// Returns null for an empty tag or one that is not a BaseImageItem.
		if (obj instanceof BaseImageItem) {
			return (BaseImageItem) obj;
		}

		return null;
	}

	interface ImageEditButtonListener {
		public void doAddImage();

		public void doEditRemoteImage(RemoteImageItem remoteImageItem);

		public void doEditLocalImage(ImageItem imageItem);
	}

}
