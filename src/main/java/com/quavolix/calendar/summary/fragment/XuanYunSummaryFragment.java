/*
 * Binds the shared symptom summary page to symptom type 12, the ill_icon_xuanyun_new icon and the
 * localized summary_xuanyun name; loading and drawing live in BaseSymptomFragment.
 */
package com.quavolix.calendar.summary.fragment;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class XuanYunSummaryFragment extends BaseSymptomFragment {

    @Override
    public int getSymptomType() {
        return 12;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ill_icon_xuanyun_new;
    }

    @Override
    public String getSymptomName() {
        return DynamicLangController.getPluginString(R.string.summary_xuanyun);
    }
}
