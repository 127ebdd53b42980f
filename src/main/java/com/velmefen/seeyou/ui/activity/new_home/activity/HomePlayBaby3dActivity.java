/*
 * Plays a video whose location comes from the intent's url extra, in a VideoView driven by a
 * MediaController. onCreate finds the view, init reads the url and installs the prepare,
 * completion and error listeners, and startPlayback picks a local path or a network URI. For
 * network playback a loading dialog is kept in progressDialog until the prepare listener dismisses
 * it.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.velmefen.seeyou.R;
import com.oblatia.period.base.activity.TorneViaActivity;

public class HomePlayBaby3dActivity extends TorneViaActivity {
    private static final int MIN_BUFFER_SIZE = 800 * 1024;
    private static final int MAX_BUFFER_SIZE = 1024 * 1024;
    private VideoView videoView;

    private boolean isPrepared = false;
    private String videoUrl;
    private boolean hasError = false;
    private int errorCount = 0;
    private int playPosition = 0;
    private long lastTime = 0;
    private long startTime = 0;
    private Dialog progressDialog;

    private void init() {
        videoUrl = getIntent().getStringExtra("url");
        // finish() only schedules the close; returning here leaves the listeners below
        // uninstalled.
        if (videoUrl == null) {
            finish();
            return;
        }

        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        controller.setMediaPlayer(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The loading dialog is only shown for network playback
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                mp.start();
                // 设置缓冲进度条
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
                        // Percent played, e.g. position 30000 ms of a 120000 ms duration gives
                        // 30000*100/120000 = 25; multiplying before dividing keeps integer
                        // division from rounding to 0.
                        int currentProgress = arg0.getCurrentPosition() * 100 / arg0.getDuration();
                        ProgressBar bar = new SeekBar(HomePlayBaby3dActivity.this);
                        bar.setProgress(currentProgress);
                        bar.setSecondaryProgress(bufferingProgress);
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPosition = 0;

                videoView.pause();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener; the flag and count record the failure.
                hasError = true;
                errorCount++;

                videoView.pause();
                return true;
            }
        });
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        videoView = (VideoView) findViewById(R.id.sv);
    }

    private void startPlayback() {
        // Anything that is not an http or https URL is treated as a local file path and started
        // directly, with no loading dialog.
        if (!URLUtil.isNetworkUrl(videoUrl)) {
            videoView.setVideoPath(videoUrl);
            videoView.start();
        } else {
            // The dialog is shown before the URI is set so it covers the wait until onPrepared
            // dismisses it.
            showRoundProcessDialog(this, R.layout.loading_process_dialog_baby3d);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.requestFocus();
            videoView.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baby3d_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews sets videoView, which init needs for its listeners, and init
        // sets videoUrl, which startPlayback reads.
        initViews();
        init();
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showRoundProcessDialog(Context mContext, int layout) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Home and search keys are swallowed while the dialog shows; returning false lets
                // back and every other key reach the default handling.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };

        progressDialog = new AlertDialog.Builder(mContext).create();
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.show();
        // setContentView comes after show() because AlertDialog builds its own content when first
        // shown, which would replace a layout set earlier.
        progressDialog.setContentView(layout);
    }
}
