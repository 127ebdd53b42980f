/*
 * Fills a horizontal row with one equal-width cell per ad, each cell an icon over a one-line name,
 * and wires each cell's tap. setData rebuilds the row from scratch on every call and hides it for
 * a null or empty list. It reports each cell's show as the cell is added, unless the tab is said
 * to be off screen. setTopSpace changes only the top padding, so it does not depend on when
 * setData runs.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

/**
 * A row of icon ads (an icon with its name under it, side by side). A tap is the ad's click. The
 * shows are reported when the row is filled, unless a TabVisible says the row's tab is not on
 * screen.
 */
public class IconCRContainer extends LinearLayout {

    /** Where the row sits, which sets the size of its names. */
    public enum TitleStyle {
        /**
         * FEEDS gives 12 sp names; a null style gives 13 sp.
         */
        FEEDS
    }

    private static final int ICON_SIZE_DP = 44;

    public IconCRContainer(Context context) {
        this(context, null);
    }

    public IconCRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Fills the row with one cell per ad. isYbb4HomeNew: the new mother-and-baby home, whose cells
     * get a little more space.
     */
    public void setData(TitleStyle titleStyle, List<CRDataModel> dataModels, final OnCRClickListener onCRClickListener, TabVisible tabVisible, boolean isYbb4HomeNew, OnCRRemoveListener onRemoveListener) {
        // Clears the cells from an earlier call first, so a refill replaces the row instead of
        // adding to it.
        removeAllViews();
        if (dataModels == null || dataModels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Context context = getContext();
        int iconSize = DeviceUtils2.dpToPx(context, ICON_SIZE_DP);
        int cellPadding = DeviceUtils2.dpToPx(context, isYbb4HomeNew ? 10 : 8);
        // Read once for the whole row. A missing TabVisible counts as visible, so the shows are
        // reported.
        boolean reportShow = tabVisible == null || tabVisible.isTabVisible();
        for (CRDataModel dataModel : dataModels) {
            final CRModel crModel = dataModel.getCRModel();
            // An entry without an ad gets no cell and no show report, and the remaining cells
            // share the width.
            if (crModel == null) {
                continue;
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);

            LoaderImageView icon = new LoaderImageView(context);
            cell.addView(icon, new LayoutParams(iconSize, iconSize));
            // Starts from the shared load options, then forces the 44 dp square size and stretches
            // the image to fill it.
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.width = iconSize;
            options.height = iconSize;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            String iconUrl = dataModel.getMainImageUrl();
            // A null URL is passed to the loader as an empty string.
            ImageLoader.getInstance().loadImageWithUrl(context, icon, iconUrl == null ? "" : iconUrl, options, null);

            TextView name = new TextView(context);
            name.setMaxLines(1);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(titleStyle == TitleStyle.FEEDS ? 12 : 13);
            name.setText(dataModel.getTitle());
            cell.addView(name, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When interceptJump handles the ad, the caller's listener is skipped. The
                    // click statistic is still posted and the ad is still marked as clicked in
                    // either case.
                    boolean intercepted = ViewUtil.interceptJump(v.getContext(), crModel);
                    if (!intercepted && onCRClickListener != null) {
                        onCRClickListener.onClick(crModel);
                    }
                    CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                    crModel.isClicked = true;
                }
            });
            // Width 0 with weight 1 splits the row evenly, so with four ads each cell gets a
            // quarter of the width.
            addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (reportShow) {
                ViewUtil.showReport(crModel);
            }
        }
    }

    /** Space above the row: dp on the new mother-and-baby home, none elsewhere. */
    public void setTopSpace(boolean isYbb4HomeNew, int dp) {
        // For example, on the new home with dp 12 the top padding becomes 12 dp in pixels, and
        // elsewhere it is reset to 0. The left, right and bottom paddings keep their values.
        int top = isYbb4HomeNew ? DeviceUtils2.dpToPx(getContext(), dp) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
