/*
 * Belly-symptom grid: initItems registers ids 2, 12, 10, 6, 26 and 24, each unchecked and named
 * from a plugin string. Ids 2, 12 and 10 are in both sets, so they show under either type. For
 * type 1, id 6 is excluded and never joins the secondary list, even when saved as selected.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;

/**
 * 肚子症状种类
 *
 */
public class SymptomBellyAdapter extends BaseSymptomAdapter2 {

    public SymptomBellyAdapter(LinearGrid gridVeiw, boolean[] ss,
                               int symptomType) {
        super(gridVeiw, ss, symptomType);
    }

    @Override
    public void initItems() {
        itemMap.put(2, createItem(2, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBellyAdapter_string_1)));
        itemMap.put(12, createItem(12, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBellyAdapter_string_2)));
        itemMap.put(10, createItem(10, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBellyAdapter_string_3)));
        itemMap.put(6, createItem(6, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBellyAdapter_string_4)));
        itemMap.put(26, createItem(26, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBellyAdapter_string_5)));
        itemMap.put(24, createItem(24, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBellyAdapter_string_6)));

        primaryIds = new int[]{
                2, 12, 10,
                6
        };
        secondaryIds = new int[]{
                2, 12, 10,
                26, 24
        };
    }

    @Override
    public int[] getExcludedIds() {
        if (symptomType == 1) {
            return new int[]{6};
        }
        // Other types get null, so the primary load may append 26 or 24 when saved as selected.
        return super.getExcludedIds();
    }
}
