/*
 * Wraps a VideoView with a play/pause button, seek bar, elapsed and total time labels and a
 * full-screen button, all inflated into this vertical layout. initPlayerByUrl only stores the URL
 * and posts a delayed message, and StaticHandler then hands it to the VideoView on the handler's
 * thread. When the media is prepared, onPrepared pauses it, seeks to the start position, shows the
 * total time and starts a progress loop that reposts itself every 500 ms. Touches and button
 * clicks either toggle play and pause or bring back the tool overlay, which a delayed message
 * hides again after 3 s while playing. releasePlayer stops playback and clears every pending
 * message type.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.custom.FullScreenPlayerActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 视频播放控件
 */
public class VideoViewPlayer extends LinearLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "VideoViewPlayer";

    /**
     * Message codes dispatched by StaticHandler.handleMessage; releasePlayer removes all six kinds
     * from the queue.
     */
    private static final int MSG_SET_URI = 0;
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_UPDATE_TIME = 2;
    private static final int MSG_PLAYER_STOP = 3;
    private static final int MSG_HIDE_PLAYTOOL = 4;
    private static final int MSG_SHOW_PLAYTOOL = 5;

    /**
     * States accepted by setPlayerState; any other value falls to the default branch and changes
     * nothing.
     */
    private static final int PLAYER_PLAY_STATE = 0;
    private static final int PLAYER_PAUSE_STATE = 1;
    private static final int PLAYER_STOP_STATE = 2;

    /**
     * Milliseconds, used both as the delay before the URI is applied and as the gap between
     * progress refreshes.
     */
    private static final int UPDATE_INTERVAL = 500;
    /**
     * Milliseconds after a touch before the overlay hides, armed only while the video is playing.
     */
    private static final int HIDE_INTERVAL = 3 * 1000;

    private Context mContext = null;
    private LinearLayout mLayout = null;

    private VideoView mPlayerView = null;
    private SeekBar mSeekbar = null;
    private ImageButton mBtnPlayState = null;
    private TextView mTvCurTime = null;
    private TextView mTvFullTime = null;
    private ImageButton mImbFullScreen = null;

    /**
     * Set by initPlayerByUrl, read later by the MSG_SET_URI handler and passed to the full-screen
     * activity as "url".
     */
    private String mVideoPathUri = null;

    /**
     * Start position in ms that onPrepared seeks to, used only when it lies strictly between 0 and
     * the duration.
     */
    private int mPlayTime = 0;
    /**
     * Total length in ms, set in onPrepared; while it is 0 the progress loop stops and a seek-bar
     * drag seeks to 0.
     */
    private int mDuration = 0;
    /**
     * Set in onPrepared; until then setPlayerState, onPlayerClick and the position getters return
     * early or return 0.
     */
    private boolean mIsPlayerPrepared = false;

    /**
     * Tracks whether the overlay is shown, so showTools and hideTools animate only on a real
     * change.
     */
    private boolean mIsPlaytoolShow = false;

    private StaticHandler mHandler = null;

    /**
     * The one-argument constructor passes null attrs, and the two-argument one passes defStyle 0,
     * so every path runs the three-argument body.
     */
    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Created before initUI so the listeners wired there already have a handler to post to.
        mHandler = new StaticHandler(mContext, this);

        initUI();
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造播放器
     */
    public void initPlayerByUrl(String url) {
        MsSdkLog.d(TAG, "==========initPlayerByUrl path = " + url);
        // A null URL is logged and ignored, and the previously stored URL is kept.
        if (url == null) {
            MsSdkLog.d(TAG, "==========initPlayerByUrl uri is null");
            return;
        }

        mVideoPathUri = url;
        // The URI is not applied here; if this is called twice within 500 ms, both queued messages
        // read the latest mVideoPathUri.
        mHandler.sendEmptyMessageDelayed(MSG_SET_URI, UPDATE_INTERVAL);
    }

    /**
     * Opens the URL in an external viewer with MIME type "video/" plus the matched extension; for
     * example "Clip.MP4" lowercases to a ".mp4" match and gives "video/mp4", while any other
     * extension leaves the subtype empty.
     */
    private void playVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "";

        if (url.toLowerCase().endsWith(".mp4")) {
            type = "mp4";
        } else if (url.toLowerCase().endsWith(".3gp")) {
            type = "3gp";
        } else if (url.toLowerCase().endsWith(".mov")) {
            type = "mov";
        } else if (url.toLowerCase().endsWith(".wmv")) {
            type = "wmv";
        }
        intent.setDataAndType(Uri.parse(url), "video/" + type);
        mContext.startActivity(intent);
    }

    /**
     * 关闭播放器
     */
    public void releasePlayer() {
        // Nulling the view makes onPlayerClick, setPlayerState and the position getters return
        // early afterwards.
        if (mPlayerView != null) {
            mPlayerView.stopPlayback();
            mPlayerView = null;
        }

        // Clearing every code stops queued URI, progress and overlay messages from touching the
        // released player.
        mHandler.removeMessages(MSG_SET_URI);
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.removeMessages(MSG_UPDATE_TIME);
        mHandler.removeMessages(MSG_PLAYER_STOP);
        mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
        mHandler.removeMessages(MSG_SHOW_PLAYTOOL);
    }

    private void initUI() {

        // Inflating with this as the root attaches the children to this view and returns this
        // view, so mLayout is this view itself.
        mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_player, this);

        mPlayerView = (VideoView) mLayout.findViewById(R.id.videoView_player);
        mBtnPlayState = (ImageButton) mLayout.findViewById(R.id.btn_player_state);
        mTvCurTime = (TextView) mLayout.findViewById(R.id.tv_cur_time);
        mTvFullTime = (TextView) mLayout.findViewById(R.id.tv_total_time);
        mSeekbar = (SeekBar) mLayout.findViewById(R.id.seekbar_player);
        mImbFullScreen = (ImageButton) mLayout.findViewById(R.id.imb_full_screen);

        // Each listener is wired only if its id exists in the inflated layout.
        if (mImbFullScreen != null) {
            mImbFullScreen.setOnClickListener(this);
        }
        if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(this);
        }

        if (mBtnPlayState != null) {
            mBtnPlayState.setOnClickListener(this);
        }

        if (mTvCurTime != null) {
            // Both labels show a zero time until onPrepared fills in the duration.
            mTvCurTime.setText(Utils.transTimeToString(0, 0));
        }
        if (mTvFullTime != null) {
            mTvFullTime.setText(Utils.transTimeToString(0, 0));
        }

        if (mPlayerView != null) {
            mPlayerView.setOnTouchListener(this);
            mPlayerView.setOnPreparedListener(this);
            mPlayerView.setOnCompletionListener(this);
            mPlayerView.setOnErrorListener(this);
        }

        // mIsPlaytoolShow starts false, so this shows the overlay and runs the show animation once
        // at creation.
        showTools();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoView_player:
                MsSdkLog.d(TAG, "==========onClick videoView_player");
                // When the overlay is already visible, a tap toggles playback; otherwise it only
                // reveals the overlay and, while playing, restarts the 3 s hide timer.
                if (mIsPlaytoolShow) {
                    onPlayerClick();
                } else {
                    showTools();
                    if (mPlayerView.isPlaying()) {
                        mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAYTOOL, HIDE_INTERVAL);
                    }
                }
                break;

            case R.id.btn_player_state:
                onPlayerClick();
                break;
            case R.id.imb_full_screen:

                // The full-screen activity gets the URL, and also the current position in ms under
                // "playtime" when it is above 0; this view's own playback is left as it is.
                Intent intent = new Intent(mContext, FullScreenPlayerActivity.class);
                intent.putExtra("url", mVideoPathUri);
                if (mPlayerView != null && mPlayerView.getCurrentPosition() > 0) {
                    intent.putExtra("playtime", mPlayerView.getCurrentPosition());
                }

                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set before setPlayerState, since that method ignores calls made while the
        // player is unprepared.
        mIsPlayerPrepared = true;

        // 准备完成后实现动作
        setPlayerState(PLAYER_PAUSE_STATE);
        if (mPlayerView == null || !mIsPlayerPrepared) {
            return;
        }

        mDuration = mPlayerView.getDuration();

        MsSdkLog.d(TAG, "====================onPrepared seekTo miPlayTime = " + mPlayTime + " miDuration = "
                + mDuration);

        // For example, a start time of 0, or one at or beyond a 60000 ms duration, seeks to 0,
        // while 5000 seeks to 5000.
        if (mPlayTime <= 0 || mPlayTime >= mPlayerView.getDuration()) {
            mPlayerView.seekTo(0);
        } else {
            mPlayerView.seekTo(mPlayTime);
        }

        // 更新总长度
        mTvFullTime.setText(Utils.transTimeToString(mDuration, 0));

        // 通知更新播放进度
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        // An analytics event is sent on every prepare.
        UmengAnalyticsHelper.umengEvent("chef_play");
    }

    // 更新播放状态
    private void setPlayerState(int state) {
        // PLAY starts playback and hides the button with INVISIBLE, which keeps its layout space;
        // PAUSE pauses and shows the play icon; STOP stops playback and nulls the view, after
        // which every method that checks mPlayerView returns early.
        if (mPlayerView == null || !mIsPlayerPrepared) {
            return;
        }
        switch (state) {
            case PLAYER_PLAY_STATE: // 播放
                mPlayerView.start();

                mBtnPlayState.setImageResource(R.drawable.player_pause);
                mBtnPlayState.setVisibility(View.INVISIBLE);
                break;
            case PLAYER_PAUSE_STATE: // 暂停
                mPlayerView.pause();

                mBtnPlayState.setImageResource(R.drawable.player_play);
                mBtnPlayState.setVisibility(View.VISIBLE);
                break;
            case PLAYER_STOP_STATE: // 停止
                mPlayerView.stopPlayback();
                mPlayerView = null;

                mBtnPlayState.setImageResource(R.drawable.player_play);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MsSdkLog.d(TAG, "====================onError what = " + what + " extra = " + extra);

        // Returning false reports the error as not handled, so VideoView's default error handling
        // stays in effect.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event action is not checked, so this runs for every MotionEvent delivered, such as
        // down, move and up, and not only once per tap.
        MsSdkLog.d(TAG, "==========onTouch videoView_player");

        if (mIsPlaytoolShow) {
            onPlayerClick();
        } else {
            showTools();
            // The hide timer is re-armed only while playing, so a paused video keeps its overlay
            // on screen.
            if (mPlayerView != null && mPlayerView.isPlaying()) {
                mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAYTOOL, HIDE_INTERVAL);
            }
        }
        // Returning false does not consume the event, so it still reaches the VideoView.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成
        if (null != mBtnPlayState) {
            // When playback ends, the play icon is shown again without calling setPlayerState.
            mBtnPlayState.setVisibility(View.VISIBLE);
            mBtnPlayState.setImageResource(R.drawable.player_play);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // SeekBar Stop 实现动作

        int curPos = seekBar.getProgress() * mDuration / 100;

        if (mPlayerView != null) {
            mPlayerView.seekTo(curPos);
        }

        // The elapsed-time label is updated through the handler, with the target position in ms
        // carried in arg1.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_UPDATE_TIME;
        msg.arg1 = curPos;
        mHandler.sendMessage(msg);
    }

    // 点击播放按钮
    public void onPlayerClick() {
        // Taps before preparation or after release are ignored; otherwise the call toggles between
        // play and pause based on isPlaying.
        if (mPlayerView == null || !mIsPlayerPrepared) {
            return;
        }
        if (mPlayerView.isPlaying()) {
            setPlayerState(PLAYER_PAUSE_STATE);
        } else {
            setPlayerState(PLAYER_PLAY_STATE);
        }
    }

    // 获取当前播放位置
    private int getCurrentPosition() {
        // Returns 0 before preparation or after release.
        if (!mIsPlayerPrepared || mPlayerView == null) {
            return 0;
        }
        return mPlayerView.getCurrentPosition();
    }

    // 获取当前缓存位置
    private int getCurrentSecondPosition() {
        if (!mIsPlayerPrepared || mPlayerView == null) {
            return 0;
        }
        // The buffer percentage is on the same 0 to 100 scale as the seek bar's primary progress.
        return mPlayerView.getBufferPercentage();
    }

    private void playBtnShowAnim() {
        mBtnPlayState.setVisibility(View.GONE);
        // The button is made visible before the show animation starts, and clearAnimation cancels
        // any hide animation still running.
        mBtnPlayState.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.playbtn_show);
        mBtnPlayState.clearAnimation();
        mBtnPlayState.startAnimation(animation);
    }

    private void playBtnHideAnim() {
        // The button is set invisible first, and any running show animation is cleared before the
        // hide animation starts.
        mBtnPlayState.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.playbtn_hide);
        mBtnPlayState.clearAnimation();
        mBtnPlayState.startAnimation(animation);
    }

    /**
     * Showing and hiding are idempotent; repeated calls in the same state neither replay the
     * animation nor change the flag.
     */
    private void showTools() {
        if (!mIsPlaytoolShow) {
            mIsPlaytoolShow = true;
            playBtnShowAnim();
        }
    }

    private void hideTools() {
        if (mIsPlaytoolShow) {
            mIsPlaytoolShow = false;
            playBtnHideAnim();
        }
    }

    /**
     * A static nested handler holding only weak references to the context and this view; a message
     * that arrives after either one has been collected is dropped. Its no-argument Handler
     * constructor binds it to the Looper of the thread that constructs the view.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<VideoViewPlayer> mParent;

        public StaticHandler(Context context, VideoViewPlayer parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<VideoViewPlayer>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            VideoViewPlayer activity = mParent.get();
            if (context != null && activity != null) {
                switch (msg.what) {
                    case MSG_SET_URI: {
                        MsSdkLog.d(TAG, "====================MSG_SET_URI mVideoPathUri = " + activity.mVideoPathUri);

                        // After releasePlayer the view is null and the stored URI is not applied.
                        if (activity.mPlayerView != null) {
                            activity.mPlayerView.setVideoURI(Uri.parse(activity.mVideoPathUri));
                        }
                    }
                        break;
                    // 更新播放进度
                    case MSG_UPDATE_PROGRESS:
                        // Returning without reposting ends the loop until onPrepared sends
                        // MSG_UPDATE_PROGRESS again.
                        if (activity.mDuration <= 0) {
                            return;
                        }

                        // Removing queued copies keeps a single loop running even if onPrepared
                        // fires more than once.
                        removeMessages(MSG_UPDATE_PROGRESS);

                        int curPos = activity.getCurrentPosition();
                        // For example, 15000 ms into a 60000 ms video gives progress 25.
                        int progress = (curPos * 100) / activity.mDuration;
                        activity.mSeekbar.setProgress(progress);

                        activity.mTvCurTime.setText(Utils.transTimeToString(curPos, 0));

                        int curSecond = activity.getCurrentSecondPosition();
                        activity.mSeekbar.setSecondaryProgress(curSecond);

                        // Reposting itself every 500 ms keeps the seek bar and elapsed time
                        // current while the view lives.
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_INTERVAL);
                        break;
                    // 跳转到当前播放位置
                    case MSG_UPDATE_TIME:
                        // Only the label changes here; the seek itself already happened in
                        // onStopTrackingTouch.
                        removeMessages(MSG_UPDATE_TIME);

                        activity.mTvCurTime.setText(Utils.transTimeToString(msg.arg1, 0));
                        break;
                    // 播放停止
                    case MSG_PLAYER_STOP:
                        // Resets the label and the seek bar, seeks to 1 ms when prepared, then
                        // pauses and shows the overlay.
                        activity.mTvCurTime.setText(Utils.transTimeToString(0, 0));

                        if (activity.mIsPlayerPrepared) {
                            activity.mPlayerView.seekTo(1);
                        }
                        activity.mSeekbar.setProgress(0);

                        removeMessages(MSG_PLAYER_STOP);

                        activity.setPlayerState(PLAYER_PAUSE_STATE);
                        activity.showTools();
                        break;
                    // 隐藏播放工具栏
                    case MSG_HIDE_PLAYTOOL:
                        removeMessages(MSG_HIDE_PLAYTOOL);

                        activity.hideTools();
                        break;
                    // 显示播放工具栏
                    case MSG_SHOW_PLAYTOOL:
                        removeMessages(MSG_SHOW_PLAYTOOL);

                        activity.showTools();
                        break;
                    default:
                        break;
                }
                // Reached only when both weak references are still live.
                super.handleMessage(msg);
            }
        }
    }
}
