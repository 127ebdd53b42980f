/*
 * Reuses CRHome3BaseTopLayout with the three standard View constructors, overriding only getLayout
 * to return the double-feeds middle layout resource.
 */
package com.quavolix.crsdk.intl.view.home;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.home3.CRHome3BaseTopLayout;

public class CRHome3DoubleFeedsMiddleLayout extends CRHome3BaseTopLayout {
    public CRHome3DoubleFeedsMiddleLayout(Context context) {
        super(context);
    }

    public CRHome3DoubleFeedsMiddleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRHome3DoubleFeedsMiddleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_item_home3_double_feeds_middle_layout;
    }

}
