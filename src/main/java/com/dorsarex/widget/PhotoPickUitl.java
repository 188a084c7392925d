package com.dorsarex.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorsarex.utils.FileUtils;
import com.dorsarex.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图工具: 弹出"拍照 / 从相册选取 / 取消", 然后启动相机或相册.
 * 结果经 onActivityResult 回到一个不可见的Fragment(加在调用的Activity上), 再按调用时传入的监听回调;
 * 调用方的 onActivityResult 不需要转发.
 * 三种监听组合对应三种 pickPhoto:
 * 拍照Uri/相册Uri数组; 本地图片路径/网络图片地址; 多张图片路径/错误取消.
 */
public class PhotoPickUitl {

    private static final String TAG_FRAGMENT = "PhotoPickUitl";
    private static final int REQUEST_CODE_CAPTURE = 0x3a1;
    private static final int REQUEST_CODE_GALLERY = 0x3a2;

    /**
     * 拍照完成, 返回照片文件的Uri
     */
    public interface OnPhotoCaptureListener {
        void onPhotoCaptureUrl(Uri imgUri);
    }

    /**
     * 相册选择完成, 返回所选图片的Uri
     */
    public interface OnPhotoGallerySelectListener {
        void onPhotoUrls(Uri[] imgUris);
    }

    public static void pickPhoto(Activity activity, int maxCount, final OnPhotoCaptureListener captureListener,
            final OnPhotoGallerySelectListener gallerySelectListener) {
        showPickDialog(activity, new PickCallback(maxCount) {
            @Override
            void onCaptured(Activity host, File file) {
                if (captureListener != null) {
                    captureListener.onPhotoCaptureUrl(Uri.fromFile(file));
                }
            }

            @Override
            void onSelected(Activity host, Uri[] uris) {
                if (gallerySelectListener != null) {
                    gallerySelectListener.onPhotoUrls(uris);
                }
            }
        });
    }

    public static void pickPhoto(Activity activity, int maxCount, final DorsarexPickLocalImagesListener localListener,
            final DorsarexPickWebImageListener webListener) {
        showPickDialog(activity, new PickCallback(maxCount) {
            @Override
            void onCaptured(Activity host, File file) {
                if (localListener != null) {
                    localListener.onLocalImageSelected(new String[] { file.getAbsolutePath() });
                }
            }

            @Override
            void onSelected(Activity host, Uri[] uris) {
                // 网络图片按地址回调, 其余转成本地路径一起回调
                List<String> paths = new ArrayList<String>();
                for (Uri uri : uris) {
                    if (isWebUri(uri)) {
                        if (webListener != null) {
                            webListener.onWebImageSelected(uri.toString());
                        }
                    } else {
                        String path = getPath(host, uri);
                        if (!TextUtils.isEmpty(path)) {
                            paths.add(path);
                        }
                    }
                }
                if (paths.size() > 0 && localListener != null) {
                    localListener.onLocalImageSelected(paths.toArray(new String[paths.size()]));
                }
            }
        });
    }

