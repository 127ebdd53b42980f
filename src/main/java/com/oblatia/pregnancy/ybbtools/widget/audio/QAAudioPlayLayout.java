/*
 * Shows the playback state of a Q&A voice clip with a play/pause icon, a progress bar and a
 * loading spinner. It is driven entirely through PlayerListener callbacks, which switch the icon
 * and the visibilities. onCacheProgress stores the buffered position, and onPlayerProgress
 * compares against it to decide when to show the spinner.
 */
package com.oblatia.pregnancy.ybbtools.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pregnancy_middleware.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.PlayerListener;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayer;

/**
 * 语音播放
 */
public class QAAudioPlayLayout extends RelativeLayout implements PlayerListener {

    private ProgressBar audioProgress;
    private ImageView playIcon;
    private ProgressBar loadingBar;
    private ImageView voiceIcon;
    private TextView durationText;

    /**
     * Buffered position on the same scale as the progress bar, derived from the last cache
     * percentage; starts at 0.
     */
    private int mCurPosition;

    public QAAudioPlayLayout(Context context) {
        super(context);
        initViews();
    }

    public QAAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QAAudioPlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // The layout is inflated without a parent and then added as this view's only child, so all
        // three constructors end with the same view tree.
        View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.ybb_layout_qa_audio_player, null);
        audioProgress = (ProgressBar)view.findViewById(R.id.progress_bar_audio);
        playIcon = (ImageView)view.findViewById(R.id.image_icon_play);
        loadingBar = (ProgressBar)view.findViewById(R.id.progress_bar_loading);
        voiceIcon = (ImageView)view.findViewById(R.id.image_icon_voice);
        durationText = (TextView)view.findViewById(R.id.text_duration);
        addView(view);
    }

    @Override
    public void onPlayerError(int what, int extra) {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerComplete() {
        //回复播放
        playIcon.setImageResource(R.drawable.tools_wenda_icon_play);
        //回复语音
        audioProgress.setVisibility(View.GONE);
        audioProgress.setProgress(0);

        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerProgress(int currentPosition, int duration) {
        // Updates only while the shared player is playing or paused, so progress events arriving
        // in other states leave the bar untouched.
        if (QAAudioPlayer.getInstance().isPlaying() || QAAudioPlayer.getInstance().isPaused()) {
            audioProgress.setProgress(currentPosition);
            audioProgress.setMax(duration);
            // The spinner is hidden on every tick and shown again only when the play position
            // equals the buffered position before the end. For example, with duration 30000 and a
            // buffered position of 12000, a play position of 12000 shows it.
            loadingBar.setVisibility(View.GONE);
            // 播放进度追上缓冲进度且未结束时显示加载
            if (currentPosition == mCurPosition && currentPosition < duration) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCacheProgress(int progress) {
        // Converts a buffer percentage into a position on the bar's current scale, multiplying
        // before dividing to keep integer precision: 40 percent of a max of 30000 gives 12000.
        // Before the first progress callback, the max is still the ProgressBar default of 100.
        mCurPosition = progress * audioProgress.getMax() / 100;
    }

    @Override
    public void onPlayerPause() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_play);
        loadingBar.setVisibility(View.GONE);
        audioProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerStart() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_suspend);
        audioProgress.setVisibility(View.VISIBLE);
        // The spinner appears at start and is cleared by the first progress update that is not
        // waiting on the buffer.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerStop() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_play);    //回复播放
        audioProgress.setVisibility(View.GONE);
        audioProgress.setProgress(0);
        loadingBar.setVisibility(View.GONE);
    }
}
