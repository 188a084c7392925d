/*
 * Base for background tasks that report a Boolean outcome, an error string and a result object to
 * one OnTaskResultListener on the main thread. Subclasses fill mError and mResult in
 * doInBackground. onPostExecute forwards them unless cancel() has marked the task as interrupted.
 */
package com.galleno.imagechooser.task;

import android.os.AsyncTask;

import com.galleno.imagechooser.listener.OnTaskResultListener;

public abstract class BaseTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * 错误信息
     */
    protected String mError = "";

    /**
     * 是否主动中断任务
     */
    protected boolean mInterrupt = false;

    /**
     * 任务执行结果
     */
    protected Object mResult = null;

    /**
     * 结果监听器
     */
    protected OnTaskResultListener mOnTaskResultListener = null;

    @Override
    protected void onPostExecute(Boolean result) {

        // 不是主动取消的操作
        if (!mInterrupt) {

            // 有监听器，则回调
            if (mOnTaskResultListener != null) {
                mOnTaskResultListener.onResult(result, mError, mResult);
            }
        }
    }

    /**
     * 外部主动取消任务
     */
    public void cancel() {
        super.cancel(true);
        // Set after the AsyncTask cancel. onPostExecute checks it, so a task cancelled by this
        // method never calls the listener.
        mInterrupt = true;
    }

    /**
     * 设置监听器
     * 
     * @param listener
     */
    public void setOnResultListener(OnTaskResultListener listener) {
        mOnTaskResultListener = listener;
    }
}
