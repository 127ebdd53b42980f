/*
 * Extends the home header content helper so that binding the period view also makes its rlContent
 * area clickable through HomeHeadClickListener.
 */
package com.velmefen.seeyou.ui.activity.period.help;

import android.view.View;

import com.velmefen.seeyou.R;
import newshome.Loadable;

public class HomeHeadContentHelperModularity extends com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper {
    private View contentView;

    public HomeHeadContentHelperModularity(Loadable loadable, View rootView) {
        super(loadable, rootView);
    }

    public HomeHeadContentHelperModularity(Loadable loadable, View rootView, boolean isShowCard) {
        super(loadable, rootView, isShowCard);
    }

    @Override
    public void bindPeriodView() {
        try {
            if (rootView != null) {
                contentView = rootView.findViewById(R.id.rlContent);
                if (null != contentView) {
                    // Each run of bindPeriodView sets a new listener, replacing the earlier one.
                    contentView.setOnClickListener(new HomeHeadClickListener(this));
                }
            }
            // The parent binding runs after the listener is set; exceptions from either step are
            // printed and swallowed.
            super.bindPeriodView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
