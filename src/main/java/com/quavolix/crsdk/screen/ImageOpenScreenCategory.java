/*
 * Builds a full-size image view inside the page's container in initView, then in initLogic picks
 * an image URL from the ad and loads it. A loaded bitmap is reported through onStartSuccess and
 * every failure through onError. initView must run before initLogic, because initLogic treats a
 * missing view as having no ad. The view is the only state, and onDestroy drops it.
 */
package com.quavolix.crsdk.screen;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.crsdk.listener.OnOpenScreenCommon;
import com.quavolix.crsdk.listener.OpenScreenCategory;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.util.List;

/**
 * An image open-screen ad: the ad's image (its first image, or image) fills the page's container.
 * The page closes when the show completes; back and pop-up are left to the page.
 */
public class ImageOpenScreenCategory implements OpenScreenCategory {

    /**
     * Created in initView and cleared in onDestroy; subclasses reach it directly.
     */
    protected FrescoImageView mImageView;

    @Override
    public void onCreate(OnOpenScreenCommon common) {
    }

    @Override
    public void initView(OnOpenScreenCommon common, MonitorEventFrameLayout root, ViewGroup container) {
        // Without a container no view is made, so a later initLogic reports an error.
        if (container == null) {
            return;
        }
        mImageView = new FrescoImageView(container.getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(mImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Prefers the first entry of getImages when it is non-empty text, else falls back to the image
     * field, which may itself be empty; images ["", "b"] yields image, not b.
     */
    protected static String imageOf(CRModel model) {
        List<String> images = model.getImages();
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            return images.get(0);
        }
        return model.image;
    }

    @Override
    public void initLogic(final OnOpenScreenCommon common, final CRModel model) {
        // Covers both a null model and a view that initView never built; common must not be null
        // here.
        if (model == null || mImageView == null) {
            common.onError("no open screen ad");
            return;
        }
        String url = imageOf(model);
        if (TextUtils.isEmpty(url)) {
            common.onError("open screen ad without image");
            return;
        }
        // The result arrives through this callback, not a return value.
        ImageLoader.getInstance().displayImage(mImageView.getContext(), mImageView, url, new ImageOptions(),
                new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String oriUri, Object... extras) {
                        // Passes the loaded bitmap together with the model that supplied it.
                        common.onStartSuccess(bitmap, model);
                    }

                    @Override
                    public void onFail(String oriUri, Object... extras) {
                        common.onError("open screen image failed");
                    }

                    @Override
                    public void onProgress(int total, int current) {
                    }

                    @Override
                    public void onExtend(Object... extras) {
                    }
                });
    }

    @Override
    public void onNotifyOverTime(OnOpenScreenCommon common, boolean overTime) {
    }

    @Override
    public boolean canBackPressed(OnOpenScreenCommon common) {
        return false;
    }

    @Override
    public boolean isPopWindow(OnOpenScreenCommon common) {
        return false;
    }

    @Override
    public boolean canFinish(OnOpenScreenCommon common) {
        return true;
    }

    @Override
    public void onShowComplete(OnOpenScreenCommon common) {
    }

    @Override
    public void onRestart(OnOpenScreenCommon common) {
    }

    @Override
    public void onUserLeaveHint(OnOpenScreenCommon common) {
    }

    @Override
    public void finish(OnOpenScreenCommon common) {
    }

    @Override
    public void onDestroy(OnOpenScreenCommon common) {
        // Drops the view so it and its context are not held past the page; an initLogic after this
        // reports an error.
        mImageView = null;
    }
}
