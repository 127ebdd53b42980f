package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.view.base.CRHotZoneContainer;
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
    /** Hot zone over the picture; the row's click asks it first. Hidden until filled. */
    public CRHotZoneContainer mHZContainer;
    /** Bottom line with the download progress button. Hidden until filled. */
    public CRSponsorBottomTitleView llAvatarBottom;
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
        mHZContainer = new CRHotZoneContainer(context);
        mHZContainer.setVisibility(GONE);
        rlContainer.addView(mHZContainer);
        llAvatarBottom = new CRSponsorBottomTitleView(context);
        llAvatarBottom.setVisibility(GONE);
        rlContainer.addView(llAvatarBottom);
        v_divider = FeedsItemRows.addLine(this);
        v_space_divider = FeedsItemRows.addGap(this);
    }
}
