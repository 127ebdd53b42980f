/*
 * Chooses and runs the JavaScript for average cycle length, temperature analysis, reported
 * temperature and pregnancy odds; each script is either a bundled asset or a download the server
 * provides. requestTempConfig fetches the server config, stores each script's is_disuse flag and
 * URL in one MmkvStore handle, and starts downloads. Those downloads leave file paths in
 * CalendarStartCache for the path getters. calculatePeriodAverage turns the period list into JSON,
 * evaluateAvgPeriod runs the average script through JsEvaluator, and resultCallback stores the
 * integer and posts event 1004. Event codes 1010 and 1005 trigger recalculation, and
 * reportUserDisuse sends the user's choice, which retryReport resends after a failure.
 */
package com.quavolix.calendar.mananger.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.cache.CalendarCacheFacade;
import com.quavolix.calendar.cache.CalendarDataCache;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.mananger.CalendarStartCache;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.js.jsevaluator.JsEvaluator;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarPrefs2;
import com.quavolix.calendar.util.js.JsResultTestUtil;
import com.quavolix.calendar.util.panel.BaseHelper;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.PathUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.CacheUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event2.CodedEvent;

import callback.JsCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * getInstance creates one shared instance lazily. Its methods share the named MmkvStore, the
 * in-memory averageInt and periodBuffer.
 */
public class CalendarJsManager extends CalendarBaseManager {

    private static final String TAG = "CalendarJsManager";
    /**
     * Name of the MmkvStore handle that holds every flag and URL here. calculatePeriodAverage and
     * resultCallback open the same handle by its literal name.
     */
    private static final String PREFS_NAME = "calendar_js_m_name";
    private static CalendarJsManager instance;
    private Context appContext;
    /**
     * Holds a count that handleAverageEvent compares with the CodedEvent status. In the old
     * average path, code 1005 recalculates the average only when this count is zero or below.
     */
    private PeriodBuffer periodBuffer;
    //平均周期
    public static final String KEY_AVERAGE_URL = "KEY_AVERAGE_URL";
    /**
     * 下载后的平均周期js
     */
    public static final String KEY_AVERAGE_LOCAL = "KEY_AVERAGE_LOCAL";
    /**
     * 停止使用服务端平均周期js
     */
    public static final String KEY_AVERAGE_USED = "KEY_AVERAGE_USED";
    /**
     * 临时 平均周期js
     */
    public static final String KEY_AVERAGE_TEMP_USED = "KEY_AVERAGE_TEMP_USED";
    /**
     * 该用户取消平均周期
     */
    public static final String KEY_AVERAGE_IS_USER_DISUSE = "KEY_AVERAGE_IS_USER_DISUSE";
    //基础体温
    /**
     * 是否使用默认的 js 文件
     */
    public static final String KEY_TEMP_JS_USED = "KEY_TEMP_JS_USED";
    /**
     * 使用动态下载的 js
     */
    public static final String KEY_TEMP_JS_LOCAL_USED = "KEY_TEMP_JS_LOCAL_USED";
    /**
     * CalendarStartCache key for the URL of the last temperature script that downloaded
     * successfully. parseTempConfig compares the server URL with it and downloads only when they
     * differ.
     */
    public static final String KEY_TMEP_JS_URL_USED = "KEY_TMEP_JS_URL_USED";

    // report temperature js
    public static final String KEY_REPORT_TMEP_JS_USED = "KEY_REPORT_TMEP_JS_USED";
    /**
     * CalendarStartCache key for the URL of the last downloaded report-temperature script. It is
     * written on download success and read by checkReportTempJs and parseReportTempConfig.
     */
    public static final String KEY_REPORT_TMEP_JS_URL_USED = "KEY_REPORT_TMEP_JS_URL_USED";
    /**
     * Key under which the file path of the downloaded report-temperature script is saved.
     */
    public static final String KEY_REPORT_TMEP_JS_LOCAL_USED = "KEY_REPORT_TMEP_JS_LOCAL_USED";

    //increamentPercentage
    public static final String KEY_PREGNANCY_ODDS_URL = "KEY_PREGNANCY_ODDS_URL";
    /**
     * Key for the file path of the downloaded pregnancy-odds script. A failed download under this
     * key also clears KEY_PREGNANCY_ODDS_URL.
     */
    public static final String KEY_PREGNANCY_ODDS_LOCAL = "KEY_PREGNANCY_ODDS_LOCAL";
    /**
     * Holds the server's is_disuse flag for pregnancy odds, so true means the server script is
     * off.
     */
    public static final String KEY_PREGNANCY_ODDS_USED = "KEY_PREGNANCY_ODDS_USED";
    /**
     * 服务端平均周期
     */
    public static final String KEY_AVERAGE_INT = "KEY_AVERAGE_INT";

    /**
     * 临时周期长度
     */
    public static final String KEY_TEMP_PERIOD = "KEY_TEMP_PERIOD";
    /**
     * 标识优先使用服务端的平均周期数据
     */
    public static final String KEY_IS_USE_SERVER_PERIOD_AVG = "KEY_IS_USE_SERVER_PERIOD_AVG";

