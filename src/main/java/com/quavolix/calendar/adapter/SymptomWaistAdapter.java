/*
 * Supplies a fixed set of symptom items for a LinearGrid on top of BaseSymptomAdapter2. The
 * constructor passes the grid, the disable map and the limit straight to the base. initItems
 * registers five items keyed by numeric id with labels from plugin strings, then lists which ids
 * belong to the primary and secondary groups.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;

public class SymptomWaistAdapter extends BaseSymptomAdapter2 {

    public SymptomWaistAdapter(LinearGrid linearGrid, boolean[] disableMap, int limit) {
        super(linearGrid, disableMap, limit);
    }

    @Override
    public void initItems() {
        // Each item is stored under the same id it is created with, so the id arrays below look
        // items up in itemMap by those keys.
        itemMap.put(11, createItem(11, false, DynamicLangController.getPluginString( R.string.calendar_SymptomWaistAdapter_string_1)));
        itemMap.put(14, createItem(14, false, DynamicLangController.getPluginString( R.string.calendar_SymptomWaistAdapter_string_2)));
        itemMap.put(20, createItem(20, false, DynamicLangController.getPluginString( R.string.calendar_SymptomWaistAdapter_string_3)));
        itemMap.put(21, createItem(21, false, DynamicLangController.getPluginString( R.string.calendar_SymptomWaistAdapter_string_4)));
        itemMap.put(27, createItem(27, false, DynamicLangController.getPluginString( R.string.calendar_SymptomWaistAdapter_string_5)));
        primaryIds = new int[]{
                11, 14
        };
        // Id 11 appears in both groups and refers to the same item in itemMap.
        secondaryIds = new int[]{
                20, 21, 11, 27
        };
    }
}
