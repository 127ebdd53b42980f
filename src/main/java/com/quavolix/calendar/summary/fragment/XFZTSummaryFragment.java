/*
 * Binds the shared symptom summary page to symptom type 10, the ill_icon_xfzz icon and the
 * localized summary_xiaofuzhuizhang name; all loading and drawing lives in BaseSymptomFragment.
 */
package com.quavolix.calendar.summary.fragment;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class XFZTSummaryFragment extends BaseSymptomFragment {
    @Override
    public int getSymptomType() {
        return 10;
    }

    @Override
    public int getIconRes() {
        return com.quavolix.calendar.R.drawable.ill_icon_xfzz;
    }

    @Override
    public String getSymptomName() {
        return DynamicLangController.getPluginString(R.string.summary_xiaofuzhuizhang);
    }
}
