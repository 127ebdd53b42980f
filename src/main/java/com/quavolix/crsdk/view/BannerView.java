/*
 * Builds and runs a single banner ad view. The constructor inflates the banner layout with the
 * configured inflater, or a skinned one, and keeps the close button hidden. show sizes the root
 * and image to the display width, starts the image load through handleADImage and attaches the
 * close and whole-banner click listeners. A successful load sets isHadPic, which handleShowClose
 * requires before the close button may appear, either at once or when a short animation ends. The
 * package-private fields are shared with those two listener classes, which set isClose when they
 * remove the banner.
 */
package com.quavolix.crsdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

public class BannerView extends BaseView {
    private static final String TAG = "BannerView";
    private ViewGroup mVgClose;
    private FrescoImageView ivImage;
    /**
     * Root of the inflated banner layout; the click listeners clear its parent to remove the
     * banner.
     */
    View mView;
    CRRequestConfig mCRRequestConfig;
    OnCRClickListener mOnCRClickListener;
    private TextView tvTuiguang;
    private boolean isHadPic = false;
    private int mImageWidth;
    private String mImageUrl;
    private Context mContext;
    /**
     * Set to true only by the listeners after they remove the banner from its parent.
     */
    boolean isClose = false;
    /**
     * Decides the content_type the listeners write into the model: 1 when true, 0 otherwise.
     */
    boolean isMiniBanner;
    /**
     * Height last given to the image, in px; show sets it from the 64/640 or 200/640 ratio, and a
     * successful load resets it to the 200/640 height.
     */
    private int mMiniHeight;

    public BannerView(Context context, boolean isMiniBanner, CRModel crModel, CRRequestConfig config, OnCRClickListener onCRClickListener) {
        mContext = context;
        this.isMiniBanner = isMiniBanner;
        mCRRequestConfig = config;
        mImageWidth = DeviceUtils2.getDisplayWidth(context);
        // Without an inflater in the config, falls back to a skin-aware inflater built for this
        // context.
        if (config.getLayoutInflater() == null) {
            mView = ViewFactory.getInstance(mContext).createLayoutInflater(mContext).inflate(R.layout.cr_block_banner, null);
        } else {
            mView = config.getLayoutInflater().inflate(R.layout.cr_block_banner, null);
        }
        ivImage = (FrescoImageView) mView.findViewById(R.id.iv_image);
        mVgClose = (ViewGroup) mView.findViewById(R.id.close_container);
        tvTuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
        // The close button starts hidden and is shown only by handleShowClose once an image has
        // loaded.
        mVgClose.setVisibility(View.GONE);
        ViewUtil.setTag(tvTuiguang, crModel);
        mOnCRClickListener = onCRClickListener;
    }

    public View getView() {
        return mView;
    }

    public ImageView getIvImage() {
        return ivImage;
    }

    /**
     * 展示广告图片
     *
     * @param isOpenImageChange 是否播放展示动画
     */
    public void handleADImage(final CRModel crModel, final boolean isOpenImageChange, final boolean isMini, final MinibannerShowListener listener) {
        try {
            // A full banner with no images returns before touching the image view. A null image
            // list or model throws and is caught below.
            if (!isMini && crModel.images.isEmpty()) {
                return;
            }
            if (!isMini) {
                mImageUrl = crModel.images.get(0);
            } else {
                mImageUrl = crModel.mini_img;
            }
            // An empty URL hides the image, and no load is started, so isHadPic stays false and
            // the close button stays hidden.
            if (StringUtils.isEmpty(mImageUrl)) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().loadImageFile(mContext, mImageUrl, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {

                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onFail(String propsOri, Object... tag) {
                    }

                    @Override
                    public void onSuccess(ImageView oriView, Bitmap loadedBitmap, String loadPath, Object... tag) {
                        // Any success marks the banner as having a picture. onFail does nothing,
                        // so a failed load leaves the close button hidden.
                        isHadPic = true;
                        if (isOpenImageChange && !isMini) {
                            // Full banner with animation: for a 1080 px wide display, height =
                            // 1080 * 200 / 640 = 337 after integer division.
                            int height = mImageWidth * 200 / 640;
                            showImage();
                            showAnimation(crModel, height);
                        } else {
                            // Without animation the close button is updated at once. The mini
                            // listener is notified only after the image has been requested.
                            handleShowClose(crModel);
                            mMiniHeight = mImageWidth * 200 / 640;
                            showImage();
                            if (isMini && listener != null) {
                                listener.onComplte();
                            }
                        }
                    }

                    // Requests the same URL again, now bound to ivImage, stretched with FIT_XY and
                    // faded in.
                    private void showImage() {
                        ImageOptions options = ViewUtil.getImageLoadParams();
                        options.scaleType = ImageView.ScaleType.FIT_XY;
                        options.fadeEnabled = true;
                        ImageLoader.getInstance().loadImageWithUrl(mContext, ivImage, mImageUrl, options, null);
                    }

                    @Override
                    public void onExtend(Object... params) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a 0-to-height integer animation over 300 ms. The animated value is applied to no view;
     * the listeners hide the close button at the start and reapply handleShowClose at the end.
     */
    private void showAnimation(CRModel crModel, int height) {
        try {
            final ValueAnimator animator = ValueAnimator.ofInt(0, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = (Integer) animation.getAnimatedValue();
                        // Detaches this update listener once the final value arrives.
                        if (value == height) {
                            animator.removeUpdateListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    handleHideClose();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handleShowClose(crModel);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(300);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void handleHideClose() {
        tvTuiguang.setVisibility(View.GONE);
        mVgClose.setVisibility(View.GONE);
    }

    /**
     * 展示关闭按钮(失败隐藏)
     */
    public void handleShowClose(CRModel crModel) {
        // Shows the close button only if a picture has loaded and the model asks for it with
        // has_shut_action == 1; a null model or any other value hides it.
        if (isHadPic) {
            ViewUtil.setTag(tvTuiguang, crModel);
            if (crModel == null || crModel.has_shut_action != 1) {
                mVgClose.setVisibility(View.GONE);
            } else {
                mVgClose.setVisibility(View.VISIBLE);
            }
        } else {
            // With no picture, both the close button and the label are hidden.
            handleHideClose();
        }
    }

    public void show(final CRModel crModel, boolean isOpenImageChange, boolean isMini, MinibannerShowListener listener) {
        try {
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // Height ratio over a base width of 640: 200 for a full banner, 64 for a mini one. At
            // 1080 px wide, that gives 337 px or 108 px.
            int radio = 200;
            if (isMini) {
                radio = 64;
            }
            // If the root has no layout params yet, new ones are made with the full display width
            // and the computed height.
            if (layoutParams != null) {
                layoutParams.height = mImageWidth * radio / 640;
            } else {
                layoutParams = new ViewGroup.LayoutParams(mImageWidth, mImageWidth * radio / 640);
            }
            mView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams imageParams = ivImage.getLayoutParams();
            imageParams.width = mImageWidth;
            // The image takes the same size as the root, and this height is kept as mMiniHeight
            // until a load succeeds.
            mMiniHeight = imageParams.height = mImageWidth * radio / 640;
            ivImage.setLayoutParams(imageParams);
            // The load is asynchronous, so the click listeners below are attached before its
            // callback runs.
            handleADImage(crModel, isOpenImageChange, isMini, listener);
            mVgClose.setOnClickListener(new BannerView$1(this, crModel));
            mView.setOnClickListener(new BannerView$2(this, crModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHadPic() {
        return isHadPic;
    }

    public boolean isClose() {
        return isClose;
    }

    public int getMiniHeight() {
        return mMiniHeight;
    }
}
