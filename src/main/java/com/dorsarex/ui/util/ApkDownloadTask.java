/*
 * Downloads an APK from mFileUrl to mCacheFilePath on an AsyncTask while showing a horizontal
 * progress dialog, then opens the package installer on the file. If the file already holds bytes,
 * the download asks for the rest with an HTTP Range header and appends. The dialog's cancel button
 * stops the task and shows a confirm popup. Giving up there either ends the process when
 * mMustUpgrade is set or reports false to the listener. Continuing starts a new task with the same
 * arguments, which resumes from the partial file.
 */
package com.dorsarex.ui.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorsarex.service.AppUpgradeService;
import com.dorsarex.utils.ContextTools;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    Context mContext;
    AppUpgradeService.ReturnDateListener mReturnDateListener;
    String mFileUrl;
    String mCacheFilePath;
    /**
     * Decides what "give up" in cancelUpgradePopup does: true exits the app, false tells the
     * listener.
     */
    boolean mMustUpgrade;

    /**
     * Created in onPreExecute and used by later steps to tell whether the download finished during
     * progress updates.
     */
    private ProgressDialog mProgressDialog;

    public ApkDownloadTask(Context context,String url,String filePath,boolean mustUpgrade,AppUpgradeService.ReturnDateListener listener){
        this.mContext = context;
        this.mFileUrl = url;
        this.mCacheFilePath = filePath;
        this.mMustUpgrade = mustUpgrade;
        this.mReturnDateListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("新版下载中，请稍候");
        // The back key cannot close the dialog, so the negative button is the only way out during
        // the download.
        mProgressDialog.setCancelable(false);

        mProgressDialog.setProgress(0);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel(true) interrupts the worker and makes the read loop stop. AsyncTask then
                // calls onCancelled instead of onPostExecute, so no failure toast appears.
                ApkDownloadTask.this.cancel(true);
                cancelUpgradePopup();
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // An empty URL or path returns false, which leads to the failure toast and the give-up
        // popup.
        if (!TextUtils.isEmpty(mFileUrl) && !TextUtils.isEmpty(mCacheFilePath)) {

            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                boolean isBreakPoint = false;
                int length, byteSum = 0, downloadLength = 0;
                URL url = new URL(mFileUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // 30 s limits for both connecting and each read.
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);

                File tmpFile = new File(mCacheFilePath);
                if (tmpFile.exists() && tmpFile.isFile()) {
                    // The existing file length becomes the resume offset and the starting progress
                    // count.
                    byteSum = (int) tmpFile.length();
                    downloadLength = byteSum;
                    if (byteSum > 0) {
                        isBreakPoint = true;
                        // For example, 1,000 bytes on disk sends "bytes=1000-".
                        httpURLConnection.setRequestProperty("Range", "bytes=" + byteSum + "-");
                    }
                }
                httpURLConnection.connect();
                int status = httpURLConnection.getResponseCode();
                if (status != 200 && status != 206) {
                    return false;
                }
                // A 200 status means the server sent the whole file, so the counters reset and the
                // file is overwritten rather than appended to.
                if (status == 200) {
                    isBreakPoint = false;
                    byteSum = 0;
                    downloadLength = 0;
                }
                
                // byteSum becomes the expected total: 1,000 bytes on disk plus a 206 body of 4,000
                // gives 5,000. A length of -1 with no local file leaves it negative, and no
                // progress is published.
                byteSum += httpURLConnection.getContentLength();
                // The file is opened in append mode only when resuming.
                outputStream = new BufferedOutputStream(new FileOutputStream(mCacheFilePath, isBreakPoint));
                inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                byte[] bytes = new byte[4096];
                // Stops at end of stream or as soon as the task is cancelled.
                while ((length = inputStream.read(bytes)) != -1 && !isCancelled()) {
                    downloadLength += length;
                    outputStream.write(bytes, 0, length);
                    // The file is flushed before the matching progress is published, because
                    // onProgressUpdate starts the install when the counts are equal.
                    if (downloadLength == byteSum) {
                        outputStream.flush();
                    }
                    if (byteSum > 0) {
                        publishProgress(downloadLength, byteSum);
                    }
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // Any I/O failure yields false; the finally block still closes both streams and
                // the connection.
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mProgressDialog != null) {
            // Computed as a long so values[0] * 100 cannot overflow; 2,500 of 5,000 gives 50.
            int progress = (int) (values[0] * 100l / values[1]);
            mProgressDialog.setProgress(progress);

            //当前下载的进度values[0]大小和总大小values[1]相等表示下载完成,然后安装apk
            if (values[0].intValue() == values[1].intValue()) {
                mProgressDialog.dismiss();
                // Installing here dismisses the dialog, so onPostExecute later finds it not
                // showing and neither installs again nor reports failure.
                installApk(mCacheFilePath);
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Acts only while the dialog is still up, meaning the install has not already started from
        // onProgressUpdate.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            if (aBoolean != null && aBoolean) {
                installApk(mCacheFilePath);
            } else {
                ContextTools.showToastMessage(mContext, 1, "新版下载失败");
                cancelUpgradePopup();
            }
        }
    }


    //取消下载弹窗
    final void cancelUpgradePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确定要放弃升级新版？");
        builder.setMessage("放弃将退出觅食");
        builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mMustUpgrade){
                    // Reports the process end to analytics before System.exit.
                    MobclickAgent.onKillProcess(mContext);
                    System.exit(0);
                }else{
	                if (mReturnDateListener != null) {
                        mReturnDateListener.onReturnDateToActivity(false);
                    }
                }
            }
        });
        builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses a new task because an AsyncTask instance can execute only once; the partial
                // file makes the new task send a Range request.
                ApkDownloadTask apkDownloadTask = new ApkDownloadTask(mContext,mFileUrl,mCacheFilePath,mMustUpgrade,mReturnDateListener);
                apkDownloadTask.execute();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void installApk(String saveFileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the downloaded file with the APK MIME type; NEW_TASK is needed when mContext is
        // not an Activity.
        intent.setDataAndType(Uri.fromFile(new File(saveFileName)),"application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
