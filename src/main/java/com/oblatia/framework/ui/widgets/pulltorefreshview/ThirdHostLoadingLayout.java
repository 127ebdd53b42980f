/*
 * A plain centred TextView that shows the p2_third_host string, looked up through
 * DynamicLangController, for use as a pull header.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 第三方网页的下拉头：告诉用户此页由第三方提供。
 */
public class ThirdHostLoadingLayout extends TextView {
    public ThirdHostLoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(DynamicLangController.getPluginString(R.string.p2_third_host));
    }
}
