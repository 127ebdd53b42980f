/*
 * Saves a baby's daily height, weight and head measurements on a background task and syncs them
 * with a server through GrowthManager. Each save first deletes that day's local records, then
 * parses the inputs and stores them as the last-entered values. It saves a new record and posts an
 * EventBus event before any network call. saveGrowthInfo then sends the record through
 * uploadGrowthRecords, and saveGrowthInfoAndSync sends it through deleteGrowthRecord. After the
 * server accepts, the records are saved again with sync status 1, and an upload also stores the
 * records and timestamp the server returns.
 */
package com.quavolix.calendar.controller;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import app.event2.CodedEventR;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.model.BabyInfoModel;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.GrowthHttpModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.LeadingNumberParser;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.SafeRunnable;

import org.greenrobot.eventbus.EventBus;

import dagger.Lazy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PregnancyMotherSummerController {
    private static final String logTag = "GrowthSync";
    private GrowthManager growthManager;

    /**
     * Filled by PregnancyToolApp.inject in the constructor and resolved only in saveGrowthResults,
     * to find the virtual id of each baby in the server's reply.
     */
    @Inject
    Lazy<BabyInfoManager> babyInfoManagerLazy;


    /**
     * 构造函数
     */
    private PregnancyMotherSummerController() {
        PregnancyToolApp.inject(this);
        growthManager = new GrowthManager(FrameworkContext.getContext());
    }

    /**
     * 静态内部类单例模式
     *
     * @return
     */
    public static PregnancyMotherSummerController getInstance() {
        // The JVM initialises the holder class on the first call, so the instance is created once,
        // lazily, under class-initialisation locking.
        return SingletonHolder.instance;
    }

    public BabyInfoModel getBabyInfo(int babyId) {
        return growthManager.getBabyInfo(babyId);
    }

    public void saveGrowthInfo(final long calendar, final String height, final String weight, final String head) {
        TaskManager.getInstance().submit("save-growth-info", new SafeRunnable() {
            public void run() {
                // Deleting first means the new record replaces, rather than adds to, what was
                // stored for that day.
                growthManager.deleteRecordsOnDay(calendar);

                // An empty string becomes 0 without reaching LeadingNumberParser; any other text
                // is handed to it.
                double heightD = StringUtils.isEmpty(height) ? 0 : LeadingNumberParser.parseLeadingDouble(height);
                double weightD = StringUtils.isEmpty(weight) ? 0 : LeadingNumberParser.parseLeadingDouble(weight);
                double headS = StringUtils.isEmpty(head) ? 0 : LeadingNumberParser.parseLeadingDouble(head);
                // A value of 0, whether from empty or parsed input, is stored as an empty string
                // rather than "0.0"; 72.5 is stored as "72.5".
                saveLastHeight(heightD == 0 ? "" : String.valueOf(heightD));
                saveLastWeight(weightD == 0 ? "" : String.valueOf(weightD));
                saveLastHeadSize(headS == 0 ? "" : String.valueOf(headS));

                GrowthModel growthModel = buildGrowthModel(calendar, heightD, weightD, headS, 0);
                // Status 0 is the state before upload; uploadGrowthRecords saves the record again
                // with status 1 only after the server answers with code 0.
                growthModel.setSyncStatus(0);
                growthManager.saveRecord(growthModel);

                // Posted after the local save and before the network call, so listeners see the
                // record even when the upload is skipped or fails.
                EventBus.getDefault().post(new CodedEventR(1003));
                List<GrowthModel> growthModels = new ArrayList<>();
                growthModels.add(growthModel);
                uploadGrowthRecords(growthModels, getHttpHelper());
            }
        });
    }

    /**
     * 上传宝宝记录
     *
     * @param growthModels 宝宝记录模型
     * @param server
     */
    public void uploadGrowthRecords(final List<GrowthModel> growthModels, HttpHelper server) {
        // Nothing is sent for an empty list or without a network, and the records keep the sync
        // status they were saved with.
        if (growthModels.size() == 0 || !NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            return;
        }

        // Transport success and the server's own code are separate checks; only a successful
        // result whose wrapper code is 0 counts as accepted.
        HttpResult result = growthManager.uploadRecords(server, growthModels);
        if (result.isSuccess()) {
            if (((LingganDataWrapper) result.getResult()).code == 0) {
                for (GrowthModel g : growthModels) {
                    // Each sent record is saved again as a fresh copy with sync status 1, carrying
                    // over every other field as sent.
                    GrowthModel gm = new GrowthModel();
                    gm.setCalendar(g.getCalendar());
                    gm.setHeight(g.getHeight());
                    gm.setWeight(g.getWeight());
                    gm.setHead(g.getHead());
                    gm.setIs_delete(g.getIs_delete());
                    gm.setSyncStatus(1);
                    gm.setBabyId(g.getBabyId());
                    gm.setBabyVirtualId(g.getBabyVirtualId());
                    growthManager.saveRecord(gm);
                }

                // Records in the reply are merged only after the sent ones are marked synced.
                saveGrowthResults(result);
                LogUtils.log(logTag, "Update growth record successed!");
            } else {
                LogUtils.log(logTag, "Update growth record failed: " + ((LingganDataWrapper) result.getResult()).getMessage());
            }
        } else {
            LogUtils.log(logTag, "Update growth record failed cause of unknown reason!");
        }
    }

    /**
     * 分析并保存宝宝记录
     *
     * @param result
     */
    private void saveGrowthResults(HttpResult<LingganDataWrapper> result) {
        // The reply's data is parsed as a JSON array of GrowthHttpModel, and each item becomes a
        // local record with sync status 1.
        List<GrowthHttpModel> growthHttpModels = JSON.parseArray(result.getResult().getData().toString(), GrowthHttpModel.class);
        for (GrowthHttpModel GrowthHttpModel : growthHttpModels) {
            GrowthModel gm = new GrowthModel();
            // post_date is parsed with the yy-MM-dd pattern and divided by 1000, so a parsed
            // 1,600,000,000,000 is stored as 1,600,000,000.
            gm.setCalendar(DateUtils.parseToMillis(GrowthHttpModel.getPost_date(), "yy-MM-dd") / 1000);
            gm.setHeight(GrowthHttpModel.data.getHeight());
            gm.setWeight(GrowthHttpModel.data.getWeight());
            gm.setHead(GrowthHttpModel.data.getHead());
            gm.setIs_delete(GrowthHttpModel.getIs_delete());
            gm.setSyncStatus(1);
            gm.setBabyId(GrowthHttpModel.data.getBabyId());
            BabyModel model = null;
            // A failed lookup only prints the stack trace; the record is still saved, without a
            // virtual id.
            try {
                model = babyInfoManagerLazy.get().getBabyById(gm.getBabyId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (model != null) {
                gm.setBabyVirtualId(model.getBabyVirtualId());
            }
            growthManager.saveRecord(gm);
        }

//        更新最后同步时间
        if (result.getEntry() != null && result.getEntry().responseHeaders != null) {
            // The bg-timestamp header is copied to growth-timestamp only when present and
            // non-empty, so a reply without it keeps the earlier value.
            String ts = result.getEntry().responseHeaders.get("bg-timestamp");
            if (!StringUtils.isEmpty(ts)) {
                FileStoreProxy.putString("growth-timestamp", ts);
            }
        }
    }

    /**
     * Same local steps as saveGrowthInfo, but the record gets sync status 2, event 1002 is posted,
     * and it is sent through deleteGrowthRecord.
     */
    public void saveGrowthInfoAndSync(final int babyId, final long calendar, final String height, final String weight, final String head) {
        TaskManager.getInstance().submit("save-growth-info", new Runnable() {
            public void run() {
                growthManager.deleteRecordsOnDay(calendar);

                double heightD = StringUtils.isEmpty(height) ? 0 : LeadingNumberParser.parseLeadingDouble(height);
                double weightD = StringUtils.isEmpty(weight) ? 0 : LeadingNumberParser.parseLeadingDouble(weight);
                double headS = StringUtils.isEmpty(head) ? 0 : LeadingNumberParser.parseLeadingDouble(head);
                saveLastHeight(heightD == 0 ? "" : String.valueOf(heightD));
                saveLastWeight(weightD == 0 ? "" : String.valueOf(weightD));
                saveLastHeadSize(headS == 0 ? "" : String.valueOf(headS));

                GrowthModel gm = buildGrowthModel(calendar, heightD, weightD, headS, 0);
                gm.setSyncStatus(2);
                growthManager.saveRecord(gm);

                EventBus.getDefault().post(new CodedEventR(1002));
                deleteGrowthRecord(gm);
            }
        });
    }

    private void deleteGrowthRecord(final GrowthModel growthModel) {
        // Without a network nothing is sent, and the local record keeps sync status 2.
        if (growthModel == null || !NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            return;
        }

        TaskManager.getInstance().submit("delete-growth-record", new SafeRunnable() {
            public void run() {
                // Runs as its own queued task, so the calling task ends without waiting; nothing
                // changes locally unless the reply has a wrapper with code 0.
                HttpResult<LingganDataWrapper> result = growthManager.postRecord(getHttpHelper(), growthModel);
                if (result.isSuccess() && result.getResult()!=null && result.getResult().code == 0) {
                    // The copy is forced to is_delete 1 and sync status 1 and keeps the
                    // measurements and both baby ids.
                    GrowthModel gm = buildGrowthModel(growthModel.getCalendar(), growthModel.getHeight(), growthModel.getWeight(), growthModel.getHead(), growthModel.getIs_delete());
                    gm.setSyncStatus(1);
                    gm.setIs_delete(1);
                    gm.setBabyId(growthModel.getBabyId());
                    gm.setBabyVirtualId(growthModel.getBabyVirtualId());
                    growthManager.saveRecord(gm);
                }
            }
        });
    }

    /**
     * Sets only the date, the measurements and the deletion flag; callers set the sync status and
     * baby ids.
     */
    private GrowthModel buildGrowthModel(long calendar, double height, double weight, double head, int is_delete) {
        GrowthModel growthModel = new GrowthModel();
        growthModel.setCalendar(calendar);
        growthModel.setHeight(height);
        growthModel.setWeight(weight);
        growthModel.setHead(head);
        growthModel.setIs_delete(is_delete);
        return growthModel;
    }

    public void saveLastHeight(String height) {
        FileStoreProxy.putString("last_record_baby_height", height);
    }

    public void saveLastWeight(String weight) {
        FileStoreProxy.putString("last_record_baby_weight", weight);
    }

    public void saveLastHeadSize(String headSize) {
        FileStoreProxy.putString("last_record_baby_headSize", headSize);
    }


    /**
     * 静态内部类单例模式
     */
    private static final class SingletonHolder {
        private static PregnancyMotherSummerController instance = new PregnancyMotherSummerController();
    }
}
