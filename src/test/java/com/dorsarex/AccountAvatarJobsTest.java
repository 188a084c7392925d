package com.dorsarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.backend.BackendState;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.account.AccountSettingsdActivity;
import com.dorsarex.ui.common.ImageCroppingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs (jobs.md, section A): A8 the avatar, from Me ▸ account settings ▸ avatar row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAvatarJobsTest {

	private static final String PHONE = "13912345678";
	private static final int COLOR = Color.rgb(200, 40, 120);

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** A8 from the gallery: the picked image is cropped, uploaded, set as the photo, and Me shows it. */
	@Test
	public void a8_galleryPickIsCroppedUploadedAndShownOnMe() throws Exception {
		AppHost.login(PHONE);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity settings = openAccountSettings(main);
		Intent pick = pickFrom(settings, 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = imageFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.jpg"));
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(inMediaStore(picked)));
		String cropped = cropAndReturn(settings);
		assertAvatarUploadedAndShownOnMe(main, settings, cropped);
	}

	/** A8 from the camera: the shot written to the handed-over file is cropped, uploaded, and Me shows it. */
	@Test
	public void a8_cameraShotIsCroppedUploadedAndShownOnMe() throws Exception {
		AppHost.login(PHONE);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity settings = openAccountSettings(main);
		Intent capture = pickFrom(settings, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		imageFile(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(settings).receiveResult(capture, Activity.RESULT_OK, null);
		String cropped = cropAndReturn(settings);
		assertAvatarUploadedAndShownOnMe(main, settings, cropped);
	}

	/** A8: a picked file that can't be read gives "本地图片获取失败"; nothing is uploaded or stored. */
	@Test
	public void a8_unreadablePickedFileIsRefused() throws Exception {
		AppHost.login(PHONE);
		Activity settings = openAccountSettings(Robolectric.buildActivity(MainActivity.class).setup());
		Intent pick = pickFrom(settings, 1);
		File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.jpg");
		broken.getParentFile().mkdirs();
		Files.write(broken.toPath(), "not an image".getBytes("UTF-8"));
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(inMediaStore(broken)));
		Activity crop = AppHost.follow(5000);
		assertTrue(crop instanceof ImageCroppingActivity && crop.isFinishing());
		shadowOf(settings).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		AppHost.idle(500);
		assertEquals("本地图片获取失败", toastText());
		assertFalse(AppHost.backend.requests.contains("/upload/attach"));
		assertTrue(AppHost.backend.getState().attachments.isEmpty());
		assertNull(user().photo);
	}

	private static BackendState.User user() {
		return AppHost.backend.getState().usersByPhone.get(PHONE);
	}

	/** Me tab ▸ account settings row; Main stops while the settings screen is on top. */
	private static Activity openAccountSettings(ActivityController<MainActivity> main) throws Exception {
		AppHost.idle(200);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		((TabHost) main.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		main.get().findViewById(R.id.lay_account_setting).performClick();
		main.pause().stop();
		Activity settings = AppHost.follow(5000);
		assertTrue(String.valueOf(settings), settings instanceof AccountSettingsdActivity);
		return settings;
	}

	/** Taps the avatar row and the dialog's item (0 camera, 1 gallery); returns what was handed to the device. */
	private static Intent pickFrom(Activity settings, int item) throws Exception {
		settings.findViewById(R.id.lay_user_icon).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("拍照", "从相册选取", "取消"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(item);
		AppHost.idle(200);
		return shadowOf(settings).getNextStartedActivityForResult().intent;
	}

	/** The crop screen opens on the picked file; its confirm button returns the cropped file to settings. */
	private static String cropAndReturn(Activity settings) throws Exception {
		Activity crop = AppHost.follow(5000);
		assertTrue(String.valueOf(crop), crop instanceof ImageCroppingActivity);
		crop.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertTrue(crop.isFinishing());
		shadowOf(settings).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		return shadowOf(crop).getResultIntent().getStringExtra("data");
	}

	private static void assertAvatarUploadedAndShownOnMe(ActivityController<MainActivity> main, Activity settings, String cropped)
			throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AccountService.getAccountService(null).getUserIcon() != null;
			}
		});
		assertEquals(1, AppHost.backend.getState().attachments.size());
		BackendState.Attachment stored = AppHost.backend.getState().attachments.values().iterator().next();
		assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), stored.bytes);
		Bitmap upload = BitmapFactory.decodeByteArray(stored.bytes, 0, stored.bytes.length);
		assertTrue(upload.getWidth() == upload.getHeight() && upload.getWidth() < 200);
		assertEquals(Integer.valueOf(AttachmentBizTypeEnum.USER.getCode()), stored.bizType);
		assertEquals(Long.valueOf(user().id), stored.bizId);
		assertEquals(stored.url, user().photo);
		assertEquals(stored.url, AccountService.getAccountService(null).getUserIcon());
		assertEquals("头像修改成功", toastText());

		settings.finish();
		main.restart().resume();
		final ImageView face = (ImageView) main.get().findViewById(R.id.imv_user_face);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(face.getDrawable());
			}
		});
		assertTrue(shows(face.getDrawable()));
	}

	/** The drawable is the uploaded picture (its colour), not the placeholder. */
	private static boolean shows(Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Math.abs(Color.red(pixel) - Color.red(COLOR)) < 12 && Math.abs(Color.green(pixel) - Color.green(COLOR)) < 12
				&& Math.abs(Color.blue(pixel) - Color.blue(COLOR)) < 12;
	}

	/** A 200x160 JPEG of one colour, as the camera or the gallery leaves it on the device. */
	private static File imageFile(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(COLOR);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	/** Puts the file in the device's media store and returns its content uri, as the gallery does. */
	private static Uri inMediaStore(File file) {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media").path = file.getAbsolutePath();
		return Uri.parse("content://media/external/images/media/1");
	}

	/** The device's media store, answering the _data column of the picked image. */
	public static class MediaStoreProvider extends ContentProvider {
		String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[]{path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int t = 0; t < 200 && !condition.call(); t++) {
			AppHost.idle(50);
		}
	}
}
