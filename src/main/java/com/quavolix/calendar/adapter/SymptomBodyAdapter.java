/*
 * Body-symptom grid with ids 32, 19, 8, 1, 5 and 28, each unchecked and named from a plugin
 * string; 19 and 1 are in both sets. For type 0, id 5 is excluded, so the list shows 32, 19, 8 and
 * 1, plus 28 only when 28 was saved as selected.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;

/**
 * 身体症状 adapter
 */
public class SymptomBodyAdapter extends BaseSymptomAdapter2 {

    public SymptomBodyAdapter(LinearGrid gridVeiw, boolean[] ss,
                              int symptomType) {
        super(gridVeiw, ss, symptomType);
    }

    @Override
    public void initItems() {
        itemMap.put(32, createItem(32, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBodyAdapter_string_1)));
        itemMap.put(19, createItem(19, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBodyAdapter_string_2)));
        itemMap.put(8, createItem(8, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBodyAdapter_string_3)));
        itemMap.put(1, createItem(1, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBodyAdapter_string_4)));
        itemMap.put(5, createItem(5, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBodyAdapter_string_5)));
        itemMap.put(28, createItem(28, false, DynamicLangController.getPluginString(R.string.calendar_SymptomBodyAdapter_string_6)));
        primaryIds = new int[]{
                32, 19, 8, 1,
        };
        secondaryIds = new int[]{
                19, 5, 1, 28,
        };
    }

    @Override
    public int[] getExcludedIds() {
        // Only type 0 excludes anything. Type 1 loads secondaries first and may add 32 or 8 when
        // selected. Any other type gets null and follows the primary load, so a selected 5 can
        // join after the primaries.
        if (symptomType == 0) {
            return new int[]{5};
        }
        return super.getExcludedIds();
    }
}
