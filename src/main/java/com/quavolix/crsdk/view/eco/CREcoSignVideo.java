/*
 * Shows a 16:9 frame in the popup that stacks a video view under a center-cropped cover picture.
 * getRealContentView builds the frame while the base is being built, and setData sizes the frame
 * and loads the cover. playVideo, called later, reveals the video view and starts the model's
 * video, and the cover is hidden only once the player is prepared.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 视频样式的气泡广告: the cover picture until playVideo is called, then the ad's video, muted and
 * looping, over it.
 */
public class CREcoSignVideo extends CREcoSignBigImageBase {
    /**
     * Holds both children; setData sizes this frame and they fill it.
     */
    private FrameLayout mFrame;
    private LoaderImageView mIvCover;
    private VideoView mVideoView;

    public CREcoSignVideo(Context context) {
        super(context);
    }

    public CREcoSignVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getRealContentView(Context context) {
        // Runs inside the base constructor; the fields are set here, never by initializers.
        mFrame = new FrameLayout(context);
        mVideoView = new VideoView(context);
        mVideoView.setVisibility(View.GONE);
        // Added first, so the cover added next is drawn over it; it stays GONE until playVideo.
        mFrame.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIvCover = new LoaderImageView(context);
        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mFrame.addView(mIvCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mFrame;
    }

    @Override
    protected void setData(CRModel data, int popupViewWidth, OnCRClickListener2 listener) {
        super.setData(data, popupViewWidth, listener);
        ViewGroup.LayoutParams lp = mFrame.getLayoutParams();
        // The frame may have no layout params yet when setData runs, so new FrameLayout params are
        // made here; either way the size is set just below.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(sBigImageWidth, sBigImageWidth * 9 / 16);
        }
        lp.width = sBigImageWidth;
        // Rounded down by integer division: a width of 990 gives a height of 556.
        lp.height = sBigImageWidth * 9 / 16;
        mFrame.setLayoutParams(lp);
        ImageLoader.getInstance().loadImageWithUrl(getContext(), mIvCover, CRCircleBase.getImageUrl(data), ViewUtil.getImageLoadParams(), null);
    }

    /**
     * Starts the model's video once the view is shown; without a video url the cover stays.
     */
    public void playVideo(CRModel model) {
        // A null model or an empty video url leaves the frame showing only the cover.
        if (model == null || TextUtils.isEmpty(model.video)) {
            return;
        }
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
                // The cover is hidden only here, so it stays over the video view until the player
                // is prepared.
                mIvCover.setVisibility(View.GONE);
            }
        });
        // The listener is set before the uri, so it is in place when preparing begins.
        mVideoView.setVideoURI(Uri.parse(model.video));
        mVideoView.start();
    }
}
