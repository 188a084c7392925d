// Stand-in for com.easemob.chatuidemo.video.util.AsyncTask, the Easemob IM demo's copy of android.os.AsyncTask.
package com.easemob.chatuidemo.video.util;

/**
 * 后台任务：doInBackground 在后台线程执行，onPostExecute、onProgressUpdate 在主线程执行。
 * 由 android.os.AsyncTask 完成线程切换。
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private final android.os.AsyncTask<Params, Progress, Result> mTask =
            new android.os.AsyncTask<Params, Progress, Result>() {
                @Override
                protected Result doInBackground(Params... params) {
                    return AsyncTask.this.doInBackground(params);
                }

                @Override
                protected void onPostExecute(Result result) {
                    AsyncTask.this.onPostExecute(result);
                }

                @Override
                protected void onProgressUpdate(Progress... values) {
                    AsyncTask.this.onProgressUpdate(values);
                }
            };

    protected abstract Result doInBackground(Params... params);

    /**
     * 主线程，doInBackground 完成后调用；子类覆盖时先调用 super。
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 主线程，进度更新时调用；子类覆盖时先调用 super。
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 开始执行，同一任务只能执行一次。
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        mTask.execute(params);
        return this;
    }
}
