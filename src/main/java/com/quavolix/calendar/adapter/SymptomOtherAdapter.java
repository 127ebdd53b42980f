/*
 * Other-discomfort symptom adapter: registers eleven unchecked items with localized labels keyed
 * by their ids, then sets the primary and secondary id lists and picks excluded ids by symptom
 * type.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;

/**
 * 功能描述：其他不适症状
 */
public class SymptomOtherAdapter extends BaseSymptomAdapter2 {

    public SymptomOtherAdapter(LinearGrid grid, boolean[] min, int symptomType) {
        super(grid, min, symptomType);
    }

    @Override
    public void initItems() {

        // Each map key equals the id given to createItem; insertion order differs from the order
        // in the id arrays below.
        itemMap.put(4, createItem(4, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_1)));
        itemMap.put(15, createItem(15, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_2)));
        itemMap.put(16, createItem(16, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_3)));
        itemMap.put(33, createItem(33, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_4)));
        itemMap.put(18, createItem(18, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_5)));
        itemMap.put(22, createItem(22, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_6)));
        itemMap.put(7, createItem(7, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_7)));
        itemMap.put(6, createItem(6, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_8)));
        itemMap.put(25, createItem(25, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_9)));
        itemMap.put(30, createItem(30, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_10)));
        itemMap.put(29, createItem(29, false, DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_11)));

        // Ids 4 and 16 are in both lists, 15 and 33 only in this one, and the other seven only in
        // secondaryIds.
        primaryIds = new int[]{
                4, 15, 16, 33
        };
        secondaryIds = new int[]{
                18, 22, 4, 7, 6, 16, 25, 30, 29
        };
    }

    @Override
    public int[] getExcludedIds() {
        // Type 0 excludes ids 6 and 7, both found only in secondaryIds; every other type uses the
        // base adapter's exclusions.
        if (symptomType == 0) {
            return new int[]{6, 7};
        } else {
            return super.getExcludedIds();
        }
    }

}
