/*
 * Builds and shows an open-screen ad inside a container supplied by the caller. show stores the
 * activity, model and params, then initView inflates the ad layout and its image stub, adds the
 * layout to the container at full size and hands the image part to fillView. fillView loads the
 * model's first image, wires the image-click and skip listeners, and starts a countdown set from
 * stay_seconds. The ad ends when the countdown finishes or when the skip is clicked, and both go
 * through hideView, which clears the container and can finish the activity.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CountDownView;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;

public class IntlOpenScreenViewHelper {
    private static final String TAG = "IntlOpenScreenViewHelper-AD-广告";
    private Activity mActivity;
    /**
     * Package-visible so the click listener classes can read the model and params that show
     * stored.
     */
    IntlOpenScreenAdModel mModel;
    IntlOpenScreenAdRequestParams mParams;

    /**
     * 填充控件
     */
    private void fillView(View view) {
        Logger2.info(TAG, "==>fillView");
        FrescoImageView imageView = (FrescoImageView) view.findViewById(R.id.iv_image_content);
        imageView.setOnClickListener(new IntlOpenScreenViewHelper$1(this));
        // Only the first image is loaded. With an empty list the image view stays unfilled, but
        // the countdown still runs and the ad still closes on time.
        if (mModel.getImages().size() > 0) {
            Logger2.info(TAG, "==>fillView 图片url:" + mModel.getImages().get(0));
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.loadFlag = true;
            ImageLoader.getInstance().loadImageWithUrl(mActivity.getApplicationContext(), imageView, mModel.getImages().get(0), options, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, final String url, final Object... obj) {
                    Logger2.info(TAG, "==>fillView 图片加载成功");
                }

                @Override
                public void onFail(String url, Object... obj) {

                    Logger2.error(TAG, "==>fillView 图片加载失败");
                }

                @Override
                public void onProgress(int loaded, int total) {

                }

                @Override
                public void onExtend(final Object... args) {
                }
            });
        }

        RelativeLayout rl_count_container = (RelativeLayout) view.findViewById(R.id.rl_count_container);
        rl_count_container.setVisibility(View.VISIBLE);
        final CountDownView mCountDownView = (CountDownView) view.findViewById(R.id.cr_count);
        mCountDownView.setLoadingTime(mModel.stay_seconds);
        mCountDownView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
            @Override
            public void finish() {
                Logger2.info(TAG, "==>fillView 倒计时完成了");
                if (mParams.getListener() != null) {
                    mParams.getListener().onShowComplete(mModel);
                }
                hideView(false);
                if (mCountDownView != null) {
                    mCountDownView.stop();
                }
            }

        });
        // The whole count container, not just the countdown view, is the skip target.
        rl_count_container.setOnClickListener(new IntlOpenScreenViewHelper$4(this, mCountDownView));
        // Started only after both the finish and skip handlers are attached.
        mCountDownView.start();
        Logger2.info(TAG, "==>fillView 启动倒计时");
    }

    /**
     * 隐藏视图(并且删除该视图)
     * isWait 是否等待100毫秒再删除view
     */
    final void hideView(boolean isWait) {
        try {
            if (isWait) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mParams.getContainer().removeAllViews();
                            if (mParams.isFinishActivityWhenHide()) {
                                mParams.getActivity().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            } else {
                mParams.getContainer().removeAllViews();
                if (mParams.isFinishActivityWhenHide()) {
                    mParams.getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            LayoutInflater layoutInflater = mActivity.getLayoutInflater();
            // Inflated with no parent, so the root's layout params from XML are not applied;
            // full-size params are given explicitly when the view is added below.
            View mView = layoutInflater.inflate(R.layout.layout_intl_openscreen_view, (ViewGroup) null);
            ViewStub layout_cr_image = (ViewStub) mView.findViewById(R.id.layout_cr_image);
            // The image part sits in a ViewStub and exists only after this inflate; fillView gets
            // this inflated view, not the outer layout.
            View cr_image = layout_cr_image.inflate();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.getContainer().addView(mView, params);
            fillView(cr_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Needs params with both an activity and a container. With either one null, initView prints
     * the stack trace and nothing is shown. The helper keeps these references for the click and
     * countdown callbacks, so calling show again replaces what those callbacks see.
     */
    public void show(IntlOpenScreenAdRequestParams params, IntlOpenScreenAdModel model) {
        Logger2.info(TAG, "==>show");
        mActivity = params.getActivity();
        this.mModel = model;
        this.mParams = params;
        initView();
    }
}
