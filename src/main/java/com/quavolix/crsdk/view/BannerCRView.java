/*
 * The class holds a RelativeLayout built in code instead of being a view itself: the picture fills
 * the width at a fixed height, and the close button is pinned over its top end corner. show()
 * updates or keeps the model, reports the showing if asked, sets whether the close button shows,
 * then starts the picture load. Only a successful load sets hadPic and runs onShown. Both click
 * handlers read the model field when tapped, so a model passed to a later show() is the one that
 * gets clicked or closed.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * A banner ad built in code, in its full form or as the mini banner that slides in at the top of
 * a scrolled list (the ad's mini_img). A tap goes to the click listener, or opens the ad; the
 * close button hides it for good (isClose).
 */
public class BannerCRView {

    private final Context context;
    private final boolean isMini;
    private final OnCRClickListener listener;
    private final RelativeLayout view;
    private final LoaderImageView ivImage;
    private final ImageView ivClose;
    private final int miniHeight;
    /**
     * Not final: show() replaces it whenever it is given a non-null model.
     */
    private CRModel model;
    private boolean closed;
    /**
     * Set only by the load success callback and never cleared, so it stays true once any picture
     * has loaded.
     */
    private boolean hadPic;

    public BannerCRView(Context context, CRModel model, boolean isMini, OnCRClickListener listener) {
        this.context = context;
        this.model = model;
        this.isMini = isMini;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        // Picture height in px: 50 dp for a mini banner, 100 dp for a full one. At density 2.0
        // that gives 100 px and 200 px; the cast truncates any fraction.
        miniHeight = (int) ((isMini ? 50 : 100) * density);
        view = new RelativeLayout(context);
        ivImage = new LoaderImageView(context);
        view.addView(ivImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, miniHeight));
        ivClose = new ImageView(context);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * density);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        view.addView(ivClose, closeParams);
        // Marks both this holder and the model as closed. Nothing here clears either flag, so
        // isClose stays true.
        ivClose.setOnClickListener(v -> {
            closed = true;
            if (this.model != null) {
                this.model.isClosed = true;
            }
            view.setVisibility(View.GONE);
        });
        ivImage.setOnClickListener(v -> {
            // A tap with no model does nothing. A given listener takes the place of the default ad
            // opening.
            if (this.model == null) {
                return;
            }
            if (this.listener != null) {
                this.listener.onClick(this.model);
            } else {
                ViewUtil.clickAd(this.context, this.model, true);
            }
        });
    }

    public View getView() {
        return view;
    }

    public LoaderImageView getIvImage() {
        return ivImage;
    }

    public int getMiniHeight() {
        return miniHeight;
    }

    public boolean isClose() {
        return closed;
    }

    /** Whether the picture has loaded. */
    public boolean isHadPic() {
        return hadPic;
    }

    public void handleHideClose() {
        ivClose.setVisibility(View.GONE);
    }

    public void handleShowClose(CRModel model) {
        // Hidden only when a model is given and its has_shut_action is 0. A null model or any
        // other value shows the button.
        ivClose.setVisibility(model != null && model.has_shut_action == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the picture of model (the mini picture for a mini banner); onShown runs once it is
     * there. report tells whether the showing is reported here.
     */
    public void show(CRModel model, boolean report, boolean animate, final Runnable onShown) {
        // A null argument keeps the previous model; with neither, nothing is reported or loaded.
        if (model != null) {
            this.model = model;
        }
        if (this.model == null) {
            return;
        }
        // A mini banner uses mini_img when it is non-empty; otherwise both forms use the picture
        // URL that the circle ads use.
        String url = isMini && !TextUtils.isEmpty(this.model.mini_img) ? this.model.mini_img : CRCircleBase.getImageUrl(this.model);
        // The report is sent before the load starts, so a showing is reported even if the picture
        // later fails.
        if (report) {
            ViewUtil.showReport(this.model);
        }
        handleShowClose(this.model);
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().loadImageWithUrl(context, ivImage, url, options, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView imageView, android.graphics.Bitmap bitmap, String url, Object... objects) {
                hadPic = true;
                if (onShown != null) {
                    onShown.run();
                }
            }

            // A failed load leaves hadPic false and never runs onShown.
            @Override
            public void onFail(String url, Object... objects) {
            }

            @Override
            public void onProgress(int total, int progress) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
    }
}
