/*
 * Wraps the inherited picture in a frame with a text mark laid over its top-left corner. Only the
 * content building is changed, so the inherited updateContentView still loads the picture into
 * mIvImage.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.Experiment;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Rounded feed ad card of a live stream: the stream's cover picture with a "live" mark on it.
 */
public class CRCircleLive2 extends CRCircleHorizontalImage2 {

    public CRCircleLive2(Context context) {
        super(context);
    }

    public CRCircleLive2(Context context, Experiment experiment) {
        super(context, experiment);
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        FrameLayout frame = new FrameLayout(context);
        // Must be assigned to the inherited field, since updateContentView loads the cover into
        // mIvImage.
        mIvImage = new LoaderImageView(context);
        frame.addView(mIvImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView mark = new TextView(context);
        mark.setText(R.string.cr_circle_live_mark);
        mark.setTextColor(0xffffffff);
        mark.setBackgroundColor(0xccff4d88);
        int pad = getResources().getDimensionPixelSize(R.dimen.circle_ad_two_images_spacing2);
        // Horizontal padding is twice the vertical: with a spacing of 6 pixels the padding is 12,
        // 6, 12, 6.
        mark.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // Added after the picture, so the frame draws the mark on top of it.
        frame.addView(mark, lp);
        vgRoot.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
