/*
 * Toggles one guide ad's selected flag when its label is tapped, swaps the label's left drawable
 * between the yes and no icons, and saves the whole ad list so the choice persists.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.app.common.util.ViewUtilController;

import java.util.List;

/**
 * 切换广告页的勾选状态并保存
 */
class AdSelectClickListener implements View.OnClickListener {

     final GuideActivity activity;
     final GuideADModel model;
     final TextView view;
     final List list;

    AdSelectClickListener(GuideActivity activity, GuideADModel currentModel, TextView tvSelect, List guideAdList) {
        this.activity = activity;
        model = currentModel;
        view = tvSelect;
        list = guideAdList;
    }

    @Override
    public void onClick(View v) {
        // The assignment flips bSelected and the branch tests the new value; for example, false
        // becomes true and the "yes" icon is shown.
        if (model.bSelected = !model.bSelected) {
            ViewUtilController.setCompoundDrawablesWithBounds(view, activity.getResources().getDrawable(R.drawable.apk_chose_ad_yes), null, null, null);
        } else {
            ViewUtilController.setCompoundDrawablesWithBounds(view, activity.getResources().getDrawable(R.drawable.apk_chose_ad_no), null, null, null);
        }
        // The entire shared list is saved, not just this model, so every ad's current selection is
        // written together.
        GuideManager.getInstance().saveGuideAds(list, activity.appContext);
    }
}
