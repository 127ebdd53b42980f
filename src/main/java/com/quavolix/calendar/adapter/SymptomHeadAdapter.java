/*
 * Head-category symptom adapter: it fills the base item map with seven unchecked, localized items,
 * sets its primary and secondary id lists, and chooses excluded ids by symptom type.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;

public class SymptomHeadAdapter extends BaseSymptomAdapter2 {

    public SymptomHeadAdapter(LinearGrid grid, boolean[] min, int symptomType) {
        super(grid, min, symptomType);
    }

    @Override
    public void initItems() {

        // Each map key equals the id passed to createItem, so an id looks up its own item.
        itemMap.put(0, createItem(0, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_1)));
        itemMap.put(3, createItem(3, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_2)));
        itemMap.put(5, createItem(5, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_3)));
        itemMap.put(7, createItem(7, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_4)));
        itemMap.put(9, createItem(9, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_5)));

        itemMap.put(13, createItem(13, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_6)));
        itemMap.put(17, createItem(17, false, DynamicLangController.getPluginString(R.string.calendar_SymptomHeadAdapter_string_7)));

        // The order here differs from key order (13 comes before 7); ids 0 and 3 also appear in
        // secondaryIds.
        primaryIds = new int[]{
                0, 3, 5, 13, 7, 9
        };
        secondaryIds = new int[]{
                17, 0, 3
        };
    }

    @Override
    public int[] getExcludedIds() {
        // Type 0 keeps the base adapter's exclusions; any other type, including -1, excludes ids 5
        // and 7.
        if (symptomType == 0) {
            return super.getExcludedIds();
        } else {
            return new int[]{5, 7};
        }
    }

}
