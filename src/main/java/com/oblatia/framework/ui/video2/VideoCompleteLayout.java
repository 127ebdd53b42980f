/*
 * Overlay for a video view that appears when playback completes or fails and offers replay, error
 * retry, share, play-next and cancel controls. initView inflates and wires the children once, and
 * the package-level click listeners read its state through the static accessors. setVideoView must
 * run before showComplete, showError, or the back, retry, replay and share clicks, because they
 * dereference videoView. showComplete and showError are the two entry points: each sets
 * inErrorState and calls resetPlayerViews, and the flag later decides whether replay and retry
 * clicks call replay() or playVideo(). While attached, an inner listener registered with
 * VideoScreenManager restyles icons and text sizes on each screen-mode change.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.AroundCircleView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class VideoCompleteLayout extends RelativeLayout {

    private final static String TAG = "VideoCompleteLayout";
    private TextView replayTv;
    private LinearLayout errorRetryLayout;
    private TextView errorRetryTv;
    private BaseVideoView.OnRetryClickListener errorRetryBtnListener;
    private TextView shareTv;
    private AroundCircleView playNextView;
    private TextView titleTv;
    private BaseVideoView videoView;
    private LinearLayout normalLayout;
    private TextView cancelTv;
    private RelativeLayout playNextLayout;
    private ViewGroup fullScreenTitleLayout;
    private TextView errorPromptTv;
    /**
     * Set only through setNeedPlayNext; it gates the play-next panel in showComplete,
     * startPlayNextAnim and updatePlayNextMode.
     */
    private boolean needPlayNext;
    /**
     * True once a non-null share listener has been set; showComplete shows the share view only in
     * that case.
     */
    private boolean hasShareListener;
    private ReplayListener replayListener;
    private ShowErrorListener showErrorListener;
    /**
     * Set true by showError and false by showComplete; resetPlayerViews reads it to choose the
     * last frame over the cover image, and the replay and retry clicks read it to choose
     * playVideo() over replay().
     */
    private boolean inErrorState;
    /**
     * Created lazily on the first attach and then reused, so every later attach and detach works
     * with the same instance.
     */
    private ScreenModeListener screenModeListener;

    public VideoCompleteLayout(Context context) {
        this(context, null);
    }

    public VideoCompleteLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCompleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    // 供同包的点击监听类访问内部状态
    static boolean isErrorStateOf(VideoCompleteLayout layout) {
        // Read by ErrorRetryClickListener and ReplayClickListener, which sit outside this class
        // and cannot reach the private fields.
        return layout.inErrorState;
    }

    static LinearLayout getNormalLayout(VideoCompleteLayout layout) {
        return layout.normalLayout;
    }

    static BaseVideoView.OnRetryClickListener getErrorRetryListener(VideoCompleteLayout layout) {
        return layout.errorRetryBtnListener;
    }

    static AroundCircleView getPlayNextView(VideoCompleteLayout layout) {
        return layout.playNextView;
    }

    static RelativeLayout getPlayNextLayout(VideoCompleteLayout layout) {
        return layout.playNextLayout;
    }

    static ReplayListener getReplayListener(VideoCompleteLayout layout) {
        return layout.replayListener;
    }

    static BaseVideoView getVideoView(VideoCompleteLayout layout) {
        return layout.videoView;
    }

    private void initView(Context context) {
        // The inflater comes from ViewFactory for this context; inflating with this as the root
        // attaches the layout's children directly to the overlay.
        LayoutInflater layoutInflater = ViewFactory.getInstance(context).getLayoutInflater();
        layoutInflater.inflate(R.layout.base_video_complete_layout, this);
        // In Android, setOnClickListener marks the view clickable even when given null, so taps on
        // the overlay's empty area are consumed instead of falling through to the views beneath.
        setOnClickListener(null);
        View backView = findViewById(R.id.video_full_screen_back_imv);
        // The back view is null-checked, unlike errorRetryTv, cancelTv and replayTv, which get
        // listeners without a check.
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }
        errorRetryLayout = (LinearLayout) findViewById(R.id.video_linear_retry);
        errorRetryTv = (TextView) findViewById(R.id.video_error_retry);
        errorRetryTv.setOnClickListener(new ErrorRetryClickListener(this));
        normalLayout = (LinearLayout) findViewById(R.id.video_linear_normal);
        playNextLayout = (RelativeLayout) findViewById(R.id.video_linear_play_next);
        fullScreenTitleLayout = findViewById(R.id.video_full_screen_title_rl);
        titleTv = (TextView) findViewById(R.id.video_full_screen_title_tv);
        shareTv = (TextView) findViewById(R.id.video_complete_share_tv);
        playNextView = (AroundCircleView) findViewById(R.id.video_complete_play_next);
        cancelTv = (TextView) findViewById(R.id.video_complete_cancle);
        // A placeholder until setOnCancelClickListener installs a CancelListenerWrapper on the
        // same view.
        cancelTv.setOnClickListener(new CancelClickListener(this));
        replayTv = (TextView) findViewById(R.id.video_complete_replay_tv);
        replayTv.setOnClickListener(new ReplayClickListener(this));

        errorPromptTv = (TextView) findViewById(R.id.video_error_prompt_tv);

    }

    public TextView getReplayTextView() {
        return replayTv;
    }

    public TextView getShareTextView() {
        return shareTv;
    }

    public void setVideoView(BaseVideoView videoStateView) {
        this.videoView = videoStateView;
    }

    public ShowErrorListener getShowErrorListener() {
        return showErrorListener;
    }

    public void setShowErrorListener(ShowErrorListener listener) {
        showErrorListener = listener;
    }

    public AroundCircleView getmPlayNextCv() {
        return playNextView;
    }

    /**
     * Does nothing unless play-next is enabled; otherwise it stops the play-next animation,
     * passing showPlayIva to stopAnim, and returns to the normal panel, as a cancel click would.
     */
    public void updatePlayNextMode(boolean showPlayIva) {
        if (needPlayNext) {
            playNextView.stopAnim(showPlayIva);
            normalLayout.setVisibility(View.VISIBLE);
            playNextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the replay, play and share icons and the text sizes between the full-screen and normal
     * variants; the inner ScreenModeListener calls it with true or false on each mode change.
     */
    public void applyScreenStyle(boolean needFullScreenStyle) {
        try {
            int imgReplayId = needFullScreenStyle ? R.drawable.ic_video_replay_full
                    : R.drawable.ic_video_replay;
            int imgPlayId = needFullScreenStyle ? R.drawable.ic_video_play_full : R.drawable.ic_video_play;
            int imgShareId = needFullScreenStyle ? R.drawable.ic_video_share_full
                    : R.drawable.ic_video_share;
            Drawable drawable = getResources().getDrawable(imgReplayId);
            // setCompoundDrawables draws with whatever bounds the drawable already has, so the
            // bounds are set to its intrinsic size first, or the icon could draw with empty
            // bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            replayTv.setCompoundDrawables(null, drawable, null, null);
            playNextView.setImageDrawable(getResources().getDrawable(imgPlayId));
            Drawable drawable2 = getResources().getDrawable(imgShareId);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
                    drawable2.getIntrinsicHeight());
            shareTv.setCompoundDrawables(null, drawable2, null, null);
            int resIdSize = needFullScreenStyle ? R.dimen.text_size_16
                    : R.dimen.text_size_14;
            // getDimension returns pixels already scaled for the screen, so the size is applied as
            // COMPLEX_UNIT_PX; passing it as sp would scale it a second time.
            replayTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resIdSize));
            shareTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resIdSize));

            int errorPromptSize = needFullScreenStyle ? R.dimen.text_size_18
                    : R.dimen.text_size_16;
            errorPromptTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(errorPromptSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFullScreenTitle() {
        fullScreenTitleLayout.setVisibility(View.GONE);
    }

    public boolean isPlayNextAnimating() {
        return playNextView.animating;
    }

    public boolean isInErrorState() {
        return inErrorState;
    }

    /**
     * isShown is true only when this view and every ancestor are visible, so an error flag left
     * set on a hidden overlay does not count as showing.
     */
    public boolean isErrorShowing() {
        return inErrorState && isShown();
    }

    /**
     * Brings this overlay up and hides the player controls beneath it; the loading bar uses GONE,
     * while the others use INVISIBLE and keep their layout space.
     */
    public void resetPlayerViews() {
        setVisibility(View.VISIBLE);
        videoView.getOperateLayout().setMuteIvVisibile(false);
        videoView.getOperateLayout().setVisibility(View.INVISIBLE);
        videoView.getDragLayout().setVisibility(View.INVISIBLE);
        videoView.getMobileNetworkLayout().setVisibility(View.INVISIBLE);
        videoView.getVideoBottomProgressBar().setVisibility(View.INVISIBLE);
        videoView.getLoadingProgressBar().setVisibility(View.GONE);

        // A normal completion shows the cover image instead.
        if (!inErrorState) {
            videoView.getVideoCoverImv().setVisibility(View.VISIBLE);
        } else {// 错误状态，显示最后一帧
            videoView.showLastFrameImage(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (screenModeListener == null) {
            screenModeListener = new ScreenModeListener();
        }
        // Removing before adding keeps a second attach without a detach from registering the same
        // instance twice, as long as removeListener drops an earlier registration.
        VideoScreenManager.getInstance().removeListener(screenModeListener);
        VideoScreenManager.getInstance().addListener(screenModeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops screen-mode changes from restyling a layout that is off
        // the window.
        VideoScreenManager.getInstance().removeListener(screenModeListener);
    }

    /**
     * Shows the completion state. The error flag is cleared before resetPlayerViews so that the
     * cover image shows rather than the last frame. With play-next enabled the play-next panel
     * replaces the normal one and the full-screen title follows isFullScreenRightNow(); otherwise
     * the normal panel shows and the title keeps its current visibility.
     */
    public void showComplete() {
        Logger2.error(TAG, "showComplete");
        inErrorState = false;
        setBackgroundResource(R.color.black_40);
        if (hasShareListener) {
            setShareTvVisible(View.VISIBLE);
        } else {
            setShareTvVisible(View.GONE);
        }
        resetPlayerViews();
        if (needPlayNext) {
            normalLayout.setVisibility(View.GONE);
            playNextLayout.setVisibility(View.VISIBLE);
            if (videoView.isFullScreenRightNow()) {
                fullScreenTitleLayout.setVisibility(View.VISIBLE);
            } else {
                fullScreenTitleLayout.setVisibility(View.GONE);
            }
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            playNextLayout.setVisibility(View.GONE);
        }
        errorRetryLayout.setVisibility(View.GONE);
        // The label is fetched through DynamicLangController on every call rather than set once,
        // and replayTv is made visible again because showError hides it.
        replayTv.setText(DynamicLangController.getPluginString(R.string.video_replay));
        replayTv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error state. message must be a valid string resource id, because the log line
     * calls getText on it before the guard, and getText throws for an unknown id.
     */
    public void showError(@StringRes int message) {
        Logger2.error(TAG, "showError:" + getContext().getText(message) + ",isShowError=" + isErrorShowing());
        // Repeated errors while the error overlay is visible return here, so showErrorListener
        // fires once per shown error; if the overlay is hidden, isErrorShowing is false and the
        // method runs again even though inErrorState is already true.
        if (isErrorShowing()) {
            return;
        }
        // The flag is set before resetPlayerViews so that it shows the last frame rather than the
        // cover image.
        inErrorState = true;
        normalLayout.setVisibility(View.VISIBLE);
        playNextLayout.setVisibility(View.GONE);
        resetPlayerViews();
        setBackgroundResource(R.color.black_40);
        replayTv.setVisibility(View.GONE);
        errorRetryLayout.setVisibility(View.VISIBLE);
        setShareTvVisible(View.GONE);
        // Here the title follows the operate layout's isFullScreen(), while showComplete asks the
        // video view's isFullScreenRightNow().
        if (videoView.getOperateLayout().isFullScreen()) {
            fullScreenTitleLayout.setVisibility(View.VISIBLE);
        } else {
            fullScreenTitleLayout.setVisibility(View.GONE);
        }
        // The listener gets the caller's resource id, but the prompt text below ignores message
        // and depends only on the network state.
        if (showErrorListener != null) {
            showErrorListener.onShowError(message);
        }
        if (errorPromptTv != null) {
            String errorMsg = "";
            // With no network detected, the first UIKit string is shown; otherwise the second one
            // is.
            if (NetWorkStatusUtils.isNoNetwork(getContext())) {
                errorMsg = DynamicLangController.getPluginString(R.string.UIKit_VideoCompleteLayout_string_1);
            } else {
                errorMsg = DynamicLangController.getPluginString(R.string.UIKit_VideoCompleteLayout_string_2);
            }
            errorPromptTv.setText(errorMsg);
        }
    }

    public void setShareTvVisible(int visible) {
        shareTv.setVisibility(visible);
    }

    /**
     * Has no effect unless setNeedPlayNext(true) was called before.
     */
    public void startPlayNextAnim() {
        if (needPlayNext) {
            playNextView.startAnim();
        }
    }

    public void setAnimListener(AroundCircleView.AnimListener listener) {
        playNextView.setAnimListener(listener);
    }

    public void setNeedPlayNext(boolean need) {
        needPlayNext = need;
    }

    /**
     * Each call installs a new wrapper on cancelTv, so only the listener set last takes effect;
     * the wrapper switches the panels before it calls the caller's listener.
     */
    public void setOnCancelClickListener(View.OnClickListener clickListener) {
        View.OnClickListener onClickListener = new CancelListenerWrapper(this, clickListener);
        cancelTv.setOnClickListener(onClickListener);
    }

    /**
     * Only stored here; ErrorRetryClickListener reads it on each click and skips it when it is
     * null.
     */
    public void setOnClickErrorRetryBtnListener(BaseVideoView.OnRetryClickListener listener) {
        errorRetryBtnListener = listener;
    }

    /**
     * The wrapper stops the play-next animation before it calls the caller's listener; a later
     * call replaces the earlier wrapper.
     */
    public void setOnPlayNextListener(View.OnClickListener clickListener) {
        View.OnClickListener onClickListener = new PlayNextListenerWrapper(this, clickListener);
        playNextView.setOnClickListener(onClickListener);
    }

    public void setOnShareClickListener(View.OnClickListener clickListener) {
        View.OnClickListener onClickListener = new ShareListenerWrapper(this, clickListener);
        shareTv.setOnClickListener(onClickListener);
        // Computed from the caller's listener rather than the wrapper, so passing null hides the
        // share view on the next showComplete.
        hasShareListener = clickListener != null;
    }

    public void setReplayListener(ReplayListener listener) {
        replayListener = listener;
    }

    public void setVideoTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Called from showError with the caller's string resource id, and only when the error overlay
     * was not already showing.
     */
    public interface ShowErrorListener {
        void onShowError(@StringRes int message);
    }

    public interface ReplayListener {
        /**
         * showErrorUI carries the value of inErrorState at the moment of the replay click.
         */
        void onReplayClicked(boolean showErrorUI);
    }

    /**
     * Non-static so that it can call applyScreenStyle on the enclosing layout; onFullScreen passes
     * true and onNormalScreen passes false.
     */
    private class ScreenModeListener implements VideoOperateLayout.ScreenChangeListener {

        @Override
        public void onFullScreen() {
            applyScreenStyle(true);
        }

        @Override
        public void onNormalScreen() {
            applyScreenStyle(false);
        }
    }

}
