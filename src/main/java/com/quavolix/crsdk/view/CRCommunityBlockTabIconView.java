/*
 * setDataNotReport clears the row and adds one vertical cell for each non-null model, with no
 * limit on the count. Each cell holds a circular 44 dp icon over a single-line title, and a tap
 * opens that ad. setData does the same and then reports each model.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * A row of icon ads (three or more) on a community block tab: each an icon with its title under
 * it; a tap opens the ad. The caller reports the showing itself.
 */
public class CRCommunityBlockTabIconView extends LinearLayout {

    public CRCommunityBlockTabIconView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setDataNotReport(List<CRModel> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        int icon = (int) (44 * getResources().getDisplayMetrics().density);
        // Each cell gets weight 1 and width 0, so the width is split evenly: four ads get a
        // quarter each.
        for (final CRModel model : list) {
            if (model == null) {
                continue;
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            LoaderImageView image = new LoaderImageView(getContext());
            cell.addView(image, new LayoutParams(icon, icon));
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.roundAsCircle = true;
            ImageLoader.getInstance().loadImageWithUrl(getContext(), image, CRCircleBase.getImageUrl(model), options, null);
            TextView title = new TextView(getContext());
            title.setText(model.title);
            // The one-argument setTextSize takes sp, so this is 12 sp.
            title.setTextSize(12);
            title.setSingleLine(true);
            cell.addView(title);
            cell.setOnClickListener(v -> ViewUtil.clickAd(getContext(), model, true));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Shows the ads and reports each as shown. */
    public void setData(List<CRModel> list) {
        setDataNotReport(list);
        if (list != null) {
            // Reports every non-null model, matching the cells that were built.
            for (CRModel model : list) {
                if (model != null) {
                    ViewUtil.showReport(model);
                }
            }
        }
    }
}
