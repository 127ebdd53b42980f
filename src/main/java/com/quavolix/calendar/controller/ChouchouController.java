/*
 * Manages a baby's stool records. It offers fixed picker choices, reads and writes records through
 * the lazily injected ChouchouManager, and keeps the local store in step with a server. Local
 * writes pass a number in the fifth argument: 0 from saveRecord, 2 from updateRecord, and 1 for
 * downloaded records and for records the server has accepted. Network work runs inline on a worker
 * thread, or is handed to submitNetworkTask when called from the main thread. A server timestamp
 * from the BBSHIT-Timestamp response header is kept in FileStoreProxy and sent with each upload,
 * and progress reaches listeners as ChouchouEvent and ChouchouRecordEvent posts on the default
 * EventBus.
 */
package com.quavolix.calendar.controller;

import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.event.ChouchouRecordEvent;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.ChouchouManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.model.ChouchouRecordModel;
import com.quavolix.calendar.model.ChouchouSelectionModel;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.statistics.StatisticsController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.SafeRunnable;

import dagger.Lazy;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 臭臭记录Controller
 */
public class ChouchouController extends SeeyouController {

    public static final String TAG = "ChouchouController";
    /**
     * Page number that starts a full download; fetchRecordPage saves the server timestamp only
     * while on this page.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * Resolved on first get(); every method goes through get(), so the manager is not built until
     * a record operation needs it.
     */
    @Inject
    Lazy<ChouchouManager> mChouchouManager;
    /**
     * Used only while downloading pages, to look up a baby's local virtual id from its server id.
     */
    @Inject
    Lazy<BabyInfoManager> babyInfoManagerLazy;

    /**
     * Both Lazy fields are filled by the injector after construction, so an instance made with new
     * leaves them null.
     */
    @Inject
    public ChouchouController() {

    }

