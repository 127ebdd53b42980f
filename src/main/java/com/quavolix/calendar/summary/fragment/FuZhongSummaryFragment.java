/*
 * Binds the shared symptom summary page to symptom type 16, the ill_icon_fuzhong_new icon and the
 * localized summary_fuzhong name; all loading and drawing lives in BaseSymptomFragment.
 */
package com.quavolix.calendar.summary.fragment;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class FuZhongSummaryFragment extends BaseSymptomFragment {
    @Override
    public int getSymptomType() {
        return 16;
    }

    @Override
    public int getIconRes() {
        return com.quavolix.calendar.R.drawable.ill_icon_fuzhong_new;
    }

    @Override
    public String getSymptomName() {
        return DynamicLangController.getPluginString(R.string.summary_fuzhong);
    }
}
