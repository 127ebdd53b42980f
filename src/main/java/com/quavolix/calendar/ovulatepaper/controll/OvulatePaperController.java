/*
 * Scores a day's ovulation test papers, groups stored papers into menstrual cycles, and syncs
 * paper records and photos with a server. Most work runs in background tasks through
 * submitNetworkTask and submitLocalTask, and results reach the UI as EventBus posts rather than
 * return values. All storage goes through the shared manager field. Sync runs in stages:
 * unuploaded rows are loaded, their local photos are uploaded, each successful upload records a
 * remote URL, and once every image succeeds the paper list is posted and, when refresh is set, the
 * server list is fetched back over the local rows. setActivity must be called before
 * saveCroppedBitmap, which opens the result screen on that activity's UI thread.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.ovulatepaper.OvulatePagerResultActivity;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePagerRemoteDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperBuyDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperReminder;
import com.quavolix.calendar.ovulatepaper.entity.RemoteMenstrualTimeDO;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePaperCache;
import com.quavolix.calendar.ovulatepaper.utils.PregnancyFileUtils;
import com.oblatia.app.common.support.UserSupport;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.RandomUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import app.AppContextHolder;
import app.entity.NamedFlag;
import ovulation.PaperEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * getTodayMillis, getCycleAverage, getMenstrualTimes, getHttpHelper, DEFAULT_ID and the task
 * submit helpers are not declared here and come from PregnancyToolController.
 */
public class OvulatePaperController extends PregnancyToolController {

    /** The id the photo picker is opened with for paper photos: the shared default id. */
    public long getPhotoPickerType() {
        return DEFAULT_ID;
    }

    /**
     * Scores the list in place without the degree-10 pass described below.
     */
    public static void calculateResults(List<OvulatePaperDO> papers) {
        calculateResultsForList(papers, false);
    }


    /**
     * Works on papers in list order and writes results into them in place. Index 0 has no
     * predecessor and only gets tempResult 1. Each later paper is paired with the one before it,
     * and OvulatePaperCache.buildReminder decides the reminder type. Type 0 applies every time it
     * occurs. Each of the three special types applies only at its first occurrence in the list,
     * guarded by the three flags. For example, if pairs (0,1) and (1,2) both give TYPE_LOW_STRONG,
     * paper 1 gets tempResult 3 and resultType 1, while paper 2 keeps only the cleared result.
     */
    public static void calculateResultsForList(List<OvulatePaperDO> papers, boolean isDrawableForTen) {
        if (papers == null || papers.isEmpty()) return;
        boolean isLowStrongItem = true; //是否为亮灯弱阳性
        boolean isTimesStrongItem = true; //是否为连续两三个两小拍都是强+
        boolean isTimesIsFiveItem = true; //是否连续3张图片有2张或3张持续五分以上
        int size = papers.size();
        // Allocated only when the degree-10 pass is requested; every later use is guarded by the
        // same flag.
        List<Integer> gradientOneIndexes = null;
        if (isDrawableForTen) {
            gradientOneIndexes = new ArrayList<>();
        }
        boolean hasBobbilyStrong = false;
        for (int i = 0; i < size; i++) {
            if (isDrawableForTen) {
                if (papers.get(i).getDegree() == 10) {
                    gradientOneIndexes.add(i);
                }
            }
            // Only result is reset here; resultLeft, tempResult and resultType keep any earlier
            // value when no branch below matches.
            papers.get(i).setResult("");
            OvulatePaperDO currentResult = papers.get(i);
            if (i > 0) {

                OvulatePaperDO lastResult = papers.get(i - 1);
                final OvulatePaperReminder alertResult = OvulatePaperCache.buildReminder(currentResult, lastResult);
                if (alertResult.type == 0) {//通用
                    papers.get(i).setResultLeft(alertResult.resultLeft);
                    papers.get(i).setResult(alertResult.result);
                    papers.get(i).setTempResult(1);
                }
                if (alertResult.type == OvulatePaperReminder.ReminderType.TYPE_LOW_STRONG) {//亮灯弱阳性
                    if (isLowStrongItem) {
                        papers.get(i).setResultLeft(alertResult.resultLeft);
                        papers.get(i).setResult(alertResult.result);
                        papers.get(i).setTempResult(3);
                        papers.get(i).setResultType(1);
                        // Records that a strong reading was found; this cancels the degree-10
                        // override after the loop.
                        hasBobbilyStrong = true;
                        isLowStrongItem = false;
                    }
                }
                if (alertResult.type == OvulatePaperReminder.ReminderType.TYPE_STRONG_MINSTRONG) {//连续两三个两小拍都是强+/连续两三张浓度超过10
                    if (isTimesStrongItem) {
                        papers.get(i).setResultLeft(alertResult.resultLeft);
                        papers.get(i).setResult(alertResult.result);
                        papers.get(i).setTempResult(2);
                        papers.get(i).setResultType(1);
                        hasBobbilyStrong = true;
                        isTimesStrongItem = false;
                    }
                }
                if (alertResult.type == OvulatePaperReminder.ReminderType.TYPE_STRONG_LOW_4) {//浓度值4，连续3张
                    if (isTimesIsFiveItem) {
                        papers.get(i).setResultLeft(alertResult.resultLeft);
                        papers.get(i).setResult(alertResult.result);
                        // This type sets the text but neither resultType nor the strong marker, so
                        // it does not stop the degree-10 override.
                        papers.get(i).setTempResult(1);
                        isTimesIsFiveItem = false;
                    }
                }
            } else {
                papers.get(i).setTempResult(1);
            }
        }
        // Runs only when no TYPE_LOW_STRONG or TYPE_STRONG_MINSTRONG result was applied. It then
        // sets every degree-10 paper to tempResult 5, replacing the value set in the loop.
        if (isDrawableForTen && !hasBobbilyStrong && gradientOneIndexes != null && !gradientOneIndexes.isEmpty()) {
            for (int index : gradientOneIndexes) {
                if (index >= 0 && index < papers.size()) {
                    papers.get(index).setTempResult(5);
                }
            }
        }

    }

