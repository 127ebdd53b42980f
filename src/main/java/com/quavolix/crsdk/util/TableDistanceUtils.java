package com.quavolix.crsdk.util;

import android.view.View;
import android.widget.AbsListView;

import com.quavolix.crsdk.helper.TableDistanceHelper;

import java.lang.ref.WeakReference;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Scroll distance of a ListView whose rows differ in height: every row seen is recorded in a
 * dictionary (position to height), and the distance adds up the recorded heights above the first
 * visible row. The dictionary can be kept by the caller and handed back, so a page that is opened
 * again resumes with the rows already measured. RecyclerViews are measured as the helper does.
 */
public class TableDistanceUtils extends TableDistanceHelper {

    private WeakReference<AbsListView> listRef;
    private Dictionary<Integer, Integer> values = new Hashtable<>();

    @Override
    public void setLv(WeakReference<AbsListView> lv) {
        super.setLv(lv);
        this.listRef = lv;
    }

    public void setDicValue(Dictionary<Integer, Integer> values) {
        this.values = values != null ? values : new Hashtable<Integer, Integer>();
    }

    public Dictionary<Integer, Integer> getValues() {
        return values;
    }

    @Override
    public int getScorllDistance() {
        AbsListView listView = listRef != null ? listRef.get() : null;
        if (listView == null || listView.getChildCount() == 0) {
            return super.getScorllDistance();
        }
        int first = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            values.put(first + i, child.getHeight());
        }
        View firstChild = listView.getChildAt(0);
        int distance = 0;
        for (int position = 0; position < first; position++) {
            Integer height = values.get(position);
            distance += height != null ? height : firstChild.getHeight();
        }
        return distance - firstChild.getTop();
    }
}
