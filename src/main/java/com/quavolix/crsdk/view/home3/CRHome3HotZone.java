package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主页的热区样式: the ad's picture under the top layout; a click anywhere on the card opens the
 * ad, as for the big picture style.
 */
public class CRHome3HotZone extends CRHome3BigImage {

    public CRHome3HotZone(Context context) {
        super(context);
    }

    public CRHome3HotZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