    /**
     * Has no members; nothing in this class creates or posts it.
     */
    public static class OvulatePaperSignal {

    }

    /**
     * Created in the constructor and used for every local query, update and server request in this
     * class.
     */
    public OvulatePagerManager manager;

    /**
     * Read only by saveCroppedBitmap; it stays null until setActivity is called.
     */
    private Activity activity;

    public OvulatePaperController() {
        manager = new OvulatePagerManager();
    }

    /**
     * Deletes temp rows whose shoot time equals a regular row's shoot time to the millisecond,
     * then returns the pending-upload query. The break adds each temp row at most once. If either
     * query returns null, the dedupe step is skipped but the final query still runs.
     */
    private List<OvulatePaperDO> mergeLocalAndRemotePapers() {
        List<OvulatePaperDO> tempPapers = manager.queryTempRecords(getTodayMillis());
        List<OvulatePaperDO> dbPapers = manager.queryRegularRecords(getTodayMillis());
        if (tempPapers == null || dbPapers == null) {
            return manager.queryPendingUpload(getTodayMillis());
        }
        List<OvulatePaperDO> duplicated = new ArrayList<>();
        for (OvulatePaperDO temp : tempPapers) {
            for (OvulatePaperDO dbItem : dbPapers) {
                if (temp.getShootTime() == dbItem.getShootTime()) {
                    duplicated.add(temp);
                    break;
                }
            }
        }
        if (duplicated.size() > 0) {
            manager.deleteAll(duplicated);
        }
        return manager.queryPendingUpload(getTodayMillis());
    }


    /**
     * Runs on the caller's thread, unlike deletePapers.
     */
    public void deletePaper(OvulatePaperDO paper) {
        manager.deletePaper(paper);
    }

    /**
     * Papers with id 0 or 999 are deleted locally at once, and a PaperEvent of type 2 is posted
     * with each one's shoot time. Every other paper is marked not uploaded with needUploadState 2
     * and written back, so the deletion waits for the next sync. The caller's list is changed: the
     * locally deleted papers are removed from it.
     */
    public void deletePapers(final List<OvulatePaperDO> papers) {

        submitNetworkTask("deleteOvulatePager", new NetworkRunnable() {
            @Override
            public void run() {
                if (papers == null || papers.size() == 0) return;
                List<OvulatePaperDO> list = new ArrayList<>();
                for (OvulatePaperDO opdo : papers) {
                    if (opdo.getId() == 0 || opdo.getId() == 999) {
                        list.add(opdo);
                        EventBus.getDefault().post(new PaperEvent(2, opdo.getShootTime()));
                    } else {
                        opdo.setIsUpload(false);
                        opdo.setNeedUploadState(2);
                    }
                }
                if (list.size() > 0) {
                    papers.removeAll(list);
                    manager.deleteAll(list);
                }
                if (papers.size() > 0) {
                    manager.updateUploadFields(papers);
                }
            }
        });
    }

