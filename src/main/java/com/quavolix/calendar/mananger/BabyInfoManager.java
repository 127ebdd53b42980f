/*
 * Keeps a user's locally stored baby records in step with a server list and tracks which single
 * baby is selected. Read queries go through helpers that skip soft-deleted rows. The selected baby
 * and a fallback default baby sit in two BabyCacheManager slots, and the full list sits in an
 * instance field. Local edits set sync status 0, uploads move rows to 2, and server confirmation
 * moves 2 to 1; rows saved from the server get 1. saveBaby, deleteBaby, setCheckedBabyAndSave and
 * the server-save path finish in notifyBabyChanged, which refreshes the default slot, posts
 * selection and birthday events and drops the list cache.
 */
package com.quavolix.calendar.mananger;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import appevent.BirthdayChangedEvent;
import app.event2.BabyHolder;
import app.event2.StateItem;
import com.quavolix.calendar.baby.cache.BabyCacheManager;
import com.quavolix.calendar.baby.http.BabyPostResult;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.IntelBabyInfoModel;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.ExceptionReporter;
import com.quavolix.calendar.util.SafeValues;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

public class BabyInfoManager extends CalendarOrmBaseManager {
    /**
     * List of non-deleted babies kept by getAllBabies; it stays null until first read and is reset
     * to null by clearCachedBabyList after writes and soft deletes.
     */
    private List<BabyModel> cachedBabyList;

    public BabyInfoManager(Context context) {
        // Binds the manager to the user id reported by AccountMateManager at construction time.
        this(context, AccountMateManager.getInstance().getUserId());
    }

    public BabyInfoManager(Context context, long userId) {
        super(context, userId);
    }

    @Nullable
    @WorkerThread
    public BabyModel getCurrentBaby() {
        // Uses flag 0 for the selected-baby cache slot.
        return getCurrentBabyCached(0);
    }

    @Nullable
    @WorkerThread
    public BabyModel getCurrentBabyCached(int flag) {
        // Reads the second BabyCacheManager slot and runs the loader only when that slot needs
        // loading; the loader stores its result in the same slot itself.
        return BabyCacheManager.getInstance().getSecondBabyOrLoad(new BabyCacheManager.LoadCallback<BabyModel>() {
            @Override
            public BabyModel load() {
                return queryAndCreateSelectedBaby();
            }
        }, flag);
    }

    @Nullable
    @WorkerThread
    private BabyModel getCheckedBabyFromDb() throws SQLException {
        // Selects the row flagged isChecked = 1 among non-deleted rows; if several are flagged,
        // the first one the query returns wins.
        QueryConditions where = buildNotDeletedConditions(null);
        where.add("isChecked", String.valueOf(1));
        return firstOrNull(getDbHelper().queryFiltered(BabyModel.class, where, null));
    }

    @Nullable
    @WorkerThread
    private BabyModel queryUnCheckedDefaultBaby() throws SQLException {
        try {
            QueryConditions where = buildNotDeletedConditions(null);
            QueryConditions orderBy = new QueryConditions();
            // Ordering is by lastCheckTime, then createAt, so the default baby depends on
            // selection history before creation order.
            orderBy.add("lastCheckTime", String.valueOf(false));
            orderBy.add("createAt", String.valueOf(false));
            return firstOrNull(getDbHelper().queryFiltered(BabyModel.class, where, orderBy));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported and rethrown, so callers such as notifyBabyChanged fail with
            // it; only loadDefaultBaby swallows it.
            ExceptionReporter.reportException("【getUnCheckDefaultBaby】", e);
            throw e;
        }
    }