    public static void pickPhoto(Activity activity, int maxCount, final OnTakeMultiplePhotoListener photoListener,
            final OnPhotoErrorListener errorListener) {
        showPickDialog(activity, new PickCallback(maxCount) {
            @Override
            void onCaptured(Activity host, File file) {
                String[] paths = new String[] { file.getAbsolutePath() };
                List<String> ids = new ArrayList<String>();
                ids.add(Uri.fromFile(file).toString());
                if (photoListener != null) {
                    photoListener.onTakeMultiplePhoto(paths, ids, new TResult(paths, true));
                }
            }

            @Override
            void onSelected(Activity host, Uri[] uris) {
                List<String> paths = new ArrayList<String>();
                List<String> ids = new ArrayList<String>();
                for (Uri uri : uris) {
                    String path = getPath(host, uri);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                        ids.add(uri.toString());
                    }
                }
                if (paths.size() == 0) {
                    onNoPhoto();
                    return;
                }
                String[] pathArray = paths.toArray(new String[paths.size()]);
                if (photoListener != null) {
                    photoListener.onTakeMultiplePhoto(pathArray, ids, new TResult(pathArray, false));
                }
            }

            @Override
            void onAbort() {
                if (errorListener != null) {
                    errorListener.onPhotoAbort();
                }
            }

            @Override
            void onNoPhoto() {
                if (errorListener != null) {
                    errorListener.onNoPhoto();
                }
            }

            @Override
            void onError(Exception e, String message) {
                if (errorListener != null) {
                    errorListener.onPhotoError(e, message);
                }
            }
        });
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * file:// 直接取路径, content:// 查询媒体库
     */
    static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return MediaUtils.getRealPathFromURI(activity, uri);
    }

    private static void showPickDialog(final Activity activity, final PickCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] items = new String[] { "拍照", "从相册选取", "取消" };
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                startPick(activity, callback, true);
                                break;
                            case 1:
                                startPick(activity, callback, false);
                                break;
                            default:
                                callback.onAbort();
                                break;
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onAbort();
                    }
                })
                .show();
    }

    private static void startPick(Activity activity, PickCallback callback, boolean camera) {
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG_FRAGMENT);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        PickFragment fragment = new PickFragment();
        fragment.mCallback = callback;
        fragment.mCamera = camera;
        // Activity因配置变化重建时保留这个Fragment和它的监听, 相机/相册的结果照常回调
        fragment.setRetainInstance(true);
        fm.beginTransaction().add(fragment, TAG_FRAGMENT).commitAllowingStateLoss();
    }

    /**
     * 一次选图的回调; 默认的取消/无图/出错不做任何事, 只有第三种监听组合会通知
     */
    abstract static class PickCallback {
        final int maxCount;

        PickCallback(int maxCount) {
            this.maxCount = maxCount < 1 ? 1 : maxCount;
        }

        abstract void onCaptured(Activity host, File file);

        abstract void onSelected(Activity host, Uri[] uris);

        void onAbort() {
        }

        void onNoPhoto() {
        }

        void onError(Exception e, String message) {
        }
    }

    /**
     * 不可见的Fragment: 启动相机/相册并接收结果, 回调后自行移除
     */
    public static class PickFragment extends Fragment {
        PickCallback mCallback;
        boolean mCamera;
        private String mCaptureFileName;

        public PickFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // 进程被回收后重建: 原来的监听已不存在
                removeSelf();
                return;
            }
            if (mCamera) {
                startCamera();
            } else {
                startGallery();
            }
        }

        private void startCamera() {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mCaptureFileName = FileUtils.getImageCaptureOriginalTempFileName();
            File imageF = FileUtils.getImageCaptureTempFile(getActivity(), mCaptureFileName);
            Uri output = Uri.fromFile(imageF);
            it.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // 直接给出ClipData并授权, 系统就不再先把file Uri扫描进媒体库再转换
            it.setClipData(ClipData.newRawUri("", output));
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launch(it, REQUEST_CODE_CAPTURE, "没有可用的相机");
        }

        private void startGallery() {
            Intent it;
            if (mCallback.maxCount > 1 && Build.VERSION.SDK_INT >= 18) {
                it = new Intent(Intent.ACTION_GET_CONTENT);
                it.setType("image/*");
                it.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            } else {
                it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            launch(it, REQUEST_CODE_GALLERY, "没有可用的相册");
        }

        private void launch(Intent intent, int requestCode, String errorMessage) {
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                PickCallback callback = mCallback;
                removeSelf();
                callback.onError(e, errorMessage);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE_CAPTURE && requestCode != REQUEST_CODE_GALLERY) {
                return;
            }
            PickCallback callback = mCallback;
            Activity host = getActivity();
            removeSelf();
            if (callback == null || host == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_CAPTURE) {
                    deleteCaptureFile(host);
                }
                callback.onAbort();
                return;
            }
            try {
                if (requestCode == REQUEST_CODE_CAPTURE) {
                    File file = FileUtils.getImageCaptureTempFile(host, mCaptureFileName);
                    // 有的相机不写 EXTRA_OUTPUT, 只在 "data" 里返回缩略图
                    if ((!file.exists() || file.length() == 0) && data != null
                            && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                        saveBitmap((Bitmap) data.getExtras().get("data"), file);
                    }
                    if (file.exists() && file.length() > 0) {
                        callback.onCaptured(host, file);
                    } else {
                        callback.onNoPhoto();
                    }
                } else {
                    Uri[] uris = getResultUris(data, callback.maxCount);
                    if (uris.length > 0) {
                        callback.onSelected(host, uris);
                    } else {
                        callback.onNoPhoto();
                    }
                }
            } catch (Exception e) {
                callback.onError(e, e.getMessage());
            }
        }

        private void deleteCaptureFile(Activity host) {
            if (!TextUtils.isEmpty(mCaptureFileName)) {
                File file = FileUtils.getImageCaptureTempFile(host, mCaptureFileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        private static void saveBitmap(Bitmap bitmap, File file) throws java.io.IOException {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        }

        /**
         * 多选时从 ClipData 取, 单选时取 getData(); 最多 maxCount 张
         */
        private static Uri[] getResultUris(Intent data, int maxCount) {
            List<Uri> uris = new ArrayList<Uri>();
            if (data != null) {
                ClipData clipData = Build.VERSION.SDK_INT >= 16 ? data.getClipData() : null;
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount() && uris.size() < maxCount; i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        if (uri != null) {
                            uris.add(uri);
                        }
                    }
                }
                if (uris.size() == 0 && data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            return uris.toArray(new Uri[uris.size()]);
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
