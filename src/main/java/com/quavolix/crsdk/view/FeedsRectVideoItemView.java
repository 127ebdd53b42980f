/*
 * A feed ad row built from the shared row parts, with a video in place of a picture. From top to
 * bottom it has a gap, a line, a padded body holding the header, at most three lines of text and
 * the video, then a line and a gap. Children stack in the order the constructor adds them. The
 * public fields let the feed fill the header, text and video, and show or hide the four dividers
 * for each position.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.quavolix.crsdk.video.CRFeedsVideoView;

/**
 * Feed ad row with the advertiser line, the text and a video, between the dividers and gaps the
 * feed shows or hides around it.
 */
public class FeedsRectVideoItemView extends LinearLayout {
    public View top_space_divider;
    public View top_divider;
    public LinearLayout rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvTuiguang;
    public View ivClose;
    public TextView tvContent;
    public CRFeedsVideoView mVideoView;
    public View v_divider;
    public View v_space_divider;

    public FeedsRectVideoItemView(Context context) {
        this(context, null);
    }

    public FeedsRectVideoItemView(Context context, AttributeSet attrs) {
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
        // The video is added last inside the body, under the text, at the body's full width.
        mVideoView = new CRFeedsVideoView(context);
        rlContainer.addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v_divider = FeedsItemRows.addLine(this);
        v_space_divider = FeedsItemRows.addGap(this);
    }
}
