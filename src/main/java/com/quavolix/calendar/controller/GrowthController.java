/*
 * Saves a baby's daily growth values (height, weight, head) locally and sends them to the server
 * through GrowthManager. Both save methods run as TaskManager work: they clear the day's rows,
 * store a new GrowthModel, remember the last non-zero values in FileStoreProxy, post an EventBus
 * event and then sync. After a successful upload the records are saved again with syncStatus 1,
 * the server's returned list is merged into the local store, and the bg-timestamp response header
 * is kept. A single controller is created on first getInstance.
 */
package com.quavolix.calendar.controller;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.model.BabyInfoModel;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.GrowthHttpModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.LeadingNumberParser;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.event2.CodedEventR;

public class GrowthController {

    private GrowthManager growthManager;
    BabyInfoManager babyInfoManager;
    private static final String LOG_TAG = "Zendrik";
    private GrowthController() {
        CalendarApp.consume(this);
        growthManager = new GrowthManager(AppContextHolder.getContext());
        babyInfoManager = new BabyInfoManager(AppContextHolder.getContext());
    }

    private static final class GrowthControllerHolder {
        /**
         * Built when the holder class is first loaded by getInstance; class loading guarantees the
         * constructor runs once.
         */
        private static GrowthController INSTANCE = new GrowthController();

    }
    public static GrowthController getInstance() {
        return GrowthControllerHolder.INSTANCE;
    }

    public BabyInfoModel getBabyInfoModel(int status) {
        return growthManager.getBabyInfo(status);
    }

