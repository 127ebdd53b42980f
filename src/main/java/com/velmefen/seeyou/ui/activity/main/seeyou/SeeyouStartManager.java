/*
 * Runs the main screen's launch sequence. runStartFlow chooses between showing the splash ad and
 * flagging user data. While the enabled flag is set, a status-3 start goes to the identify page;
 * otherwise a deep link from the launch intent is routed, and a code for the path taken is
 * returned. The identify page path posts the privacy dialog through StartPrivacyRunnable, and
 * StartInitCallback reruns runStartFlow when the dialog returns. handleActivityIntent and
 * handleUriJump share one routing sequence that also records the start source and URI in
 * GaConstant.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.notify.StaticNotificationHelper;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.velmefen.seeyou.util_seeyou.SchemeUtil;
import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.quavolix.crsdk.intl.manager.InsertAggregateManager;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.event.AppEventManager;
import json.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeeyouStartManager {
    private static final String TAG = "SeeyouStartManager";
    private boolean jumpHandled = false;
    /**
     * The value from getLatestTimestamp is appended to this prefix, so a value of 42 gives the key
     * "is_already_jump_subscribe42" and each value keeps its own flag.
     */
    private String jumpSubscribeKey = "is_already_jump_subscribe";

    /**
     * Returns true only after posting the privacy dialog, which needs status 3 and an unaccepted
     * first-start policy; any exception gives false. A null activity is carried through to
     * StartInitCallback, which then skips rerunning the start flow.
     */
    private boolean tryShowPrivacyPolicy(FragmentActivity fragmentActivity) {
        try {
            int upgradeStatus = ApplicationController.getInstance().checkStartType(AppContextHolder.getContext());
            //是新用户、未同意隐私政策弹窗
            if (upgradeStatus == 3 && !UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                // new Handler() uses the calling thread's looper and throws on a thread without
                // one, which the catch turns into false.
                new Handler().postDelayed(new StartPrivacyRunnable(this, fragmentActivity), 100);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 引导登录页
     */
    private void showLoginGuide(Activity activity, boolean isPopLoginGuide, boolean isPopLoginGuide1) {
        // A false first flag turns on hand mode in the home banner, and the second flag chooses
        // the delayed or the immediate identify page. A null activity does nothing.
        if (null != activity) {
            if (!isPopLoginGuide) {
                HomeHeadBannerManager.getInstance().enableHandMode();
            }
            openIdentifyPage(isPopLoginGuide1);

        }
    }

    /**
     * Sets the static isShowBackAppTv to true only when the info parameter decodes to JSON whose
     * fromApp is "yanjiuyuan". Missing info, another fromApp or a JSONException give false; other
     * exceptions leave the flag unchanged and reach the caller's catch.
     */
    private void updateBackAppFlag(Uri uri) {
        try {
            String info = uri.getQueryParameter("info");
            if (!TextUtils.isEmpty(info)) {
                String content = JsonUtils.decode(info);
                JSONObject jsonObject = new JSONObject(content);
                String fromApp = jsonObject.optString("fromApp", "");
                if ("yanjiuyuan".equals(fromApp)) {
                    VelmefenActivity.isShowBackAppTv = true;
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VelmefenActivity.isShowBackAppTv = false;
    }

    /**
     * Both branches open the identify page with the same two flags, then call
     * tryShowPrivacyPolicy(null) 50 ms later. The true branch adds a 100 ms lead, so the privacy
     * check runs about 150 ms after this call instead of 50 ms.
     */
    private void openIdentifyPage(boolean ispopLoginGuide) {
        if (ispopLoginGuide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("isNotUseDefualtAnim", true);
                    map.put("is_from_start", true);
                    Router.getInstance().navigate("oblatia:///identify/new", map, null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tryShowPrivacyPolicy(null);
                        }
                    }, 50);
                }
            }, 100);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("isNotUseDefualtAnim", true);
            map.put("is_from_start", true);
            Router.getInstance().navigate("oblatia:///identify/new", map, null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryShowPrivacyPolicy(null);
                }
            }, 50);
        }

    }

    /**
     * Returns true only when a router accepts the launch URI. A missing intent or missing data
     * returns false before GaConstant is touched. After that point the source and URI are recorded
     * even if routing then fails. A null activity throws inside the try and gives false.
     */
    public boolean handleActivityIntent(Activity activity){
        try {
            android.content.Intent starIntent = activity.getIntent();
            if (starIntent == null) {
                return false;
            }
            Uri uri = starIntent.getData();
            if (uri == null) {
                return false;
            }

            // Spaces are stripped, so "a b" becomes "ab" for logging and routing, while
            // updateBackAppFlag still reads the original uri.
            String scheme = uri.toString().replace(" ", "");
            Logger2.log(TAG, "handleBrowserJump:" + scheme);
            GaConstant.setStartSource(2);
            GaConstant.setInitialStartSource(2);
            GaConstant.setStartUri(scheme);

            // A URI with only a scheme and host has an empty path and returns false. If parsing
            // itself throws, the error is printed and routing continues.
            try{
                /**
                 * 过滤掉一些错误的uri
                 */
                if (TextUtils.isEmpty(Uri.parse(scheme).getPath())) {
                    return false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The first split entry is opened with the second passed as tikTopScheme, so at least
            // two entries are needed. If openWithParams returns false, the full string still goes
            // through the normal routing below.
            if(SchemeUtil.containsBackUrl(scheme)){
                String[] urls = SchemeUtil.splitBackUrl(scheme);
                if(urls != null && StringUtils.isNotEmpty(urls[0])){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tikTopScheme", urls[1]);
                    if(Router.getInstance().openWithParams(urls[0], params)){
                        return true;
                    }
                }
            }
            // The back-app flag is refreshed only for URIs the router can handle, and before
            // handleUri runs.
            if(Router.getInstance().canHandle(scheme)){
                updateBackAppFlag(uri);
                if(Router.getInstance().handleUri(scheme)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * 处理来自浏览器的跳转
     */
    public boolean handleUriJump(Uri uri, boolean isFromBrowser) {

        // Follows the same sequence as handleActivityIntent, but takes the URI as a parameter; a
        // null uri returns false before anything is recorded.
        if(uri == null){
            return false;
        }
        try {
            String scheme = uri.toString().replace(" ", "");
            Logger2.log(TAG, "handleBrowserJump:" + scheme);

            GaConstant.setStartSource(2);
            GaConstant.setInitialStartSource(2);
            GaConstant.setStartUri(scheme);

            try{
                /**
                 * 过滤掉一些错误的uri
                 */
                if (TextUtils.isEmpty(Uri.parse(scheme).getPath())) {
                    return false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(SchemeUtil.containsBackUrl(scheme)){
                String[] urls = SchemeUtil.splitBackUrl(scheme);
                if(urls != null && StringUtils.isNotEmpty(urls[0])){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tikTopScheme", urls[1]);
                    if(Router.getInstance().openWithParams(urls[0], params)){
                        return true;
                    }
                }
            }
            if(Router.getInstance().canHandle(scheme)){
                updateBackAppFlag(uri);
                if(Router.getInstance().handleUri(scheme)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when the launch intent carries data with a non-empty string form. A missing
     * intent, missing data or any exception gives false.
     */
    public boolean isInvalidIntentData(Activity activity) {
        try {
            android.content.Intent starIntent = activity.getIntent();
            if (starIntent == null) {
                return false;
            }
            Uri uri = starIntent.getData();
            if (uri == null) {
                return false;
            }
            if (!StringUtils.isEmpty(uri.toString())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getJumpHandled(){
        return jumpHandled;
    }
    /**
     * The suffix is read on every call, so a set and a later get meet only while
     * getLatestTimestamp returns the same value; an unset key reads false.
     */
    public boolean isJumpSubscribed() {
        long loginUid = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        return FileStorage.getBoolean(AppContextHolder.getContext(), jumpSubscribeKey + loginUid, false);
    }

    public void setJumpSubscribed(boolean result) {
        long loginUid = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        FileStorage.putBoolean(AppContextHolder.getContext(), jumpSubscribeKey + loginUid, result);
    }

    /**
     * Return codes by precedence: 3 for the status-3 branch, 2 when the intent was routed, 4 when
     * the start source was 1 on entry, and 0 otherwise or after an exception.
     */
    public int runStartFlow(FragmentActivity fragmentActivity, boolean needShowGuide) {
        try {
            // StartInitCallback marks acceptance before its rerun, so the check below skips
            // setNewUser on that rerun.
            Logger2.log(TAG, "===>start");
            //是新用户、未同意隐私政策弹窗
            if (ApplicationController.getInstance().checkStartType(AppContextHolder.getContext()) == 3 && !UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                Logger2.log(TAG, "start checkAndShowNewUserPrivancy isNewUser true");
                AppEventManager.getInstance().setNewUser();
            }
            
            // Read before the reset, so it keeps the source at entry; the later
            // handleActivityIntent call sets the source to 2 without affecting this flag.
            boolean gidFlag = GaConstant.getStartSource() == 1;
            GaConstant.setStartSource(0);
            // Only -2 is replaced with 0; any other initial source stays as it is.
            if (GaConstant.getInitialStartSource() == -2) {
                GaConstant.setInitialStartSource(0);
            }
            //AD 判断是否需要请求开屏
            if (ApplicationController.getInstance().shouldShowGuide(AppContextHolder.getContext())) { //不是新用户
                Logger2.log(TAG, "start 不是用户，请求开屏，执行optWelcomeGetAD ");
                OptimizationStartManager.getInstance().showAdOnActivity(fragmentActivity);
            }else {
                InsertAggregateManager.INSTANCE.setUserData(true);
                Logger2.log(TAG, "start 新用户，不请求开屏 ");
            }

            int upgradeStatus = ApplicationController.getInstance().checkStartType(AppContextHolder.getContext());
            StaticNotificationHelper.getInstance().setFirstInstall(false);
            Logger2.log(TAG, "upgradeStatus：" + upgradeStatus);
            // The enabled flag is cleared inside this branch, so the branch runs once. A first run
            // with status 3 returns 3, while the rerun after acceptance, still at status 3, goes
            // on to routing and returns 2, 4 or 0.
            if (upgradeStatus == 3 && ApplicationController.getInstance().isEnabled()) {//新用户
                Logger2.log(TAG, "新用户，进入登录引导页");
                showLoginGuide(fragmentActivity, false, needShowGuide);
                StaticNotificationHelper.getInstance().setFirstInstall(true);
                ApplicationController.getInstance().setEnabled(false);
                // The intent is still routed here, but its result is ignored and the code stays 3.
                handleActivityIntent(fragmentActivity);
                return 3;
            }
            if (handleActivityIntent(fragmentActivity)) {//如果直接跳转，并且跳转类型为浏览器时候
                Logger2.log(TAG, "handleBrowserJump");
                return 2;
            }
            // 判断是否是升级用户
            if (upgradeStatus == 2) {
                // Status 2 resets the message start count, and the run then continues to the
                // start-source check.
                Logger2.log(TAG, "升级用户");
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class).reSetStartCount();
            }

            if(gidFlag){
                return 4;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
