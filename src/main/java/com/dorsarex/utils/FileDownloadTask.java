/*
 * Downloads one HTTP resource to a local path on a background thread and reports success to an
 * optional listener on the UI thread. doInBackground streams the response into a sibling ".tmp"
 * file and publishes byte progress as it goes. Only when the transfer finishes without
 * cancellation does it delete the target and rename the temporary file onto it. The boolean it
 * returns is what onPostExecute hands to the listener, and mResult keeps a short code for the
 * failure branch taken.
 */
package com.dorsarex.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Params are unused, progress values come in pairs of (bytes written, total length), and the
 * result is the success flag.
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private Context mContext;
    private String mFileUrl;
    private String mCacheFilePath;
    /**
     * May be null, in which case the outcome is simply not reported.
     */
    private IFileDownloadFinishListener mFinishListener = null;
    private String mResult;

    /**
     * Called on the UI thread with the task's result; not called on cancellation, because
     * AsyncTask then runs onCancelled instead of onPostExecute.
     */
    public interface IFileDownloadFinishListener {
        public void onFileDownloadFinish(boolean success);
    }

    /**
     * Only stores the arguments; nothing is opened until the task is executed.
     */
    public FileDownloadTask(Context context, String url, String cacheFilePath, IFileDownloadFinishListener listener) {
        mContext = context;
        mFileUrl = url;
        mCacheFilePath = cacheFilePath;
        mFinishListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Starts true; each failing branch below clears it.
        boolean result = true;
        HttpURLConnection mURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        mResult = "0";
        // A null or empty url or path sets code "1" and fails without touching the network.
        if (!TextUtils.isEmpty(mFileUrl) && !TextUtils.isEmpty(mCacheFilePath)) {
            try {
                // android的下载类型为HttpURLConnection
                URL uRL = new URL(mFileUrl);
                mURLConnection = (HttpURLConnection) uRL.openConnection();
                // Both timeouts are 30000 ms; exceeding either surfaces as an IOException, caught
                // below.
                mURLConnection.setReadTimeout(30000);
                mURLConnection.setConnectTimeout(30000);
                mURLConnection.setRequestMethod("GET");
                mURLConnection.setDoInput(true);

                // 完成上面设置后，需要把文件的缓存都对手机内存卡进行操作，需要先建立好文件路径，这里需要用到File
                File file = new File(mCacheFilePath);
                File tmpFile = new File(mCacheFilePath + ".tmp");
                // An existing target stays in place until new bytes are complete, and only a stale
                // .tmp from an earlier run is removed; a missing target gets its parent
                // directories and an empty file created.
                if (file.exists()) {
                    tmpFile.delete();
                } else {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }

                long fileContentLength = 0;
                mURLConnection.connect();
                int responseCode = mURLConnection.getResponseCode();
                // Both 200 and 206 count as success, and the .tmp file is then opened with append
                // false so leftover bytes are overwritten; any other status records
                // "2&responseCode" plus the code, e.g. "2&responseCode404", and skips the read.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == 206) {
                    // 接着进行连接，可以获得连接输入流，可以获取连接内容长度。
                    fileContentLength = fileContentLength + mURLConnection.getContentLength();
                    // 文件整体大小
                    outputStream = new BufferedOutputStream(new FileOutputStream(tmpFile, false));
                } else {
                    mResult = "2&responseCode" + responseCode;
                    result = false;
                }

                if (result) {
                    // 通过连接网络获得的连接输入流，可以获得下载的内容。
                    inputStream = new BufferedInputStream(mURLConnection.getInputStream());
                    byte[] buffer = new byte[4096];
                    int length = 0;
                    long filePos = 0;
                    // Stops at end of stream, or as soon as cancel() has been called between
                    // reads.
                    while ((length = inputStream.read(buffer)) != -1 && !isCancelled()) {
                        filePos += length;
                        outputStream.write(buffer, 0, length);
                        // 进度条显示
                        if (fileContentLength > 0) {
                            // Sends (bytes so far, total); a 10000-byte body read in full
                            // 4096-byte chunks gives 4096, 8192, then 10000. Skipped when no
                            // length was sent, since getContentLength then returns -1.
                            publishProgress(new Integer[]{
                                    (int) filePos, (int) fileContentLength
                            });
                        }
                    }
                    outputStream.flush();
                    outputStream.close();
                    // Nulling the stream keeps the finally block from closing it a second time.
                    outputStream = null;
                    // On cancellation the target is not replaced and the .tmp file is left behind.
                    if (!isCancelled()) {
                        file.delete();
                        // renameTo reports failure by returning false rather than throwing, so its
                        // result is checked.
                        if (!tmpFile.renameTo(file)) {
                            result = false;
                        }
                    }
                }
            } catch (IOException e) {
                result = false;
            } finally {
                // Close errors are swallowed so they cannot change the result already decided.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                }
                if (mURLConnection != null) {
                    mURLConnection.disconnect();
                }
            }
        } else {
            mResult = "1";
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean file) {
        super.onPostExecute(file);
        if (mFinishListener != null) {
            mFinishListener.onFileDownloadFinish(file);
        }
    }


}
