/*
 * Binds the shared symptom summary page to symptom type 15, the ill_icon_bianmi_new icon and the
 * localized summary_bianmi name; all loading and drawing lives in BaseSymptomFragment.
 */
package com.quavolix.calendar.summary.fragment;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class BianMiSummaryFragment extends BaseSymptomFragment {
    @Override
    public int getSymptomType() {
        return 15;
    }

    @Override
    public int getIconRes() {
        return com.quavolix.calendar.R.drawable.ill_icon_bianmi_new;
    }

    @Override
    public String getSymptomName() {
        return DynamicLangController.getPluginString(R.string.summary_bianmi);
    }
}
