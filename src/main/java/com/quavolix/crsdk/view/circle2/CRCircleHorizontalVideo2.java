package com.quavolix.crsdk.view.circle2;

import android.content.Context;

import com.quavolix.crsdk.model.Experiment;

/**
 * Rounded feed ad card with the ad's video across the card's width.
 */
public class CRCircleHorizontalVideo2 extends CRCircleBaseVideo2 {

    public CRCircleHorizontalVideo2(Context context) {
        super(context);
    }

    public CRCircleHorizontalVideo2(Context context, Experiment experiment) {
        super(context, experiment);
    }
}
