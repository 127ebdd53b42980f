/*
 * Places and sizes a Google MediaView inside the wrapper's media container for one feed column.
 * initContentView computes the column width once. Each updateContentView creates the MediaView if
 * needed and registers it with the NativeAdView. For Google SDK models it then picks a scale type
 * and derives the height from the main image's width/height ratio, using different bound pairs for
 * video and still ads. Finally it hands off to the wrapper, which binds the ad.
 */
package com.quavolix.crsdk.intl.view.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

import uc.ImageSize;

/**
 * 显示广告
 */
public class CRHome3DoubleFeedsGoogleAdLayout extends CRHome3DoubleFeedsGoogleWrapperLayout {
    /**
     * Column width in pixels, 0 until initContentView computes it; setLayoutParams copies it into
     * the MediaView width and multiplies it to get the height.
     */
    private int realWidth = 0;

    private MediaView mMediaView;
    /**
     * Bound pairs compared through getScale (width/height): 4/3 ≈ 1.33 and 16/9 ≈ 1.78 for images,
     * 16/15 ≈ 1.07 and 16/12 ≈ 1.33 for video.
     */
    private final ImageSize maxBoundValue = new ImageSize(4, 3);
    private final ImageSize minBoundValue = new ImageSize(16, 9);
    private final ImageSize vMinBoundValue = new ImageSize(16, 12);
    private final ImageSize vMaxBoundValue = new ImageSize(16, 15);

    public CRHome3DoubleFeedsGoogleAdLayout(Context context) {
        super(context);
    }

    public CRHome3DoubleFeedsGoogleAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Float getScale(ImageSize imageSize) {
        return imageSize.getWidth() * 1.0f / imageSize.getHeight();
    }

    private void setLayoutParams(ViewGroup.LayoutParams layoutParams, ImageSize imageSize, boolean isVideo) {
        layoutParams.width = realWidth;
        ImageSize maxSize;
        ImageSize minSize;
        Float aFloat = getScale(imageSize);
        if (isVideo) {
            maxSize = vMaxBoundValue;
        } else {
            maxSize = maxBoundValue;
        }
        Float maxScale = getScale(maxSize);
        if (isVideo) {
            minSize = vMinBoundValue;
        } else {
            minSize = minBoundValue;
        }
        Float minScale = getScale(minSize);
        // The three checks run in order on the same ratio, so a later match replaces an earlier
        // result; the final value multiplies realWidth, e.g. 492px with 4/3 gives a height of
        // 656px.
        float scale = 0;
        if (aFloat >= minScale && aFloat <= maxScale) {
            scale = getScale(imageSize);
        }
        if (aFloat < minScale) {
            scale = minScale;
        }
        if (aFloat > maxScale) {
            scale = maxScale;
        }
        layoutParams.height = (int) (realWidth * scale);
    }

    private void setLayoutParamsWrapper(NativeAd data, ImageView.ScaleType type, boolean isVideo) {
        if (data == null) {
            return;
        }
        if (data.getMediaContent() == null) {
            return;
        }
        // Only a main image drives sizing; with a null ad, null media content or no image, the
        // MediaView keeps its earlier params and scale type.
        if (data.getMediaContent().getMainImage() != null) {
            Drawable drawable = data.getMediaContent().getMainImage();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            mMediaView.setImageScaleType(type);
            setLayoutParams(mMediaView.getLayoutParams(), new ImageSize(intrinsicWidth, intrinsicHeight), isVideo);
        }
    }

    @Override
    protected void initContentView(Context context, LinearLayout parent) {
        // Runs first because the wrapper inflates its layout here and assigns mVgContainer, which
        // updateContentView fills.
        super.initContentView(context, parent);
        Context context1 = AppContextHolder.getContext();
        int feedsPadding = DeviceUtils2.dpToPx(context1, 12.0F);
        int spacing = DeviceUtils2.dpToPx(context1, 8.0F);
        int screenWidth = DeviceUtils2.getDisplayWidth(context1);
        // E.g. a 1080px screen where 12dp is 36px and 8dp is 24px gives (1080 - 72 - 24) / 2 =
        // 492px.
        realWidth = (screenWidth - 2 * feedsPadding - spacing) / 2;
    }

    @Override
    protected void updateContentView(Params params) {
        // The MediaView is created on the first update, or again when removeContentView asks for a
        // rebuild, and is registered through setMediaView so the NativeAdView renders media into
        // it.
        if (mMediaView == null || removeContentView()) {
            mVgContainer.removeAllViews();
            mMediaView = new MediaView(mVgContainer.getContext());
            mVgContainer.addView(mMediaView);
            mMediaView.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.black));
            getGmsNativeAdView().setMediaView(mMediaView);
        }
        CRModel crModel = params.mCRModel;
        // SDK广告
        if (crModel.isGmsSDKModel()) {
            NativeAd nativeAd = crModel.sdk_info.getGmsNativeAd();
            // Video ads get lifecycle callbacks that only log, FIT_XY scaling and the video bound
            // pair.
            if (nativeAd != null && nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
                nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        CRLogUtils.e("SDKInfo", "onVideoEnd");
                    }

                    @Override
                    public void onVideoMute(boolean mute) {
                        super.onVideoMute(mute);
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
                setLayoutParamsWrapper(nativeAd, ImageView.ScaleType.FIT_XY, true);
            } else {
                // Still ads map scale_type 1, 2, 4, 5 and 6 to the matching ScaleType; any other
                // value, including 3, keeps FIT_CENTER.
                ImageView.ScaleType type = ImageView.ScaleType.FIT_CENTER;
                switch (crModel.scale_type) {
                    case 1:
                        type = ImageView.ScaleType.FIT_XY;
                        break;
                    case 2:
                        type = ImageView.ScaleType.FIT_START;
                        break;
                    case 4:
                        type = ImageView.ScaleType.FIT_END;
                        break;
                    case 5:
                        type = ImageView.ScaleType.CENTER;
                        break;
                    case 6:
                        type = ImageView.ScaleType.CENTER_CROP;
                        break;
                }
                setLayoutParamsWrapper(nativeAd, type, false);
            }
        }
        // Runs last, so the MediaView is already registered and sized when the wrapper binds the
        // ad with setNativeAd.
        super.updateContentView(params);
    }
}
