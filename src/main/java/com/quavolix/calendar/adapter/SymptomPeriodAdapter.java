/*
 * Period-state symptom adapter: twelve fixed items with ids 0 to 11 live in items2, and a
 * twelve-flag selection decides which are copied into the base items list. checkExistingItem marks
 * items whose content matches a given item as checked, and hasCheckedItem, read through
 * isCheckedAny, records whether any item has been checked.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomItemModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LinearGrid;
import app.AppContextHolder;

import java.util.ArrayList;

/**
 * 功能描述：生理期状态症状adapter
 */
public class SymptomPeriodAdapter  extends BaseSymptomAdapter2 {

    /**
     * Full list of twelve items with index equal to id; items holds only the subset copied from
     * it.
     */
    private ArrayList<SymptomItemModel> items2;
    private boolean checkAll;
    private boolean hasCheckedItem;

    public SymptomPeriodAdapter(LinearGrid grid, boolean[] min, boolean checkAll) {
        // Passes symptom type -1, then applies the selection and redraws with checkAll already
        // set.
        super(grid, min, -1);
        this.checkAll = checkAll;
        loadPrimarySelection(min);
        refreshGrid();
    }

    @Override
    public boolean checkExistingItem(SymptomItemModel item) {
        boolean result = false;
        // Compares by content text, so item.getContent() must be non-null; every match is checked,
        // and a toast is shown for each match that was already checked.
        for (SymptomItemModel current : items) {
            if (item.getContent().equals(current.getContent())) {
                if( current.isCheck() ){
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_13));
                }
                result = true;
                current.setCheck(true);
                hasCheckedItem = true;
            }
        }
        // The grid is redrawn only when something matched; false means no item in the list has
        // that content.
        if (result) {
            refreshGrid();
        }
        return result;
    }

    @Override
    public void loadPrimarySelection(boolean[] min) {
        // A null array or one not exactly twelve long is ignored, since flag i is applied to
        // items2 at i; initItems must have filled items2 first.
        if (min != null && min.length == 12 ) {
            // checkAll copies all twelve items with their flags; otherwise only flagged ones are
            // copied, e.g. flags at 2 and 5 add two checked items. Items are appended without
            // clearing the list.
            if( this.checkAll ){
                for (int i = 0; i < min.length; i++) {
                    SymptomItemModel item = items2.get(i);
                    item.setCheck(min[i]);
                    items.add(item);
                    if( min[i] ){
                        hasCheckedItem = true;
                    }
                }
            } else {
                for (int i = 0; i < min.length; i++) {
                    SymptomItemModel item = items2.get(i);
                    if (min[i]) {
                        hasCheckedItem = true;
                        item.setCheck(true);
                        items.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void initItems() {
        // A repeat call clears and refills the same list; items are added in id order, keeping
        // index equal to id.
        if( items2 == null ){
            items2 = new ArrayList<SymptomItemModel>();
        } else {
            items2.clear();
        }
        items2.add(createItem(0, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_1)));
        items2.add(createItem(1, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_2)));
        items2.add(createItem(2, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_3)));
        items2.add(createItem(3, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_4)));
        items2.add(createItem(4, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_5)));
        items2.add(createItem(5, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_6)));
        items2.add(createItem(6, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_7)));
        items2.add(createItem(7, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_8)));
        items2.add(createItem(8, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_9)));
        items2.add(createItem(9, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_10)));
        items2.add(createItem(10, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_11)));
        items2.add(createItem(11, false, DynamicLangController.getPluginString(R.string.calendar_SymptomPeriodAdapter_string_12)));
    }

    public ArrayList<SymptomItemModel> getItems2() {
        return items2;
    }

    public boolean isCheckedAny(){
        return hasCheckedItem;
    }
}
