/*
 * Binds the shared symptom summary page to symptom type 14, the ill_icon_shimian_new icon and the
 * localized summary_shimian name; loading and drawing live in BaseSymptomFragment.
 */
package com.quavolix.calendar.summary.fragment;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class ShiMianSummaryFragment extends BaseSymptomFragment {
    @Override
    public int getSymptomType() {
        return 14;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ill_icon_shimian_new;
    }

    @Override
    public String getSymptomName() {
        return DynamicLangController.getPluginString(R.string.summary_shimian);
    }
}
