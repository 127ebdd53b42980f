package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Feed ad row with the advertiser line, the text and a picture, between the dividers and gaps the
 * feed shows or hides around it.
 */
public class FeedsRectItemView extends LinearLayout {
    public View top_space_divider;
    public View top_divider;
    public LinearLayout rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvTuiguang;
    public View ivClose;
    public TextView tvContent;
    public LoaderImageView ivImage;
    public View v_divider;
    public View v_space_divider;

    public FeedsRectItemView(Context context) {
        this(context, null);
    }

    public FeedsRectItemView(Context context, AttributeSet attrs) {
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
        tvContent = FeedsItemRows.addContent(rlContainer);
        ivImage = FeedsItemRows.addImage(rlContainer);
        v_divider = FeedsItemRows.addLine(this);
        v_space_divider = FeedsItemRows.addGap(this);
    }
}