    /**
     * 根据纸带时间来获取排卵周期
     */
    @WorkerThread
    public String[] getCycleDateRange(final long shootTime) {
        // Returns null when there are no menstrual times. Otherwise it returns the start and end
        // of the cycle holding shootTime as "M.d" strings, plus that cycle's index as a string.
        // The index is the last cycle starting at or before shootTime, or 0 if none does. Example
        // with starts on Mar 1 and Mar 29 and an average of 28: a shot on Mar 10 gives index 0
        // ending Mar 28, and a shot on Apr 2 gives index 1 ending Apr 25.
        List<MenstrualTimeDO> resultsTimeList = getMenstrualTimes();
        if (resultsTimeList == null) return null;
        Collections.sort(resultsTimeList, (a, b) -> compareByStartTime(a, b));
        int position = 0;
        List<OvulatePaperDO> records = manager.queryPendingUpload(getTodayMillis());
        if (records != null && records.size() > 0) {
            // After the natural-order sort, the code treats element 0 as the earliest paper to
            // compare with the first cycle start.
            Collections.sort(records);
            OvulatePaperDO papersRecord = records.get(0);
            // Papers older than the first known cycle would fall in no cycle. A synthetic cycle is
            // added at the front, starting at the truncated day of that paper, which shifts every
            // later index by one.
            if (papersRecord.getShootTime() < resultsTimeList.get(0).getStartTime()) {
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(records.get(0).getShootTime());
                DateUtils.truncateToDay(startCal);
                MenstrualTimeDO time = new MenstrualTimeDO();
                time.setStartTime(startCal.getTimeInMillis());
                resultsTimeList.add(0, time);
            }
        }
        for (int i = resultsTimeList.size() - 1; i >= 0; i--) {
            MenstrualTimeDO startTime = resultsTimeList.get(i);
            if (startTime.getStartTime() <= shootTime) {
                position = i;
                break;
            }
        }

        String[] arr = formatCycleDates(resultsTimeList, position);
        return new String[]{arr[0], arr[1], String.valueOf(position)};

    }

    /**
     * Sorts ascending by start time. It uses explicit comparisons instead of subtracting two long
     * times, which could overflow an int.
     */
    private static int compareByStartTime(MenstrualTimeDO a, MenstrualTimeDO b) {
        if (a.getStartTime() > b.getStartTime()) {
            return 1;
        } else if (a.getStartTime() < b.getStartTime()) {
            return -1;
        }
        return 0;
    }

