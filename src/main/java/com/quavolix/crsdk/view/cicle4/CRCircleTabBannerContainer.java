/*
 * A HorizontalScrollView holding a single horizontal LinearLayout. setData clears that row and
 * adds one picture per non-null ad, loaded center-cropped and opening the ad on tap, and each ad
 * is reported as shown as soon as it is added. A null or empty list hides the given parent
 * instead.
 */
package com.quavolix.crsdk.view.cicle4;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
 * The showcase of a circle tab: the ads as a horizontally scrolling row of pictures; each is
 * reported as shown when set and opened on a tap.
 */
public class CRCircleTabBannerContainer extends HorizontalScrollView {

    /**
     * This is the scroll view's single child, and every picture goes into it.
     */
    private final LinearLayout row;

    public CRCircleTabBannerContainer(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /** Fills the row; parent is the container the showcase goes into, hidden when nothing shows. */
    public void setData(List<CRModel> list, ViewGroup parent) {
        // The row is cleared before the empty check, so repeated calls don't stack old pictures
        // and an empty list leaves the row empty.
        row.removeAllViews();
        if (list == null || list.isEmpty()) {
            if (parent != null) {
                parent.setVisibility(GONE);
            }
            return;
        }
        // Sizes are dp converted to px: at a density of 3, each picture is 420 by 240 px with a 24
        // px gap.
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (140 * density);
        int height = (int) (80 * density);
        int gap = (int) (8 * density);
        for (final CRModel model : list) {
            if (model == null) {
                continue;
            }
            LoaderImageView image = new LoaderImageView(getContext());
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.cornerRadius = 4;
            ImageLoader.getInstance().loadImageWithUrl(getContext(), image, CRCircleBase.getImageUrl(model), options, null);
            image.setOnClickListener(v -> ViewUtil.clickAd(getContext(), model, true));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // The end margin is added after every picture, the last one included.
            params.setMarginEnd(gap);
            row.addView(image, params);
            // The ad is reported when its picture is added, not when it scrolls into sight.
            ViewUtil.showReport(model);
        }
    }
}
