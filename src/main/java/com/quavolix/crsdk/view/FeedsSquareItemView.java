/*
 * A feed ad row built from the shared row parts. After the header, its body holds a horizontal
 * line of text with an optional small picture, then an optional big picture, then an optional
 * three-column picture grid. The three picture holders start hidden, so the feed picks the layout
 * for a given ad by making one of them visible. The gaps and lines above and below are also hidden
 * until the feed shows them.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Feed ad row with the advertiser line and the text beside a small picture, or under it a big
 * picture or a grid of pictures, between the dividers and gaps the feed shows or hides around it.
 */
public class FeedsSquareItemView extends LinearLayout {
    public View top_space_divider;
    public View top_divider;
    public LinearLayout rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvTuiguang;
    public View ivClose;
    public TextView tvContent;
    public LinearLayout llContentContainer;
    public LinearLayout llIvImage;
    public LoaderImageView ivImage;
    public LinearLayout llImageSmall;
    public LoaderImageView ivImageSmall;
    public MeasureGridView measureGridView;
    public View v_divider;
    public View v_space_divider;

    public FeedsSquareItemView(Context context) {
        this(context, null);
    }

    public FeedsSquareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        top_space_divider = FeedsItemRows.addGap(this);
        top_divider = FeedsItemRows.addLine(this);
        rlContainer = FeedsItemRows.addContainer(this);
        View[] header = FeedsItemRows.addHeader(rlContainer);
        ivAvatar = (LoaderImageView) header[0];
        tvName = (TextView) header[1];
        tvTuiguang = (TextView) header[2];
        ivClose = header[3];
        llContentContainer = new LinearLayout(context);
        llContentContainer.setOrientation(HORIZONTAL);
        rlContainer.addView(llContentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This text is built directly rather than through addContent, so it has no three-line
        // limit and no top margin.
        tvContent = new TextView(context);
        // Width 0 with weight 1 lets the text take all the width the small picture leaves.
        llContentContainer.addView(tvContent, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        llImageSmall = new LinearLayout(context);
        llImageSmall.setVisibility(GONE);
        // The small picture's holder wraps its width and matches the line's height, so the picture
        // sits at the right, beside the text.
        llContentContainer.addView(llImageSmall, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivImageSmall = FeedsItemRows.addImage(llImageSmall);
        llIvImage = new LinearLayout(context);
        llIvImage.setVisibility(GONE);
        rlContainer.addView(llIvImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ivImage = FeedsItemRows.addImage(llIvImage);
        measureGridView = new MeasureGridView(context);
        // The grid has three columns per row and stays hidden until the feed shows it.
        measureGridView.setNumColumns(3);
        measureGridView.setVisibility(GONE);
        rlContainer.addView(measureGridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v_divider = FeedsItemRows.addLine(this);
        v_space_divider = FeedsItemRows.addGap(this);
    }
}
