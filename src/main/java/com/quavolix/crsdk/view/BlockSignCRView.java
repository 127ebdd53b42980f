/*
 * Shows a full-screen, untitled dialog holding one image that dismisses itself after a set number
 * of seconds. fillViewByMyAD sets the display time, starts the image load, wires the image and
 * background clicks, and posts the sizing and show to the handler. show registers with EventBus
 * and schedules the auto-dismiss; dismiss unregisters and clears every pending handler callback.
 * Taps on the background, the app going to the background, or onStop while the Activity is still
 * alive all end in dismiss.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appstate.AppBackgroundEvent;

public class BlockSignCRView extends Dialog {
    private final static String TAG = "BlockSignCRView";
    Context mContext;
    CRRequestConfig mCRRequestConfig;
    private View mRootView;
    private LoaderImageView ivImage;
    private ImageView ivScroe;

    /**
     * Carries the deferred show and the auto-dismiss timer; dismiss clears both.
     */
    Handler handler;

    public BlockSignCRView(Context context, CRRequestConfig crRequestConfig) {
        super(context);
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        // Bound to the main looper, so the posted show and timer run on the UI thread.
        handler = new Handler(mContext.getMainLooper());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cr_block_sign_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back-key cancels also go through dismiss, so the timer and EventBus registration are
        // cleaned up.
        setCancelable(true);
        initDialog();
    }

    private void initDialog() {
        mRootView = findViewById(R.id.rootView);
        ivScroe = findViewById(R.id.iv_sign_score);
        ivImage = findViewById(R.id.iv_image);

    }

    /**
     * Seconds before auto-dismiss; values of 0 or below become 5.
     */
    private int showTime;

    public void fillViewByMyAD(final CRModel crModel) {
        try {
            // For example, stay_seconds 0 gives showTime 5 and a 5000 ms timer.
            showTime = crModel.stay_seconds;
            if (showTime <= 0) {
                showTime = 5;
            }
            // The image stays hidden until its bitmap loads; with no images the dialog still
            // shows, just without a visible image.
            ivImage.setVisibility(View.INVISIBLE);
            final List<String> imgList = crModel.images;
            if (imgList != null && imgList.size() > 0) {
                final String imageUrl = crModel.images.get(0);
                ImageOptions options = ViewUtil.getImageLoadParams();
                options.cacheInMemory = true;
                ImageLoader.getInstance().loadImageFile(mContext, imageUrl, options, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onProgress(int current, int total) {
                    }

                    @Override
                    public void onSuccess(ImageView imageView, Bitmap loadedImage, String url, Object... extend) {
                        // The bitmap only confirms the file loaded; the view itself is filled by a
                        // second load from the same URL.
                        if (loadedImage != null) {
                            ivImage.setVisibility(View.VISIBLE);
                            ImageOptions options = ViewUtil.getImageLoadParams();
                            options.cacheInMemory = true;
                            options.scaleType = ImageView.ScaleType.FIT_XY;
                            List<String> imgList = crModel.images;
                            if (imgList == null || imgList.size() == 0) {
                                return;
                            }
                            ImageLoader.getInstance().loadImageWithUrl(mContext, ivImage, imageUrl, options, null);
                        } else {
                            // A null bitmap keeps the image hidden, while a failed load leaves it
                            // as it was.
                            ivImage.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String failUri, Object... extend) {

                    }

                    @Override
                    public void onExtend(Object... extend) {

                    }
                });
            }
            ivImage.setOnClickListener(new BlockSignCRView$ContentClickListener(this, crModel));
            // Taps on the image hit its own listener, so only taps elsewhere on the root reach
            // this one.
            mRootView.setOnClickListener(new BlockSignCRView$DismissClickListener(this));
            if (handler != null) {
                // Posting defers the sizing and show until after this method returns, sizing the
                // window to the full display width and height before it appears.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.width = DeviceUtils2.getDisplayWidth(mContext);
                        params.height = DeviceUtils2.getDisplayHeight(mContext);
                        getWindow().setAttributes(params);
                        show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUI() {

    }

    /**
     * Every path that closes the dialog runs this, so all posted callbacks, including a show not
     * yet run, are dropped.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        // Closing here when the Activity is still alive keeps the dialog from staying up after the
        // window stops.
        super.onStop();
        if (mContext != null && !((Activity) mContext).isFinishing() && isShowing()) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    /**
     * Registering here lets onAppBackgroundEvent close the dialog while it is on screen.
     */
    @Override
    public void show() {
        super.show();
        EventBus.getDefault().register(this);
        if (handler != null) {
            // Fires after showTime seconds, e.g. 5 × 1000 = 5000 ms, and dismisses only if the
            // Activity is alive and the dialog still showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mContext != null && !((Activity) mContext).isFinishing() && isShowing()) {
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }, (showTime * 1000));
        }
    }

    /**
     * Delivered on the main thread, so the dialog is dismissed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        if (mContext != null && !((Activity) mContext).isFinishing() && isShowing()) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

}