    /**
     * 同步服务端的删除记录，其实是同步一条记录，is_delete = 1，代表已删除
     */
    private void syncDeleteGrowth(final GrowthModel model){

        // A null model or an offline device returns without any request, and the locally saved
        // record stays as it is.
        if (model == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }
        final String taskName = "delete-growth-record";
        TaskManager.getInstance().submitTask(taskName, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper> result = growthManager.postRecord(getHttpHelper(), model);

                // The record is saved again only when the call succeeds and the wrapper's code is
                // 0, as a copy with syncStatus 1, is_delete 1 and the original baby ids; any other
                // outcome leaves the local row unchanged.
                if (result.isSuccess() && result.getResult() != null) {
                    LingganDataWrapper wrapper = (LingganDataWrapper) result.getResult();
                    int state = wrapper.code;
                    if (state == 0) {
                        GrowthModel tempGrowthModel = createGrowthModel(model.getCalendar(),model.getHeight(),model.getWeight(),model.getHead(),model.getIs_delete());
                        tempGrowthModel.setSyncStatus(1);
                        tempGrowthModel.setIs_delete(1);
                        tempGrowthModel.setBabyId(model.getBabyId());
                        tempGrowthModel.setBabyVirtualId(model.getBabyVirtualId());
                        growthManager.saveRecord(tempGrowthModel);
                    }
                }
            }
        });
    }

    public void saveGrowthInfo(final int status,final long calendar,final String strHeight, final String strWeight,final String strHead){
        final String KEY = "save-growth-info";
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs before saveRecord, so whatever it removes for this calendar value cannot
                // include the record saved below.
                growthManager.deleteRecordsOnDay(calendar);
                // Empty strings become 0, and other strings are read by LeadingNumberParser. A 0
                // is then stored as an empty last-record string, so strWeight "" gives weight 0
                // and last_record_baby_weight becomes "".
                double height = StringUtils.isEmpty(strHeight)?0:LeadingNumberParser.parseLeadingDouble(strHeight);
                double weight = StringUtils.isEmpty(strWeight)?0:LeadingNumberParser.parseLeadingDouble(strWeight);
                double head = StringUtils.isEmpty(strHead)?0:LeadingNumberParser.parseLeadingDouble(strHead);
                saveLastRecordHeight(height == 0?"":String.valueOf(height));
                saveLastRecordWeight(weight == 0?"":String.valueOf(weight));
                saveLastRecordHeadSize(head==0?"":String.valueOf(head));

                GrowthModel growthModel = createGrowthModel(calendar,height,weight,head,0);
                // Saved with syncStatus 2 and then sent alone through syncDeleteGrowth's
                // postRecord, whereas saveGrowthInfoAndSync uses status 0 and the batch upload.
                growthModel.setSyncStatus(2);
                growthManager.saveRecord(growthModel);
                EventBus.getDefault().post(new CodedEventR(1002));

                syncDeleteGrowth(growthModel);
            }
        };
        // Submitted as a plain Runnable under the same key that saveGrowthInfoAndSync uses.
        TaskManager.getInstance().submitRunnable(KEY, runnable);
    }
    public void saveGrowthInfoAndSync(final long calendar,final String strHeight, final String strWeight,final String strHead){
        final String KEY = "save-growth-info";
        // Runs as a NetworkRunnable so that getHttpHelper() is available for the upload at the end
        // of run.
        TaskManager.getInstance().submitTask(KEY, new NetworkRunnable() {
            @Override
            public void run() {
                growthManager.deleteRecordsOnDay(calendar);
                double height = StringUtils.isEmpty(strHeight)?0:LeadingNumberParser.parseLeadingDouble(strHeight);
                double weight = StringUtils.isEmpty(strWeight)?0:LeadingNumberParser.parseLeadingDouble(strWeight);
                double head = StringUtils.isEmpty(strHead)?0:LeadingNumberParser.parseLeadingDouble(strHead);
                saveLastRecordHeight(height == 0?"":String.valueOf(height));
                saveLastRecordWeight(weight == 0?"":String.valueOf(weight));
                saveLastRecordHeadSize(head==0?"":String.valueOf(head));

                GrowthModel growthModel = createGrowthModel(calendar,height,weight,head,0);
                growthModel.setSyncStatus(0);
                growthManager.saveRecord(growthModel);

                EventBus.getDefault().post(new CodedEventR(1003));

                List<GrowthModel> modelList = new ArrayList<>();
                modelList.add(growthModel);
                // The upload runs synchronously on this task's thread with a one-element list.
                uploadGrowthRecords(modelList,getHttpHelper());

            }
        });
    }

    public void saveLastRecordHeight(String height){
        FileStoreProxy.putString("last_record_baby_height",height);
    }
    public void saveLastRecordWeight(String weight){
        FileStoreProxy.putString("last_record_baby_weight",weight);
    }
    public void saveLastRecordHeadSize(String head){
        FileStoreProxy.putString("last_record_baby_headSize",head);
    }

    /**
     * 同步records到服务端
     */
    public void uploadGrowthRecords(final List<GrowthModel> list, HttpHelper httpHelper){
        if (list.size() == 0) { //没有数据，则不再上传
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {//当没有网络的时候，不进行上传。
            return;
        }

        // Blocking call whose outcome is only logged; the method returns nothing, so callers
        // cannot tell success from failure.
        HttpResult<LingganDataWrapper> result = growthManager.uploadRecords(httpHelper, list);
        if (result.isSuccess()) {
            LingganDataWrapper wrapper = result.getResult();
            if (wrapper.code == 0) {
                for(GrowthModel growthModel : list){//records集合中的上传syncStatus需要更改为1(已上传)
                    // Each uploaded record is saved again as a new model built from its fields,
                    // carrying syncStatus 1 and both baby ids; the objects in list are not
                    // modified.
                    GrowthModel tempGrowthModel = createGrowthModel(growthModel.getCalendar(),growthModel.getHeight(),growthModel.getWeight(),growthModel.getHead(),growthModel.getIs_delete());
                    tempGrowthModel.setSyncStatus(1);
                    tempGrowthModel.setBabyId(growthModel.getBabyId());
                    tempGrowthModel.setBabyVirtualId(growthModel.getBabyVirtualId());
                    growthManager.saveRecord(tempGrowthModel);
                }
                // The server's data is merged only when the code is 0, after the local records
                // have been saved again.
                saveGrowthHttpResult(result);
                Logger2.debug(LOG_TAG,"Update growth record successed!");
            }else{
                Logger2.debug(LOG_TAG,"Update growth record failed: "+wrapper.getMessage());
            }
        }else{
            Logger2.debug(LOG_TAG,"Update growth record failed cause of unknown reason!");
        }
    }

    /**
     * Leaves syncStatus and both baby ids unset; each caller sets syncStatus afterwards, and some
     * callers also copy the baby ids.
     */
    private GrowthModel createGrowthModel(long calendar,double height,double weight,double head,int is_delete){
        GrowthModel growthModel = new GrowthModel();
        growthModel.setCalendar(calendar);
        growthModel.setHeight(height);
        growthModel.setWeight(weight);
        growthModel.setHead(head);
        growthModel.setIs_delete(is_delete);
        return growthModel;
    }

    private void saveGrowthHttpResult(HttpResult<LingganDataWrapper> result) {
        // The response data is parsed as a JSON array of GrowthHttpModel, and each element becomes
        // a local record marked syncStatus 1.
        List<GrowthHttpModel> list = JSON.parseArray(result.getResult().getData().toString(), GrowthHttpModel.class);
        for (GrowthHttpModel tempGrowth : list) {
            GrowthModel growth = new GrowthModel();
            // post_date is parsed with pattern yy-MM-dd to milliseconds and divided by 1000, so
            // calendar holds seconds; for example 86,400,000 ms becomes 86,400.
            long time = DateUtil.parseToMillis(tempGrowth.getPost_date(), "yy-MM-dd");
            growth.setCalendar(time / 1000);
            growth.setHeight(tempGrowth.data.getHeight());
            growth.setWeight(tempGrowth.data.getWeight());
            growth.setHead(tempGrowth.data.getHead());
            growth.setIs_delete(tempGrowth.getIs_delete());
            growth.setSyncStatus(1);
            growth.setBabyId(tempGrowth.data.getBabyId());
            BabyModel baby = null;
            // A failed lookup is printed and the record is still saved, only without a virtual
            // baby id; the same happens when no baby is found.
            try {
                baby = babyInfoManager.getBabyById(growth.getBabyId());
            }catch (SQLException e){
                e.printStackTrace();
            }
            if (baby != null){
                growth.setBabyVirtualId(baby.getBabyVirtualId());
            }
            growthManager.saveRecord(growth);
        }
        // The header value is stored only when the entry, its headers and a non-empty value are
        // all present, so otherwise the earlier growth-timestamp is kept.
        if (result.getEntry() != null && result.getEntry().responseHeaders != null) {
            String strTimeStamp = result.getEntry().responseHeaders.get("bg-timestamp");
            if (!StringUtils.isEmpty(strTimeStamp)) {
                FileStoreProxy.putString("growth-timestamp", strTimeStamp);
            }
        }
    }
}
