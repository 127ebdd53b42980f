/*
 * Lets the user toggle a single guide ad. Each tap flips the model's selected flag, shows the
 * matching check drawable, and saves the whole shared ad list.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.app.common.util.ViewUtilController;
import app.AppContextHolder;

import java.util.List;

/**
 * Toggles whether a guide ad is selected, updates its checkbox drawable and saves the ad list.
 */
class TestAGuideAdSelectClickListener implements View.OnClickListener {

    final TestAGuideActivity activity;
    final GuideADModel model;
    final TextView view;
    final List list;

    TestAGuideAdSelectClickListener(
            TestAGuideActivity activity, GuideADModel model, TextView view, List list) {
        this.activity = activity;
        this.model = model;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        // The assignment flips bSelected first, and the branch then tests the new value. For
        // example, true becomes false and the "no" drawable is shown.
        if (model.bSelected = !model.bSelected) {
            ViewUtilController.setCompoundDrawablesWithBounds(this.view,
                    activity.getResources().getDrawable(R.drawable.apk_chose_ad_yes),
                    null,
                    null, null);
        } else {
            ViewUtilController.setCompoundDrawablesWithBounds(this.view,
                    activity.getResources().getDrawable(R.drawable.apk_chose_ad_no),
                    null,
                    null, null);
        }
        // The whole list is re-saved on every tap. It is the same list loadAdViews built, so the
        // states of all the ads persist together.
        GuideManager.getInstance().saveGuideAds(list, AppContextHolder.getContext());
    }
}