    /**
     * 获取臭臭颜色
     *
     * @return
     */
    public List<ChouchouSelectionModel> getColorSelections() {
        // Builds a fresh list of 12 entries on each call, each pairing a drawable with a localized
        // label, in the order of the adds.
        ArrayList<ChouchouSelectionModel> list = new ArrayList<ChouchouSelectionModel>();
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_yellow, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_1)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_huanglv, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_2)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_molv, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_3)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_lvhe, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_4)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_danhuang, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_5)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_anhe, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_6)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_black, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_7)));
        list.add(new ChouchouSelectionModel(R.drawable.apk_bianbian_ic_lvse, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_8)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_huibai, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_9)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_anhong, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_10)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_xuehong, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_11)));
        list.add(new ChouchouSelectionModel(R.drawable.bianbian_colour_icon_fenhong, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_12)));
        return list;
    }

    /**
     * 获取臭臭形状
     *
     * @return
     */
    public List<ChouchouSelectionModel> getTasteSelections() {
        // Fresh list of 15 entries in the order added, each pairing a selector drawable with a
        // localized label.
        ArrayList<ChouchouSelectionModel> list = new ArrayList<ChouchouSelectionModel>();
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_hu, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_13)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_ganchou, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_14)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_gao, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_15)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_naiban, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_16)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_shuifen, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_17)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_paomo, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_18)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_liti, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_19)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_yang, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_20)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_boyou, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_21)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_guojiang, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_22)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_doufu, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_23)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_danhua, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_24)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_biti, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_25)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_liqing, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_26)));
        list.add(new ChouchouSelectionModel(R.drawable.selector_bianbian_fen, DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_27)));
        return list;
    }

    /**
     * 将一条臭臭记录添加到数据库中，并发出EventBus通知
     *
     * @param model
     * @param isUpdate true时是修改事件，false时是新增事件
     */
    public void saveRecord(final ChouchouModel model, boolean isUpdate) {
        // The insert runs as a local task, but the EventBus post below happens after submitting,
        // not from inside the task, so listeners can receive the event before the row is written.
        submitLocalTask("save-chouchou-record", new Runnable() {
            @Override
            public void run() {
                // Stores datetime, colour, shape and delete flag, with 0 as the fifth argument;
                // the model's baby id and virtual id are not passed, unlike updateRecord.
                mChouchouManager.get().insertRecord(model.getDatetime(),
                        model.getColor(),
                        model.getShape(),
                        model.getIs_delete(),
                        0);
            }
        });
        // Both events carry the same model and differ only in the code: 1005 when isUpdate is
        // true, 1004 otherwise.
        if (isUpdate) {
            EventBus.getDefault().post(new ChouchouEvent(1005, model));
        } else {
            EventBus.getDefault().post(new ChouchouEvent(1004, model));
        }
    }

    /**
     * 删除指定的记录，重新生成记录列表
     *
     * @param datetime
     * @param list
     * @return
     */
    public List<ChouchouModel> removeRecordByDatetime(long datetime, List<ChouchouModel> list) {
        // Removes only the first record whose datetime matches, so a list holding two records with
        // the same datetime keeps the second. The list is changed in place and the same instance
        // is returned, and with no guard a null list throws NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            ChouchouModel model = list.get(i);
            if (model.getDatetime() == datetime) {
                // Breaking right after the remove avoids stepping past the element that shifts
                // into index i.
                list.remove(i);
                break;
            }
        }
        return list;
    }

    /**
     * 将指定的model替换到list中
     *
     * @param model
     * @param list
     * @return
     */
    public List<ChouchouModel> replaceRecordInList(ChouchouModel model, List<ChouchouModel> list) {
        // A null model or a null list returns the list unchanged, possibly null, rather than
        // throwing.
        if (model == null || list == null) {
            return list;
        }

        // Datetime acts as the record key: the first element with the same datetime is replaced by
        // the model at the same index, keeping the order. If nothing matches, the list comes back
        // unchanged and the model is not added.
        long datetime = model.getDatetime();
        for (int i = 0; i < list.size(); i++) {
            ChouchouModel origin = list.get(i);
            if (origin.getDatetime() == datetime) {
                list.remove(i);
                list.add(i, model);
                break;
            }
        }
        return list;
    }

    /**
     * 获取所有的分类臭臭记录列表
     *
     * @return
     */
    public List<ChouchouRecordModel> getChouchouRecords() {
        // Runs on the caller's thread and groups with groupIntoRecords, whereas postRecordEvent
        // groups on a local task with groupRecords(list, true).
        List<ChouchouModel> list = mChouchouManager.get().getRecordsSince(true);
        return mChouchouManager.get().groupIntoRecords(list);
    }

    /**
     * 重新分类并通知完成的记录列表
     *
     * @param action 请求来源
     */
    public void notifyRecordList(int action) {
        // Passes a null event, so listeners get a ChouchouRecordEvent whose event part is null.
        postRecordEvent(action, (ChouchouEvent) null);
    }

    /**
     * 在本地任务中查询分组记录，并通过EventBus发出
     *
     * @param action
     * @param event
     */
    public void postRecordEvent(int action, final ChouchouEvent event) {
        // Shares its task name with saveRecord. The action and the optional triggering event are
        // passed through unchanged, so listeners can tell which request the grouped list answers.
        submitLocalTask("save-chouchou-record",
                new Runnable() {
                    @Override
                    public void run() {
                        // Querying inside the task means the posted list reflects the store when
                        // the task runs, not when postRecordEvent was called.
                        List<ChouchouRecordModel> records = queryRecordModels();
                        EventBus.getDefault().post(new ChouchouRecordEvent(action, records, event));
                    }

                });
    }

    /**
     * 从数据库中查询出分组的记录
     *
     * @return
     */
    private List<ChouchouRecordModel> queryRecordModels() {
        // Same query as getChouchouRecords, but grouped by groupRecords with true as the second
        // argument.
        List<ChouchouModel> list = mChouchouManager.get().getRecordsSince(true);
        return mChouchouManager.get().groupRecords(list, true);
    }

    /**
     * 查询当天的记录列表
     *
     * @param cal
     * @return
     */
    public List<ChouchouModel> getRecordsByDate(Calendar cal) {
        return mChouchouManager.get().getRecordsOfDay(cal);
    }

    /**
     * 查询所有仍然有效的记录列表
     *
     * @return
     */
    public List<ChouchouModel> getAllRecords() {
        return mChouchouManager.get().getRecentRecords();
    }

    public ChouchouModel getLatestRecord() {
        return mChouchouManager.get().getLatestRecord();
    }

    /**
     * 查询指定日期的记录数
     *
     * @param cal
     * @return
     */
    public int countRecordsByDate(Calendar cal) {
        // Loads the whole day's list just to count it; an empty day gives 0.
        List<ChouchouModel> list = mChouchouManager.get().getRecordsOfDay(cal);
        return list.size();
    }

    /**
     * 修改记录
     *
     * @param model
     */
    public void updateRecord(ChouchouModel model) {
        // Runs synchronously on the caller's thread and posts no event. It passes 2 as the fifth
        // argument, and unlike saveRecord it writes the baby id and virtual id.
        mChouchouManager.get().insertRecordWithBaby(model.getDatetime(),
                model.getColor(),
                model.getShape(),
                model.getIs_delete(),
                2,
                model.getBabyId(),
                model.getBabyVirtualId());
    }

    /**
     * 同步记录
     *
     * @param isAll true时先从服务器拉取全部记录
     */
    public void syncRecords(boolean isAll) {
        // Calls run in a fixed order: an optional full download from page 1, then the upload of
        // pending records, then the delete sync. On a worker thread each step finishes before the
        // next starts. On the main thread each becomes its own network task, so the finishing
        // order depends on how submitNetworkTask schedules them.
        if (isAll) {
            fetchRecordPages(FIRST_PAGE);
        }
        uploadRecords();
        syncDeletedRecords();
    }

    /**
     * 将本地删除但未同步的记录同步到服务器
     */
    private void syncDeletedRecords() {
        // Same thread split as fetchRecordPages and uploadRecords: inline when already off the
        // main thread, otherwise one named network task.
        if (!isMainThread()) { //工作线程，直接执行
            deleteRemoteRecords();
        } else { //主线程，开子线程执行
            submitNetworkTask("deleteUnSyncChouchouList", new SafeRunnable() {
                @Override
                public void run() {
                    deleteRemoteRecords();
                }
            });
        }
    }

    /**
     * 服务器删除成功之后，将记录标记为已同步
     */
    private void deleteRemoteRecords() {
        // Without a network nothing is sent and no record changes state.
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }
        // Walks the records returned by getSyncedRecords and keys each request by datetime and
        // baby id. A failed request, a null body or a non-zero code leaves that record as it is
        // and moves to the next one, so one failure does not stop the loop.
        for (ChouchouModel unSyncedModel : mChouchouManager.get().getSyncedRecords()) {
            HttpResult<LingganDataWrapper> result =
                    mChouchouManager.get().requestRecordsByDay(getHttpHelper(), unSyncedModel.getDatetime(), unSyncedModel.getBabyId());
            // 请求数据成功
            if (result != null && result.isSuccess()) {
                // 返回类错误
                if (result.getResult() == null) {
                    continue;
                }
                // Code 0 is the only answer that leads to markRecordSynced.
                if (result.getResult().code == 0) {
                    markRecordSynced(unSyncedModel);
                }
            }
        }
    }

    /**
     * 判断当前记录是否存在
     * 此方法存在于工作线程
     *
     * @param datetime
     * @return
     */
    @WorkerThread
    public boolean hasRecord(long datetime) {
        // Marked worker-thread only because it queries the store directly, by exact datetime.
        return mChouchouManager.get().hasRecordAt(datetime);
    }

    /**
     * 获取指定页的记录
     */
    public void fetchRecordPages(final int page) {
        // Recursion starts at the given page; pass FIRST_PAGE for a full download so the server
        // timestamp gets saved.
        if (!isMainThread()) { //工作线程，直接执行
            fetchRecordPage(page);
        } else { //主线程，开子线程执行
            submitNetworkTask("request-chouchou-record", new SafeRunnable() {
                @Override
                public void run() {
                    fetchRecordPage(page);
                }
            });
        }
    }

    /**
     * 检查是否执行在主线程
     *
     * @return
     */
    public boolean isMainThread() {
        // myLooper() is null on threads without a looper, so those threads count as worker threads
        // and the work runs inline.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 递归获取所有服务器的记录信息
     *
     * @param page
     */
    private void fetchRecordPage(final int page) {
        // Checked on every page, so losing the network mid-download stops at the current page
        // without posting the completion event.
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }

        // Synchronous request for one page. Each non-empty page recurses into the next, so n
        // non-empty pages take n+1 requests and a call depth of n+1.
        HttpResult<LingganDataWrapper> result =
                mChouchouManager.get().requestRecordPage(page);

        // 网络请求成功
        if (result.isSuccess()) {
            // 程序错误
            if (result.getResult() == null) {
                return;
            }
            // 服务器返回的错误信息
            if (result.getResult().code == 0) {
                // 这里读取到的data直接为数组
                try {
                    // Data is read as a JSON array of records. Any parse or store exception is
                    // caught below, which ends the whole download without the completion event.
                    List<ChouchouModel> models = JSON.parseArray(result.getResult().getData().toString(), ChouchouModel.class);
                    int size = models.size();
                    // 本页有数据则继续请求下一页
                    if (size > 0) {
                        // Caches server baby id to virtual id for this page only. Example: with
                        // babyIds 7, 7, 0, the first record looks up baby 7 and caches its virtual
                        // id, the second reads it from the map, and the third takes the else
                        // branch, finds no entry and keeps 0.
                        HashMap<Long, Long> mMap = new HashMap<>();

                        // 循环所有记录缓存到数据库中
                        for (ChouchouModel model : models) {
                            // Stays 0 when the baby id is not positive or no local baby matches; a
                            // failed lookup is not cached, so the next record with that id looks
                            // it up again.
                            long babyVirtualId = 0;
                            if (model.getBabyId() > 0 && !mMap.containsKey(model.getBabyId())) {
                                BabyModel mBabyModel = babyInfoManagerLazy.get().getBabyById(model.getBabyId());
                                if (mBabyModel != null) {
                                    babyVirtualId = mBabyModel.getBabyVirtualId();
                                    mMap.put(model.getBabyId(), babyVirtualId);
                                }
                            } else {
                                Long cachedVirtualId = mMap.get(model.getBabyId());
                                if (cachedVirtualId != null) {
                                    babyVirtualId = cachedVirtualId;
                                }
                            }
                            // Downloaded records are written with 1 as the fifth argument, along
                            // with the resolved virtual id.
                            mChouchouManager.get().insertRecordWithBaby(model.getDatetime(),
                                    model.getColor(),
                                    model.getShape(),
                                    model.getIs_delete(),
                                    1,
                                    model.getBabyId(),
                                    babyVirtualId);
                        }

                        // 保存服务器时间
                        if (page == FIRST_PAGE && result.getEntry() != null && result.getEntry().responseHeaders != null) {
                            // Saved only on page 1 and only when the header is non-empty, so later
                            // pages never overwrite it.
                            String timestamp = result.getEntry().responseHeaders.get("BBSHIT-Timestamp");
                            // 服务器时间戳
                            if (!StringUtils.isEmpty(timestamp)) {
                                FileStoreProxy.putString("bbshit-timestamp", timestamp);
                            }
                        }
                        // The next page is requested only after this page's records are stored; an
                        // empty page ends the recursion.
                        fetchRecordPage(page + 1);
                    } else {
                        LogUtils.info(TAG, "所有臭臭数据已加载");
                        // Code 1001 is posted only when a page comes back empty with code 0, after
                        // every earlier page has been stored.
                        EventBus.getDefault().post(new ChouchouEvent(1001));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-zero code is logged and ends the recursion.
                LogUtils.error(TAG, "Upload chouchou error1: " + result.getResult().getMessage());
            }
        }
    }


    public void clearTimestamp() {
        // Overwrites the stored server timestamp; uploads send this value until a later response
        // header stores a new one.
        FileStoreProxy.putString("bbshit-timestamp", "");
    }

    /**
     * 更新所有未同步记录
     */
    public void uploadRecords() {
        // Inline on a worker thread, otherwise submitted as a named network task.
        if (!isMainThread()) { //工作线程，直接执行
            uploadPendingRecords();
        } else {
            submitNetworkTask("post-chouchou-record",
                    new SafeRunnable() {
                        @Override
                        public void run() {
                            uploadPendingRecords();
                        }
                    });
        }
    }

    /**
     * 使用最新的服务器时间戳进行全量或者增量记录更新
     */
    private void uploadPendingRecords() {
        // Returns early without posting any event when there is no network or nothing to send.
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }

        // The set of records to send is chosen by the manager; null or empty ends the method here.
        List<ChouchouModel> list = mChouchouManager.get().getUnsyncedRecords();
        if (list == null || list.size() == 0) {
            return;
        }

        //增量或者全量
        String serverTimestamp = FileStoreProxy.getString2("bbshit-timestamp");

        // Builds a new HttpHelper for this request, while the delete paths use getHttpHelper().
        HttpHelper helper = new HttpHelper();
        // Sends the whole pending list in one request, together with the last stored server
        // timestamp.
        HttpResult<LingganDataWrapper> result = mChouchouManager.get().uploadRecords(helper,
                list,
                serverTimestamp);

        // 请求成功
        if (result.isSuccess()) {
            // 服务器错误
            if (result.getResult().code == 0) {
                // 上传成功以后修改是否同步
                for (ChouchouModel chouchouModel : list) {
                    // Each uploaded record is rewritten with 1 in the fifth position, keeping its
                    // own delete flag and baby ids, so records deleted locally stay deleted.
                    mChouchouManager.get().insertRecordWithBaby(chouchouModel.getDatetime(), chouchouModel.getColor(),
                            chouchouModel.getShape(), chouchouModel.getIs_delete(), 1,
                            chouchouModel.getBabyId(), chouchouModel.getBabyVirtualId());
                }

                // 保存服务器时间
                if (result.getEntry() != null && result.getEntry().responseHeaders != null) {
                    // Unlike the download path, the timestamp is saved after every successful
                    // upload, not just on page 1.
                    String timestamp = result.getEntry().responseHeaders.get("BBSHIT-Timestamp");
                    // 服务器时间戳
                    if (!StringUtils.isEmpty(timestamp)) {
                        FileStoreProxy.putString("bbshit-timestamp", timestamp);
                    }
                }
            } else {
                LogUtils.error(TAG, "Upload chouchou error1: " + result.getResult().getMessage());
            }
        }

        // Code 1000 is posted after every attempt that got past the early returns, whether the
        // request succeeded, failed or returned a non-zero code.
        EventBus.getDefault().post(new ChouchouEvent(1000));
    }

    /**
     * 删除某条臭臭记录
     *
     * @param model
     */
    public void deleteRecord(final ChouchouModel model) {
        // The network check runs on the caller's thread before the task is submitted. Offline, the
        // call does nothing and the record keeps its state.
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }

        submitNetworkTask("request-chouchou-record", new SafeRunnable() {

            @Override
            public void run() {
                // Same request as deleteRemoteRecords, keyed by datetime and baby id.
                HttpResult<LingganDataWrapper> result =
                        mChouchouManager.get().requestRecordsByDay(getHttpHelper(), model.getDatetime(), model.getBabyId());
                // 请求成功
                if (result.isSuccess()) {
                    // 逻辑错误
                    if (result.getResult() == null) {
                        return;
                    }
                    // 服务器返回错误
                    if (result.getResult().code == 0) {
                        LogUtils.debug(TAG, "Delete chouchou record successfully.");
                        // On code 0 the record is rewritten with both the delete flag and the
                        // fifth argument set to 1.
                        markRecordSynced(model);
                    } else {
                        LogUtils.error(TAG, "Delete chouchou error1: " + result.getResult().getMessage());
                    }
                }
            }
        });
    }

    /**
     * 标记当前记录已删除并已同步，删除标记和同步状态都置为1
     *
     * @param model
     */
    private void markRecordSynced(ChouchouModel model) {
        // Keeps datetime, colour, shape and baby ids from the model, but forces the delete flag to
        // 1 whatever the model held.
        mChouchouManager.get().insertRecordWithBaby(model.getDatetime(),
                model.getColor(),
                model.getShape(),
                1,
                1,
                model.getBabyId(),
                model.getBabyVirtualId());
    }

    /**
     * 将记录时间字符串转换为日历
     *
     * @param recordtime
     * @return
     */
    public Calendar parseCalendar(String recordtime) {
        Date date;
        try {
            // The date pattern comes from a localized string resource, so the accepted text
            // follows the current language. A new formatter is built on each call and parses in
            // the default time zone.
            SimpleDateFormat sfd = new SimpleDateFormat(DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_28));
            date = sfd.parse(recordtime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (Exception e) {
            // Any parse failure, including null input, is printed and the method returns null, so
            // callers must check for null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取格式化之后的日期和时间
     *
     * @param cal
     * @return
     */
    public String formatDateTime(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added for display.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        StringBuilder sb = new StringBuilder();
        // Year, month and day are not padded and are joined by localized separators. Hour and
        // minute are padded to two digits, so hour 9 and minute 5 give "09:05".
        sb.append(y).append(DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_29)).append(m).append(DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_30)).append(d).append(DynamicLangUtil.getString(R.string.calendar_ChouchouController_string_31)).append(" ")
                .append(h < 10 ? "0" + h : h).append(":").append(min < 10 ? "0" + min : min);
        return sb.toString();
    }

    /**
     * 保存知识库埋点统计
     *
     * @param action
     */
    public void reportRecordStatistics(final int action) {
        // 接口统计
        submitNetworkTask("knowledgeStatisticEvent", new SafeRunnable() {
            @Override
            public void run() {
                // The map holds the fixed event key and the action as a string, so action 3 is
                // sent as "3".
                HashMap<String, String> map = new HashMap<>();
                map.put("event", "ccjl_zs");
                map.put("action", action + "");
                // Runs inside a network task, so the calling thread does not wait for the post.
                StatisticsController.getInstance(FrameworkContext.getContext()).post("/event", map);
            }
        });
    }

    /**
     * 将宝宝id和宝宝的其他model绑定
     *
     * @param babyModel
     * @param type
     * @throws SQLException
     */
    public void bindBabyId2(BabyModel babyModel, Class<ChouchouModel> type) throws SQLException {
        // Thin delegate; any SQLException from the manager reaches the caller.
        mChouchouManager.get().bindBabyId(babyModel, type);
    }

    /**
     * 更新升级后的宝宝id
     *
     * @param babyModel
     * @param type
     * @throws SQLException
     */
    public void upgradeBabyId(BabyModel babyModel, Class<ChouchouModel> type) throws SQLException {
        // Thin delegate; any SQLException from the manager reaches the caller.
        mChouchouManager.get().updateUpgradeBabyId(babyModel, type);
    }

    /**
     * 将宝宝virtualid赋值给下属另外几个model
     *
     * @param babyModel
     * @param type
     * @throws SQLException
     */
    public void bindBabyVirtualId(BabyModel babyModel, Class<ChouchouModel> type) throws SQLException {
        // Thin delegate; any SQLException from the manager reaches the caller.
        mChouchouManager.get().bindBabyVirtualid(babyModel, type);
    }

    /**
     * 获取排序用的索引
     *
     * @param index
     * @return
     */
    public int normalizeSortIndex(int index) {
        // Indexes up to 2 stay put, 3 to 13 move up by one and 14 moves to 3, so 0 to 14 map onto
        // 0 to 14 with each used once. For example, 3 gives 4, 13 gives 14 and 14 gives 3;
        // anything above 14 comes back unchanged.
        if (index <= 2) {
            return index;
        } else if (index > 2 && index <= 13) {
            return ++index;
        } else {
            if (index == 14) {// 14排在第3位
                return 3;
            }
            return index;
        }
    }

    /**
     * 按映射表转换索引，未列出的索引返回1
     *
     * @param index
     * @return
     */
    public int toRecordIndex(int index) {
        // The default 1 covers 3 and every unlisted index, such as 0 or 13. For inputs 1 to 12,
        // each result from 1 to 12 appears exactly once: 2 gives 7, 9 gives 12 and 3 gives 1.
        int recordIndex = 1;
        switch (index) {
            case 1:
                recordIndex = 2;
                break;
            case 2:
                recordIndex = 7;
                break;
            case 4:
                recordIndex = 10;
                break;
            case 5:
                recordIndex = 6;
                break;
            case 6:
                recordIndex = 8;
                break;
            case 7:
                recordIndex = 5;
                break;
            case 8:
                recordIndex = 3;
                break;
            case 9:
                recordIndex = 12;
                break;
            case 10:
                recordIndex = 9;
                break;
            case 11:
                recordIndex = 4;
                break;
            case 12:
                recordIndex = 11;
                break;
            default:
                break;
        }
        return recordIndex;
    }

}
