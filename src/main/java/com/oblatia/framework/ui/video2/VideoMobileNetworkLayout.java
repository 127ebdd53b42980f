/*
 * Builds the notice shown over a video when playback would use mobile data, with size, time and
 * continue texts inflated from a layout resource. setVideoView must be called before show or a
 * continue tap, since both read that field. show hides the video view's other overlays, leaving
 * only the cover image. While attached, a listener registered with VideoScreenManager resizes the
 * notice text on full-screen switches; detaching unregisters it.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;

public class VideoMobileNetworkLayout extends LinearLayout {
    private TextView sizeText;
    private TextView timeText;
    private TextView nowifiText;
    private TextView collectText;
    private TextView continueText;
    private BaseVideoView videoView;
    private ScreenModeListener listener;

    public VideoMobileNetworkLayout(Context context) {
        this(context, null);
    }

    public VideoMobileNetworkLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMobileNetworkLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with the ViewFactory's inflater and attached as children of this
        // view.
        ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.base_video_mobile_network_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        sizeText = findViewById(R.id.video_mobile_network_size_tv);
        timeText = findViewById(R.id.video_mobile_network__time_tv);
        nowifiText = findViewById(R.id.video_mobile_network_nowifi_tv);
        collectText = findViewById(R.id.video_mobile_network__collect_tv);
        continueText = findViewById(R.id.video_mobile_network_continue_tv);
        setListeners();
    }

    private void setListeners() {
        continueText.setOnClickListener(new ContinueClickListener(this));
    }


    public void updateTextSize(boolean isFullScreen) {
        try {
            // Full screen picks text_size_16 and normal screen text_size_14; getDimension already
            // returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled twice.
            int sizeID = isFullScreen ? R.dimen.text_size_16 : R.dimen.text_size_14;
            nowifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeID));
            collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeID));
            continueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // If setVideoSize was never called the size text is empty, so the whole time-and-size row
        // is hidden; show never makes that row visible again.
        if (TextUtils.isEmpty(sizeText.getText())) {
            findViewById(R.id.video_mobile_network__time_size_ll).setVisibility(GONE);
        }
        videoView.getVideoCoverImv().setVisibility(VISIBLE);
        videoView.getCompleteLayout().setVisibility(GONE);
        videoView.getDragLayout().setVisibility(GONE);
        videoView.getOperateLayout().setVisibility(GONE);
        // The mute icon is hidden by its own call, in addition to hiding the operate layout.
        videoView.getOperateLayout().setMuteIvVisibile(false);
        videoView.getVideoBottomProgressBar().setVisibility(GONE);
        videoView.getLoadingProgressBar().setVisibility(GONE);
    }

    public TextView getCollectTextView() {
        return collectText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) {
            listener = new ScreenModeListener();
        }
        // Removing before adding keeps one registration even if the view is attached again, and
        // reusing the same instance lets the removal on detach match it.
        VideoScreenManager.getInstance().removeListener(listener);
        VideoScreenManager.getInstance().addListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoScreenManager.getInstance().removeListener(listener);
    }

    private class ScreenModeListener implements VideoOperateLayout.ScreenChangeListener {
        @Override
        public void onNormalScreen() {
            updateTextSize(false);
        }

        @Override
        public void onFullScreen() {
            updateTextSize(true);
        }
    }

    public void setVideoSize(String size) {
        // The size is inserted into the video_size_format string, which makes the size text
        // non-empty for the check in show.
        sizeText.setText(getContext().getString(R.string.video_size_format, size));
    }

    public void setVideoTime(String time) {
        timeText.setText(getContext().getString(R.string.video_time_format, time));
    }

    public void setVideoView(BaseVideoView baseView) {
        this.videoView = baseView;
    }

    // Gives the click listener access to the private video view
    static BaseVideoView getVideoView(VideoMobileNetworkLayout layout) {
        return layout.videoView;
    }
}
