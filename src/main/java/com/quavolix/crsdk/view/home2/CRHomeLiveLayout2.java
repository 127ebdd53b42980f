package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Live-stream ad cell: the title, the stream's cover picture at the big-image width and the bottom
 * bar, as the big-image cell.
 */
public class CRHomeLiveLayout2 extends CRHomeBigImage2 {

    public CRHomeLiveLayout2(Context context) {
        super(context);
    }

    public CRHomeLiveLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
