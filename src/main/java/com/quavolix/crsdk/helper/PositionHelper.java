package com.quavolix.crsdk.helper;

import com.quavolix.crsdk.model.CRModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Works out where inserted items go in a list.
 */
public class PositionHelper {

    /**
     * One item and the list position it is inserted at.
     */
    public static class InsertCache {
        public int mInsertPosition;
        public CRModel mModel;

        public InsertCache(int insertPosition, CRModel model) {
            this.mInsertPosition = insertPosition;
            this.mModel = model;
        }
    }

    private static int ordinalOf(CRModel model) {
        return model == null || model.ordinal == null ? 0 : model.ordinal;
    }

    /**
     * Places the items sunk into the comment area of a topic detail page. An item's ordinal counts
     * from the first comment row (startPos); every item placed before it moves it down one row.
     * Items that would land past the last comment row (endPos) are left out, closed items too.
     */
    public static List<InsertCache> topicDetailSinkAd(List<CRModel> models, int endPos, int startPos) {
        List<InsertCache> result = new ArrayList<>();
        if (models == null || models.isEmpty()) {
            return result;
        }
        List<CRModel> sorted = new ArrayList<>(models);
        Collections.sort(sorted, new Comparator<CRModel>() {
            @Override
            public int compare(CRModel o1, CRModel o2) {
                return Integer.compare(ordinalOf(o1), ordinalOf(o2));
            }
        });
        for (CRModel model : sorted) {
            if (model == null || model.isClosed) {
                continue;
            }
            int placed = result.size();
            int pos = startPos + Math.max(ordinalOf(model) - 1, 0) + placed;
            if (pos > endPos + placed) {
                continue;
            }
            result.add(new InsertCache(pos, model));
        }
        return result;
    }
}