    /**
     * js 计算出的平均周期
     */
    private int averageInt = 0;

    /**
     * Every read and write of the flags above goes through this handle, which is looked up on each
     * call rather than kept in a field.
     */
    private MmkvStore getPreferences() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    /**
     * Keeps only the application context, so the long-lived singleton holds no reference to the
     * caller's shorter-lived context.
     */
    private CalendarJsManager(Context context) {
        super(context.getApplicationContext());
        this.appContext = context.getApplicationContext();
        this.periodBuffer = new PeriodBuffer(this.appContext);
    }

    /**
     * Returns the existing instance when there is one; the context argument is used only on the
     * first call.
     */
    public static CalendarJsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarJsManager(context);
        }
        return instance;
    }

    /**
     * 根据配置文件，确定是用默认习得的js还是动态下载的js
     */
    private String getAvgPeriodJsPath() {
        String path = "";
        boolean isStopUseServerJs = IoHandleCache.getBoolean(getPreferences(), KEY_AVERAGE_USED, true);
        if (isStopUseServerJs) {
            path = "avgPeroid_android.html";
        } else {
            String localPath = CalendarStartCache.getInstance().getAverage();
            File file = new File(localPath);
            if (file.exists()) {
                path = "file://" + file.getAbsolutePath();
            } else {
                path = "avgPeroid_android.html";//动态下载内文件不存在，使用默认的js
            }
        }
        Logger2.debug(TAG, "PREGNANCY_RATE getAvgPeriodJsFilePath:" + path + "-->isStopUseServerJs:" + isStopUseServerJs);
        return path;
    }

    /**
     * report user temperature js path
     */
    public String getReportTempJsPath() {
        // Same selection as getAvgPeriodJsPath, keyed on the report-temperature flag. It returns
        // the bundled js/temperaturePeriod.js unless the server enabled its script and the
        // downloaded file still exists.
        String path = "";
        boolean isStopUseServerJs = IoHandleCache.getBoolean(getPreferences(), KEY_REPORT_TMEP_JS_USED, true);
        if (isStopUseServerJs) {
            path = "js/temperaturePeriod.js";
        } else {
            String localPath = CalendarStartCache.getInstance().getReportTempUsed();
            File file = new File(localPath);
            if (file.exists()) {
                path = "file://" + file.getAbsolutePath();
            } else {
                path = "js/temperaturePeriod.js";//动态下载内文件不存在，使用默认的js
            }
        }
        return path;
    }


    public String getPregnancyOddsJsPath() {
        // Unlike the other path getters, this one has no bundled fallback. The result stays empty
        // when the server flag is on (including its default true) or when the downloaded file is
        // missing, and the method may start a download as a side effect.
        String path = "";
        boolean isStopUseServerJs = IoHandleCache.getBoolean(getPreferences(), KEY_PREGNANCY_ODDS_USED, true);
        if (!isStopUseServerJs) {
            String localPath = CalendarStartCache.getInstance().getPregnancyOdds();
            File file = new File(localPath);
            if (file.exists()) {
                path = "file://" + file.getAbsolutePath();
            }
            // URL saved by requestTempConfig. It is cleared to empty when the server disables the
            // script or when a download under KEY_PREGNANCY_ODDS_LOCAL fails, and that stops the
            // downloads below.
            String downloadUrl = IoHandleCache.getString(getPreferences(), KEY_PREGNANCY_ODDS_URL);
            //如果没有下载到本地文件，或者本地文件的文件名跟 url 的文件名不一致的时候，让它下载
            if (StringUtils.isEmpty(path) && StringUtils.isNotEmpty(downloadUrl)) {
                downloadJs(downloadUrl, KEY_PREGNANCY_ODDS_LOCAL);
            }

            try {
                // Detects a stale file by its name. With URL "js/odds_b.js" the name is
                // "odds_b.js", so a local path ending in "odds_a.js" starts a fresh download.
                if (StringUtils.isNotEmpty(localPath) && StringUtils.isNotEmpty(downloadUrl)) {
                    // A URL made only of slashes splits into an empty array, so the index below
                    // throws and the catch swallows the exception.
                    String[] arr = downloadUrl.split("/");
                    String fileName = arr[arr.length - 1];
                    if (!localPath.endsWith(fileName)) {
                        downloadJs(downloadUrl, KEY_PREGNANCY_ODDS_LOCAL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Logger2.debug(TAG, "PREGNANCY_RATE getPrenancyJsFilePath:" + path + "-->isStopUseServerJs:" + isStopUseServerJs);
        return path;
    }

    public PeriodBuffer getPeriodBuffer() {
        return periodBuffer;
    }

    public String getTempJsPath() {
        // Applies the same rule as the other getters to the temperature-analysis script, falling
        // back to the bundled temperatureAnalysis.js.
        String path = "";
        boolean isStopUseServerJs = IoHandleCache.getBoolean(getPreferences(), KEY_TEMP_JS_USED, true);
        if (isStopUseServerJs) {
            path = "temperatureAnalysis.js";
        } else {
            String localPath = CalendarStartCache.getInstance().getTempJsUsed();
            File file = new File(localPath);
            if (file.exists()) {
                path = "file://" + file.getAbsolutePath();
            } else {
                path = "temperatureAnalysis.js";//动态下载内文件不存在，使用默认的js
            }
        }

        Logger2.warn(TAG, "=== jsDirPath == " + path);
        return path;
    }

    public void register() {
        try {
            //1.注册事件总线
            EventBus eventBus = EventBus.getDefault();
            // EventBus throws if the same subscriber registers twice; this check lets register be
            // called repeatedly.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            //2.请求服务端是否启用js
            requestTempConfig();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        EventBus eventBous = EventBus.getDefault();
        eventBous.unregister(this);
    }

    /**
     * 服务端计算平均周期的Js是否可用,true可用，false不可用
     */
    public boolean isAverageJsStopped() {
        // Returns the negation of the stored is_disuse flag. It is false while nothing is stored
        // and true only after the server sends is_disuse false.
        return !IoHandleCache.getBoolean(getPreferences(), KEY_AVERAGE_USED, true);
    }

    public boolean isUseServerPeriodAvg() {
        // Defaults to false. Only setUseServerPeriodAvg writes true, and nothing in this class
        // writes false.
        return IoHandleCache.getBoolean(getPreferences(), KEY_IS_USE_SERVER_PERIOD_AVG, false);
    }

    /**
     * 该用户是否使用计算平均周期
     */
    public boolean isAverageUserEnabled() {
        // Negates a stored flag whose default is true, so this returns false until
        // requestTempConfig or setAverageUserDisuse stores false.
        return !IoHandleCache.getBoolean(getPreferences(), KEY_AVERAGE_IS_USER_DISUSE, true);
    }

    /**
     * These two fields pass data from the background onExcute to onFinish in
     * calculatePeriodAverage. Both are reset at the start of each run, so a failed build leaves
     * them null and evaluation is skipped.
     */
    private String userInfoJson;
    private String diariesJson;

    /**
     * 加载平均周期,只计算平均周期
     */
    public void calculatePeriodAverage(final Context context) {
        userInfoJson = null;
        diariesJson = null;
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    Logger2.debug(TAG, "-->PREGNANCY_RATE 开始计算平均周期");
                    // When the user has not enabled averaging, zero is written to the cache facade
                    // and to the stored KEY_AVERAGE_INT, so requestTempConfig then sends is_use 0.
                    // No change event is posted on this branch.
                    if (!isAverageUserEnabled()) {
                        Logger2.debug(TAG, "-->PREGNANCY_RATE 不计算平均周期");
                        averageInt = 0;
                        CalendarCacheFacade.getInstance().setAvgPeriod(averageInt);
                        IoHandleCache.getInstance().getHandle("calendar_js_m_name").putInt(KEY_AVERAGE_INT, averageInt);
                        return null;
                    }


                    Map<String, Object> map = new HashMap<String, Object>();
                    PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
                    // Serialized as {"menstrual_cycle": value}, the only user-info field the
                    // script receives.
                    map.put("menstrual_cycle", CalendarController2.getInstance().getCurrentPeriodManager().getCycleSetting());//周期
                    String userInfoStr = JSON.toJSONString(map);

                    List<PeriodModel> list = periodManager.getPeriodList();
                    // In mode 3 only the periods after the configured baby birthday are sent; in
                    // other modes the full list is sent.
                    List<PeriodModel> mlist = CalendarController2.getInstance().getCycleManager().getMode() == 3 ? periodManager.getPeriodsAfter(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay()) : list;
                    List<DiarysModel> list1 = new ArrayList<>();
                    // Each period becomes two entries: a start marked began and an end marked
                    // finished. Three periods yield six entries in list order, and the dates use
                    // an unpadded month and day.
                    for (int i = 0; i < mlist.size(); i++) {
                        PeriodModel period = mlist.get(i);
                        DiarysModel diarysModel = new DiarysModel();
                        diarysModel.date = period.getStartCalendarStr("yyyy-M-d");
                        diarysModel.is_menstruation_began = true;
                        diarysModel.is_menstruation_finished = false;
                        list1.add(diarysModel);

                        DiarysModel diarysEnd = new DiarysModel();
                        diarysEnd.date = period.getEndCalendarStr("yyyy-M-d");
                        diarysEnd.is_menstruation_began = false;
                        diarysEnd.is_menstruation_finished = true;
                        list1.add(diarysEnd);
                    }
                    String diariesJsonStr = JSON.toJSONString(list1);

                    Logger2.debug(TAG, "-->PREGNANCY_RATE loadPeriodAvarge userInfoStr:" + userInfoStr);
                    Logger2.debug(TAG, "-->PREGNANCY_RATE loadPeriodAvarge diariesJsonStr:" + diariesJsonStr);

                    // Assigned only after both strings are built, so an exception earlier in the
                    // task leaves both null.
                    userInfoJson = userInfoStr;
                    diariesJson = diariesJsonStr;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                if (userInfoJson != null && diariesJson != null) {
                    evaluateAvgPeriod(userInfoJson, diariesJson);
                }
            }
        });
    }

    /**
     * 下载javascript文件
     *
     * @param url 地址
     * @param key KEY
     */
    private void downloadJs(final String url, final String key) {
        // The CalendarPrefs2 switch chooses between the SDK DownloadManager listener and the
        // framework download service with a broadcast receiver. Both paths store their results
        // under the same keys.
        if (CalendarPrefs2.getInstance().isUseNewCalendarJsDownload()) {
            newDownloadJs(url, key);
        } else {
            downloadJsService(url, key);
        }
    }

    /**
     * Downloads into the app download directory. The file path reaches storage only in onFinish,
     * so until then the path getters keep using their previous source.
     */
    public void newDownloadJs(final String url, final String key) {
        DownloadManager.getInstance(AppContextHolder.getContext())
                .download(url, "", PathUtils.getDownloadDir(appContext), true, new DownloadListener2() {

                    @Override
                    public void onProgress(int progress) {
                        Logger2.debug(TAG, "newDownloadJs jsUrl : " + url + " progress=" + progress);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Logger2.debug(TAG, key + "下载失败 error：" + errorMessage);
                        // Clearing the URL makes requestTempConfig see an empty cached URL and
                        // retry on its next run. It also stops getPregnancyOddsJsPath from
                        // starting a download.
                        if (key.equals(KEY_PREGNANCY_ODDS_LOCAL)) {
                            getPreferences().putString(KEY_PREGNANCY_ODDS_URL, "");
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // A null or missing file is ignored, leaving the stored paths and URLs
                        // unchanged.
                        if (file == null || !file.exists()) return;
                        // The four script keys are saved in CalendarStartCache, where the path
                        // getters read them. Any other key can arrive only through the public
                        // download methods and is written to the MmkvStore handle instead.
                        if (key.equals(KEY_AVERAGE_LOCAL) ||//平均周期本地文件
                                key.equals(KEY_TEMP_JS_LOCAL_USED) ||//体温js
                                key.equals(KEY_PREGNANCY_ODDS_LOCAL) ||//怀孕率js
                                key.equals(KEY_REPORT_TMEP_JS_LOCAL_USED)//上报体温js
                                ) {
                            CalendarStartCache.getInstance().saveLocal(key, file.getAbsolutePath());
                            if (key.equals(KEY_PREGNANCY_ODDS_LOCAL)) {//怀孕率js
                                // Refreshes the pregnancy-odds display now that its script file is
                                // present.
                                CalendarController.getInstance().refreshLove();
                            }
                        } else {
                            getPreferences().putString(key, file.getAbsolutePath());
                        }
                        //更新动态url
                        if (key.equals(KEY_REPORT_TMEP_JS_LOCAL_USED)) {//上报体温js
                            // For the two temperature scripts the URL is recorded only after
                            // success, so a failed download is retried at the next config
                            // comparison. The average and pregnancy URLs are instead stored by
                            // requestTempConfig before the download starts.
                            CalendarStartCache.getInstance().saveCachedValue(KEY_REPORT_TMEP_JS_URL_USED, url);
                        }
                        if (key.equals(KEY_TEMP_JS_LOCAL_USED)) {//体温js
                            CalendarStartCache.getInstance().saveKeyValue(KEY_TMEP_JS_URL_USED, url);
                        }

                        Logger2.debug(TAG, "DownloadService " + " PREGNANCY_RATE save key:" + key + "--->content:" + file.getAbsolutePath());
                    }
                });
    }

    /**
     * Set inside the background task and cleared in onFinish. While it is true, reportUserDisuse
     * returns without sending.
     */
    public boolean isReporting = false;

    /**
     * 通知是否登月经的用户取消周期事件
     */
    public void reportUserDisuse(final int disuse) {
        try {
            if (isReporting) {
                return;
            }
            TaskGroupHelper.addTaskForBackgroundNetwork(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    try {
                        isReporting = true;
                        Map<String, String> argvs = new HashMap<>();
                        // Sent as text along with set_time, the current time in whole seconds; for
                        // example, 12345678 ms becomes "12345".
                        argvs.put("is_user_disuse", disuse + "");

                        Calendar calendar = Calendar.getInstance();
                        argvs.put("set_time", calendar.getTimeInMillis() / 1000 + "");

                        HttpHelper httpHelper = new HttpHelper();

                        HttpResult result = requestWithoutParse(httpHelper, CalendarApiUrl.DIARY_ARITHMETIC_ALT.getUrl(), CalendarApiUrl.DIARY_ARITHMETIC_ALT.getMethod(), new RequestParams(argvs));
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    isReporting = false;
                    HttpResult result = (HttpResult) o;
                    // Success stores -1, which means nothing is pending. A null or failed result
                    // stores the value so retryReport can send it again.
                    if (result != null && result.isSuccess()) {
                        DataSaverHelper.getInstance().setUserDisuse(-1);
                    } else {
                        DataSaverHelper.getInstance().setUserDisuse(disuse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新发送上报
     */
    public void retryReport() {
        // -1 is the value saved after a successful report, so only an unsent choice is sent again.
        int disuse = DataSaverHelper.getInstance().getUserDisuse();
        if (disuse != -1) {
            reportUserDisuse(disuse);
        }
    }

    public void checkReportTempJs() {
        // With no recorded URL it writes an empty value. Otherwise it downloads the recorded URL
        // again, which refreshes the stored file path.
        String downloadUrl = CalendarStartCache.getInstance().getLocalValue(KEY_REPORT_TMEP_JS_URL_USED);
        if (TextUtils.isEmpty(downloadUrl)) {
            CalendarStartCache.getInstance().saveCachedValue(KEY_REPORT_TMEP_JS_URL_USED, "");
        } else {
            downloadJs(downloadUrl, KEY_REPORT_TMEP_JS_LOCAL_USED);
        }
    }

    /**
     * 解析上报基础体温的配置文件
     */
    private void parseReportTempConfig(JSONObject jsonContent) {
        // A missing temp_optimize_bybg object throws a JSONException, which is caught here.
        // Nothing is stored, and the rest of requestTempConfig continues.
        try {
            JSONObject reportTempConfig = jsonContent.getJSONObject("temp_optimize_bybg");
            // optBoolean yields false when the key is absent, and false enables the server script.
            boolean isStoppedUsed = reportTempConfig.optBoolean("is_disuse");
            getPreferences().putBoolean(KEY_REPORT_TMEP_JS_USED, isStoppedUsed);
            String reportTempJsUrl = reportTempConfig.optString("url");
            // optString gives "" when url is absent. Any URL that differs from the last successful
            // one, including a change to empty, starts a download.
            if (!reportTempJsUrl.equals(CalendarStartCache.getInstance().getLocalValue(KEY_REPORT_TMEP_JS_URL_USED))) {
                downloadJs(reportTempJsUrl, KEY_REPORT_TMEP_JS_LOCAL_USED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载服务端配置文件。
     */
    public void requestTempConfig() {
        // Runs as a background network task and does all its work in onExcute; onFinish is empty.
        try {
            TaskGroupHelper.addTaskForBackgroundNetwork(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    try {

                        Map<String, String> argvs = new HashMap<String, String>();
                        // Tells the server whether a computed average exists. A stored 29 sends
                        // is_use 1 and avgperoid 29, while 0 or less sends only is_use 0.
                        int avgperoid = IoHandleCache.getInt(getPreferences(), KEY_AVERAGE_INT, 0);
                        if (avgperoid > 0) {
                            argvs.put("is_use", "1");
                            argvs.put("avgperoid", avgperoid + "");
                        } else {
                            argvs.put("is_use", "0");
                        }

                        HttpHelper httpHelper = new HttpHelper();

                        HttpResult result = requestWithoutParse(httpHelper, CalendarApiUrl.DIARY_ARITHMETIC.getUrl(), CalendarApiUrl.DIARY_ARITHMETIC.getMethod(), new RequestParams(argvs));
                        // No response, or a response without a body, leaves every stored flag
                        // unchanged.
                        if (result == null || result.getResult() == null) {
                            return null;
                        }
                        String arithmeticConfig = result.getResult().toString();
                        JSONObject jsonContent = new JSONObject(arithmeticConfig);
                        // Jsonobject返回结果：平均周期
                        JSONObject average = jsonContent.getJSONObject("avgPeroid");
                        String avgjsUrl = average.optString("url");
                        boolean disuse = average.optBoolean("is_disuse");
                        // The stored flag holds is_disuse directly, so true selects the bundled
                        // script in getAvgPeriodJsPath.
                        getPreferences().putBoolean(KEY_AVERAGE_USED, disuse);

                        // is_user_disuse is applied only when the key is present, and the period
                        // list is then refilled through refreshCycleSetting.
                        if (average.has("is_user_disuse")) {
                            boolean isUserDisuse = average.optBoolean("is_user_disuse");
                            getPreferences().putBoolean(KEY_AVERAGE_IS_USER_DISUSE, isUserDisuse);
                            refreshCycleSetting();
                        }
                        // Read before the new URL is written, so the comparison below can tell
                        // whether the URL changed.
                        String cacheAvgJsUrl = IoHandleCache.getString(getPreferences(), KEY_AVERAGE_URL);
                        boolean isAvgUrlChanged = false;
                        // The downloaded average script is kept only in the old path, where
                        // isNewPeriodAvgDisabled is true. Otherwise the URL is blanked both in
                        // storage and locally, so no download starts.
                        if (CalendarController2.isNewPeriodAvgDisabled()) {
                            // 当前是使用动态javascript来计算平均周期
                            if (!disuse) {
                                getPreferences().putString(KEY_AVERAGE_URL, avgjsUrl);
                            } else {
                                getPreferences().putString(KEY_AVERAGE_URL, "");
                            }
                        } else {
                            getPreferences().putString(KEY_AVERAGE_URL, "");
                            avgjsUrl = "";
                        }
                        //2.如果url不为空，且上次没有存储到本地。去下载
                        if (!disuse && !TextUtils.isEmpty(avgjsUrl) && (TextUtils.isEmpty(cacheAvgJsUrl) || !cacheAvgJsUrl.equals(avgjsUrl))) {//下载
                            downloadJs(avgjsUrl, CalendarJsManager.KEY_AVERAGE_LOCAL);
                            // Marks that an average download started in this pass, which delays
                            // the pregnancy-odds download below.
                            isAvgUrlChanged = true;
                        }

                        //3.=================== 怀孕率 ========================
                        JSONObject pregnancyOdds = jsonContent.getJSONObject("pregnancyOdds");
                        String increamentPercentageUrl = pregnancyOdds.optString("url");
                        boolean increamentPercentageUsed = pregnancyOdds.optBoolean("is_disuse");
                        getPreferences().putBoolean(KEY_PREGNANCY_ODDS_USED, increamentPercentageUsed);

                        // Read before it is overwritten, as with the average URL, so a change can
                        // be detected.
                        String cacheIncreamentPercentageUrl = IoHandleCache.getString(getPreferences(), KEY_PREGNANCY_ODDS_URL);
                        if (!increamentPercentageUsed) {
                            getPreferences().putString(KEY_PREGNANCY_ODDS_URL, increamentPercentageUrl);
                        } else {
                            getPreferences().putString(KEY_PREGNANCY_ODDS_URL, "");
                        }
                        //4.==================== 基础体温分析 ========================
                        parseTempConfig(jsonContent);
                        //5.====================上报的基础体温 ========================
                        parseReportTempConfig(jsonContent);
                        //6.平均周期 js 正在下载时，延迟 1 秒下载怀孕率 js
                        if (!increamentPercentageUsed && !TextUtils.isEmpty(increamentPercentageUrl) && (TextUtils.isEmpty(cacheIncreamentPercentageUrl) || !cacheIncreamentPercentageUrl.equals(increamentPercentageUrl))) {
                            // When the average download started in this same pass, the
                            // pregnancy-odds download is posted to the main looper 1000 ms later
                            // instead of starting at once.
                            if (!isAvgUrlChanged) {
                                downloadJs(increamentPercentageUrl, CalendarJsManager.KEY_PREGNANCY_ODDS_LOCAL);
                            } else {
                                final String finalIncreamentPercentageUrl = increamentPercentageUrl;
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadJs(finalIncreamentPercentageUrl, CalendarJsManager.KEY_PREGNANCY_ODDS_LOCAL);
                                    }
                                }, 1000);
                            }
                        }
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }


                /**
                 * 解析基础体温的配置文件
                 * @param jsonContent
                 * @throws JSONException
                 */
                private void parseTempConfig(JSONObject jsonContent) throws JSONException {
                    // Throws a JSONException when temp_optimize is missing, which aborts
                    // requestTempConfig before the report-temperature and pregnancy-odds steps.
                    JSONObject tempAnalysisConfig = jsonContent.getJSONObject("temp_optimize");
                    //默认是可用:false
                    boolean isStoppedUsed = tempAnalysisConfig.optBoolean("is_disuse");
                    getPreferences().putBoolean(KEY_TEMP_JS_USED, isStoppedUsed);
                    String tempJsProvideUrl = tempAnalysisConfig.optString("url");//该url需要下载
                    // Compared with the URL that saveKeyValue stored after the last successful
                    // temperature download.
                    String localTempJsUrl = CalendarStartCache.getInstance().getValue(KEY_TMEP_JS_URL_USED);
                    if (!tempJsProvideUrl.equals(localTempJsUrl)) {
                        downloadJs(tempJsProvideUrl, CalendarJsManager.KEY_TEMP_JS_LOCAL_USED);
                    }
                    Logger2.warn(TAG, "=== tempJsonObj === " + tempAnalysisConfig.toString());
                }

                @Cost
                @Override
                public void onFinish(Object o) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标识为使用服务端的计算值
     */
    public void setUseServerPeriodAvg() {
        // Sets the preference that isUseServerPeriodAvg reads. resultCallback calls this after a
        // positive result while the device is online.
        getPreferences().putBoolean(KEY_IS_USE_SERVER_PERIOD_AVG, true);
    }

    /**
     * @param disuse True 为 Disuse
     */
    public void setAverageUserDisuse(boolean disuse) {
        // Stores the inverse of the argument. disuse true writes false, which makes
        // isAverageUserEnabled return true; disuse false writes true.
        getPreferences().putBoolean(KEY_AVERAGE_IS_USER_DISUSE, !disuse);
        //如果改为使用该算法，需要把缓冲区置为零，避免计算的平均周期缓冲造成显示到界面中的平均周期没有重新计算
        if (!disuse) {
            // Resetting the new-path average cache to 0 forces a recomputation instead of showing
            // a buffered value.
            if (!CalendarController2.isNewPeriodAvgDisabled()) {
                CalendarCacheFacade.getInstance().setNewAvgPeriod(0);
            }
        }
        //改值后，使用计算的平均周期时则自动算新的平均周期
        if (CalendarController2.isCalendarReady()) {
            // Recomputes only once the calendar is ready. refreshCycleSetting runs afterwards in
            // every case.
            CalendarController2.getInstance().requestPeriodAverage(true);
        }
        refreshCycleSetting();
    }

    @Cost
    public String getJsContent(String localFilePath) {
        String jsContent = null;
        try {
            if (localFilePath.contains("file://")) {
                URI uri = new URI(localFilePath);
                jsContent = CacheUtils.readFile(new File(uri));
            } else {
                jsContent = CacheUtils.readAssetFile(appContext, localFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsContent;
    }

    @Cost
    private void evaluateAvgPeriod(final String userInfo, final String diaries) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String avgPeriodJsPath = getAvgPeriodJsPath();
                String content = getJsContent(avgPeriodJsPath);
                // Calls the script function avgPeroid with the user-info and diaries JSON strings
                // as its two arguments. The result arrives later in resultCallback.
                JsEvaluator.getInstance().evaluate(resultCallback, content, "avgPeroid", new String[]{userInfo, diaries});
                JsResultTestUtil.getInstance().postJsTest(DynamicLangController.getPluginString(R.string.calendar_CalendarJsManager_string_1));
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }


    /**
     * Receives the script's result as text; an empty result is only logged.
     */
    private JsCallback resultCallback = new JsCallback() {
        @Override
        public void onResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    Logger2.debug(TAG, "PREGNANCY 平均周期返回结果 onResult: " + result);
                    // Accepts integer text only. "28" stays 28 and "-3" is clamped to 0, while
                    // "28.5" throws and is caught, leaving everything unchanged.
                    int avgperioid = Integer.parseInt(result);
                    avgperioid = avgperioid >= 0 ? avgperioid : 0;

                    // Always pushed to the cache. Persistence and event 1004 happen only when the
                    // value differs from averageInt, so an identical result posts nothing.
                    CalendarCacheFacade.getInstance().setAvgPeriod(avgperioid);
                    if (averageInt != avgperioid) {
                        averageInt = avgperioid;
                        IoHandleCache.getInstance().getHandle("calendar_js_m_name").putInt(KEY_AVERAGE_INT, averageInt);
                        //通知更新平均周期
                        EventBus.getDefault().post(new CodedEvent(1004));
                    }
                    // A positive result while online marks the server average as preferred.
                    if ((avgperioid > 0) && NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                        if (!isUseServerPeriodAvg()) {
                            setUseServerPeriodAvg();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger2.debug(TAG, "PREGNANCY 平均周期返回结果 空 ");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onRecordEvent(final CodedEvent event) {
        switch (event.code) {
            case 1010: {
                if (CalendarController2.isNewPeriodAvgDisabled()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleAverageEvent(appContext, event);
                        }
                    }, 500);
                }
                break;
            }
            case 1005: {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CalendarController2.isNewPeriodAvgDisabled()) {
                            // Recalculates only when the buffered count is zero or below. The new
                            // path instead asks the controller for an average without forcing one.
                            if (periodBuffer.getCount() <= 0) {
                                calculatePeriodAverage(appContext);
                            }
                        } else {
                            CalendarController2.getInstance().requestPeriodAverage(false);
                        }
                    }
                }, 500);

                break;
            }
        }
    }

    public boolean isPregnancyOddsEnabled() {
        /**
         * 默认是 js 可用的
         */
        boolean isDefaultEnabled = false;
        // Reads the same flag as getPregnancyOddsJsPath, but with a default of false, so this
        // reports enabled before any config is stored.
        boolean increamentPercentageUsed = IoHandleCache.getBoolean(getPreferences(), KEY_PREGNANCY_ODDS_USED, isDefaultEnabled);
        return !increamentPercentageUsed;
    }

    public String readFileContent(File file) {
        return "";
    }


    /**
     * Returns the text between the first script open tag and the first closing tag; for example,
     * "<script type=\"text/javascript\">f()</script>" gives "f()". Blank input returns an empty
     * string, and input without a closing tag makes substring throw because endIndex is -1.
     */
    public String extractScript(String localAvgPeriodContent) {
        String javascriptPart = "";
        if (!StringUtils.isBlank(localAvgPeriodContent)) {
            int startIndex = localAvgPeriodContent.indexOf("<script type=\"text/javascript\">") + "<script type=\"text/javascript\">".length();
            int endIndex = localAvgPeriodContent.indexOf("</script>");
            javascriptPart = localAvgPeriodContent.substring(startIndex, endIndex);
        }
        return javascriptPart;
    }

    /**
     * @param jsUrl 怀孕率、平均周期的Js的下载
     * @param key
     */
    @Cost
    public void downloadJsService(final String jsUrl, final String key) {
        // An empty URL does nothing. Otherwise the download starts with no notification, progress
        // broadcasting on and a forced re-download, and this call creates its own receiver for the
        // broadcasts.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                if (!TextUtils.isEmpty(jsUrl)) {


                    final DownloadConfig downloadConfig = new DownloadConfig();
                    downloadConfig.notify_title = "";
                    downloadConfig.isShowNotificationProgress = false;
                    downloadConfig.isBrocastProgress = true;
                    downloadConfig.dirPath = PathUtils.getDownloadDir(appContext);
                    downloadConfig.url = jsUrl;
                    downloadConfig.isForceReDownload = true;
                    com.oblatia.framework.download.DownloadManager.getInstance().startDownload(appContext.getApplicationContext(), downloadConfig);
                    Logger2.debug(TAG, "请求 DownloadService jsUrl------------------->:" + jsUrl);
                    DownloadReceiver downloadReceiver = new DownloadReceiver(appContext) {
                        @Override
                        public void onReceive(DownloadStatus event, DownloadConfig downloadConfig2) {

                            Logger2.debug(TAG, "DownloadService------------------->:" + event.value() + "------->progress:" + downloadConfig2.progress + "-->downloadConfig.url:" + downloadConfig2.url);
                            // Each call has its own receiver, so broadcasts for other URLs are
                            // ignored here.
                            if (!downloadConfig2.url.equals(jsUrl)) {

                                return;
                            }
                            // Completion stores the results under the same rules as newDownloadJs,
                            // then calls destory so this receiver handles no further events.
                            if (event == DownloadStatus.DOWNLOAD_COMPLETE) {
                                File file = downloadConfig2.file;
                                if (file != null && file.exists() && downloadConfig2.url.equals(downloadConfig.url)) {
                                    if (key.equals(KEY_AVERAGE_LOCAL) ||//平均周期本地文件
                                            key.equals(KEY_TEMP_JS_LOCAL_USED) ||//体温js
                                            key.equals(KEY_PREGNANCY_ODDS_LOCAL) ||//怀孕率js
                                            key.equals(KEY_REPORT_TMEP_JS_LOCAL_USED)//上报体温js
                                            ) {
                                        CalendarStartCache.getInstance().saveLocal(key, downloadConfig2.file.getAbsolutePath());
                                        if (key.equals(KEY_PREGNANCY_ODDS_LOCAL)) {//怀孕率js
                                            CalendarController.getInstance().refreshLove();

                                        }
                                    } else {
                                        getPreferences().putString(key, downloadConfig2.file.getAbsolutePath());
                                    }
                                    //更新动态url
                                    if (key.equals(KEY_REPORT_TMEP_JS_LOCAL_USED)) {//上报体温js
                                        CalendarStartCache.getInstance().saveCachedValue(KEY_REPORT_TMEP_JS_URL_USED, downloadConfig2.url);
                                    }
                                    if (key.equals(KEY_TEMP_JS_LOCAL_USED)) {//体温js
                                        CalendarStartCache.getInstance().saveKeyValue(KEY_TMEP_JS_URL_USED, downloadConfig2.url);
                                    }
                                    Logger2.debug(TAG, "DownloadService  PREGNANCY_RATE save key:" + key + "--->content:" + downloadConfig2.file.getAbsolutePath());
                                }

                                this.destory();
                            }

                            // Failure clears the pregnancy URL, as newDownloadJs does, which lets
                            // the next config request retry the download.
                            if (event == DownloadStatus.DOWNLOAD_FAIL) {
                                Logger2.debug(TAG, key + "下载失败");
                                if (key.equals(KEY_PREGNANCY_ODDS_LOCAL)) {
                                    getPreferences().putString(KEY_PREGNANCY_ODDS_URL, "");
                                }
                                this.destory();
                            }
                        }

                    };
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * In the old path this returns the in-memory averageInt, which starts at 0 and changes only
     * through resultCallback or the user-disabled branch of calculatePeriodAverage. In the new
     * path it returns the cached average cycle when the user enabled averaging and
     * isAverageJsStopped is true, and the router stub's value otherwise.
     */
    public int getPeriodCircle2() {
        if (CalendarController2.isNewPeriodAvgDisabled()) {
            return averageInt;
        } else {
            int av = 0;
            if (isAverageUserEnabled() && isAverageJsStopped()) {
                av = CalendarDataCache.getInstance().getAverageCycle();
            } else {
                av = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
            }
            return av;
        }
    }

    private void refreshCycleSetting() {
        // Refills the periods of the manager with id 0 and, once that completes, notifies
        // listeners that the enabled state changed.
        CalendarController2.getInstance().getPeriodManagerById(0L).autoFillPeriod(AppContextHolder.getContext(), new BaseHelper.UiCallback() {

            @Override
            public void onComplete() {
                CalendarController2.getInstance().notifyEnabledChanged(true);
            }
        });
    }


    @Cost
    private void handleAverageEvent(final Context appContext, CodedEvent event) {
        boolean b = false;
        if (event == null || event.status <= 0) {
            if (periodBuffer.getCount() != 0) {
                b = true;
            }
            // For example, buffer 3 with status 0 resets the count to 0 and, with averageInt 28,
            // posts 1004; status -1 keeps the count at 3 and still posts.
            if (event.status == 0) {
                periodBuffer.setCount(0);
            }
            if (averageInt <= 0) {
                calculatePeriodAverage(appContext);
            } else {
                //通知更新平均周期
                if (b) {
                    EventBus.getDefault().post(new CodedEvent(1004));
                }
            }
        } else if (periodBuffer.getCount() != event.status) {
            // For example, buffer 0 with status 3 stores 3 and posts; a repeated status 3 then
            // does nothing.
            periodBuffer.setCount(event.status);
            EventBus.getDefault().post(new CodedEvent(1004));
        }
    }

}
