/*
 * Holds the weekday picker state as one shared instance: seven WeekItem labels for the list and a
 * parallel list of seven integer flags. loadSelection fills both from a colon-separated flag
 * string. updateSelection changes only the flag list and leaves the items' checked states to
 * whoever shows them.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class WeekController {
    private String logTag = "WeekController";
    private static WeekController instance;
    /**
     * Index i of selection matches index i of items. Values are 0 or 1 when set by
     * updateSelection, or whatever integers loadSelection parsed.
     */
    public ArrayList<Integer> selection = new ArrayList<Integer>();
    private List<WeekItem> items = new ArrayList<WeekItem>();

    public static WeekController getInstance() {
        if (instance == null) {
            instance = new WeekController();
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so items is always empty here and initItems runs on
     * every construction, including direct new calls.
     */
    public WeekController() {
        if (items.size() == 0) {
            initItems();
        }
    }

    private void initItems() {
        items.clear();
        WeekItem item1 = new WeekItem();
        item1.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_1);
        item1.checked = false;
        items.add(item1);

        WeekItem item2 = new WeekItem();
        item2.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_2);
        item2.checked = false;
        items.add(item2);

        WeekItem item3 = new WeekItem();
        item3.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_3);
        item3.checked = false;
        items.add(item3);

        WeekItem item4 = new WeekItem();
        item4.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_4);
        item4.checked = false;
        items.add(item4);

        WeekItem item5 = new WeekItem();
        item5.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_5);
        item5.checked = false;
        items.add(item5);

        WeekItem item6 = new WeekItem();
        item6.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_6);
        item6.checked = false;
        items.add(item6);

        WeekItem item7 = new WeekItem();
        item7.text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_WeekController_string_7);
        item7.checked = false;
        items.add(item7);


        // selection is empty on a new instance, so it always receives seven zeros that match the
        // seven unchecked items.
        if (selection.size() == 0) {
            selection.add(0);
            selection.add(0);
            selection.add(0);
            selection.add(0);
            selection.add(0);
            selection.add(0);
            selection.add(0);
        }
    }

    public List<WeekItem> getItems() {
        return items;
    }

    /**
     * 读取周默认设置选项
     */
    public void loadSelection(String selectionStr) {
        try {
            Logger2.info(logTag, "传递默认值为：" + selectionStr);
            // Null or empty input keeps the current selection and items.
            if (selectionStr == null || selectionStr.equals("")) {
                return;
            }
            // A string without ':' is also ignored. With one, selection is cleared before parsing.
            if (selectionStr.contains(":")) {
                selection.clear();
                String[] selectStrs = selectionStr.split(":");
                for (int i = 0; i < selectStrs.length; i++) {
                    // A non-numeric part, or more than seven parts, throws partway through. The
                    // catch then leaves selection holding only the parts read up to that point.
                    selection.add(Integer.valueOf(selectStrs[i]));
                    // Any value other than 1 unchecks the item.
                    items.get(i).checked = Integer.valueOf(selectStrs[i]) == 1 ? true : false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新选项
     */
    public void updateSelection(int position, boolean flag) {
        Logger2.info(logTag, "更新索引为：" + position + "  flag为：" + flag);
        Logger2.info(logTag, "现在list为：" + selection.toString());
        // Builds a copy with only the given position changed, then replaces the contents, so the
        // list keeps its size; a position outside 0..size-1 changes nothing. Example:
        // [0,0,0,0,0,0,0] with (2, true) becomes [0,0,1,0,0,0,0].
        ArrayList<Integer> target = new ArrayList<Integer>();
        int size = selection.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                if (flag) {
                    target.add(1);
                } else {
                    target.add(0);
                }
            } else {
                target.add(selection.get(i));
            }
        }
        selection.clear();
        selection.addAll(target);
        Logger2.info(logTag, "完成后list为：" + selection.toString());
    }


}
