/*
 * Builds a horizontal row of three center-cropped pictures for the popup. The base asks
 * getSpecialContentView for the row while it is being built. Each setData then sets the picture
 * height and loads up to three picture urls from the model, hiding slots without one.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 三图样式的气泡广告: the first three pictures side by side.
 */
public class CREcoSignThreeImages extends CREcoSignBase {
    private LoaderImageView[] mImages;

    public CREcoSignThreeImages(Context context) {
        super(context);
    }

    public CREcoSignThreeImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getSpecialContentView() {
        // Runs inside the base constructor; the field is set here, never by an initializer.
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mImages = new LoaderImageView[3];
        // A 4dp gap in pixels, rounded; at a density of 2.75 this is 11 pixels.
        int gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mImages.length; i++) {
            LoaderImageView image = new LoaderImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits the row's width equally among the three pictures after
            // the gaps are taken out.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            row.addView(image, lp);
            mImages[i] = image;
        }
        return row;
    }

    @Override
    protected void setData(CRModel data, int popupViewWidth, OnCRClickListener2 listener) {
        super.setData(data, popupViewWidth, listener);
        for (int i = 0; i < mImages.length; i++) {
            LoaderImageView image = mImages[i];
            // The cast holds because getSpecialContentView added each picture to a LinearLayout
            // with LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Only the height is set on each bind; the width stays with the weights.
            lp.height = sSmallImageHeight;
            image.setLayoutParams(lp);
            // A missing list, a short list or a null entry all give a null url.
            String url = data.images != null && data.images.size() > i ? data.images.get(i) : null;
            // Visibility is set both ways on every bind, so a recycled slot shows again when the
            // new model has a picture; INVISIBLE keeps the slot's space.
            image.setVisibility(url == null ? View.INVISIBLE : View.VISIBLE);
            if (url != null) {
                ImageLoader.getInstance().loadImageWithUrl(getContext(), image, url, ViewUtil.getImageLoadParams(), null);
            }
        }
    }
}
