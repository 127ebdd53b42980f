/*
 * Each call to setDataCommunityNotReport rebuilds the row from scratch. At most the first two list
 * entries become image cells of equal weight, 64 dp high, with a 4 dp gap between them. setData
 * does the same and then sends the show reports.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * Two banner ads side by side on a community block tab; a tap opens the ad. The caller reports
 * the showing itself.
 */
public class CRCommunityBlockTabBannerView extends LinearLayout {

    public CRCommunityBlockTabBannerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setDataCommunityNotReport(List<CRModel> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        // Only indices 0 and 1 are looked at. A null entry is skipped but still uses up a slot, so
        // [null, a, b] shows only a.
        for (int i = 0; i < list.size() && i < 2; i++) {
            final CRModel model = list.get(i);
            if (model == null) {
                continue;
            }
            LoaderImageView image = new LoaderImageView(getContext());
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.cornerRadius = 4;
            ImageLoader.getInstance().loadImageWithUrl(getContext(), image, CRCircleBase.getImageUrl(model), options, null);
            image.setOnClickListener(v -> ViewUtil.clickAd(getContext(), model, true));
            LayoutParams params = new LayoutParams(0, height, 1f);
            // The gap depends on the index, not on what was added before. If index 0 is null, the
            // single cell from index 1 still gets the 4 dp start margin.
            params.setMarginStart(i == 0 ? 0 : gap);
            addView(image, params);
        }
    }

    /** Shows the ads and reports each as shown. */
    public void setData(List<CRModel> list) {
        setDataCommunityNotReport(list);
        if (list != null) {
            // Every non-null model in the list is reported, including those past the second that
            // were never shown.
            for (CRModel model : list) {
                if (model != null) {
                    ViewUtil.showReport(model);
                }
            }
        }
    }
}
