/*
 * Plays a single video URI full screen in a VideoView, optionally starting at an offset given in
 * the launching intent. onCreate reads the "url" and "playtime" extras, and a delayed MSG_SET_URI
 * message hands the URI to the VideoView. onPrepared then records the duration, seeks to the
 * offset and starts playback. Timed work runs through StaticHandler: it polls the position every
 * 500 ms for the seek bar and time label, hides the controls three seconds after playback starts,
 * and resets the view after completion. A touch on the video either reveals the controls or
 * toggles play/pause, and the seek bar maps its 0–100 progress onto milliseconds of the duration.
 */
package com.dorsarex.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 大屏播放Activity
 */
public class FullScreenPlayerActivity extends AppStatusActivity implements MediaPlayer.OnCompletionListener,
                                                                           MediaPlayer.OnErrorListener,
                                                                           MediaPlayer.OnPreparedListener,
                                                                           View.OnClickListener, View.OnTouchListener,
                                                                           SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "FullScreenPlayerActivity";

    private static final int PLAYER_PLAY_STATE = 0;

    private static final int PLAYER_PAUSE_STATE = 1;

    private static final int PLAYER_STOP_STATE = 2;

    private VideoView mVideoView = null;

    private SeekBar mSeekbar = null;

    private ImageButton mPlayBtn = null;

    private View mPlayTool = null;

    private TextView mTvCurTime = null;

    private TextView mTvFullTime = null;

    private ImageButton mImbSmall = null;

    /**
     * Set from the "url" extra and parsed into a Uri only when MSG_SET_URI is handled.
     */
    private String mVideoPathUri = null;

    /**
     * Start offset in milliseconds from the "playtime" extra; onPrepared honours it only when it
     * lies strictly between 0 and the duration.
     */
    private int mPlayTime = 0;

    /**
     * Duration in milliseconds, 0 until onPrepared; while it is 0 the progress poll stops, and
     * seek-bar drags map to position 0.
     */
    private int mDuration = 0;

    /**
     * Gates doPlayerPlay and both position getters, so play requests and position reads before
     * preparation do nothing or return 0.
     */
    private boolean mIsVideoViewPrepared = false;

    /**
     * Makes showTools/hideTools no-ops when repeated, and decides whether a tap toggles playback
     * or only reveals the controls.
     */
    private boolean mIsPlaytoolShow = false;

    private long mCurPlayTime = 0;

    private StaticHandler mHandler = null;

    /**
     * Serves both as the progress poll period and as the delay before the URI is set.
     */
    private static final int UPDATE_INTERVAL = 500;

    private static final int HIDE_INTERVAL = 3 * 1000;

    private static final int MSG_SET_URI = 0;

    private static final int MSG_UPDATE_PROGRESS = 1;

    private static final int MSG_UPDATE_TIME = 2;

    private static final int MSG_PLAYER_STOP = 3;

    private static final int MSG_HIDE_PLAYTOOL = 4;

    private static final int MSG_SHOW_PLAYTOOL = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
        initUI();

        // The handler must exist before initPlayerByUrl runs, because that method posts to it.
        mHandler = new StaticHandler(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("url") != null) {
                    mVideoPathUri = (String) bundle.get("url");
                }
                if (bundle.get("playtime") != null) {
                    // Read only when the key is present; otherwise the offset stays 0 and playback
                    // starts from the beginning.
                    mPlayTime = bundle.getInt("playtime", 0);
                }

                MsSdkLog.d(TAG, "================mVideoPathUri = " + mVideoPathUri + " mPlayTime = " + mPlayTime);
            }
        }

        // With no "url" extra this returns early, so nothing is ever prepared and the controls
        // stay visible.
        initPlayerByUrl(mVideoPathUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback followed by nulling the view turns every later null-checked path into a
        // no-op.
        releasePlayer();
    }

    public void initPlayerByUrl(String url) {
        MsSdkLog.d(TAG, "==========initPlayerByUrl path = " + url);
        if (url == null) {
            MsSdkLog.d(TAG, "==========initPlayerByUrl uri is null");
            return;
        }

        mVideoPathUri = url;

        // The URI is applied through the handler after UPDATE_INTERVAL rather than set directly
        // here.
        mHandler.sendEmptyMessageDelayed(MSG_SET_URI, UPDATE_INTERVAL);
    }

    public void releasePlayer() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Binds the views, registers this activity as their listener, zeroes both time labels and
     * shows the controls. The play button starts INVISIBLE so the show animation in showTools can
     * reveal it.
     */
    private void initUI() {
        mVideoView = (VideoView) findViewById(R.id.videoView_player);
        mPlayBtn = (ImageButton) findViewById(R.id.btn_player_state);
        mPlayTool = findViewById(R.id.player_tools);
        mTvCurTime = (TextView) findViewById(R.id.tv_cur_time);
        mTvFullTime = (TextView) findViewById(R.id.tv_total_time);
        mSeekbar = (SeekBar) findViewById(R.id.seekbar_player);
        mImbSmall = (ImageButton) findViewById(R.id.imb_small_screen);
        mImbSmall.setOnClickListener(this);

        if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(this);
        }

        if (mPlayBtn != null) {
            mPlayBtn.setOnClickListener(this);
            mPlayBtn.setVisibility(View.INVISIBLE);
        }

        if (mTvCurTime != null) {
            mTvCurTime.setText(Utils.transTimeToString(0, 0));
        }

        if (mTvFullTime != null) {
            mTvFullTime.setText(Utils.transTimeToString(0, 0));
        }

        if (mVideoView != null) {
            mVideoView.setOnTouchListener(this);
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);
        }

        // This leaves mIsPlaytoolShow true, so the first tap on the video toggles playback instead
        // of only revealing the controls.
        showTools();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoView_player:
                if (mIsPlaytoolShow) {
                    handleClick();
                } else {
                    showTools();
                    // The hide timer is armed only while playing, so paused controls stay visible;
                    // removing first keeps a single hide message pending.
                    if (mVideoView.isPlaying()) {
                        // 启动消息，隐藏播放工具条
                        mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAYTOOL, HIDE_INTERVAL);
                    }
                }
                break;
            case R.id.btn_player_state:
                handleClick();
                break;
            case R.id.imb_small_screen:
                // Closing the activity is the way back from full screen to the caller.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mIsVideoViewPrepared = true;
        if (mVideoView != null) {
            mDuration = mVideoView.getDuration();
            mTvFullTime.setText(Utils.transTimeToString(mDuration, 0));

            if (mPlayTime > 0 && mPlayTime < mVideoView.getDuration()) {
                mVideoView.seekTo(mPlayTime);
            } else {
                mVideoView.seekTo(0);
            }
            doPlayerPlay();
            MsSdkLog.d(TAG, "====================onPrepared seekTo mPlayTime = " + mPlayTime + " mDuration = " + mDuration);

        }

        // Analytics event sent on every preparation, including preparations that follow a seek to
        // the start.
        UmengAnalyticsHelper.umengEvent("chef_play");

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MsSdkLog.d(TAG, "====================onError what = " + what + " extra = " + extra);
        // Returning false leaves the error unhandled here, so VideoView's own error handling
        // continues.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN reacts, so each touch sequence triggers one toggle. Returning false
        // leaves the event unconsumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (mIsPlaytoolShow) {
            handleClick();
        } else {
            showTools();
            if (mVideoView.isPlaying()) {
                mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAYTOOL, HIDE_INTERVAL);
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pins the bar at 100 and the label at the duration, and stops the poll so it cannot
        // overwrite them. MSG_PLAYER_STOP then resets everything 100 ms later.
        mSeekbar.setProgress(100);
        mTvCurTime.setText(Utils.transTimeToString(mDuration, 0));
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STOP, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int pos = seekBar.getProgress();
        // Converts the 0–100 bar value to milliseconds; e.g. progress 25 with duration 200000
        // gives 25*200000/100 = 50000. Multiplying before dividing keeps the precision that
        // integer division would lose.
        pos = pos * mDuration / 100;

        if (mVideoView != null) {
            mVideoView.seekTo(pos);
        }

        // 更新时间
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_UPDATE_TIME;
        msg.arg1 = pos;
        mHandler.sendMessage(msg);
    }

    public void handleClick() {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                doPlayerPause();
            } else {
                doPlayerPlay();
            }
        }
    }

    /**
     * Cancels the poll and the hide timer so the paused view keeps its controls, lets the screen
     * sleep, and swaps in the play icon.
     */
    private void doPlayerPause() {
        if (mVideoView != null) {
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.removeMessages(MSG_HIDE_PLAYTOOL);

            mVideoView.setKeepScreenOn(false);

            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            mPlayBtn.clearAnimation();
            mPlayBtn.setBackgroundResource(R.drawable.player_play);
        }
    }

    /**
     * Does nothing before onPrepared. Otherwise it starts the poll chain immediately and arms the
     * three-second hide of the controls.
     */
    private void doPlayerPlay() {
        if (mVideoView != null && mIsVideoViewPrepared) {
            mVideoView.setKeepScreenOn(true);
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }

            mPlayBtn.setBackgroundResource(R.drawable.player_pause);
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAYTOOL, HIDE_INTERVAL);
        }
    }

    /**
     * A static nested class holding weak references, so queued messages do not keep the activity
     * alive. Messages are dropped once it is collected; here both references point to the same
     * activity.
     */
    private static class StaticHandler extends Handler {

        private final WeakReference<Context> mWeakContext;

        private final WeakReference<FullScreenPlayerActivity> mParent;

        public StaticHandler(Context activity, FullScreenPlayerActivity playerActivity) {
            mWeakContext = new WeakReference<Context>(activity);
            mParent = new WeakReference<FullScreenPlayerActivity>(playerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            FullScreenPlayerActivity parent = mParent.get();
            if (context == null) {
                return;
            }
            if (parent == null) {
                return;
            }

            switch (msg.what) {

                case MSG_SET_URI:
                    MsSdkLog.d(TAG, "====================MSG_SET_URI mVideoPathUri = " + parent.mVideoPathUri);
                    if (parent.mVideoView != null) {
                        parent.mVideoView.setVideoURI(Uri.parse(parent.mVideoPathUri));
                    }
                    break;
                case MSG_UPDATE_PROGRESS: {
                    if (parent.mDuration > 0) {
                        // Removing any pending poll before rescheduling keeps a single update
                        // chain alive. Example: pos 45000 with duration 180000 gives progress 25.
                        parent.mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                        int pos = parent.getCurrentPosition();
                        int progress = pos * 100 / parent.mDuration;
                        parent.mSeekbar.setProgress(progress);
                        parent.mTvCurTime.setText(Utils.transTimeToString(pos, 0));

                        // The buffer percentage is already 0–100, so it feeds the secondary
                        // progress directly.
                        int secPos = parent.getCurrentSecondPosition();
                        parent.mSeekbar.setSecondaryProgress(secPos);

                        parent.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_INTERVAL);
                    } else {
                        // When the duration is 0 the chain ends here without rescheduling.
                        return;
                    }
                    break;
                }
                case MSG_UPDATE_TIME:
                    parent.mHandler.removeMessages(MSG_UPDATE_TIME);
                    parent.mTvCurTime.setText(Utils.transTimeToString(msg.arg1, 0));
                    break;
                // Runs after completion: moves the video to 1 ms, resets the bar and label, then
                // pauses and shows the controls so the next tap plays from the start.
                case MSG_PLAYER_STOP:
                    parent.mTvCurTime.setText(Utils.transTimeToString(0, 0));
                    if (parent.mIsVideoViewPrepared && parent.mVideoView != null) {
                        parent.mVideoView.seekTo(1);
                    }
                    parent.mSeekbar.setProgress(0);
                    parent.mHandler.removeMessages(MSG_PLAYER_STOP);
                    parent.doPlayerPause();
                    parent.showTools();
                    break;
                case MSG_HIDE_PLAYTOOL:
                    parent.mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
                    parent.hideTools();
                    break;
                case MSG_SHOW_PLAYTOOL:
                    parent.mHandler.removeMessages(MSG_SHOW_PLAYTOOL);
                    parent.showTools();
                    break;
            }

            super.handleMessage(msg);
        }
    }

    private int getCurrentPosition() {
        if (mIsVideoViewPrepared && mVideoView != null) {
            return mVideoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 until prepared, which keeps the secondary progress empty.
     */
    private int getCurrentSecondPosition() {
        if (mIsVideoViewPrepared && mVideoView != null) {
            return mVideoView.getBufferPercentage();
        } else {
            return 0;
        }
    }

    private void playBtnShowAnim() {
        mPlayBtn.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.playbtn_show);
        mPlayBtn.clearAnimation();
        mPlayBtn.startAnimation(anim);

    }

    private void playBtnHideAnim() {
        mPlayBtn.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.playbtn_hide);
        mPlayBtn.clearAnimation();
        mPlayBtn.startAnimation(anim);
    }

    private void playToolShowAnim() {
        mPlayTool.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.playtool_show);
        mPlayTool.clearAnimation();
        mPlayTool.startAnimation(anim);
    }

    private void playToolHideAnim() {
        mPlayTool.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.playtool_hide);
        mPlayTool.clearAnimation();
        mPlayTool.startAnimation(anim);
    }

    /**
     * The flag check makes repeated calls harmless; visibility is set before each animation
     * starts.
     */
    private void showTools() {
        if (!mIsPlaytoolShow) {
            mIsPlaytoolShow = true;
            playBtnShowAnim();
            playToolShowAnim();
        }
    }

    private void hideTools() {
        if (mIsPlaytoolShow) {
            mIsPlaytoolShow = false;
            playBtnHideAnim();
            playToolHideAnim();
        }
    }

    /**
     * Besides pausing, this stores the current position in mCurPlayTime and hides the controls.
     */
    public void pause() {
        if (mVideoView != null) {
            doPlayerPause();

            mCurPlayTime = getCurrentPosition();

            hideTools();
        }
    }

    /**
     * Tears down the view and clears the prepared flag, then cancels the pending poll, hide and
     * URI messages.
     */
    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        mIsVideoViewPrepared = false;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.removeMessages(MSG_HIDE_PLAYTOOL);
            mHandler.removeMessages(MSG_SET_URI);
        }
    }
}
