/*
 * Plays one video full screen, taking its URL, cover and title from routed extras. onCreate sets
 * the no-title and fullscreen window flags before super.onCreate. Then initStatusBar makes the
 * status bar transparent and sizes a status-bar view to its height, and initView finds the video
 * view and starts playback. The busy flag on MotherWeekChangeManager is shared state: saved play
 * time is cleared only while the flag is false, and setupVideo sets it to true. onDestroy stops
 * and resets the player.
 */
package com.oblatia.yunyu.weekchange;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.dratevio.base.video.DratevioVideoView;
import com.oblatia.yunyu.weekchange.manager.MotherWeekChangeManager;
import com.taltarex.notchfit.args.NotchScreenType;
import com.taltarex.notchfit.NotchFitHelper;
import com.taltarex.notchfit.core.NotchCallback;

import device.notch.NotchInfo;

@ActivityProtocol("/yunyu/motherBabyWeekChanged/videoPlayer")
public class WeekChangeVideoPlayerActivity extends TorneViaActivity {
    private DratevioVideoView videoView;
    private ImageView backButton;

    @ActivityProtocolExtra("url")
    private String videoUrl;
    @ActivityProtocolExtra("cover")
    private String coverUrl;
    @ActivityProtocolExtra("title")
    private String videoTitle;

    private void initStatusBar() {
        try {
            // The notch callback does nothing, and any exception from notch fitting is only
            // printed so status-bar setup continues.
            NotchFitHelper.fitNotch(this, NotchScreenType.FULL_SCREEN, new NotchCallback() {
                @Override
                public void onNotchReady(NotchInfo notchInfo) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatusBarController.getInstance().setStatusBarLowProfile(this, true);
        StatusBarController.getInstance().setTransparentStatusBar(this);
        View statusBar = findViewById(R.id.status_bar);

        statusBar.setVisibility(View.VISIBLE);
        // If the height lookup or layout params fail, the exception is ignored and the view keeps
        // its existing height.
        try {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            int h = DeviceUtils2.getStatusBarHeight(this);
            layoutParams.height = h;
        } catch (Exception ignore) {

        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
        titleBarCommon.setCustomTitleBar(-1);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        backButton = findViewById(R.id.back_btn);
        // The back button finishes the activity directly, just like the system back key.
        backButton.setOnClickListener(this::onBackClick);
    }

    private void setupVideo() {
        if (videoView != null) {
            // Play time is cleared only while the manager is not busy. Because this method then
            // sets the flag to true, later entries keep their time unless other code resets the
            // flag.
            if (!MotherWeekChangeManager.getInstance().isBusy()) {
                videoView.clearPlayTime();
            }
            videoView.setVisibility(View.VISIBLE);
            TextView title = videoView.getOperateLayout().findViewById(R.id.video_normal_screen_title_tv);
            if (title != null) {
                // Sets the title's left margin to 38dp converted to pixels and keeps the top and
                // right margins. Any failure, such as the params not being RelativeLayout params,
                // leaves the title unstyled.
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                    int left = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 38.0F);
                    int top = layoutParams.topMargin;
                    int right = layoutParams.rightMargin;
                    int bottom = layoutParams.rightMargin;
                    layoutParams.setMargins(left, top, right, bottom);
                    title.setLayoutParams(layoutParams);
                    title.setMaxLines(2);
                    title.setTextSize(17);
                    title.getPaint().setFakeBoldText(true);
                } catch (Exception ignore) {

                }
            }

            // Playback resumes from the last position after a pause instead of restarting.
            videoView.setPlayWithLastTimeIfPause(true);
            MotherWeekChangeManager.getInstance().setBusy(true);

            videoView.setScaleType(2);
            videoView.setPlaySource(videoUrl);
            ImageOptions options = new ImageOptions();
            // The cover image is scaled to fit inside the view without cropping.
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            videoView.setVideoPic(coverUrl, options);
            videoView.setTitle(videoTitle);
            videoView.playVideo();
        }
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_week_change_video_player;
    }

    protected void initView() {
        videoView = findViewById(R.id.video_view);
        setupVideo();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this and
        // the fullscreen flag come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initStatusBar();
        initView();
        // The screen stays on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video view is null-checked because initView may not have found it.
        if (videoView != null) {
            videoView.stopPlay();
            videoView.reset();
        }

    }
}
