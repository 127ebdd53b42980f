/*
 * Shows a Google Mobile Ads native ad's media in the home3 card. One MediaView is created in the
 * container and registered with the card's NativeAdView. For video, the height is fixed at 0.5625
 * of the screen width. For an image, the height follows the picture's aspect ratio, clamped
 * between 0.5625 and 0.75 of the screen width. The parent's update, which binds the ad and its
 * call to action, runs after the media view is set up.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

public class CRHome3GoogleAdLayout extends CRHome3HasTopLayout {
    /**
     * Height-to-width bounds, set in initContentView; they stay zero until then.
     */
    private float minRatio, maxRatio;
    private MediaView mMediaView;
    /**
     * Read once per instance, at construction, from the application context.
     */
    private int screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());

    public CRHome3GoogleAdLayout(Context context) {
        super(context);
    }

    public CRHome3GoogleAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        super.initContentView(context, llContent);
        minRatio = 0.5625F;
        maxRatio = 0.75F;
    }

    @Override
    protected void updateContentView(Params params) {
        // Built on the first update, or on every one when removeContentView() is true; the
        // container is emptied first so it holds only this view.
        if (mMediaView == null || removeContentView()) {
            mVgContainer.removeAllViews();
            mMediaView = new MediaView(mVgContainer.getContext());
            mVgContainer.addView(mMediaView);
            mMediaView.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.black));
            getGmsNativeAdView().setMediaView(mMediaView);
        }
        // Only GMS models size and scale the media; other models go straight to the parent's
        // update.
        if (params.mCRModel.isGmsSDKModel()) {
            NativeAd nativeAd = params.mCRModel.sdk_info.getGmsNativeAd();
            // 判断是否有视频素材
            if (nativeAd.getMediaContent()!= null&&nativeAd.getMediaContent().hasVideoContent()) {
                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                // The callbacks do nothing beyond logging.
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        CRLogUtils.e("SDKInfo", "onVideoEnd");
                    }

                    @Override
                    public void onVideoMute(boolean b) {
                        super.onVideoMute(b);
                    }

                    @Override
                    public void onVideoPause() {
                        super.onVideoPause();
                        CRLogUtils.e("SDKInfo", "onVideoPause");
                    }

                    @Override
                    public void onVideoPlay() {
                        super.onVideoPlay();
                        CRLogUtils.e("SDKInfo", "onVideoPlay");
                    }

                    @Override
                    public void onVideoStart() {
                        super.onVideoStart();
                        CRLogUtils.e("SDKInfo", "onVideoStart");
                    }

                });
                mMediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
                // The params exist because addView gave the view defaults; on a 1080 px screen the
                // video height is (int)(0.5625 × 1080) = 607.
                mMediaView.getLayoutParams().height = (int) (minRatio * screenWidth);
            } else {
                // scale_type values 1, 2, 4, 5 and 6 each pick a scale type; any other value keeps
                // FIT_CENTER.
                ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;
                switch (params.mCRModel.scale_type) {
                    case 2:
                        imageScaleType = ImageView.ScaleType.FIT_START;
                        break;
                    case 1:
                        imageScaleType = ImageView.ScaleType.FIT_XY;
                        break;
                    case 6:
                        imageScaleType = ImageView.ScaleType.CENTER_CROP;
                        break;
                    case 4:
                        imageScaleType = ImageView.ScaleType.FIT_END;
                        break;
                    case 5:
                        imageScaleType = ImageView.ScaleType.CENTER;
                        break;
                }
                // Without a main image, height and scale type are left as they were.
                if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getMainImage() != null) {
                    Drawable drawable = nativeAd.getMediaContent().getMainImage();
                    float natureHeight = drawable.getIntrinsicHeight();
                    float natureWidth = drawable.getIntrinsicWidth();
                    float ratio = natureHeight / natureWidth;
                    // 大于等于最大值时展示最大值
                    // ratio小于最小值时展示最小值
                    if(ratio >= maxRatio) {
                        mMediaView.getLayoutParams().height = (int) (screenWidth * maxRatio) - 1;
                    } else if(ratio < minRatio) {
                        mMediaView.getLayoutParams().height = (int) (screenWidth * minRatio) - 1;
                    } else {
                        mMediaView.getLayoutParams().height = (int) natureHeight;
                        imageScaleType = ImageView.ScaleType.FIT_XY;
                    }
                    mMediaView.setImageScaleType(imageScaleType);
                }
            }
        }
        // Runs last, so the ad is bound only after the media view has been registered.
        super.updateContentView(params);
    }
}
