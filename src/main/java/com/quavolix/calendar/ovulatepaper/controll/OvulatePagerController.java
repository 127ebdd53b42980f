/*
 * Coordinates ovulation test paper records for the current user: it reads and writes them through
 * a lazily injected OvulatePagerManager, uploads pending paper images, syncs the list with the
 * server, and groups papers into menstrual cycles. Work is handed to submitLocalTask,
 * submitNetworkTask, TaskRunner or AsyncCallUtils, and results go back to screens as EventBus
 * events. Sync runs as a chain: loadIfConnected or uploadIfConnected queries unuploaded papers,
 * uploadPendingImages sends images that lack a remote URL, onImageUploaded stores each remote URL,
 * submitPagers posts the papers, and refreshRemotePagers replaces local rows with the server list.
 * setActivity must be called before saveCroppedBitmap.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.ovulatepaper.OvulatePagerResultActivity;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePagerRemoteDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperBuyDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperReminder;
import app.entity.NamedFlag;
import ovulation.PaperEvent;
import com.quavolix.calendar.ovulatepaper.utils.PregnancyFileUtils;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePagerUtil;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.common.AppSettings;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.imageuploader.ImageUploaderManager;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.HashUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.RandomUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.SafeRunnable;

import org.greenrobot.eventbus.EventBus;

import dagger.Lazy;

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

import javax.inject.Inject;

/**
 * getUserId, getHttpHelper, getMenstrualTimes, getCycleLength and the task submitters used below
 * are inherited, not defined in this class.
 */
public class OvulatePagerController extends ToolBaseController {
    /**
     * A Lazy wrapper means the manager is obtained on the first get() call rather than when the
     * controller is built; the generated inject adapter assigns it.
     */
    @Inject
    public Lazy<OvulatePagerManager> ovulatePagerManager;
    /**
     * Used only by saveCroppedBitmap to reach the UI thread and open the result screen; it stays
     * null until setActivity is called.
     */
    private Activity activity;


    @Inject
    public OvulatePagerController() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Saves the whole list in one local task; null or empty input returns at once, so no task is
     * queued.
     */
    public void migratePeriodData(final List<OvulatePaperDO> pagers) {
        if (pagers == null || pagers.size() == 0) {
            return;
        }
        // The list is captured by reference, so changes the caller makes before the task runs are
        // what gets saved.
        submitLocalTask("migrate-period-data", new Runnable() {
            @Override
            public void run() {
                ovulatePagerManager.get().saveAll(pagers);
            }
        });
    }

    /**
     * Posts a MenstrualTimesEvent with the period start times in ascending order. When the
     * earliest pending paper was shot before the first period, a synthetic period beginning on
     * that paper's day is put in front, so the paper still falls inside a cycle. The event carries
     * null when there are no times.
     */
    public void loadMenstrualTimes() {
        submitNetworkTask("queryMentrualTime", new SafeRunnable() {
            @Override
            public void run() {
                List<MenstrualTimeDO> menstrualTimes = getMenstrualTimes();
                if (menstrualTimes != null) {
                    if (menstrualTimes.size() > 1) {
                        // Ascending order makes index 0 the earliest period, which the comparison
                        // below relies on.
                        Collections.sort(menstrualTimes, (menstrualTimeDO1, menstrualTimeDO2) -> compareStartTime(menstrualTimeDO1, menstrualTimeDO2));
                    }
                    List<OvulatePaperDO> ovulatePaperDOs = ovulatePagerManager.get().queryPendingUpload(getUserId());
                    if (ovulatePaperDOs != null && ovulatePaperDOs.size() > 0) {
                        // Uses OvulatePaperDO's own ordering, and the first element afterwards is
                        // compared against the first period.
                        Collections.sort(ovulatePaperDOs);
                        if (ovulatePaperDOs.get(0).getShootTime() < menstrualTimes.get(0).getStartTime()) {
                            Calendar ca = Calendar.getInstance();
                            ca.setTimeInMillis(ovulatePaperDOs.get(0).getShootTime());
                            // The start is truncated to the paper's day, so the synthetic period
                            // begins on that day and not at the exact shot time.
                            DateUtils.truncateToDay(ca);
                            MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
                            menstrualTimeDO.setStartTime(ca.getTimeInMillis());
                            menstrualTimes.add(0, menstrualTimeDO);
                        }
                    }
                }
                // Posted even when menstrualTimes is null, so listeners must handle a null list.
                EventBus.getDefault().post(new MenstrualTimesEvent(menstrualTimes));
            }

            // Compares the longs directly rather than subtracting them, so large differences
            // cannot overflow an int.
            private int compareStartTime(MenstrualTimeDO m1, MenstrualTimeDO m2) {
                int re = 0;
                if (m1.getStartTime() > m2.getStartTime()) {
                    re = 1;
                } else if (m1.getStartTime() < m2.getStartTime()) {
                    re = -1;
                }
                return re;
            }
        });
    }

