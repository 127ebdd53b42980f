/*
 * Uses HomeHeaderFlipHelper2 unchanged, except that it reports dark mode as on.
 */
package com.velmefen.seeyou.ui.activity.period.help;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper2;
import newshome.Loadable;

public class HomeHeadSimpleHelper extends HomeHeaderFlipHelper2 {

    public HomeHeadSimpleHelper(Context context, Loadable loadable, View view) {
        super(context, loadable, view);
    }

    /**
     * Always true, whatever the current theme.
     */
    @Override
    protected boolean isDarkMode() {
        return true;
    }
}
