/*
 * Keeps one process-wide controller that decides when to show the first-launch privacy dialog and
 * when to show the policy-update page. checkUpdate moves through a set of guards and then runs
 * needsUpdate and fetchProtocolContent on a task thread. It hands the resulting content either to
 * openPolicyPage right away or to a pending slot that showDelayedDialog drains later. The
 * in-memory flags checking, checkRequested and doorRequested gate checkUpdate for the process
 * lifetime. The first-start, accepted and delayed-show flags live in the MmkvStore, so they
 * survive restarts. setDoorRequested(true) must be called before any check can run.
 */
package com.velmefen.seeyou.privacypolicy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.ui.application.opt.OpenScreenAdManager;
import com.velmefen.seeyou.util_seeyou.LegalUrls;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixMemoryCache;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;

import door.DoorStore;

import callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivacyPolicyController {
    private static final String TAG = "UserPrivacyPolicyController";
    private static class SingletonHolder {
        /**
         * Lazy holder idiom: the instance is built on the first getInstance call, and class
         * loading makes that creation thread-safe.
         */
        private static UserPrivacyPolicyController instance = new UserPrivacyPolicyController();
    }

    public static UserPrivacyPolicyController getInstance() {
        return SingletonHolder.instance;
    }

    private static final String SAVER_CACHE_KEY = "KEY_USER_PRIVACY_POLICY_SAVER";
    private static final String PROTOCOL_CONTENT_KEY = "KEY_USER_PRIVACY_POLICY_SAVER_PROTOCOL_CONTENT";
    /**
     * Once set by checkUpdate, this blocks every later check until setCheckRequested(false) is
     * called.
     */
    private boolean checkRequested = false;// 是否已请求
    /**
     * Set when a check starts; in the shown code, onNetworkAvailable is what clears it, and it
     * does so only once per process.
     */
    private boolean checking = false;// 是否正处于检查中
    private String prefName = "user_privacy_policy_controller";
    private MmkvStore preferences;
    private boolean doorRequested = false ;// door是否请求完成
    private boolean networkCheckDone ;
    /**
     * In-memory copy of the stored accepted flag; see isAcceptFirstStart for how it is refreshed.
     */
    private boolean acceptFirstStart = false;//是否同意了第一次进来的隐私政策。
    /**
     * Held only in memory, while the delay flag is persisted, so after a restart isDelayShow can
     * be true while this is null.
     */
    private String pendingContent;

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public void setFirstStart(boolean isFirstStart) {
        preferences.putBoolean("is_first_ftart_seeyou_activity", isFirstStart);
    }

    public void setDoorRequested(boolean doorRequested) {
        this.doorRequested = doorRequested;
    }

    public void setCheckRequested(boolean checkRequested) {
        this.checkRequested = checkRequested;
    }

    public void setPendingContent(String pendingContent) {
        this.pendingContent = pendingContent;
    }

    private UserPrivacyPolicyController() {
        // Backs the first-start, accepted and delayed-show flags; built once here, so every
        // accessor can assume it is non-null.
        preferences = new MmkvStore(AppContextHolder.getContext(), prefName, false);
    }

    public void showPrivacyDialog(ResultCallback callback) {
        // Shows nothing once the user has accepted; the dialog opens in launch mode 1 and reports
        // through the given callback.
        if (!isAcceptFirstStart()) {
            // 两个链接
            StringBuilder sb = new StringBuilder();
            // Builds an HTML fragment with two anchor links (agreement and privacy) joined by a
            // localized "and", followed by extra text; the fragment is then formatted into the
            // dialog body string.
            sb.append("<a href=\"" + LegalUrls.AGREEMENT_URL + "\" target=\"_blank\">" + DynamicLangController.getPluginString(R.string.user_privacy_dialog_text3) + "</a>")
                    .append(" " + DynamicLangController.getPluginString(R.string.user_privacy_and) + " ")
                    .append("<a href=\"" + LegalUrls.PRIVACY_URL + "\" target=\"_blank\">" + DynamicLangController.getPluginString(R.string.user_privacy_dialog_text2) + "</a>，")
                    .append(AppContextHolder.getContext().getText(R.string.account_ProtocolView_string_15));
            PrivacyPolicyDialogActivity.enterActivity(DynamicLangController.getPluginFormattedString(R.string.user_privacy_dialog_text0, DynamicLangController.getPluginString(R.string.app_dialog_three_button_string_3), sb.toString()), DynamicLangController.getPluginString(R.string.app_UserPrivacyPolicyController_string_2), 1, callback);
        }
    }
    /**
     * 用于隐私政策弹窗的显示
     * @param content 隐私政策内容
     */
    public void showUpdateDialog(String content) {
        // Empty title, launch type 2 and no callback mark this as the update variant;
        // openPolicyPage drops the call if content is empty.
        openPolicyPage(content, "", 2, null);
    }

    public synchronized void checkUpdate(Activity activity) {
        // Guards run cheapest first: no network, a check already running, door values not yet
        // loaded, or a check already done in this process each end the call without side effects.
        if (activity == null) {
            return;
        }
        try {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                Logger2.error(TAG,"无网络");
                return;//断网不突兀的弹出声明
            }
            if (isChecking() || !isDoorRequested()) {// 检查中 或者 door未请求 不做检查声明更新
                Logger2.error(TAG,"已请求过，或者未请求door");
                return;
            }
            if (isCheckRequested()) {// check已请求，不再请求
                Logger2.error(TAG,"已请求过");
                return;
            }
            // Both flags are set before the task is queued, so a second call on the synchronized
            // method returns early even before the background work finishes.
            setChecking(true);// 检查开始
            setCheckRequested(true);//check已请求
            Logger2.info(TAG,"开始检查更新弹窗");
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Stays empty on the first-start path and when no update is needed, so
                    // onFinish shows nothing in those cases.
                    String content = "";
                    try {
                        if (needsUpdate()) {//需要更新
                            if (isFirstStart()) {
                                Logger2.info(TAG,"第一次进入，保存版本");
                                // 首次进入，本地直接存下协议版本号，不请求服务器
                                saveProtocolVersionAsync();
                            } else {
                                // 非首次进入，请求服务器
                                content = fetchProtocolContent();
                                Logger2.info(TAG,"非第一次进入，请求网络数据："+content);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return content;
                }
                @Override
                public void onFinish(Object bizObject) {
                    if (bizObject == null) {
                        return;
                    }
                    try {
                        // The first-start flag is cleared after the first finished check, even
                        // when the content turns out blank.
                        if (isFirstStart()) {
                            setFirstStart(false);// 非第一次进入
                        }
                        String content = (String) bizObject;
                        if (StringUtils.isBlank(content)) {
                            // 网络数据为空，不更新
                            Logger2.error(TAG,"更新内容为空，不弹窗");
                            return;
                        }
                        // canShowPolicyNow may also register an ad callback that later calls
                        // showDelayedDialog, which picks up the pending content stored below.
                        if (canShowPolicyNow(activity)) {// 可以展示
                            setDelayShow(false);// 不用延迟展示
                            showUpdateDialog(content);
                            Logger2.info(TAG,"展示更新弹窗");
                        } else {// 不可以展示，启动延迟展示
                            setPendingContent(content);
                            setDelayShow(true);   //设置隐私政策流程被打断,开屏后跟进是否要继续弹出窗口
                            Logger2.info(TAG,"延迟展示更新弹窗");
                        }
                        Logger2.info(TAG,"检查结束");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *判断是否可以弹窗，true执行弹窗    
     */
    private boolean canShowPolicyNow(Activity activity) {
        try {
            // Compares by identity: the prompt only shows while the activity passed to checkUpdate
            // is still the top activity.
            if (WatcherManager2.getInstance().getActivityWatcher().getTopActivity() != activity) {//在首页Activity才需要弹窗
                return false;
            }
            // A splash ad has been requested but has not yet reached its show-or-fail point, so
            // the prompt waits.
            if (OpenScreenAdManager.getInstance().isWelcomeRequested() && !OpenScreenAdManager.getInstance().isAdEventOccurred()) {// 开屏广告走请求，且未到展示点
                OpenScreenAdManager.getInstance().addCallback(new OpenScreenAdManager.OpenScreenAdCallback() {
                    @Override
                    public void onCallback(CRModel model) {
                        // The delayed prompt is posted 500 ms later on the main thread only when
                        // the ad event occurred and the ad failed; any other outcome leaves the
                        // pending content for another caller of showDelayedDialog.
                        if (OpenScreenAdManager.getInstance().isAdEventOccurred() && OpenScreenAdManager.getInstance().isAdFailed()) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDelayedDialog();
                                }
                            }, 500);
                        }
                    }
                });
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception counts as "cannot show now", which sends checkUpdate down the delayed
        // path.
        return false;
    }

    /**
     * 若有被延迟的更新弹窗，则展示并清空待展示内容
     */
    public synchronized void showDelayedDialog() {
        try {
            // The flag is cleared before the page opens, and the content is cleared afterwards, so
            // a second call does nothing.
            if (isDelayShow()) {
                setDelayShow(false);
                showUpdateDialog(getPendingContent());
                setPendingContent("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断服务器的协议版本号与本地存储的版本号，是否需要更新，
     */
    @WorkerThread
    private boolean needsUpdate() {
        // Versions are compared only after the user has agreed. For example, a server version of 3
        // against a saved version of 2 returns true. With no saved record it returns true for any
        // server version, even 0.
        if (isPolicyAgreed()) {// 同意隐私声明后才比较版本号
            UserPrivacyPolicySaver currentSaver = getSaver();
            return (currentSaver == null ||getProtocolVersion() > currentSaver.getVersion());
        }
        return false;
    }

    /**
     * 获取服务器协议版本号，
     */
    private int getProtocolVersion() {
        Object version = DoorStore.getValue(AppContextHolder.getContext(), "privacy_policy", "protocol_ver");
        int versionNumber = 0;
        // A missing value or a non-Integer value reads as version 0, and 0 is never greater than a
        // saved version.
        if (version instanceof Integer) {
            versionNumber = (int) version;
        }
        return versionNumber;
    }

    /**
     * 获取本地保存的数据
     */
    private UserPrivacyPolicySaver getSaver() {
        QuavolixMemoryCache<UserPrivacyPolicySaver> cache = CacheWrapper.getInstance().getCache(SAVER_CACHE_KEY);
        UserPrivacyPolicySaver saver = null;
        try {
            // A read failure yields null, which needsUpdate treats as "no saved record".
            saver = cache.get(SAVER_CACHE_KEY, UserPrivacyPolicySaver.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saver;
    }

    /**
     * 获取协议内容
     */
    private String fetchProtocolContent() {
        AbstractQuavolixCache<String> sp = CacheWrapper.getInstance().getCache(SAVER_CACHE_KEY);
        // Locally cached content wins; the network is used only when this string is empty.
        String content = sp.getString(PROTOCOL_CONTENT_KEY, "");
        if (StringUtils.isEmpty(content)) {// 没有本地内容则更新
            HttpResult result = MainHttpController.getInstance().requestItemG();
            if (result.isSuccess()){
                String s = (String)(result.getResult());
                try {
                    JSONObject mJsonObject = new JSONObject(s);
                    // Expects a body shaped like {"data":{"protocol":"..."}}. A failed request or
                    // a parse error leaves content empty, so no prompt follows.
                    content = mJsonObject.getJSONObject("data").getString("protocol");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return content;
    }

    /**
     * 存储协议的版本号
     * @param version 协议版本号
     */
    private void saveVersion(int version) {
        // Replaces any previous record and always marks it agreed; save() writes the cache out
        // after the put.
        UserPrivacyPolicySaver newSaver = new UserPrivacyPolicySaver();
        newSaver.setVersion(version);
        newSaver.setAgree(true);
        AbstractQuavolixCache<UserPrivacyPolicySaver> cache = CacheWrapper.getInstance().getCache(SAVER_CACHE_KEY);
        cache.put(SAVER_CACHE_KEY, newSaver);
        cache.save();
    }

    /**
     * 跳转到隐私政策页面
     */
    private void openPolicyPage(String content, String title, int launchType, ResultCallback callback) {
        // Empty content makes this a no-op, which is how blank pending content ends up showing
        // nothing.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        try {
            java.util.Map<String, Object> eventDataObj = new java.util.HashMap<>();
            try {
                eventDataObj.put("protocol_content", content);
                eventDataObj.put("dialog_title", title);
                eventDataObj.put("launch_type", launchType);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // The keys must match what the page registered at oblatia /user/privacy/policy reads.
            Router.getInstance().open("oblatia", "/user/privacy/policy", eventDataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 异步存储用户同意的最新协议版本号，用于比较版本号
     */
    public void saveProtocolVersionAsync() {
        // Runs on the "opt" task queue because getProtocolVersion and the cache write are kept off
        // the calling thread.
        TaskManager.getInstance().submitRunnable("opt",new Runnable() {
            @Override
            public void run() {
                saveVersion(getProtocolVersion());
            }
        });
    }
    /*
    是否同意了隐私政策
     */
    private boolean isPolicyAgreed() {
        return DoorStore.getStatus(AppContextHolder.getContext(), "privacy_policy", false);
    }

    public void setAcceptFirstStart(boolean accept) {
        preferences.putBoolean("isAcceptFirstStartApp", accept);
    }

    public void setDelayShow(boolean isShow){
        preferences.putBoolean("isdelayShowFlag", isShow);
    }

    public boolean isAcceptFirstStart() {
        // A stored true is cached in the field; from then on this returns true for the rest of the
        // process, even if setAcceptFirstStart(false) changes the stored value.
        if (!acceptFirstStart) {
            acceptFirstStart = preferences.getBoolean("isAcceptFirstStartApp", false);
        }
        return acceptFirstStart;
    }
    public boolean isDelayShow() {
        return preferences.getBoolean("isdelayShowFlag", false);
    }

    public String getPendingContent() {
        return pendingContent;
    }

    public boolean isChecking() {
        return checking;
    }

    public boolean isFirstStart() {
        return preferences.getBoolean("is_first_ftart_seeyou_activity", false);
    }

    public boolean isDoorRequested() {
        return doorRequested;
    }

    public boolean isCheckRequested() {
        return checkRequested;
    }

    public void onNetworkAvailable() {
        try {
            // Acts only on the first available-network callback; later calls do nothing because
            // networkCheckDone stays true.
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && !networkCheckDone) {
                networkCheckDone = true;
                setChecking(false);//重设检查状态
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