    /**
     * 根据网络连接情况，选择化加载本地数据或者是服务器数据
     */
    public void loadIfConnected(Context context) {
        // When online, loadPagers(true) starts the full upload-then-refresh chain. When offline,
        // only TYPE_REFRESH is posted, so screens re-read local data.
        if (NetworkUtils.isNetworkConnected(context)) {
            loadPagers(true);
        } else {
            EventBus.getDefault().post(new PagerEvent(PagerEvent.TYPE_REFRESH));
        }
    }

    /**
     * As a non-static inner class, each event keeps a reference to the controller that created it;
     * it carries the parsed purchase info.
     */
    public class BuyResultEvent {
        public OvulatePaperBuyDO buyDO;

        public BuyResultEvent(OvulatePaperBuyDO buyDO) {
            this.buyDO = buyDO;
        }
    }

    /**
     * 买排卵纸
     */
    public void buyOvulatePager() {
        submitNetworkTask("buy_ovulate_pager", new SafeRunnable() {
            @Override
            public void run() {
                // A null result skips posting, so listeners get no event on that path.
                HttpResult buyResult = ovulatePagerManager.get().fetchPagerBuyInfo(getHttpHelper());
                if (buyResult != null) {
                    // The result's string form is parsed, and its data object is re-serialised and
                    // bound to OvulatePaperBuyDO.
                    JSONObject json = JSON.parseObject(buyResult.getResult().toString());
                    String dataStr = json.getJSONObject("data").toJSONString();
                    OvulatePaperBuyDO buyDO = JSON.parseObject(dataStr, OvulatePaperBuyDO.class);
                    EventBus.getDefault().post(new BuyResultEvent(buyDO));
                }
            }
        });
    }