    /**
     * position must be a valid index into list. The last cycle has no successor, so its end is
     * start plus getCycleAverage minus one day; otherwise the cycle ends the day before the next
     * start. Locale.ENGLISH keeps the month and day digits independent of the device language.
     */
    public String[] formatCycleDates(List<MenstrualTimeDO> list, int position) {
        String startDate;
        String endDate;
        SimpleDateFormat format = new SimpleDateFormat("M.d", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(list.get(position).getStartTime());
        startDate = format.format(cal.getTime());
        //最后一个
        if (position == list.size() - 1) {
            cal.add(Calendar.DAY_OF_MONTH, getCycleAverage() - 1);
            endDate = format.format(cal.getTime());
        } else {
            Calendar nextCal = Calendar.getInstance();
            nextCal.setTimeInMillis(list.get(position + 1).getStartTime());
            nextCal.add(Calendar.DAY_OF_MONTH, -1);
            endDate = format.format(nextCal.getTime());
        }
        return new String[]{startDate, endDate};
    }

    /**
     * Applies the same sort and synthetic leading cycle as getCycleDateRange, but in the
     * background. It posts the list in a MenstrualTimeListEvent, and still posts when the list is
     * null.
     */
    public void queryMenstrualTimes() {
        submitNetworkTask("queryMentrualTime", new NetworkRunnable() {
            @Override
            public void run() {
                List<MenstrualTimeDO> resultsTimeList = getMenstrualTimes();
                if (resultsTimeList != null) {
                    if (resultsTimeList.size() > 1) {
                        // Sorting is skipped for zero or one entries, since order cannot change.
                        Collections.sort(resultsTimeList, (a, b) -> compareStartTimes(a, b));
                    }
                    List<OvulatePaperDO> records = manager.queryPendingUpload(getTodayMillis());
                    if (records != null && records.size() > 0) {
                        Collections.sort(records);
                        OvulatePaperDO papersRecord = records.get(0);
                        if (papersRecord.getShootTime() < resultsTimeList.get(0).getStartTime()) {
                            Calendar startCal = Calendar.getInstance();
                            startCal.setTimeInMillis(records.get(0).getShootTime());
                            DateUtils.truncateToDay(startCal);
                            MenstrualTimeDO time = new MenstrualTimeDO();
                            time.setStartTime(startCal.getTimeInMillis());
                            resultsTimeList.add(0, time);
                        }
                    }
                }
                EventBus.getDefault().post(new MenstrualTimeListEvent(resultsTimeList));
            }

            private int compareStartTimes(MenstrualTimeDO a, MenstrualTimeDO b) {
                if (a.getStartTime() > b.getStartTime()) {
                    return 1;
                } else if (a.getStartTime() < b.getStartTime()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Inner non-static event carrying the possibly null cycle list from queryMenstrualTimes.
     */
    public class MenstrualTimeListEvent {
        public List<MenstrualTimeDO> menstrualTimes;

        public MenstrualTimeListEvent(List<MenstrualTimeDO> menstrualTimes) {
            this.menstrualTimes = menstrualTimes;
        }
    }

    /**
     * Carries the purchase info parsed by buyOvulatePager.
     */
    public class OvulatePaperBuyEvent {
        public OvulatePaperBuyDO buyInfo;

        public OvulatePaperBuyEvent(OvulatePaperBuyDO buyInfo) {
            this.buyInfo = buyInfo;
        }
    }

    /**
     * One event class for several list operations. type says which constructor's fields are
     * filled, and the other fields keep their defaults.
     */
    public static class OvulatePaperEvent {
        final public static int TYPE_DEFAULT = 0;
        final public static int TYPE_LOAD_LIST = 1;
        final public static int TYPE_SAVE_PAPER = 2;
        final public static int TYPE_DELETE_PAPER = 3;
        final public static int TYPE_REFRESH = 4; //刷新纸带列表
        public int type;
        public Map<String, List<OvulatePaperDO>> papersByDate;
        public int selectedIndex;
        public OvulatePaperDO paper;
        public boolean success;
        public String filePath;
        public List<OvulatePaperDO> papers;
        public boolean flag;

        public OvulatePaperEvent(int type, Map<String, List<OvulatePaperDO>> papersByDate, int selectedIndex) {
            this.papersByDate = papersByDate;
            this.selectedIndex = selectedIndex;
            this.type = type;
        }

        public OvulatePaperEvent(int type, OvulatePaperDO paper, boolean success, String filePath) {
            this.paper = paper;
            this.type = type;
            this.success = success;
            this.filePath = filePath;
        }


        public OvulatePaperEvent(int type, List<OvulatePaperDO> papers) {
            this.papers = papers;
            this.type = type;
        }

        public OvulatePaperEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Groups papers by cycle under the key String.valueOf(cycle start millis). Cycle i holds
     * papers with start_i <= shootTime < start_(i+1), and the last cycle is open-ended, so papers
     * before the first start get no key. Example with starts A and B: papers at A+4 days and B+4
     * days land under A and B, and prevSelected ends at 1. Nothing is posted when resultsTimeList
     * is null.
     */
    public void queryOvulatePapers(final List<MenstrualTimeDO> resultsTimeList, int selectedIndex) {

        submitNetworkTask("getOvulatePager", new NetworkRunnable() {
            @Override
            public void run() {
                List<OvulatePaperDO> records;
                // When isJingqiApp is true, duplicate temp rows are removed before the query;
                // otherwise the pending-upload rows are read directly.
                if (AppPackageChecker.isJingqiApp()) {
                    records = mergeLocalAndRemotePapers();
                } else {
                    records = manager.queryPendingUpload(getTodayMillis());
                }
                Map<String, List<OvulatePaperDO>> recordsMap = new HashMap<>();
                if (resultsTimeList != null) {
                    int size = resultsTimeList.size();
                    int count = size - 1;
                    // Defaults to the last cycle. Each matched paper moves it to the current
                    // index, so it ends at the highest cycle index that holds a paper.
                    int prevSelected = count;
                    for (int i = 0; i < count + 1; i++) {
                        RemoteMenstrualTimeDO result = resultsTimeList.get(i);
                        String key = String.valueOf(result.getStartTime());
                        // With no records every cycle is skipped, and an empty map is still
                        // posted.
                        if (records == null) {
                            continue;
                        }
                        for (OvulatePaperDO ovulatePaperDO : records) {
                            if (i < count) {
                                if (result.getStartTime() <= ovulatePaperDO.getShootTime() && ovulatePaperDO.getShootTime() < resultsTimeList.get(i + 1).getStartTime()) {
                                    if (recordsMap.get(key) == null) {
                                        recordsMap.put(key, new ArrayList<>());
                                    }
                                    recordsMap.get(key).add(ovulatePaperDO);
                                    prevSelected = i;
                                }
                            } else {
                                if (result.getStartTime() <= ovulatePaperDO.getShootTime()) {
                                    if (recordsMap.get(key) == null) {
                                        recordsMap.put(key, new ArrayList<>());
                                    }
                                    recordsMap.get(key).add(ovulatePaperDO);
                                    prevSelected = i;
                                }
                            }
                        }

                    }
                    int data = selectedIndex;
                    // A selectedIndex of -1 asks for the computed cycle instead of a fixed one.
                    data = data == -1 ? prevSelected : data;
                    EventBus.getDefault().post(new OvulatePaperEvent(OvulatePaperEvent.TYPE_LOAD_LIST, recordsMap, data));
                }
            }
        });
    }


    /**
     * @param start 纸带的开始时间
     * @param end   结束时间
     */
    public String getPaperJsonBetween(long start, long end) {
        return manager.queryJsonInRange(getTodayMillis(), start, end);
    }

    /**
     * Matches the exact shoot time only; a null query result counts as no paper.
     */
    public boolean hasPaperOnShootTime(long shooTime) {
        List<OvulatePaperDO> records = manager.queryByShootTimeExact(getTodayMillis(), shooTime);
        if (null == records) {
            return false;
        }
        return records.size() > 0;

    }

    /**
     * Null or empty input returns before any task is scheduled.
     */
    public void migratePeriodData(final List<OvulatePaperDO> papers) {
        if (papers == null || papers.size() == 0) return;
        submitLocalTask("migrate-period-data", new Runnable() {
            @Override
            public void run() {
                manager.saveOrUpdateAll(papers);
            }
        });
    }

    /**
     * Sync without a refresh; when offline nothing happens and no event is posted.
     */
    public void syncIfOnline(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            syncLocalPapers(false);
        }
    }

    /**
     * Parses the "data" object of the response into OvulatePaperBuyDO. When the manager returns
     * null, no event is posted.
     */
    public void buyOvulatePager() {
        submitNetworkTask("buy_ovulate_pager", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = manager.fetchPagerBuyInfo(getHttpHelper());
                if (result != null) {
                    JSONObject object = JSON.parseObject(result.getResult().toString());
                    object = object.getJSONObject("data");
                    OvulatePaperBuyDO buyInfo = JSON.parseObject(object.toJSONString(), OvulatePaperBuyDO.class);
                    EventBus.getDefault().post(new OvulatePaperBuyEvent(buyInfo));
                }
            }
        });
    }

    /**
     * When offline it posts TYPE_REFRESH at once so the screen reloads from local rows. Online, it
     * uploads pending papers first and then refreshes from the server.
     */
    public void loadPapersIfOnline(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadAndSyncPapers(true);
        } else {
            EventBus.getDefault().post(new OvulatePaperEvent(OvulatePaperEvent.TYPE_REFRESH));
        }
    }

    /**
     * Writes the bitmap to disk and builds a paper that is not saved here. The paper gets
     * shootTime, getTodayMillis as its user id, and the file path. It then opens the result screen
     * on the activity's UI thread and posts a NamedFlag with the path.
     */
    public void saveCroppedBitmap(Bitmap bitmap, long shootTime, boolean isOpenPen, boolean isEye, String strThermometer) {
        submitLocalTask("save-Cropped-Bitmap", new NetworkRunnable() {
            @Override
            public void run() {
                String filePath = PregnancyFileUtils.getFilePath("image/pailuan/");
                // The current time in the name keeps successive crops from overwriting each other.
                String fileName = StringUtils.concat("/ovulate_crop_", System.currentTimeMillis());
                File file = saveBitmapFile(filePath, fileName, bitmap);
                OvulatePaperDO paper = new OvulatePaperDO();
                paper.setShootTime(shootTime);
                paper.setUserId(getTodayMillis());
                paper.setLocalImageUrl(file.getAbsolutePath());
                activity.runOnUiThread(() -> openResultActivity(paper, isOpenPen, strThermometer, isEye));
                EventBus.getDefault().post(new NamedFlag(true, file.getAbsolutePath()));
            }

            private void openResultActivity(OvulatePaperDO paper, boolean isOpenPen, String strThermometer, boolean isEye) {
                OvulatePagerResultActivity.newInstance(activity, paper, isOpenPen, strThermometer, true, isEye);
            }
        });
    }


    /**
     * Hashes the shoot time, the logged-in user id and a random number below 1000 with MD5. The
     * result sits between the "bitmap_" prefix with the current time and ".jpg", so two uploads of
     * the same paper get different names.
     */
    public static String buildImageFileName(long shootTime) {
        long loginUserId = UserSupport.getInstance().getUserId(AppContextHolder.getContext());
        String md5Prefix = DigestUtils.md5Hex(StringUtils.concat(shootTime, loginUserId, RandomUtils.nextInt(1000)));
        return StringUtils.concat("bitmap_", System.currentTimeMillis(), md5Prefix, ".jpg");
    }

    /**
     * Returns null for a null bitmap or on any IOException. It creates missing parent directories,
     * and the stream overwrites an existing file of the same name. JPEG quality 50 keeps cached
     * crops small.
     */
    public File saveBitmapFile(String path, String name, Bitmap bitmap) {
        if (bitmap == null) return null;
        Logger2.debugLegacy("保存本地缓存文件路径：" + path + "/" + name);
        File file = new File(path, name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Checks by shoot time and the getTodayMillis user key.
     */
    public boolean isPaperSaved(long shootTime) {
        return manager.existsAt(shootTime, getTodayMillis());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes through updateUploadFields, as deletePapers does, while updatePapersInRemote uses
     * updateWithIds.
     */
    public void updatePapers(List<OvulatePaperDO> papers) {
        submitNetworkTask("updataOvulate", new NetworkRunnable() {
            @Override
            public void run() {
                manager.updateUploadFields(papers);
            }
        });
    }

    public void updatePapersInRemote(final List<OvulatePaperDO> papers) {
        submitNetworkTask("updataOvulate", new NetworkRunnable() {
            @Override
            public void run() {
                manager.updateWithIds(papers);
            }
        });
    }

    /**
     * Wraps one paper in a list and takes the updateWithIds path.
     */
    public void updatePaper(OvulatePaperDO paper) {
        List<OvulatePaperDO> papers = new ArrayList<>();
        papers.add(paper);
        updatePapersInRemote(papers);
    }

    /**
     * Returns the current user's unuploaded paper rows, which loadAndSyncPapers passes to
     * syncPapers.
     */
    private List loadLocalMenstrualTimes() {
        return manager.queryUnuploaded(getTodayMillis());
    }


    private void syncPapers(boolean refresh, List localList) {

        syncPapersToServer(refresh, localList);
    }

    /**
     * Drops papers whose remote URL starts with the fixed prefix below before upload; this removes
     * them from the caller's list as well. PaperEvent 3 is posted only on a successful upload
     * without refresh. With refresh, the server list is fetched whatever the upload result.
     */
    private void submitPapers(HttpHelper httpHelper, List<OvulatePaperDO> localList, boolean refresh) {
        Iterator<OvulatePaperDO> it = localList.iterator();
        while (it.hasNext()) {
            OvulatePaperDO ovulatePaperDO = it.next();
            if (!TextUtils.isEmpty(ovulatePaperDO.getRemoteIamgeUrl()) && ovulatePaperDO.getRemoteIamgeUrl().startsWith("https://images.example/local")) {
                it.remove();
            }
        }

        HttpResult result = manager.uploadPapers(httpHelper, localList);
        if (result != null && result.isSuccess() && !refresh) {
            EventBus.getDefault().post(new PaperEvent(3));
        }
        if (refresh) {
            refreshRemotePapers(httpHelper);
        }
    }

    /**
     * Used when the last image upload fails, so the screen can still reload from the server.
     */
    private void requestRemotePapersAfterUpload() {
        submitNetworkTask("thread_requestAfterUploadImages", new NetworkRunnable() {
            @Override
            public void run() {
                refreshRemotePapers(getHttpHelper());
            }
        });
    }

    /**
     * TYPE_REFRESH is posted even when the fetch returns early, so listeners reload whatever is
     * stored.
     */
    private void refreshRemotePapers(HttpHelper httpHelper) {
        fetchAndSaveRemotePapers(new HttpHelper());
        EventBus.getDefault().post(new OvulatePaperEvent(OvulatePaperEvent.TYPE_REFRESH));
    }

    /**
     * Converts each server item into a paper marked uploaded. Label "2" becomes degree -1, and any
     * other label is parsed as the degree. The time field is in seconds and is cut to the whole
     * minute: 90 becomes 90000 ms and then 60000. Local rows are replaced only after all items
     * have been converted.
     */
    private void fetchAndSaveRemotePapers(HttpHelper httpHelper) {
        HttpResult result = manager.fetchPagerList(httpHelper);
        if (!result.isSuccess() || result.getResult() == null || "false".equals(result.getResult())) {
            return;
        }
        JSONObject object = JSON.parseObject((String) result.getResult());
        List<OvulatePagerRemoteDO> remoteDOList = JSON.parseArray(object.getJSONArray("data").toJSONString(), OvulatePagerRemoteDO.class);
        if (remoteDOList == null) return;
        List<OvulatePaperDO> papers = new ArrayList<>();
        long todayMillis = getTodayMillis();
        // One calendar is reused for all items; each setTimeInMillis replaces the previous value.
        Calendar cal = (Calendar) Calendar.getInstance().clone();
        for (OvulatePagerRemoteDO item : remoteDOList) {
            OvulatePaperDO opdo = new OvulatePaperDO();
            opdo.setRemoteIamgeUrl(item.getImg());
            if (item.getLabel().equals("2")) {
                opdo.setDegree(-1);
            } else {
                opdo.setDegree(Integer.valueOf(item.getLabel()));
            }
            opdo.setId(Integer.valueOf(item.getId()));
            cal.setTimeInMillis(Long.valueOf(item.getTime()) * 1_000);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            opdo.setShootTime(cal.getTimeInMillis());
            opdo.setUserId(todayMillis);
            opdo.setIsUpload(true);// 标记已上传到服务器
            papers.add(opdo);
        }
        // Local rows are replaced only when the server returned at least one paper, so an empty
        // list keeps local data. Dratevio clears all of the user's rows, and other apps clear only
        // the regular ones.
        if (papers.size() > 0) {
            if (AppPackageChecker.isDratevioApp()) {
                manager.deleteAllByUser(todayMillis);
            } else {
                manager.deleteRegularByUser(todayMillis);
            }
            manager.saveAll(papers);
        }
    }

    /**
     * Loads unuploaded rows through TaskGroupHelper and hands the result to syncPapersToServer in
     * onFinish. A null result takes that method's empty path.
     */
    private synchronized void syncLocalPapers(boolean refresh) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return manager.queryUnuploaded(getTodayMillis());
            }

            @Override
            public void onFinish(Object obj) {
                List<OvulatePaperDO> result = null;
                try {
                    if (obj != null) {
                        result = (List<OvulatePaperDO>) obj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                syncPapersToServer(refresh, result);
            }
        });
    }

    /**
     * With nothing to sync, only a requested refresh runs. Otherwise it picks the rows that need
     * an image upload, uploads them, and lets the callbacks decide when to post the paper list.
     */
    private synchronized void syncPapersToServer(boolean refresh, List<OvulatePaperDO> localList) {
        if (localList == null || localList.size() == 0) {
            if (refresh) {
                submitLocalTask("thread_requestOvulatePager_empty", new NetworkRunnable() {
                    @Override
                    public void run() {
                        refreshRemotePapers(getHttpHelper());
                    }
                });
            }
            return;
        }
        List<UnUploadPicModel> imageFiles = new ArrayList<>();
        UserSupport.getInstance().getUserId(AppContextHolder.getContext());
        for (OvulatePaperDO item : localList) {
            // Uploaded rows are skipped, as are rows whose needUploadState is not 0 or 3.
            // Deletion-marked rows in state 2 therefore upload no image but stay in localList and
            // are sent by submitPapers.
            if (item.getIsUpload() || !(item.getNeedUploadState() == 0 || item.getNeedUploadState() == 3)) {
                continue;
            }
            // 有本地照片，就更新qiniuURL
            if (!TextUtils.isEmpty(item.getLocalImageUrl())) {
                // A state-3 row with a local photo always re-uploads it. A state-0 row uploads
                // only while it has no remote URL yet.
                if (item.getNeedUploadState() != 0 || item.getNeedUploadState() == 0 && TextUtils.isEmpty(item.getRemoteIamgeUrl())) {
                    UnUploadPicModel model = new UnUploadPicModel();
                    String fileName = buildImageFileName(item.getShootTime());
                    model.setStrFileName(fileName);
                    model.setStrFilePathName(item.getLocalImageUrl());
                    // The generated name is kept on the paper so onImageUploaded can build a URL
                    // when the uploader returns no tag.
                    item.setQiniuUrl(fileName);
                    imageFiles.add(model);
                }
            }
        }
        // The paper list is posted only after every image succeeds. Example with three images
        // finishing success, fail, success: the third callback sees 2 of 3 successes and one
        // failure, so with refresh it only reloads from the server, and submitPapers never runs.
        if (imageFiles.size() > 0) {
            final List<String> successUrls = new ArrayList<>();
            final List<String> failUrls = new ArrayList<>();
            UploadOptions options = UploadOptions.newBuilder().setCompress(true).setUploadType(ImageupLoaderType.QINIU.value()).build();
            OssImageUploader.getInstance().uploadListWithResults(imageFiles, options, new UploadCallback() {

                @Override
                public void onProcess(String sourceUrl, int progress) {

                }

                @Override
                public void onSuccess(ImageUploaderResult uploaderResult) {
                    successUrls.add(uploaderResult.getSourceUrl());
                    onImageUploaded(uploaderResult.getSourceUrl(), uploaderResult.getTag(), successUrls.size(), imageFiles.size(), failUrls.size(), localList, refresh);
                }

                @Override
                public void onFail(ImageUploaderResult uploaderResult) {
                    failUrls.add(uploaderResult.getSourceUrl());
                    // Only the failure that completes the batch triggers the reload, and only with
                    // refresh.
                    if (refresh && failUrls.size() + successUrls.size() == imageFiles.size()) {
                        requestRemotePapersAfterUpload();
                    }
                }
            }, null);
        } else {
            // With no images to upload, the papers go to the server straight away.
            submitLocalTask("thread_requestOvulatePager_noImage", new NetworkRunnable() {
                @Override
                public void run() {
                    submitPapers(getHttpHelper(), localList, refresh);
                }
            });
        }
    }

    /**
     * The counts are the ones captured when this success arrived. The paper whose local path
     * matches gets the returned tag as its remote URL, or the fixed base plus its stored file name
     * when the tag is empty. That URL is saved before the batch is checked for completion.
     */
    private void onImageUploaded(String localUrl, String remoteUrl, int successCount, int total, int failCount, List<OvulatePaperDO> localList, boolean refresh) {
        submitLocalTask("thread_imageUploadAsyncLocal", new NetworkRunnable() {
            @Override
            public void run() {
                for (OvulatePaperDO item : localList) {
                    if (localUrl.equals(item.getLocalImageUrl())) {
                        item.setRemoteIamgeUrl(StringUtils.isEmpty(remoteUrl) ? StringUtils.concat("https://images.example/", item.getQiniuUrl()) : remoteUrl);
                        manager.updateRemoteUrl(item);
                        break;
                    }
                }
                if (successCount == total) {
                    submitPapers(getHttpHelper(), localList, refresh);
                } else if (failCount > 0 && refresh) {
                    refreshRemotePapers(getHttpHelper());
                }
            }
        });
    }

    /**
     * Loads unuploaded rows off the main thread, then passes them to syncPapers, which calls
     * syncPapersToServer.
     */
    private void loadAndSyncPapers(boolean refresh) {
        AsyncCallUtils.executeWithoutOwner(() -> loadLocalMenstrualTimes(), (list) -> syncPapers(refresh, list));
    }


    /**
     * Returns null when parsing fails. Types other than 0 to 3 use the same pattern as type 0, and
     * type 3 separates the date part with colons. Each pattern uses the default locale.
     */
    public Calendar parseDate(String timeStr, int type) {
        SimpleDateFormat simpleDateFormat;
        Calendar calendar = null;
        try {
            switch (type) {
                case 0://yyyy-MM-dd HH:mm:ss
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
                case 1:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                case 2:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    break;
                case 3:
                    simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    break;
                default:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            Date date = simpleDateFormat.parse(timeStr);
            calendar = Calendar.getInstance();
            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

}
