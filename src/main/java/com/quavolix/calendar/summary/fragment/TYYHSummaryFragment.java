/*
 * Binds the shared symptom summary page to symptom type 11, the ill_icon_tyyh_new icon and the
 * localized summary_touyunyanhua name; all loading and drawing lives in BaseSymptomFragment.
 */
package com.quavolix.calendar.summary.fragment;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class TYYHSummaryFragment extends BaseSymptomFragment {

    @Override
    public int getSymptomType() {
        return 11;
    }

    @Override
    public int getIconRes() {
        return com.quavolix.calendar.R.drawable.ill_icon_tyyh_new;
    }

    @Override
    public String getSymptomName() {
        return DynamicLangController.getPluginString(R.string.summary_touyunyanhua);
    }
}