    private BabyModel loadDefaultBaby() {
        // Fills the first BabyCacheManager slot, which holds the fallback baby; a query failure
        // yields null instead of an exception.
        return BabyCacheManager.getInstance().getFirstBabyOrLoad(new BabyCacheManager.LoadCallback<BabyModel>() {
            @Override
            public BabyModel load() {
                try {
                    return queryUnCheckedDefaultBaby();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private void handlePostResults(List<BabyPostResult> results, List<BabyModel> modelList) throws SQLException {
        // Moves each successful upload result's row from status 2 to 1 by virtual id.
        markPostResultsSynced(results);
    }

    public boolean hasDeletedBabies() {
        try {
            QueryConditions queryConditions = new QueryConditions();
            queryConditions.add("isDelete", String.valueOf(1));
            // Counts soft-deleted rows directly, without the not-deleted filter; any database
            // error is treated as none.
            long deleleCount = getDbHelper().countWhere(BabyModel.class, queryConditions);
            return deleleCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @NonNull
    @WorkerThread
    public List<BabyModel> queryAllBabies() throws SQLException {
        QueryConditions where = buildNotDeletedConditions(null);
        List<BabyModel> list = getDbHelper().queryFiltered(BabyModel.class, where, null);
        // A null query result becomes an empty list, so callers can iterate without a null check.
        return SafeValues.getInstance().nullToEmptyList(list);
    }

    @Nullable
    @WorkerThread
    public BabyModel getBabyById(long serverId) throws SQLException {
        QueryConditions where = buildNotDeletedConditions(null);
        where.add("babyId", String.valueOf(serverId));
        return firstOrNull(getDbHelper().queryFiltered(BabyModel.class, where, null));
    }

    public void syncBabiesFromNet(String timestamp) throws Exception {
        // babyId is an inherited field; a positive value makes this call return without any
        // network work.
        if (babyId > 0) {
            return;
        }
        HttpResult<LingganDataWrapper> httpResult = fetchBabyListFromNet(timestamp);
        if (httpResultHasDate(httpResult)) {
            // 解析网络返回的宝宝列表
            List<BabyModel> netList = parseBabyList(httpResult.getResult().getData().toString());

            List<BabyModel> oldList = null;
            try {
                oldList = queryAllBabies();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (netList.size() > 0) {
                try {
                    saveNetBabies(netList, oldList);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionReporter.reportException("【baby--saveNetDataToDb】", e);
                    // On a save failure the error is reported and saveSyncTimestamp runs with the
                    // current user id, yet the server timestamp is still stored just after.
                    saveSyncTimestamp(UserInfoHelper.getUserId(AppContextHolder.getContext()));
                }
                saveServerTimestamp(httpResult);
                // StateItem(2) is posted whenever the server sent at least one baby, even if
                // nothing changed locally.
                EventBus.getDefault().post(new StateItem(2));
            } else {
                boolean hasOldBabies = oldList != null && oldList.size() > 0;
                // An empty server list soft-deletes every local baby; the event is posted only if
                // there were local babies to remove.
                softDeleteBabies(oldList);
                if (hasOldBabies) {
                    EventBus.getDefault().post(new StateItem(2));
                }
            }
        }
    }

    @WorkerThread
    public void saveBaby(BabyModel model) throws SQLException {
        if (model != null) {
            // A new model without a virtual id reuses the one from an existing row with the same
            // server babyId, so the save updates that row instead of adding a duplicate.
            if (model.getBabyVirtualId() == 0) {
                BabyModel dbModel = queryBabyByIdFromDb(model.getBabyId());
                if (dbModel != null) {
                    model.setBabyVirtualId(dbModel.getBabyVirtualId());
                } else {
                    model.setBabyVirtualId(generateVirtualId());
                }
            }
            final Dao<BabyModel, Long> dao = getDbHelper().getDao(BabyModel.class);
            // The current selection is read before the transaction, so the check below compares
            // against the state before this save.
            final BabyModel checkedBaby = getCheckedBabyFromDb();
            TransactionManager.callInTransaction(dao.getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // Status 0 marks the row as a local change awaiting upload.
                            model.setSyncStatu(0);
                            getDbHelper().save(model);
                            // Example: saving a checked baby with virtual id 7 while id 5 is
                            // selected clears every checked flag, then re-checks 7; if 7 is
                            // already the selected one, no extra update runs.
                            if (model.getIsChecked() == 1
                                    && (checkedBaby == null
                                    || model.getBabyVirtualId() != checkedBaby
                                    .getBabyVirtualId())) {
                                setCheckedBabyOnly(dao, model);
                            }
                            return null;
                        }
                    });
            // Runs after the transaction commits, so listeners and caches see the saved row.
            notifyBabyChanged(model);
        }
    }

    @Nullable
    @WorkerThread
    public boolean deleteBabyByVirtualId(long virtualId) throws SQLException {
        QueryConditions where = buildNotDeletedConditions(null);
        QueryConditions orderBy = new QueryConditions();
        orderBy.add("birthday", String.valueOf(false));
        orderBy.add("createAt", String.valueOf(false));
        List<BabyModel> list = getDbHelper().queryFiltered(BabyModel.class, where, orderBy);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBabyVirtualId() == virtualId) {
                    return setCheckedBabyAndSave(list.get(i));
                }
            }
        }
        return false;
    }

    @WorkerThread
    public boolean setCheckedBabyAndSave(@Nullable final BabyModel boy) throws SQLException {
        final Dao<BabyModel, Long> dao = getDbHelper().getDao(BabyModel.class);
        // Clearing the old selection and setting the new one share one transaction, so a failure
        // cannot leave zero or two checked rows half-written.
        Boolean result = TransactionManager.callInTransaction(dao.getConnectionSource(),
                new Callable<Boolean>() {
                    @Override
                    @SuppressLint("BoxBaseTypeDetectorError")
                    public Boolean call() throws Exception {
                        if (boy != null) {
                            boy.setSyncStatu(0);
                        }
                        // With a null boy, this only clears the checked flag on every row, leaving
                        // nothing selected.
                        setCheckedBabyOnly(dao, boy);
                        return true;
                    }
                });
        // A null transaction result counts as failure, and then no change is broadcast.
        boolean saveResult = result == null ? false : result;
        if (saveResult) {
            notifyBabyChanged(boy);
        }
        return saveResult;
    }

    @WorkerThread
    public boolean selectFirstBabyAsChecked() throws SQLException {
        QueryConditions where = buildNotDeletedConditions(null);
        QueryConditions orderBy = new QueryConditions();
        orderBy.add("birthday", String.valueOf(false));
        orderBy.add("createAt", String.valueOf(false));
        List<BabyModel> boys = getDbHelper().queryFiltered(BabyModel.class, where, orderBy);
        // Picks the first non-deleted baby in birthday, then createAt, order.
        BabyModel boy = firstOrNull(boys);
        if (boy != null) {
            BabyModel dbBoy = getCheckedBabyFromDb();
            // If that baby is already the checked row, it returns true without writing or posting
            // events.
            if (dbBoy != null && dbBoy.getBabyVirtualId() == boy.getBabyVirtualId()) {
                return true;
            }
            if (setCheckedBabyAndSave(boy)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the given baby from the in-memory list only; the database row itself is untouched
     * here. It then selects the first remaining baby in birthday order, for example removing v1
     * from [A(v1), B(v2)] selects B. It returns false when no baby remains.
     */
    @WorkerThread
    public boolean removeBabyByVirtualId(long virtualId) throws SQLException {
        List<BabyModel> list = null;
        QueryConditions queryConditions = buildNotDeletedConditions(null);
        QueryConditions orderBy = new QueryConditions();
        orderBy.add("birthday", String.valueOf(false));
        orderBy.add("createAt", String.valueOf(false));
        list = getDbHelper().queryFiltered(BabyModel.class, queryConditions, orderBy);
        if (list != null) {
            Iterator<BabyModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                BabyModel next = iterator.next();
                if (next != null && next.getBabyVirtualId() == virtualId) {
                    iterator.remove();
                }
            }
        }
        BabyModel boy = firstOrNull(list);
        if (boy != null) {
            BabyModel dbBoy = getCheckedBabyFromDb();
            // If the next baby is already selected, nothing is written and true is returned.
            if (dbBoy != null && dbBoy.getBabyVirtualId() == boy.getBabyVirtualId()) {
                return true;
            }
            return setCheckedBabyAndSave(boy);
        }
        return false;
    }

    public String toJsonString(List<BabyModel> list) {
        // Null or empty lists serialize to an empty string instead of "[]".
        if (SafeValues.getInstance().isListEmpty(list)) {
            return "";
        }
        return JSON.toJSONString(list);
    }

    public void saveSyncTimestamp(long timestamp) {
        // Passes the key and the given value to CalendarPrefs.clearSyncStamp; the value passed
        // from syncBabiesFromNet is a user id.
        CalendarPrefs.getInstance()
                .clearSyncStamp("baby_sync_timestamp", timestamp);
    }

    @WorkerThread
    public void deleteBaby(BabyModel oldBoy) throws SQLException {
        final Dao<BabyModel, Long> dao = getDbHelper().getDao(BabyModel.class);
        // Soft delete: the row stays in the table with isDelete 1 and status 0, so queries built
        // on buildNotDeletedConditions no longer return it. The change is pending upload.
        oldBoy.setIsDelete(1);
        oldBoy.setSyncStatu(0);
        // dao.update matches by the model's id field, so oldBoy must come from the database.
        dao.update(oldBoy);
        notifyBabyChanged(oldBoy);
    }

    /**
     * 获取所有宝宝数据列表
     */
    public List<BabyModel> getAllBabies() {
        // Cached after the first successful query; a failure leaves the field null, so the next
        // call queries again while this one returns an empty list.
        if (cachedBabyList == null) {
            try {
                cachedBabyList = queryAllBabies();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return SafeValues.getInstance().nullToEmptyList(cachedBabyList);
    }

    /**
     * 按生日排序，取第一个宝宝
     */
    @WorkerThread
    public BabyModel queryEarliestBaby() throws SQLException {
        QueryConditions where = buildNotDeletedConditions(null);
        QueryConditions orderBy = new QueryConditions();
        // Orders by birthday only, with no createAt tie-break, unlike the selection helpers.
        orderBy.add("birthday", String.valueOf(false));
        return firstOrNull(getDbHelper().queryFiltered(BabyModel.class, where, orderBy));
    }

    @Nullable
    @WorkerThread
    public BabyModel queryNotNewBaby() throws SQLException {
        // This query skips the isDelete filter, so a soft-deleted row with isNew 0 can be
        // returned.
        List<BabyModel> list = getDbHelper().getDao(BabyModel.class).queryForEq("isNew", 0);
        return firstOrNull(list);
    }

    @Nullable
    @WorkerThread
    public BabyModel getCurrentOrDefaultBaby() {
        BabyModel boy = getCurrentBaby();
        if (boy == null) {
            // Falls back to the default baby from the first cache slot when no row is checked.
            boy = loadDefaultBaby();
        }
        return boy;
    }

    private boolean isCheckedAndNotDeleted(BabyModel set) {
        if (set != null) {
            // Returns false for null, so callers can pass unchecked input directly.
            if (set.getIsChecked() == 1 && set.getIsDelete() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过id对比两个列表，返回第二个列表中在第一个列表里不存在的宝宝
     */
    private List<BabyModel> diffNewBabies(List<BabyModel> oldList, List<BabyModel> netList) {
        List<BabyModel> diffList = new ArrayList<>();
        if (netList != null && netList.size() > 0) {
            for (BabyModel net : netList) {
                boolean isExist = false;
                // Both lists are scanned in full for each pair, so this is quadratic; the first
                // argument must be non-null whenever the second is non-empty. Example: first [ids
                // 1,2], second [ids 2,3] returns [3].
                for (BabyModel old : oldList) {
                    if (old == null || net == null) {
                        continue;
                    }
                    if (old.getBabyId() == net.getBabyId()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    diffList.add(net);
                }
            }
        }
        return diffList;
    }

    /**
     * 批量更新数据状态
     */
    private void updateSyncStatus(List<BabyModel> modelList, int status) throws SQLException {
        if (SafeValues.getInstance().isListEmpty(modelList)) {
            return;
        }
        final Dao<BabyModel, Long> babyDao = getDbHelper().getDao(BabyModel.class);
        UpdateBuilder<BabyModel, Long> builder = babyDao.updateBuilder();
        // Matches rows by virtual id, since rows not yet uploaded have no server babyId.
        builder.where().in("babyVirtualId", extractVirtualIds(modelList));
        builder.updateColumnValue("syncStatu", status);
        builder.update();
    }

    /**
     * 查询当前选中的宝宝并写入缓存
     */
    @WorkerThread
    private synchronized BabyModel queryAndCreateSelectedBaby() {
        BabyModel selectBoy = null;
        try {
            selectBoy = getCheckedBabyFromDb();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportException("【queryAndCreateSelectBabyModel : getSelectBabyByDb】", e);
        }
        if (selectBoy == null && !CalendarPrefs.getInstance().isCreateDefaultBabyId()) {
            try {
                // 只查询数量，结果未使用
                getDbHelper().getDao(BabyModel.class).countOf();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.reportException("【queryAndCreateSelectBabyModel : isCreateDefaultBabyId】", e);
            }
        }
        // The result, including null, is written to the selected-baby slot, so a null result is
        // cached as well.
        BabyCacheManager.getInstance().setSecondBaby(selectBoy);
        return selectBoy;
    }

    private HttpResult<LingganDataWrapper> fetchBabyListFromNet(String timestamp) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // A blank timestamp omits the parameter, which makes the request fetch the full list
        // instead of changes since the stored timestamp.
        if (!StringUtils.isBlank(timestamp)) {
            map.put("timestamp", timestamp);
        }
        RequestParams params = new RequestParams(map);
        return requestWithinParseJson(new HttpHelper(), CalendarApiUrl.BABY_LIST.getUrl(),
                CalendarApiUrl.BABY_LIST.getMethod(), params, LingganDataWrapper.class);
    }

    @Nullable
    @WorkerThread
    private HttpResult<LingganDataWrapper> uploadBabies(List<BabyModel> babies) throws Exception {
        HttpResult<LingganDataWrapper> httpResult = null;
        // Returns null, not an empty result, when there is nothing to upload.
        if (SafeValues.getInstance().isListEmpty(babies)) {
            return httpResult;
        }
        HttpFilterRules.addFilterRule(CalendarApiUrl.BABY_BATCH_OPERATE.getUrl(),
                CalendarApiUrl.BABY_BATCH_OPERATE.getMethod());
        // Rows are set to status 2 before the request, so markPostResultsSynced can later confirm
        // only rows not edited since; an edit during upload resets status to 0 and survives.
        updateSyncStatus(babies, 2);
        String jsonString = toJsonString(babies);
        // The body is the JSON array produced by toJsonString.
        JsonRequestParams jsonParams = new JsonRequestParams(jsonString, null);
        httpResult = requestWithinParseJson(new HttpHelper(),
                CalendarApiUrl.BABY_BATCH_OPERATE.getUrl(),
                CalendarApiUrl.BABY_BATCH_OPERATE.getMethod(), jsonParams,
                LingganDataWrapper.class);
        return httpResult;
    }

    private void clearCachedBabyList() {
        cachedBabyList = null;
    }

    private void saveBabyModel(final Dao<BabyModel, Long> dao, final BabyModel set)
            throws SQLException {
        if (set == null) {
            return;
        }
        // Only incoming babies that are checked and not deleted take part in selection handling;
        // others are saved as they come.
        if (isCheckedAndNotDeleted(set)) {
            TransactionManager.callInTransaction(dao.getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            BabyModel babyModel = getCheckedBabyFromDb();
                            if (babyModel != null) {
                                // If the local selection is already synced (status 1) and differs
                                // from the incoming one, isChecked is cleared on every row, since
                                // this builder sets no where clause.
                                if (babyModel.getSyncStatu() == 1) {
                                    if (babyModel.getBabyId() != set.getBabyId()) {
                                        UpdateBuilder<BabyModel, Long> updateBuilder = dao.updateBuilder();
                                        updateBuilder.updateColumnValue("isChecked", 0);
                                        updateBuilder.update();
                                    }
                                } else {
                                    // A local selection not yet uploaded wins: the incoming baby
                                    // is saved unchecked so the user's pending choice stays.
                                    set.setIsChecked(0);
                                }
                            }
                            saveBabyLocal(set);
                            return null;
                        }
                    });
        } else {
            saveBabyLocal(set);
        }
        notifyBabyChanged(set);
    }

    private void saveBabyLocal(BabyModel set) throws SQLException {
        if (set != null) {
            // Server records for new babies arrive without a virtual id, so one is generated
            // before the first save.
            if (set.getBabyVirtualId() == 0L) {
                set.setBabyVirtualId(generateVirtualId());
            }
            getDbHelper().save(set);
        }
    }

    /**
     * 将网络返回的数据保存到本地
     *
     * @param netList 接口返回的数据
     * @param oldList 本地数据库中的所有记录
     * @throws SQLException
     */
    private void saveNetBabies(List<BabyModel> netList, List<BabyModel> oldList) throws SQLException {
        if (SafeValues.getInstance().isListEmpty(netList)) {
            return;
        }
        final Dao<BabyModel, Long> dao = getDbHelper().getDao(BabyModel.class);
        // Leaves at most one server baby checked before anything is written.
        normalizeCheckedBabies(netList);
        // 本地存在，网络不存在的即为服务端删除的
        List<BabyModel> deleteList = diffNewBabies(netList, oldList);
        // 更新本地的宝宝数据
        for (final BabyModel set : netList) {
            set.setSyncStatu(1);
            BabyModel oldModel = firstOrNull(dao.queryForEq("babyId", set.getBabyId()));
            if (oldModel != null) {
                // Reusing the existing virtual id makes the save update the matching local row
                // instead of inserting a copy.
                set.setBabyVirtualId(oldModel.getBabyVirtualId());
                saveBabyModel(dao, set);
            } else {
                saveBabyModel(dao, set);
            }
        }
        // 标记删除服务端删除的数据
        if (deleteList != null && deleteList.size() > 0) {
            softDeleteBabies(deleteList);
        }
    }

    private void saveServerTimestamp(HttpResult<LingganDataWrapper> result) {
        // A response without a Timestamp header leaves the stored timestamp unchanged, so the next
        // fetch repeats from the older one.
        if (result.getEntry() == null || result.getEntry().responseHeaders == null) {
            return;
        }
        String timestamp = result.getEntry().responseHeaders.get("Timestamp");
        if (!StringUtils.isBlank(timestamp)) {
            CalendarPrefs.getInstance()
                    .setBabyScopedString("baby_sync_timestamp", timestamp);
        }
    }

    /**
     * Shared by every instance; it makes two ids generated in the same millisecond differ.
     */
    private static int sVirtualIdCounter = 0;

    private long generateVirtualId() {
        if (sVirtualIdCounter >= Integer.MAX_VALUE) {
            sVirtualIdCounter = 0;
        }
        long timestamp = System.currentTimeMillis();
        // Joins the uid, the millisecond time and the counter as text, for example uid 42, time
        // 1000, counter 3 gives "42_10003". Its int hashCode is widened to long, so ids stay
        // within int range and can be negative.
        String flagId = CalendarController2.getInstance().getCurrentUid() + "_" + timestamp + sVirtualIdCounter++;
        return flagId.hashCode();
    }

    private void setCheckedBabyOnly(final Dao<BabyModel, Long> dao, @Nullable final BabyModel model)
            throws SQLException {
        UpdateBuilder<BabyModel, Long> updateBuilder = dao.updateBuilder();
        // Every previously checked row is unchecked and set to status 0, so the change of
        // selection is uploaded too.
        updateBuilder.updateColumnValue("isChecked", 0);
        updateBuilder.updateColumnValue("syncStatu", 0);
        updateBuilder.where().eq("isChecked", 1);
        updateBuilder.update();
        // The model is checked after the bulk clear; done the other way round, the clear would
        // also uncheck it.
        if (model != null) {
            model.setIsChecked(1);
            model.setLastCheckTime(System.currentTimeMillis());
            dao.update(model);
        }
    }

    /**
     * 标记上传成功的宝宝为已同步
     */
    private void markPostResultsSynced(List<BabyPostResult> results) throws SQLException {
        if (SafeValues.getInstance().isListEmpty(results)) {
            return;
        }
        Dao<BabyModel, Long> babyDao = getDbHelper().getDao(BabyModel.class);
        for (BabyPostResult r : results) {
            if (isSuccessResult(r)) {
                UpdateBuilder<BabyModel, Long> builder = babyDao.updateBuilder();
                // The status 2 condition skips rows edited again after the upload started, so
                // those stay pending.
                builder.where().eq("babyVirtualId", r.client_id).and().eq("syncStatu", 2);
                builder.updateColumnValue("syncStatu", 1);
                builder.update();
            }
        }
    }

    private ArrayList<Long> extractVirtualIds(List<BabyModel> modelList) {
        // Elements must be non-null, since each one's virtual id is read.
        ArrayList<Long> ids = new ArrayList<>(modelList.size());
        for (BabyModel box : modelList) {
            ids.add(box.getBabyVirtualId());
        }
        return ids;
    }

    private void notifyBabyChanged(@Nullable BabyModel yNewBox) throws SQLException {
        // Refreshes the fallback slot first, so dispatchBabyEvents and later readers see the
        // current default.
        BabyModel unCheckBoy = queryUnCheckedDefaultBaby();
        BabyCacheManager.getInstance().setFirstBaby(unCheckBoy);
        dispatchBabyEvents(yNewBox);
        clearCachedBabyList();
    }

    /**
     * Adds isDelete <> 1 to the given conditions, or to new ones when null, and returns the same
     * object.
     */
    private QueryConditions buildNotDeletedConditions(QueryConditions where) {
        if (where == null) {
            where = new QueryConditions();
        }
        where.addWithConnector("isDelete", String.valueOf(1),
                "<>"); // 筛选未删除的（isDelete <> 1）
        return where;
    }

    private void dispatchBabyEvents(@Nullable BabyModel newBoy) {
        boolean dispatchBabyEvent = true;
        // lastBoy is the selection before this change, read from the second cache slot or the
        // database.
        BabyModel lastBoy = getCurrentBaby();
        BabyModel newSelect = null;
        boolean valid = isCheckedAndNotDeleted(newBoy);
        if (valid) {
            newSelect = newBoy;
        } else if (newBoy != null
                && (lastBoy == null || lastBoy.getBabyVirtualId() != newBoy.getBabyVirtualId())) {
            dispatchBabyEvent = false;
        }
        if (dispatchBabyEvent) {
            // When newBoy is null, or is the previous selection now unchecked or deleted,
            // newSelect stays null and the slot is cleared.
            BabyCacheManager.getInstance().setSecondBaby(newSelect);
            // BabyHolder is posted only when the selection differs both by reference and by
            // equals.
            if (lastBoy != newSelect && (lastBoy == null || !lastBoy.equals(newSelect))) {
                EventBus.getDefault().post(new BabyHolder(newSelect));
                dispatchBabyEvent = true;
            } else {
                dispatchBabyEvent = false;
            }
        }
        // A birthday event goes out after any selection change, or when the same baby stays
        // selected but its birthday value changed.
        if (dispatchBabyEvent || (lastBoy != null
                && newSelect != null
                && lastBoy.getBabyVirtualId() == newBoy.getBabyVirtualId()
                && lastBoy.getBirthday() != newSelect.getBirthday()))/*宝宝生日发生变化*/ {
            EventBus.getDefault().post(new BirthdayChangedEvent());
        }
    }

    private List<BabyModel> bindBabyIdsFromResults(List<BabyPostResult> results,
                                                   List<BabyModel> modelList)
            throws SQLException {
        // Returns only the models that received a server babyId, in the order their results
        // matched.
        List<BabyModel> bindedItem = new ArrayList<>();
        if (SafeValues.getInstance().isListEmpty(results) || SafeValues.getInstance()
                .isListEmpty(modelList)) {
            return bindedItem;
        }
        Dao<BabyModel, Long> babyDao = getDbHelper().getDao(BabyModel.class);
        for (BabyPostResult result : results) {
            if (isSuccessResult(result)) {
                for (BabyModel set : modelList) {
                    // Only models without a server id match, and each result binds at most one
                    // model because the inner loop breaks after the first match.
                    if (set == null
                            || set.getBabyId() != 0
                            || set.getBabyVirtualId() != result.client_id) {
                        continue;
                    }
                    // The in-memory model and the database row get the same server id, so later
                    // babyId lookups find this row.
                    set.setBabyId(result.baby_id);
                    UpdateBuilder<BabyModel, Long> updateBuilder = babyDao.updateBuilder();
                    updateBuilder.updateColumnValue("babyId", result.baby_id);
                    updateBuilder.where().eq("babyVirtualId", result.client_id);
                    updateBuilder.update();
                    bindedItem.add(set);
                    break;
                }
            }
        }
        return bindedItem;
    }

    private void notifyCheckedBabyChanged(BabyModel item) throws SQLException {
        BabyModel lastBox = getCurrentBaby();
        // Reads the new selection straight from the database and stores it in the selected-baby
        // slot.
        BabyModel newBox = getCheckedBabyFromDb();
        BabyCacheManager.getInstance().setSecondBaby(newBox);
        // The event carries item, not the database row, and is skipped when the previous selection
        // equals item.
        if (lastBox != newBox && (lastBox == null
                || !lastBox.equals(item))) {
            EventBus.getDefault().post(new BabyHolder(item));
        }
    }

    private boolean isSuccessResult(BabyPostResult result) {
        if (result != null) {
            // Only is_success == 1 counts; null results and any other value count as failures.
            if (result.is_success == 1) {
                return true;
            }
        }
        return false;
    }

    private void softDeleteBabies(List<BabyModel> modelList) {
        try {
            if (modelList != null && modelList.size() > 0) {
                // Only the list cache is reset here; the BabyCacheManager slots are left as they
                // are, and errors are printed, not thrown.
                markBabiesDeleted(modelList);
                clearCachedBabyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markBabiesDeleted(List<BabyModel> models) throws SQLException {
        if (SafeValues.getInstance().isListEmpty(models)) {
            return;
        }
        Dao<BabyModel, Long> oDao = getDbHelper().getDao(BabyModel.class);
        UpdateBuilder<BabyModel, Long> builder = oDao.updateBuilder();
        // Matches by virtual id, so each model must carry the virtual id of its local row.
        builder.where().in("babyVirtualId", extractVirtualIds(models));
        builder.updateColumnValue("isDelete", 1);
        builder.update();
    }

    @NonNull
    @WorkerThread
    private List<BabyModel> parseBabyList(String json) {
        // A null parse result becomes an empty list, so callers never see null.
        return SafeValues.getInstance().nullToEmptyList(parseIntelBabyList(json));
    }

    private List<BabyModel> parseIntelBabyList(String json) {
        List<BabyModel> babyList = null;
        try {
            if (!StringUtils.isEmpty(json)) {
                JSONObject object = JSON.parseObject(json);
                // Expects a JSON object whose "list" field holds the baby array; entries that
                // convert to null are dropped.
                String arrayJson = object.getString("list");
                List<IntelBabyInfoModel> list = JSON.parseArray(arrayJson,
                        IntelBabyInfoModel.class);
                if (list != null && list.size() > 0) {
                    babyList = new ArrayList<>();
                    for (IntelBabyInfoModel model : list) {
                        BabyModel changedModel = IntelBabyInfoModel.changedToBabyModel(model);
                        if (changedModel != null) {
                            babyList.add(changedModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return babyList;
    }

    private List<BabyPostResult> parsePostResults(String json) {
        List<BabyPostResult> list = !StringUtils.isEmpty(json)
                ? JSON.parseArray(json, BabyPostResult.class) : null;
        return SafeValues.getInstance().nullToEmptyList(list);
    }

    @Nullable
    private BabyModel firstOrNull(List<BabyModel> babies) {
        // Returns element 0 in query order, or null for a null or empty list.
        return SafeValues.getInstance().isListEmpty(babies) ? null : babies.get(0);
    }

    @Nullable
    @WorkerThread
    private BabyModel queryBabyByIdFromDb(long babyId) throws SQLException {
        // babyId 0, used by rows not yet uploaded, can match any such row.
        QueryConditions where = buildNotDeletedConditions(null);
        where.add("babyId", String.valueOf(babyId));
        return firstOrNull(getDbHelper().queryFiltered(BabyModel.class, where, null));
    }

    @Nullable
    @WorkerThread
    private BabyModel queryBabyWithoutBirthday() throws SQLException {
        getDbHelper().getDao(BabyModel.class);
        QueryConditions where = buildNotDeletedConditions(null);
        QueryConditions orderBy = new QueryConditions();
        orderBy.add("birthday", String.valueOf(false));
        // Returns the same first row in birthday order as queryEarliestBaby.
        return firstOrNull(getDbHelper().queryFiltered(BabyModel.class, where, orderBy));
    }

    @NotNull
    private BabyModel createDefaultBaby(long birthday, int gender) {
        BabyModel boy = new BabyModel();
        boy.setBabyVirtualId(generateVirtualId());
        boy.setBirthday(birthday);
        boy.setGender(gender);
        // The new baby is checked only when the cycle manager reports isModeThree; saveBaby then
        // makes it the only checked row.
        if (CalendarController2.getInstance().getCycleManager().isModeThree()) {
            boy.setIsChecked(1);
        }
        boy.setIsNew(0);
        boy.setIsDelete(0);
        boy.setSyncStatu(0);
        boy.setLastCheckTime(System.currentTimeMillis());
        try {
            // A save failure is reported, and the unsaved model is still returned.
            saveBaby(boy);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportException("【createDefaultBabyAndSave】", e);
        }
        return boy;
    }

    private void normalizeCheckedBabies(List<BabyModel> babies) throws SQLException {
        if (SafeValues.getInstance().isListEmpty(babies)) {
            return;
        }
        uncheckDuplicateBabies(babies);
    }

    private void uncheckDuplicateBabies(List<BabyModel> babies) {
        BabyModel checkedBaby = null;
        for (BabyModel baby : babies) {
            if (baby == null) {
                continue;
            }
            // Keeps the first checked, non-deleted baby in list order. Example: [A checked, B
            // checked, C] keeps A, unchecks B and logs one event, and sets C to 0.
            if (checkedBaby == null && isCheckedAndNotDeleted(baby)) {
                checkedBaby = baby;
            } else {
                if (isCheckedAndNotDeleted(baby)) {
                    recordEvent("c_et_cnedmic");
                }
                baby.setIsChecked(0);
            }
        }
    }

    private void recordEvent(String event) {
        // Logs the event with only the uid, since a babyId of 0 is left out.
        logBabyEvent(event, 0);
    }

    private void logBabyEvent(String eventCode, long babyId) {
        try {
            int size = 1;
            HashMap<String, String> hashMap = new HashMap<String, String>(size);
            long currentUid = UserInfoHelper.getUserId(AppContextHolder.getContext());
            hashMap.put("uid", String.valueOf(currentUid));
            // The babyId entry is added only when non-zero.
            if (babyId != 0) {
                hashMap.put("babyId", String.valueOf(babyId));
            }
            StatisticsManager.onEvent(AppContextHolder.getContext(), eventCode, hashMap);
        } catch (Exception e) {
            // Statistics failures are printed and swallowed so they never interrupt a save.
            e.printStackTrace();
        }
    }

}
