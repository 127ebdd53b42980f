/*
 * A stripped-down video view on top of CRCommonVideoView. findViews hides every control, title,
 * replay, drag, completion and network layout, so only the picture and cover remain. Each playback
 * callback runs the base handling first, then forwards to an optional OnVideoListener set through
 * setAdVideoListener. When playback completes, the texture view's last frame is copied into the
 * cover image so it stays on screen. After that the listener is told, and this source's
 * URL_TIME_MAP entry is dropped. Two flags set from outside change view behavior: one swallows
 * every touch, the other skips the base attach and detach handling.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.framework.util.BitmapUtils;

public class CROpenScreenVideoView extends CRCommonVideoView {
    // 播放器名称
    public static final String VIDEO_OPEN_SCREEN_PLAYER = "meetyouplayer_default_main_ad_open";
    /**
     * When true, onInterceptTouchEvent claims every touch so child views never receive one; set
     * through setInterceptEvent.
     */
    private boolean interceptEvent = false;
    private View tvRePlay;
    /**
     * Optional receiver of prepared, start, progress, pause, complete and error events, each
     * forwarded after the base class has handled it; null means nothing is forwarded.
     */
    private BaseVideoView.OnVideoListener mAdVideoListener;
    // 是否忽略 window life ， 即忽略  onAttachedToWindow  和 onDetachedFromWindow
    private boolean mIngoreWindowLife;

    public CROpenScreenVideoView(Context context) {
        super(context);
    }

    public CROpenScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CROpenScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 生成播放结束时候的截图
     *
     * @param width        textureview 宽度
     * @param height       textureview 高度
     * @param scale        截图的缩放，避免大图OOM，范围[0,1]
     * @param configBitmap bitmap 的格式
     */
    private Bitmap createVideoBitmap(int width, int height, float scale, Bitmap.Config configBitmap) {
        // A scale outside [0,1] falls back to full size. For example, 1.5 becomes 1, so a
        // 1080x1920 view yields a 1080x1920 bitmap, while 0.5 yields 540x960 (width and height are
        // multiplied and truncated to int).
        if (scale > 1 || scale < 0) { // 按原图
            scale = 1;
        }
        // Copies only when the surface is available and both sides are positive; otherwise it
        // returns null, which onComplete treats as no snapshot.
        if (quavolixPlayerTextureView.isAvailable() && width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics(), (int) (width * scale), (int) (height * scale), configBitmap);
            // TextureView.getBitmap(Bitmap) draws the current frame into the given bitmap, scaled
            // to that bitmap's size, and returns it.
            return quavolixPlayerTextureView.getBitmap(bitmap);
        }
        return null;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes backing the bitmap; for a freshly made 540x960 ARGB_4444 bitmap at 2 bytes per
        // pixel that is 1,036,800.
        return bitmap.getAllocationByteCount();
    }

    @Override
    public String getPlayerName() {
        return VIDEO_OPEN_SCREEN_PLAYER;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public boolean isRequestAudioFocus() {
        // In this class audio focus is requested only from setNeedVoice, when sound is turned on.
        return false;
    }

    @Override
    public boolean isUploadEvent() {
        return false;
    }

    @Override
    protected void findViews() {
        super.findViews();
        isHideAllOperateView(true);
        setHideSeekBarAndTime(true);
        setNeedCachePlayWithoutNet(true);
        needCheckWifi(false);
        setScaleType(1);
        tvRePlay = findViewById(R.id.video_complete_replay_tv);
        View tv_title = findViewById(R.id.video_full_screen_title_tv);
        View normal_title = findViewById(R.id.video_normal_screen_title_tv);
        // Any of these views may be absent from the inflated layout, so each is null-checked
        // before being hidden.
        if (tvRePlay != null) {
            tvRePlay.setVisibility(View.GONE);
        }
        if (tv_title != null) {
            tv_title.setVisibility(View.GONE);
        }
        if (normal_title != null) {
            normal_title.setVisibility(View.GONE);
        }
        if (getOperateLayout() != null) {
            getOperateLayout().setVisibility(View.GONE);
        }
        if (getDragLayout() != null) {
            getDragLayout().setVisibility(View.GONE);
        }
        if (getCompleteLayout() != null) {
            getCompleteLayout().setVisibility(View.GONE);
        }
        if (getMobileNetworkLayout() != null) {
            getMobileNetworkLayout().setVisibility(View.GONE);
        }
        if (mPlayArea != null && mPlayArea.getParent() instanceof ViewGroup) {
            // parseColor throws IllegalArgumentException on a malformed string; the catch keeps
            // findViews from failing over the background color.
            try {
                ((ViewGroup) (mPlayArea.getParent())).setBackgroundColor(Color.parseColor("#fff8f8f8"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // With window life ignored, the base attach handling is skipped entirely;
        // onDetachedFromWindow mirrors this for detach.
        if (!mIngoreWindowLife) {
            super.onAttachedToWindow();
        }
    }

    @Override
    public void onComplete() {
        // The base completion handling runs before the last-frame snapshot is taken.
        super.onComplete();
        try {
            // The snapshot needs the texture view, mark_video and the cover image. Any exception
            // in this block is only printed, so the completion layout, the listener and the cache
            // cleanup below still run.
            if (quavolixPlayerTextureView != null && mark_video != null && videoCoverImv != null) {
                //图片
                Bitmap bitmap = null;
                if (mCRModel != null) {
                    // image_config_type picks the pixel format: 1 gives ALPHA_8, 3 gives RGB_565,
                    // 5 gives ARGB_8888, and anything else ARGB_4444. With no model, no bitmap is
                    // made.
                    Bitmap.Config configBitmap = Bitmap.Config.ARGB_4444;
                    if (mCRModel.image_config_type == 1) {// ALPHA_8
                        configBitmap = Bitmap.Config.ALPHA_8;
                    } else if (mCRModel.image_config_type == 3) {// RGB_565
                        configBitmap = Bitmap.Config.RGB_565;
                    } else if (mCRModel.image_config_type == 5) {// ARGB_8888
                        configBitmap = Bitmap.Config.ARGB_8888;
                    } else {// ARGB_4444
                        configBitmap = Bitmap.Config.ARGB_4444;
                    }
                    // 判断是否用顶部view
                    if (mCRModel.isTopView()) {
                        // Top-view models copy at their image_scale, clamped to [0,1] by
                        // createVideoBitmap; for example, 0.5 halves each side of the view size.
                        bitmap = createVideoBitmap(quavolixPlayerTextureView.getWidth(), quavolixPlayerTextureView.getHeight(), mCRModel.image_scale,
                                configBitmap);
                    } else {
                        // Every other model copies at the full view size.
                        bitmap = createVideoBitmap(quavolixPlayerTextureView.getWidth(), quavolixPlayerTextureView.getHeight(), 1.0f,
                                configBitmap);
                    }
                }
                // 旋转角度
                int VideoSarNum = quavolixPlayerTextureView.getMeasureHelper().getVideoRotationDegree();
                if (VideoSarNum > 0 && bitmap != null) {
                    BitmapUtils.rotateBitmap(bitmap, VideoSarNum);
                }
                if (bitmap != null) {
                    videoCoverImv.setImageBitmap(bitmap);
                }
                // Made visible even when no snapshot was taken, leaving whatever image the cover
                // already holds on screen.
                videoCoverImv.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // After playback ends the completion layout is kept hidden here, as in findViews.
        if (getCompleteLayout() != null) {
            getCompleteLayout().setVisibility(View.GONE);
        }
        if (mAdVideoListener != null) {
            mAdVideoListener.onComplete(this);
        }
        // Cleanup runs last, after the listener has been told of completion.
        removeCache();
    }

    @Override
    public void onDetachedFromWindow() {
        if (!mIngoreWindowLife) {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void onError(int what) {
        super.onError(what);
        if (mAdVideoListener != null) {
            mAdVideoListener.onError(this, what);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the whole gesture to this view's own onTouchEvent instead of to
        // its children.
        if (interceptEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdVideoListener != null) {
            mAdVideoListener.onPause(this);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mAdVideoListener != null) {
            mAdVideoListener.onPrepared(this);
        }
    }

    @Override
    public void onProgress(long time, long duration) {
        super.onProgress(time, duration);
        if (mAdVideoListener != null) {
            mAdVideoListener.onProgress(this, time, duration);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAdVideoListener != null) {
            mAdVideoListener.onStart(this);
        }
    }

    public void removeCache() {
        // Needs both a model and a non-empty play source, otherwise nothing is removed; only the
        // entry keyed by mPlaySource in the shared static map is touched.
        if (mCRModel != null && !TextUtils.isEmpty(mPlaySource)) {
            if (BaseVideoView.URL_TIME_MAP.containsKey(mPlaySource)) {
                BaseVideoView.URL_TIME_MAP.remove(mPlaySource);
            }
        }
    }

    public void setAdVideoListener(BaseVideoView.OnVideoListener adVideoListener) {
        this.mAdVideoListener = adVideoListener;
    }

    // 设置是否忽略  window life
    public void setIngoreWindowLife(boolean ingoreWindowLife) {
        this.mIngoreWindowLife = ingoreWindowLife;
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    @Override
    public void setNeedVoice(boolean openVoice) {
        if (openVoice) {
            // Focus is requested only when sound is turned on, before the base applies the
            // setting; turning sound off leaves focus as it is here.
            CRSytemUtil.requestAudioFocus();
        }
        super.setNeedVoice(openVoice);
    }

    public void setVideoPicByResId(boolean isRes, int resId) {
        // A resId of 0 changes nothing. Otherwise the cover gets either the resource or, when
        // isRes is false, an opaque white background (-1 is 0xFFFFFFFF as an ARGB int), and the
        // operate layout's title is hidden.
        if (resId != 0 && videoCoverImv != null) {
            if (isRes) {
                videoCoverImv.setBackgroundResource(resId);
            } else {
                videoCoverImv.setBackgroundColor(-1);
            }
            VideoOperateLayout videoOperateLayout = getOperateLayout();
            videoOperateLayout.setHideTitle(true);
            videoOperateLayout.refreshTitle();
        }
    }

    @Override
    public void showLoadingProgressBar(boolean show) {
        super.showLoadingProgressBar(show);
        if (mLoadingPb != null) {
            // Whatever the base decided, the loading spinner ends up hidden.
            mLoadingPb.setVisibility(View.GONE);
        }
    }
}