    /**
     * 按经期加载纸卷
     *
     * @param menstrualTimeDOs 经期
     * @param selectedIndex    选中的item
     */
    public void loadPagersByCycle(final List<MenstrualTimeDO> menstrualTimeDOs, final int selectedIndex) {
        // Partitions papers into cycles keyed by the cycle's start time as a decimal string. A
        // paper belongs to cycle i when start(i) <= shootTime < start(i+1), and to the last cycle
        // when shootTime >= its start. Expects menstrualTimeDOs in ascending order, as
        // loadMenstrualTimes posts them.
        submitNetworkTask("getOvulatePager", new SafeRunnable() {
            @Override
            public void run() {
                List<OvulatePaperDO> result = null;
                // With the draft box setting on, temp records that duplicate regular ones are
                // deleted before querying.
                if (AppSettings.useDraftBox()) {
                    result = getPagersDeduplicated();
                } else {
                    result = ovulatePagerManager.get().queryPendingUpload(getUserId());
                }
                HashMap<String, List<OvulatePaperDO>> dataPartition = new HashMap<>();
                if (menstrualTimeDOs != null) {
                    int size = menstrualTimeDOs.size();
                    int lastIndex = size - 1;
                    // Starts at the last cycle and is replaced by the highest cycle index that
                    // receives any paper; if no paper matches, it stays at the last cycle.
                    int currentIndex = lastIndex;//当前处于周期范围内部的周期
                    for (int i = 0; i < size; i++) {//筛选各个经期内部的数据
                        MenstrualTimeDO menstrualTimeDO = menstrualTimeDOs.get(i);
                        String key = String.valueOf(menstrualTimeDO.getStartTime());
                        if (result != null) {
                            for (OvulatePaperDO ovulatePaperDO : result) {
                                if (i < lastIndex) {
                                    // Example: starts [1000, 2000] with papers shot at 1500 and
                                    // 2500 put the 1500 paper under key "1000" and the 2500 paper
                                    // under "2000", so currentIndex ends at 1.
                                    if (menstrualTimeDO.getStartTime() <= ovulatePaperDO.getShootTime() && ovulatePaperDO.getShootTime() < menstrualTimeDOs.get(i + 1).getStartTime()) {
                                        if (dataPartition.get(key) == null) {
                                            dataPartition.put(key, new ArrayList<>());
                                        }
                                        dataPartition.get(key).add(ovulatePaperDO);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    if (menstrualTimeDO.getStartTime() <= ovulatePaperDO.getShootTime()) {
                                        if (dataPartition.get(key) == null) {
                                            dataPartition.put(key, new ArrayList<>());
                                        }
                                        dataPartition.get(key).add(ovulatePaperDO);
                                    } else {
                                        continue;
                                    }
                                }
                                currentIndex = i;//当前周期
                            }
                        }
                    }
                    // A selectedIndex of -1 means the caller made no choice, so the computed
                    // current cycle is used; a null cycle list posts nothing.
                    EventBus.getDefault().post(new PagerEvent(PagerEvent.TYPE_LIST, dataPartition, selectedIndex == -1 ? currentIndex : selectedIndex));
                }
            }
        });
    }

    /**
     * 计算各个纸卷之间的结果
     *
     * @param pagers 纸卷链表
     */
    public static void calculateResults(List<OvulatePaperDO> pagers, boolean calculateTenDegree) {
        if (pagers == null || pagers.isEmpty()) {
            return;
        }
        int size = pagers.size();
        boolean hasShowTenDegree = false;
        List<Integer> tenDegreeIndex = null;

        boolean isFirst = true;
        boolean isSeco = true;
        boolean isThir = true;

        for (int i = 0; i < size; i++) {
            if (calculateTenDegree) {
                if (pagers.get(i).getDegree() == 10) {
                    if (tenDegreeIndex == null) {
                        tenDegreeIndex = new ArrayList<>();
                    }
                    tenDegreeIndex.add(i);
                }
            }
            // Cleared on every pass, so text from an earlier calculation does not survive when no
            // reminder applies now.
            pagers.get(i).setResult("");//清空掉上一次的结果
            if (i > 0) {
                OvulatePaperDO lastPaper = pagers.get(i - 1);
                OvulatePaperDO currPaper = pagers.get(i);
                OvulatePaperReminder reminder = OvulatePagerUtil.buildReminder(currPaper, lastPaper);
                if (reminder.type == 0) {
                    currPaper.setResultLeft(reminder.resultLeft);
                    currPaper.setResult(reminder.result);
                    currPaper.setTempResult(1);
                }
                // After the first low-to-strong match, later ones are ignored; this kind and
                // strong-to-minstrong also suppress the degree-10 fallback below.
                if (reminder.type == OvulatePaperReminder.ReminderType.TYPE_LOW_STRONG && isFirst) {
                    currPaper.setResultLeft(reminder.resultLeft);
                    currPaper.setResult(reminder.result);
                    currPaper.setTempResult(3);
                    currPaper.setResultType(1);
                    isFirst = false;
                    hasShowTenDegree = true;
                }
                if (reminder.type == OvulatePaperReminder.ReminderType.TYPE_STRONG_MINSTRONG && isSeco) {
                    currPaper.setResultLeft(reminder.resultLeft);
                    currPaper.setResult(reminder.result);
                    currPaper.setTempResult(2);
                    currPaper.setResultType(1);
                    isSeco = false;
                    hasShowTenDegree = true;
                }
                if (reminder.type == OvulatePaperReminder.ReminderType.TYPE_STRONG_LOW_4 && isThir) {
                    currPaper.setResultLeft(reminder.resultLeft);
                    currPaper.setResult(reminder.result);
                    currPaper.setTempResult(1);
                    isThir = false;
                }
            } else {
                // The first paper has no predecessor, so it only gets tempResult 1 and the empty
                // result.
                pagers.get(i).setTempResult(1);
            }
        }
        // Fallback: only when neither locking reminder fired, every degree-10 paper gets
        // tempResult 5, overwriting any code set above. For example, degrees [3, 10, 10] with no
        // locking reminder mark indices 1 and 2.
        if (calculateTenDegree && !hasShowTenDegree && tenDegreeIndex != null && !tenDegreeIndex.isEmpty()) {
            // 没有锁定结果时，标记度数为10的纸卷
            for (int index : tenDegreeIndex) {
                if (index >= 0 && index < pagers.size()) {
                    pagers.get(index).setTempResult(5);
                }
            }
        }
    }

    /**
     * Same calculation without collecting or marking degree-10 papers.
     */
    public static void calculateResultsSimple(List<OvulatePaperDO> pagers) {
        calculateResults(pagers, false);
    }


    /**
     * 去掉重复的数据
     *
     * @return 去重后的数据
     */
    private List<OvulatePaperDO> getPagersDeduplicated() {
        // Temp records whose shoot time equals any regular record's shoot time are deleted, so
        // each shoot time keeps its regular row. The check compares every temp record against
        // every regular one, and both return paths run the same pending-upload query after any
        // deletion.
        List<OvulatePaperDO> remotePagers = ovulatePagerManager.get().queryTempRecords(getUserId());
        List<OvulatePaperDO> localPagers = ovulatePagerManager.get().queryRegularRecords(getUserId());
        if (remotePagers != null && localPagers != null) {
            List<OvulatePaperDO> needDeletes = new ArrayList<>();
            for (OvulatePaperDO ovulatePaperDO : remotePagers) {
                for (OvulatePaperDO ovulatePaperDO1 : localPagers) {
                    if (ovulatePaperDO.getShootTime() == ovulatePaperDO1.getShootTime()) {
                        needDeletes.add(ovulatePaperDO);
                        // Stops at the first match, so each temp record enters the delete list at
                        // most once.
                        break;
                    }
                }
            }
            if (needDeletes.size() > 0) {
                ovulatePagerManager.get().deleteAll(needDeletes);//删除重复数据
            }
            return ovulatePagerManager.get().queryPendingUpload(getUserId());
        }
        return ovulatePagerManager.get().queryPendingUpload(getUserId());
    }

    /**
     * 创建图片文件名，以时间戳生成文件名，保证其唯一性
     *
     * @param timeStamp 纸卷时间戳
     * @return 文件名
     */
    public static String buildImageFileName(long timeStamp) {
        // The name is "bitmap_", the current millis, and a hash of the shoot time, the user id and
        // a random number below 1000, followed by ".jpg". The clock and the random part make two
        // calls for the same paper unlikely to collide.
        long userId = UserController.getInstance().getUserId(FrameworkContext.getContext());
        String md5Encryp = HashUtils.hash(StringUtils.concat(timeStamp, userId, RandomUtils.nextInt(1000)));
        return StringUtils.concat("bitmap_", System.currentTimeMillis(), md5Encryp, ".jpg");
    }

    private void loadPagers(boolean isInit) {
        // Runs queryPagers through AsyncCallUtils and hands its list to handlePagers, which starts
        // the upload chain.
        AsyncCallUtils.executeWithoutOwner(
                () -> queryPagers(),
                papers -> handlePagers(isInit, papers)
        );
    }

    private void handlePagers(boolean isInit, List<OvulatePaperDO> pagers) {
        uploadPendingImages(isInit, pagers);
    }

    private List<OvulatePaperDO> queryPagers() {
        // Unuploaded rows are the starting set for the upload chain, whereas cycle grouping reads
        // pending-upload rows.
        return ovulatePagerManager.get().queryUnuploaded(getUserId());
    }

    /**
     * 加载本地图片纸卷链表
     */
    private synchronized void loadLocalPagers(final boolean isInit) {
        // Same query as queryPagers, run through TaskRunner instead. onFinish passes null on to
        // uploadPendingImages when the result is null or cannot be cast.
        TaskRunner.addTask(FrameworkContext.getContext(), new TaskRunner.Task() {
            @Override
            public Object onExcute() {
                return ovulatePagerManager.get().queryUnuploaded(getUserId());
            }

            @Override
            public void onFinish(Object obj) {
                List<OvulatePaperDO> pagers = null;
                try {
                    if (obj != null) {
                        pagers = (List<OvulatePaperDO>) obj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadPendingImages(isInit, pagers);
            }
        });
    }

    /**
     * 上传本地尚未上传的图片
     */
    private synchronized void uploadPendingImages(final boolean isInit, final List<OvulatePaperDO> pagers) {
        // With nothing to upload, an initial load goes straight to refreshing from the server, and
        // a non-initial call ends here.
        if (pagers == null || pagers.size() == 0) {
            if (isInit) {
                submitLocalTask("thread_requestOvulatePager_empty", new SafeRunnable() {
                    @Override
                    public void run() {
                        refreshRemotePagers(getHttpHelper());
                    }
                });
            }
        } else {
            final List<UnUploadPicModel> unUploadPicModels = new ArrayList<>();//本地数据转换成七牛上传数据,只有图片
            UserController.getInstance().getUserId(FrameworkContext.getContext());
            for (OvulatePaperDO pager : pagers) {
                // Already uploaded papers are skipped; only need-upload states 0 and 3 that have a
                // local image path are considered.
                if (pager.getIsUpload()) {//已经上传成功了
                } else {
                    if (pager.getNeedUploadState() == 0 || pager.getNeedUploadState() == 3) {
                        if (TextUtils.isEmpty(pager.getLocalImageUrl())) {//如果没有本地图片地址
                        } else if (pager.getNeedUploadState() != 0 || pager.getNeedUploadState() == 0 && TextUtils.isEmpty(pager.getRemoteIamgeUrl())) {
                            UnUploadPicModel picModel = new UnUploadPicModel();
                            String fileName = buildImageFileName(pager.getShootTime());//bitmap_1478142626872f5b603b188d1bb7dfd52b0e6b83d.jpg
                            picModel.setStrFileName(fileName);
                            picModel.setStrFilePathName(pager.getLocalImageUrl());
                            // The generated name is stored on the paper so that onImageUploaded
                            // can build a fallback remote URL from it.
                            pager.setQiniuUrl(fileName);
                            unUploadPicModels.add(picModel);
                        } else {
                            continue;
                        }
                    }
                }
            }
            // The callbacks count successes and failures for each image, and once every image has
            // reported, the chain moves on.
            if (unUploadPicModels.size() > 0) {
                final List<String> successUrl = new ArrayList<>();
                final List<String> failUrl = new ArrayList<>();
                // Images are compressed and sent with the QINIU uploader type.
                UploadOptions imageLoaderConfig = UploadOptions.newBuilder()
                        .setCompress(true)
                        .setUploadType(ImageupLoaderType.QINIU.value()).build();
                UploadCallback imageUploadListener = new UploadCallback() {

                    @Override
                    public void onProcess(String url, int progress) {
                    }

                    @Override
                    public void onFail(ImageUploaderResult item) {
                        failUrl.add(item.getSourceUrl());
                        // When an initial load's last report is a failure, meaning every image has
                        // reported, the remote list is reloaded.
                        if (isInit && (failUrl.size() + successUrl.size()) == unUploadPicModels.size()) {
                            reloadAfterUpload();
                        }
                    }

                    @Override
                    public void onSuccess(ImageUploaderResult item) {
                        successUrl.add(item.getSourceUrl());
                        // The counts are read now and passed by value, because the lists keep
                        // growing as other images report.
                        onImageUploaded(item.getSourceUrl(), item.getRemoteUrl(), successUrl.size(), unUploadPicModels.size(), failUrl.size(), pagers, isInit);
                    }
                };
                ImageUploaderManager.getInstance().uploadListWithResultCallback(unUploadPicModels, imageLoaderConfig, imageUploadListener, null);
            } else {//已经全部上传完毕
                submitLocalTask("thread_requestOvulatePager_noImage", new SafeRunnable() {
                    @Override
                    public void run() {
                        submitPagers(getHttpHelper(), pagers, isInit);
                    }
                });
            }
        }
    }

    /**
     * 单张图片上传成功回调
     *
     * @param localUrl      本地url地址
     * @param key           qiniukey
     * @param successCount  上传成功的数量
     * @param totalCount    上传总数
     * @param failCount     失败数量
     * @param submitPagers  所有纸卷
     * @param isInit        是否初始化上传图片
     */
    private void onImageUploaded(String localUrl, String key, int successCount, int totalCount, int failCount, List<OvulatePaperDO> submitPagers, boolean isInit) {
        // Finds the paper whose local path matches the uploaded one, then stores the returned key
        // as its remote URL, or a URL built from the stored file name when the key is empty, and
        // persists it. Only the first matching paper is updated.
        submitLocalTask("thread_imageUploadAsyncLocal", new SafeRunnable() {
            @Override
            public void run() {
                for (OvulatePaperDO uploadPaper : submitPagers) {
                    if (localUrl.equals(uploadPaper.getLocalImageUrl())) {
                        // An empty key falls back to a fixed image host prefix joined with the
                        // file name saved in uploadPendingImages.
                        String oneRemoteUrl = StringUtils.isEmpty(key) ? StringUtils.concat("http://images.example/", uploadPaper.getQiniuUrl()) : key;
                        uploadPaper.setRemoteIamgeUrl(oneRemoteUrl);
                        ovulatePagerManager.get().updateRemoteUrl(uploadPaper);
                        break;
                    }
                }
                // Example with 3 images: the first two successes, with no failures, only store
                // URLs, and the third (3 == 3) submits every paper. After a failure, later
                // successes refresh from the server during an initial load.
                if (successCount == totalCount) {
                    submitPagers(getHttpHelper(), submitPagers, isInit);
                } else if (failCount > 0) {
                    if (isInit) {
                        refreshRemotePagers(getHttpHelper());
                    }
                }
            }
        });
    }

    /**
     * 上传纸卷
     */
    private void submitPagers(HttpHelper helper, List<OvulatePaperDO> pagers, boolean isInit) {
        // Papers whose remote URL has the local-prefixed image path are removed from the passed
        // list itself, so the caller's list shrinks too.
        Iterator<OvulatePaperDO> iterator = pagers.iterator();
        while (iterator.hasNext()) {
            OvulatePaperDO pager = iterator.next();
            if (!TextUtils.isEmpty(pager.getRemoteIamgeUrl()) && pager.getRemoteIamgeUrl().startsWith("http://images.example/local")) {
                iterator.remove();
            }
        }
        // Uploads whatever remains, including papers whose images failed to upload in this round.
        HttpResult httpResult = ovulatePagerManager.get().uploadPapers(helper, pagers);
        // PaperEvent(3) is posted only for a non-initial call that succeeded; an initial call
        // refreshes from the server instead, whatever the upload result.
        if (httpResult != null && httpResult.isSuccess() && !isInit) {
            EventBus.getDefault().post(new PaperEvent(3));
        }
        if (isInit) {
            refreshRemotePagers(helper);
        }
    }

    /**
     * 全部上传纸卷完毕后重新加载网络数据
     */
    private void reloadAfterUpload() {
        submitNetworkTask("thread_requestAfterUploadImages", new SafeRunnable() {
            @Override
            public void run() {
                refreshRemotePagers(getHttpHelper());
            }
        });
    }

    /**
     * Posts TYPE_REFRESH after the save attempt, whether or not the server returned data.
     */
    private void refreshRemotePagers(HttpHelper helper) {
        saveRemotePagers(new HttpHelper());
        EventBus.getDefault().post(new PagerEvent(PagerEvent.TYPE_REFRESH));
    }

    /**
     * Converts the server list into uploaded OvulatePaperDO rows and replaces local rows with
     * them. It removes all of the user's rows when clearAllOnSync is set, and only regular records
     * otherwise. An empty server list leaves local data untouched.
     */
    private void saveRemotePagers(HttpHelper helper) {
        HttpResult result = ovulatePagerManager.get().fetchPagerList(helper);
        // A result that is the text "false" counts as no data.
        if (result.isSuccess() && result.getResult() != null && !"false".equals(result.getResult())) {
            JSONObject json = JSON.parseObject((String) result.getResult());
            String dataStr = json.getJSONArray("data").toJSONString();
            List<OvulatePagerRemoteDO> remotePapers = JSONArray.parseArray(dataStr, OvulatePagerRemoteDO.class);
            if (remotePapers == null) {
                return;
            }
            List<OvulatePaperDO> papers = new ArrayList<>();
            long userId = getUserId();
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            for (OvulatePagerRemoteDO remote : remotePapers) {
                OvulatePaperDO paper = new OvulatePaperDO();
                paper.setRemoteIamgeUrl(remote.getImg());
                // Label "2" maps to degree -1, and any other label is parsed as the degree number.
                if (remote.getLabel().equals("2")) {
                    paper.setDegree(-1);
                } else {
                    int degree = Integer.valueOf(remote.getLabel());
                    paper.setDegree(degree);
                }
                paper.setId(Integer.valueOf(remote.getId()));
                // The server time is in seconds, so 90 becomes 90000 ms; zeroing seconds and
                // milliseconds then gives 60000, the whole minute.
                long time = Long.valueOf(remote.getTime());
                time *= 1000;
                calendar.setTimeInMillis(time);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                paper.setShootTime(calendar.getTimeInMillis());
                paper.setUserId(userId);
                paper.setIsUpload(true);
                papers.add(paper);
            }
            if (papers.size() > 0) {
                // Old rows are removed only after a non-empty list has been built, so an empty
                // response never wipes local data.
                if (AppSettings.clearAllOnSync()) {
                    ovulatePagerManager.get().deleteAllByUser(userId);
                } else {
                    ovulatePagerManager.get().deleteRegularByUser(userId);
                }
                ovulatePagerManager.get().saveAll(papers);
            }
        }
    }

    /**
     * 根据字符串生成日历
     */
    public Calendar parseCalendar(String str, int flag) {
        // The flag picks the pattern: 0 is full date-time, 1 is date only, 2 is to the minute, and
        // 3 is a colon-separated date; any other flag keeps the full pattern.
        String f = "yyyy-MM-dd HH:mm:ss";
        switch (flag) {
            case 0:
                f = "yyyy-MM-dd HH:mm:ss";
                break;
            case 1:
                f = "yyyy-MM-dd";
                break;
            case 2:
                f = "yyyy-MM-dd HH:mm";
                break;
            case 3:
                f = "yyyy:MM:dd HH:mm:ss";
                break;
        }
        // Uses the default locale; a string that does not match is caught and yields null.
        SimpleDateFormat format = new SimpleDateFormat(f);
        Calendar calendar;
        Date date;
        try {
            date = format.parse(str);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取某个日期所在周期的起止周期
     */
    @WorkerThread
    public String[] getCycleRange(long date) {
        // Builds the same sorted period list as loadMenstrualTimes, then picks the latest period
        // that starts at or before date. For example, starts [100, 200, 300] with date 250 give
        // pos 1, and a date before every start gives pos 0. Returns the start text, end text and
        // pos as a string, or null when there are no periods.
        List<MenstrualTimeDO> menstrualTimes = getMenstrualTimes();
        if (menstrualTimes != null) {
            if (menstrualTimes.size() > 1) {
                Collections.sort(menstrualTimes, (menstrualTimeDO1, menstrualTimeDO2) -> compareStartTime(menstrualTimeDO1, menstrualTimeDO2));
            }
            List<OvulatePaperDO> ovulatePaperDOs = ovulatePagerManager.get().queryPendingUpload(getUserId());
            if (ovulatePaperDOs != null && ovulatePaperDOs.size() > 0) {
                Collections.sort(ovulatePaperDOs);
                if (ovulatePaperDOs.get(0).getShootTime() < menstrualTimes.get(0).getStartTime()) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(ovulatePaperDOs.get(0).getShootTime());
                    DateUtils.truncateToDay(ca);
                    MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
                    menstrualTimeDO.setStartTime(ca.getTimeInMillis());
                    menstrualTimes.add(0, menstrualTimeDO);
                }
            }
            int pos = 0;
            // Scanning backward from the newest start finds the last period that has begun by
            // date.
            for (int i = menstrualTimes.size() - 1; i >= 0; i--) {
                if (menstrualTimes.get(i).getStartTime() <= date) {
                    pos = i;
                    break;
                }
            }
            String[] date1 = formatCycleDates(menstrualTimes, pos);
            return new String[]{date1[0], date1[1], String.valueOf(pos)};
        }
        return null;
    }

    /**
     * Orders periods by start time without subtracting, the same way as the comparator inside
     * loadMenstrualTimes.
     */
    private static int compareStartTime(MenstrualTimeDO m1, MenstrualTimeDO m2) {
        int re = 0;
        if (m1.getStartTime() > m2.getStartTime()) {
            re = 1;
        } else if (m1.getStartTime() < m2.getStartTime()) {
            re = -1;
        }
        return re;
    }

    /**
     * 从列表数据中选择某一个周期并且格式化显示起止日期
     *
     * @param menstrualTimes 经期
     * @param pos            选择的位置
     * @return 起止时间
     */
    public String[] formatCycleDates(List<MenstrualTimeDO> menstrualTimes, int pos) {
        // The last period ends getCycleLength() - 1 days after its start, so a 28-day cycle shows
        // start plus 27 days. Earlier periods end the day before the next one starts. pos must be
        // a valid index.
        String startStr;
        String endStr;
        // The "M.d" pattern has no padding, so month 3 day 5 prints as 3.5; the English locale
        // keeps the digits fixed across device locales.
        SimpleDateFormat format = new SimpleDateFormat("M.d", Locale.ENGLISH);
        Calendar currentC = Calendar.getInstance();
        currentC.setTimeInMillis(menstrualTimes.get(pos).getStartTime());
        startStr = format.format(currentC.getTime());
        if (pos == menstrualTimes.size() - 1) {
            currentC.add(Calendar.DAY_OF_MONTH, getCycleLength() - 1);
            endStr = format.format(currentC.getTime());
        } else {
            currentC.setTimeInMillis(menstrualTimes.get(pos + 1).getStartTime());
            currentC.add(Calendar.DAY_OF_MONTH, -1);
            endStr = format.format(currentC.getTime());
        }
        return new String[]{startStr, endStr};
    }

    /**
     * 保存裁剪图片到本地，并通过EventBus通知需要告知结果的界面
     *
     * @param bitmap        图片
     * @param timeStamp     pager时间戳
     * @param notifyChanged 是否需要通知修改成功
     */
    public void saveCroppedBitmap(final Bitmap bitmap, final long timeStamp, final boolean notifyChanged, final boolean finishOnResultExit, final String from) {
        // Writes the bitmap as a JPEG under the image directory, builds an unsaved paper for it,
        // opens the result screen on the activity's UI thread, and posts a NamedFlag with the file
        // path. The paper is not stored here, and setActivity must have been called first.
        submitLocalTask("save-Cropped-Bitmap", new SafeRunnable() {
            @Override
            public void run() {
                String savePath = PregnancyFileUtils.getFilePath(PregnancyFileUtils.IMAGE_DIR);
                // The file name is "/ovulate_crop_" plus the current millis, with no extension.
                File imgFile = saveBitmapFile(savePath, StringUtils.concat("/ovulate_crop_", System.currentTimeMillis()), bitmap);

                OvulatePaperDO currentPager = new OvulatePaperDO();
                currentPager.setShootTime(timeStamp);
                currentPager.setUserId(getUserId());
                currentPager.setLocalImageUrl(imgFile.getAbsolutePath());

                // 跳转结果界面
                activity.runOnUiThread(() -> {
                    jump2ResultActivity(currentPager, notifyChanged, from, finishOnResultExit);
                });
                EventBus.getDefault().post(new NamedFlag(true, imgFile.getAbsolutePath()));
            }

            private void jump2ResultActivity(OvulatePaperDO pager, boolean notifyChanged, String from, boolean selfFinish) {
                OvulatePagerResultActivity.newInstance(activity, pager, notifyChanged, from, true, selfFinish);
            }
        });
    }

    /**
     * Returns null for a null bitmap or on any IO error; otherwise it creates missing parent
     * directories and returns the file written as a quality-50 JPEG.
     */
    public File saveBitmapFile(String filePath, String name, Bitmap bitmap) {//先只是保存到了本地
        if (bitmap == null) {
            return null;
        }
        LogUtils.log("保存本地缓存文件路径：" + filePath + "/" + name);
        File file = new File(filePath, name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 更新纸卷
     *
     * @param papers 纸卷链表
     */
    public void updatePagers(final List<OvulatePaperDO> papers) {
        // Writes upload-related fields for the given papers, whereas updatePagersInDb saves or
        // updates whole rows.
        submitNetworkTask("updataOvulate", new SafeRunnable() {
            @Override
            public void run() {
                ovulatePagerManager.get().updateUploadFields(papers);
            }
        });
    }

    /**
     * 更新数据
     *
     * @param paper 纸卷
     */
    public void updatePager(OvulatePaperDO paper) {
        // Wraps one paper in a list so it can reuse updatePagersInDb.
        List<OvulatePaperDO> list = new ArrayList<>();
        list.add(paper);
        updatePagersInDb(list);
    }

    public void updatePagersInDb(final List<OvulatePaperDO> papers) {
        submitNetworkTask("updataOvulate", new SafeRunnable() {
            @Override
            public void run() {
                ovulatePagerManager.get().saveOrUpdateAll(papers);
            }
        });
    }

    public boolean hasPagerAt(long timestamp) {
        // Existence check done by the manager for the current user; hasPagersAt below uses the
        // exact shoot time query instead.
        return ovulatePagerManager.get().existsAt(timestamp, getUserId());
    }

    public void deletePager(OvulatePaperDO pager) {
        ovulatePagerManager.get().deletePaper(pager);
    }

    /**
     * 删除纸卷：已同步的标记为待删除，未同步的直接删除
     *
     * @param papers 纸卷链表
     */
    public void deletePagers(final List<OvulatePaperDO> papers) {
        // Papers with an id other than 0 or 999 are kept but marked isUpload false with
        // needUploadState 2, then updated. The others are deleted locally, each with a
        // PaperEvent(2) carrying its shoot time. The caller's list is modified, because deleted
        // papers are removed from it.
        submitNetworkTask("deleteOvulatePager", new SafeRunnable() {
            @Override
            public void run() {
                if (papers != null && papers.size() != 0) {
                    List<OvulatePaperDO> localPapers = new ArrayList<>();
                    for (OvulatePaperDO paper : papers) {
                        if (paper.getId() != 0 && paper.getId() != 999) {
                            paper.setIsUpload(false);
                            paper.setNeedUploadState(2);
                            continue;
                        }
                        localPapers.add(paper);
                        EventBus.getDefault().post(new PaperEvent(2, Long.valueOf(paper.getShootTime())));
                    }
                    if (localPapers.size() > 0) {
                        // Removing the deleted papers first means only the marked ones reach
                        // updateUploadFields.
                        papers.removeAll(localPapers);
                        ovulatePagerManager.get().deleteAll(localPapers);
                    }
                    if (papers.size() > 0) {
                        ovulatePagerManager.get().updateUploadFields(papers);
                    }
                }
            }
        });
    }

    public void uploadIfConnected(Context context) {
        // Only a connected device starts the non-initial upload chain, which does not refresh from
        // the server afterwards.
        if (NetworkUtils.isNetworkConnected(context)) {
            loadLocalPagers(false);
        }
    }

    public static class EmptyEvent {
    }

    /**
     * Carries the sorted period list from loadMenstrualTimes, which may be null.
     */
    public class MenstrualTimesEvent {
        public List<MenstrualTimeDO> menstrualTimes;

        public MenstrualTimesEvent(List<MenstrualTimeDO> menstrualTimes) {
            this.menstrualTimes = menstrualTimes;
        }
    }

    /**
     * 事件说明。默认加载列表数据
     */
    public static class PagerEvent {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_LIST = 1;
        public static final int TYPE_MAP = 2;
        public static final int TYPE_SINGLE = 3;
        public static final int TYPE_REFRESH = 4;

        public int eventType = TYPE_LIST;
        public List<OvulatePaperDO> papers;
        public Map<String, List<OvulatePaperDO>> papersByDate;
        public boolean flag;
        public OvulatePaperDO paper;
        public boolean enabled;
        public String message;
        public int selectedIndex;

        public PagerEvent(int eventType) {
            this.eventType = eventType;
        }

        public PagerEvent(int eventType, OvulatePaperDO paper, boolean flag, String message) {
            this.paper = paper;
            this.eventType = eventType;
            this.flag = flag;
            this.message = message;
        }

        public PagerEvent(int eventType, List<OvulatePaperDO> papers) {
            this.papers = papers;
            this.eventType = eventType;
        }

        public PagerEvent(int eventType, Map<String, List<OvulatePaperDO>> papers, int selectedIndex) {
            this.papersByDate = papers;
            this.selectedIndex = selectedIndex;
            this.eventType = eventType;
        }
    }

    /**
     * 根据时间查询纸卷是否存在
     *
     * @param timestamp 某一天的时间戳
     */
    public boolean hasPagersAt(long timestamp) {
        // True only when the exact-time query returns a non-null, non-empty list.
        List<OvulatePaperDO> oldDO = ovulatePagerManager.get().queryByShootTimeExact(getUserId(), timestamp);
        return oldDO != null && oldDO.size() > 0;
    }

    /**
     * 根据时间戳区间查询纸卷
     *
     * @param startTimestamp 开始时间戳
     * @param endTimestamp   结束时间戳
     */
    public String getPagerPath(long startTimestamp, long endTimestamp) {
        // Returns the manager's JSON text of the user's papers in the range; how the bounds are
        // treated is left to the manager.
        return ovulatePagerManager.get().queryJsonInRange(getUserId(), startTimestamp, endTimestamp);
    }
}
