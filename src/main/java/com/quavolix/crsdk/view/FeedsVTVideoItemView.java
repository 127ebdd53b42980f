/*
 * A feed ad row built from the shared row parts. It has a line, then the padded body with the
 * header, text of at most three lines and a video, then another line. Unlike the rect rows, it has
 * no gaps. The two lines start hidden until the feed shows them, and the public fields give the
 * feed the header views, text and video to fill.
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
 * Feed ad row with the advertiser line, the text and a video, between the dividers above and below
 * it.
 */
public class FeedsVTVideoItemView extends LinearLayout {
    public View top_divider;
    public LinearLayout rlContainer;
    public LoaderImageView ivAvatar;
    public TextView tvName;
    public TextView tvTuiguang;
    public View ivClose;
    public TextView tvContent;
    public CRFeedsVideoView mVideoView;
    public View v_divider;

    public FeedsVTVideoItemView(Context context) {
        this(context, null);
    }

    public FeedsVTVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        top_divider = FeedsItemRows.addLine(this);
        rlContainer = FeedsItemRows.addContainer(this);
        View[] header = FeedsItemRows.addHeader(rlContainer);
        ivAvatar = (LoaderImageView) header[0];
        tvName = (TextView) header[1];
        tvTuiguang = (TextView) header[2];
        ivClose = header[3];
        tvContent = FeedsItemRows.addContent(rlContainer);
        // The video is added after the text, at the body's full width.
        mVideoView = new CRFeedsVideoView(context);
        rlContainer.addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v_divider = FeedsItemRows.addLine(this);
    }
}
