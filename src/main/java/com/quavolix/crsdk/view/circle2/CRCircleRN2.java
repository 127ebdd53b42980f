package com.quavolix.crsdk.view.circle2;

import android.content.Context;

import com.quavolix.crsdk.model.Experiment;

/**
 * Rounded feed ad card of a script-rendered (React Native) ad. No script renderer is bundled, so
 * the ad is drawn as its big picture, like CRCircleHorizontalImage2.
 */
public class CRCircleRN2 extends CRCircleHorizontalImage2 {

    public CRCircleRN2(Context context) {
        super(context);
    }

    public CRCircleRN2(Context context, Experiment experiment) {
        super(context, experiment);
    }
}
