package com.dorsarex;

import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's gallery (its media store) for the job tests: each picture's path answered as the _data column of its content uri. */
public class Gallery extends ContentProvider {
	private static final List<String> PATHS = new ArrayList<String>();

	/** A 200x160 JPEG of one colour at the file's place, as the camera or the gallery leaves it. */
	static File imageFile(File file, int colour) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	/** The same in the device's pictures folder. */
	static File imageFile(String name, int colour) throws Exception {
		return imageFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name), colour);
	}

	/** Puts the file in the media store and returns its content uri, as the gallery hands it back. */
	static Uri add(File file) {
		Robolectric.setupContentProvider(Gallery.class, "media");
		PATHS.add(file.getAbsolutePath());
		return Uri.parse("content://media/external/images/media/" + PATHS.size());
	}

	/** Puts the files in the media store and returns their content uris, as the gallery hands several back. */
	static ClipData pick(File... files) {
		ClipData clip = null;
		for (File file : files) {
			Uri uri = add(file);
			if (clip == null) {
				clip = ClipData.newRawUri("", uri);
			} else {
				clip.addItem(new ClipData.Item(uri));
			}
		}
		return clip;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[]{PATHS.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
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
