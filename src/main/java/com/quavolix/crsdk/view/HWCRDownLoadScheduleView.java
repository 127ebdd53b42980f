package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

/**
 * The download button of an ad landing page: the common download button (its text over a
 * progress fill), used where the page lays out its own look.
 */
public class HWCRDownLoadScheduleView extends DownLoadScheduleView {

    public HWCRDownLoadScheduleView(Context context) {
        super(context);
    }

    public HWCRDownLoadScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
