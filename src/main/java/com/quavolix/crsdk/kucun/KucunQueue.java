package com.quavolix.crsdk.kucun;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.model.CRPositionModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The ad stock ("kucun") marks: a page (or one position of a page) shown under a local key is
 * marked when it refreshes, and each of its positions is reported once until the next refresh.
 * Position id 0 marks the whole page.
 */
public class KucunQueue {

    private static final KucunQueue INSTANCE = new KucunQueue();

    /** page_pos_localKey of the refreshed pages and positions. */
    private final Set<String> marks = new HashSet<>();
    /** page_pos_localKey_ordinal of the positions reported since their refresh. */
    private final Set<String> reported = new HashSet<>();

    public static KucunQueue Instance() {
        return INSTANCE;
    }

    private static String markKey(int pageId, int posId, int localKey) {
        return pageId + "_" + posId + "_" + localKey;
    }

    private static String reportKey(CRPositionModel model) {
        return markKey(model.page_id, model.pos_id, model.localKey) + "_" + model.ordinal;
    }

    public synchronized void addPageRefresh(int pageId, int localKey) {
        addPageAndPosRefresh(pageId, 0, localKey);
    }

    public synchronized void addPageAndPosRefresh(int pageId, int posId, int localKey) {
        String mark = markKey(pageId, posId, localKey);
        marks.add(mark);
        clearReported(pageId, posId, localKey);
    }

    /** The page (or position) left: its mark and what was reported under it are dropped. */
    public synchronized void removeMarkADPageIfExist(int pageId, int posId, int localKey) {
        marks.remove(markKey(pageId, posId, localKey));
        clearReported(pageId, posId, localKey);
    }

    /** True when the position's page or position was refreshed and it was not reported since. */
    public synchronized boolean isNeedReport(CRPositionModel model) {
        if (model == null) {
            return false;
        }
        boolean marked = marks.contains(markKey(model.page_id, model.pos_id, model.localKey))
                || marks.contains(markKey(model.page_id, 0, model.localKey));
        return marked && !reported.contains(reportKey(model));
    }

    /** The position was reported: it is not reported again until its page refreshes. */
    public synchronized void removeMarkADPage(CRPositionModel model) {
        if (model != null) {
            reported.add(reportKey(model));
        }
    }

    /** A position came into view: its stock is reported when it is due. */
    public void add(CRPositionModel model) {
        boolean report;
        synchronized (this) {
            report = isNeedReport(model);
            if (report) {
                removeMarkADPage(model);
            }
        }
        if (report) {
            ApiManager.postKucun(Collections.singletonList(model), null);
        }
    }

    private void clearReported(int pageId, int posId, int localKey) {
        Iterator<String> it = reported.iterator();
        while (it.hasNext()) {
            // page_pos_localKey_ordinal
            String[] parts = it.next().split("_", 4);
            if (parts.length < 3 || !parts[0].equals(String.valueOf(pageId))
                    || !parts[2].equals(String.valueOf(localKey))) {
                continue;
            }
            // a whole-page refresh clears every position of the page; a position refresh only its own
            if (posId == 0 || parts[1].equals(String.valueOf(posId))) {
                it.remove();
            }
        }
    }
}
