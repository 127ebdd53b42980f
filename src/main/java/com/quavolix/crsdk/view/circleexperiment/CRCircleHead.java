package com.quavolix.crsdk.view.circleexperiment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;

/**
 * The header row of a rounded feed ad card (avatar, publisher, tag, close), in its plain layout.
 */
public class CRCircleHead extends CRCircleHeadBase {

    public CRCircleHead(Context context) {
        super(context);
    }

    public CRCircleHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cr_circle_head;
    }
}
