/*
 * Classic-style home-feed cell whose content is a CRHomeVideoLayout2. CRHomeBase1 builds the cell
 * via createCell and forwards setData to it. This class also passes on the cell's video view and
 * pause call.
 */
package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeVideoLayout2;

/**
 * Classic-style cell showing a CRHomeVideoLayout2.
 */
public class CRHomeVideoLayout1 extends CRHomeBase1 {

    public CRHomeVideoLayout1(Context context) {
        super(context);
    }

    public CRHomeVideoLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CRHomeBase2 createCell(Context context) {
        // Runs from the base constructor; whatever it returns becomes getCell's result for the
        // life of the view.
        return new CRHomeVideoLayout2(context);
    }

    public CRFeedsVideoStyleView getAdVideoView() {
        // The cast holds because createCell here returns a CRHomeVideoLayout2, which the base
        // keeps as the cell.
        return ((CRHomeVideoLayout2) getCell()).getAdVideoView();
    }

    /** Pauses the cell's video. */
    public void pauseVideo() {
        ((CRHomeVideoLayout2) getCell()).pauseVideo();
    }
}
