/*
 * Fills the middle area with one large image sized to the shared core content width. It reuses the
 * container's first child when that child is a LoaderImageView.
 */
package com.quavolix.crsdk.view.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 交换广告 1张大图 + 标题 + 内容 + n个作者
 */

public class CRChangeBigImage extends CRChangeBase {

    public CRChangeBigImage(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(ViewGroup container, CRModel crModel) {
        // A null model or one without images empties the container, which makes initContentView
        // hide the area and its placeholder.
        boolean hasImage = crModel != null && crModel.hasImages();
        if (hasImage) {
            Context context = getContext();
            LoaderImageView imageView = null;
            // Any other first child is discarded and replaced by a new image view.
            if (container.getChildCount() > 0) {
                View view = container.getChildAt(0);
                if (view instanceof LoaderImageView) {
                    imageView = ((LoaderImageView) view);
                }
            }
            if (imageView == null) {
                container.removeAllViews();
                imageView = new LoaderImageView(context);
                container.addView(imageView);
            }
            ViewUtil.setBigImage(context, crModel, imageView, sCoreContentWidth, 0);
        } else {
            container.removeAllViews();
        }
    }

}
