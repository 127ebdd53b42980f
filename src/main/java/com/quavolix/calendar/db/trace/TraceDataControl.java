/*
 * Singleton front end that forwards period and pregnancy change events to TraceDataManager. Each
 * event is gated by a per-thread enable flag, and every exception is printed and dropped so
 * callers never see a failure. Trace nodes arrive through saveChange and are kept per user id in
 * pendingByUser, where the first node for each Traceable wins. After each addition, all their
 * leaves are flattened into TraceDataModel rows and handed to the manager for storage. upload
 * reads the stored rows back, drops unchanged ones, recomputes finish markers and posts the rest
 * as a JSON array. It then clears both the pending nodes and the stored rows.
 */
package com.quavolix.calendar.db.trace;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceDataControl {
    private static final String TAG = "TraceDataControl";
    /**
     * Reported by isSaving. upload sets it to true once there is something to post.
     */
    private boolean saving = false;
    /**
     * Read by isEnabled. An unset value counts as enabled, so tracing is on by default, and
     * setEnabled(false) silences only the calling thread until clearEnabled or setEnabled(true).
     */
    private ThreadLocal<Boolean> threadEnabled = new ThreadLocal<>();
    /**
     * Pending trace trees, one map per user id as returned by UserInfoHelper, so the pending nodes
     * of different users stay apart.
     */
    private Map<Long, Map<Traceable, TraceNode>> pendingByUser = new ConcurrentHashMap<>();
    TraceDataManager manager = TraceDataManager.getInstance();

    /**
     * 追踪妊娠排卵数据变化
     */
    public void onPregnancyChanged(List<PregnancyModel> modelList) {
        try {
            // Each event method checks only the calling thread's flag. The manager call then runs
            // on this same thread, and any exception it throws is printed and dropped.
            if (!isEnabled()) return;
            manager.traceChanges(modelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追踪经期结束日期变化
     */
    public void onPeriodEndChanged(Calendar oldEnd, Calendar newCalendar) {
        try {
            if (!isEnabled()) return;
            manager.traceEndChange(oldEnd, newCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 追踪经期起始日期变化
     */
    public void onPeriodStartChanged(Calendar oldStart, Calendar newStart) {
        try {
            if (!isEnabled()) return;
            manager.traceStartChange(oldStart, newStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追踪经期保存数据
     */
    public void onPeriodSaved(PeriodModel periodModel) {
        try {
            if (!isEnabled()) return;
            manager.tracePeriod(periodModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追踪经期数据
     */
    public void onMenstruationDate(Calendar calendar) {
        try {
            if (!isEnabled()) return;
            manager.traceMenstruation(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        Boolean enabled = threadEnabled.get();
        return enabled == null || enabled;
    }

//    === fastjson 使用 ===

    public void restoreFromJson(String jsonData) {
        try {
            // A null or empty payload is ignored. Otherwise fastjson parses it as a list of
            // TraceDataModel, and the manager queues that list for storage, which it skips while
            // locked.
            if (StringUtils.isEmpty(jsonData)) return;
            List<TraceDataModel> traceDataList = JSON.parseArray(jsonData, TraceDataModel.class);
            manager.saveTraces(traceDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveTraces(List<TraceDataModel> list) {
        try {
            manager.saveTraces(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two uploads cannot build and clear the same rows at once. An empty array
     * skips both the request and the reset; this happens when no rows are stored or when every row
     * was unchanged.
     */
    @Cost
    public synchronized void upload() {
        try {
            JsonArray jsonArray = buildUploadJson();
            if (jsonArray.size() > 0) {
                setSaving(true);
                manager.uploadTraces(new HttpHelper(), jsonArray);
                // reset removes the composite children of every pending node, empties this user's
                // pending map and deletes the stored rows.
                reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the stored rows, which come back as an empty list while the manager is locked, and
     * edits that list in place through its iterator. A non-finish row with value "1" and previous
     * "1" is removed, while one with value "0" and previous "1" stays. Gson then serializes what
     * is left, and a null or empty list yields an empty array.
     */
    @Cost
    private JsonArray buildUploadJson() {
        List<TraceDataModel> traces = manager.getTraces();
        JsonArray jsonArray = new JsonArray();
        int count = traces == null ? 0 : traces.size();
        if (count > 0) {
            for (Iterator<TraceDataModel> iterator = traces.iterator(); iterator.hasNext();) {
                TraceDataModel model = iterator.next();
                int v = 0;
                // Finish markers are never dropped here. Their value is recomputed from the
                // current period state: "1" when getConflictIndex returns 1 or -100, and otherwise,
                // or when the date cannot be parsed, "0".
                if ("is_menstruation_finished".equals(model.getKey())) {
                    try {
                        Date date = DateFormatUtil.getFormatter().parse("yyyyMMdd", model.getDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int duration = CalendarController2.getInstance().getCurrentPeriodManager().getConflictIndex(calendar);
                        if (duration == 1 || duration == -100) {
                            v = 1;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    model.setValue(v == 1 ? "1" : "0");
                } else {
                    removeIfUnchanged(iterator, model);
                }
            }
            // The TypeToken gives Gson the generic list type to serialize the rows against.
            jsonArray = new Gson().toJsonTree(traces, new TypeToken<List<TraceDataModel>>() {
            }.getType()).getAsJsonArray();
        }
        return jsonArray;
    }

    public boolean isSaving() {
        return saving;
    }

    private void setSaving(boolean saving) {
        this.saving = saving;
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization creates it exactly once.
     */
    private static class InstanceHolder {
        static TraceDataControl instance = new TraceDataControl();
    }

    public static TraceDataControl getInstance() {
        return TraceDataControl.InstanceHolder.instance;
    }

    private TraceDataControl() {
    }


    private static final String dateFormat = "yyyyMMdd";

    /**
     * Looks up the current user's map on every call and creates an empty ConcurrentHashMap on
     * first use. Because the user id is read each time, repeated calls within one operation follow
     * whichever user is current at each call.
     */
    private Map<Traceable, TraceNode> getPendingMap() {
        long userId = UserInfoHelper.getUserId(AppContextHolder.getContext());
        Map<Traceable, TraceNode> map = pendingByUser.get(userId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            pendingByUser.put(userId, map);
        }
        return map;
    }

    public void setEnabled(boolean enabled) {
        threadEnabled.set(enabled);
    }

    public void clearEnabled() {
        threadEnabled.remove();
    }

    /**
     * Synchronized on this instance together with putChange and upload, so no node is added while
     * the map is being cleared. Composites are removed before the map is cleared because
     * removeAllComposites walks the same map.
     */
    private synchronized void reset() {
        removeAllComposites();
        getPendingMap().clear();
        manager.clearTraces();
    }

    private void removeAllComposites() {
        for (Map.Entry<Traceable, TraceNode> entry : getPendingMap().entrySet()) {
            Traceable key = entry.getKey();
            TraceNode val = entry.getValue();
            if (null != key && null != val) {
                val.removeComposite();
            }
        }
    }

    private void removeIfUnchanged(Iterator<TraceDataModel> iterator, TraceDataModel trace) {
        // Two null values count as unchanged. A null value with a non-null previous value is kept,
        // and so is the reverse.
        if (trace.getValue() == null ? trace.getPre_value() == null : trace.getValue().equals(trace.getPre_value())) {

            iterator.remove();
        }
    }

    /**
     * Flattens every pending tree of the current user into a fresh list. It rebuilds from all
     * pending nodes, not only the newest one.
     */
    @Cost
    private List<TraceDataModel> collectPending() {
        List<TraceDataModel> traces = new ArrayList<>();
        for (Map.Entry<Traceable, TraceNode> entry : getPendingMap().entrySet()) {
            Traceable key = entry.getKey();
            TraceNode val = entry.getValue();
            if (null != key && null != val) {
                collectLeaves(val, traces);
            }
        }
        return traces;
    }

    /**
     * Stores the whole flattened set again after each change, so the same leaf can be saved more
     * than once. The manager gives each row its id from the date, the key and the timestamp.
     */
    @Cost
    private void persistPending() {
        List<TraceDataModel> traces = collectPending();
        manager.saveTraces(traces);
    }

    /**
     * Hands the work to TaskManager so the caller does not wait for flattening and storage. Errors
     * from submitting are printed and dropped, and errors inside the task are caught in putChange.
     */
    @Cost
    void saveChange(final Traceable startKey, final TraceNode model) {
        try {
            TaskManager.getInstance().submitRunnable("TraceDataControl_saveChange", new Runnable() {
                @Override
                public void run() {
                    putChange(startKey, model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void putChange(Traceable startKey, TraceNode model) {
        try {
            // Only the first node registered for a key is kept, and a later node with an equal key
            // is ignored. Persistence still runs either way.
            if (!getPendingMap().containsKey(startKey)) {
                getPendingMap().put(startKey, model);
            }
            persistPending();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk. A node counts as a leaf only when isLeafData is true and it is a
     * TraceDataLeaf, which the cast in toModel relies on. Any other node is descended through its
     * composite map, and a null map ends that branch.
     */
    private void collectLeaves(TraceNode trace, List<TraceDataModel> list) {
        if (trace == null || list == null) return;
        if (trace.isLeafData() && trace instanceof TraceDataLeaf) {
            TraceDataModel model = toModel(trace);
            if (model != null) {
                list.add(model);
            }
        } else {
            Map<String, TraceNode> composite = trace.getCompositeMap();
            if (composite != null) {
                for (Map.Entry<String, TraceNode> entry : composite.entrySet()) {
                    collectLeaves(entry.getValue(), list);
                }
            }
        }
    }

    /**
     * Returns null when the manager throws.
     */
    public TraceDataModel createTrace(String attribute, String preAttribute, String key, Calendar calendar) {
        try {
            return manager.createTrace(attribute, preAttribute, key, calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies a leaf into a row: the primary key becomes the date, the data becomes the value, the
     * leaf's last data becomes the previous value, and its timestamp becomes st.
     */
    private TraceDataModel toModel(TraceNode node) {
        TraceDataModel trace = new TraceDataModel();
        trace.setDate(node.getPrimaryKey());
        trace.setKey(node.getKey());
        trace.setValue(node.getData());
        trace.setPre_value(((TraceDataLeaf) node).getLastData());
        trace.setSt(node.getTimestemp());
        return trace;
    }
}
