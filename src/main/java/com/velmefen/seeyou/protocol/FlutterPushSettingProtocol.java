/*
 * Bridges the Flutter notification-settings page to native code, with each @MethodProtocol path
 * mapping one Flutter call to one method. Getters receive an untyped callback, cast it to
 * ResultCallback and answer at once with a boolean from NotifySettingController or
 * LoginStatusUtil. Setters write straight through to NotifySettingController. The client-info post
 * and the per-tool notify state run inside TaskGroupHelper tasks whose onFinish is empty, so
 * Flutter gets no completion signal. The close-reason dialog relays its result to Flutter and,
 * when the result is true, also adds an in-app message.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.quavolix.circle.R;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import db.LoginStatusUtil;

import callback.ResultCallback;

import app.AppContextHolder;
import app.FrameworkClient;

/**
 * flutter消息通知设置
 */
public class FlutterPushSettingProtocol {

    /**
     * Log tag shared by every method's debug line.
     */
    private static final String TAG = "FlutterPushSettingProtocol";

    /**
     * 获取声音提示的状态
     */
    @MethodProtocol("/flutter/isNotificationSoundOpen")
    public void isNotificationSoundOpen(@MethodParam("callback") Object callback) {
        Logger2.debug(TAG, "isNotificationSoundOpen ");
        // The cast throws ClassCastException if the bridge passes anything other than a
        // ResultCallback, and a null callback fails on onResult; the same holds for every
        // callback-taking method here.
        ResultCallback resultCallback = (ResultCallback) callback;
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        resultCallback.onResult(notifySettingController.isSoundOpen(AppContextHolder.getContext()));
    }
    /**
     * 获取震动的状态
     */
    @MethodProtocol("/flutter/isNotificationZhendongOpen")
    public void isNotificationZhendongOpen(@MethodParam("callback") Object callback) {
        Logger2.debug(TAG, "isNotificationZhendongOpen ");
        ResultCallback resultCallback = (ResultCallback) callback;
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        resultCallback.onResult(notifySettingController.isVibrateOpen(AppContextHolder.getContext()));
    }
    /**
     * 获取系统通知的状态
     */
    @MethodProtocol("/flutter/isSystemNotificationOpen")
    public void isSystemNotificationOpen(@MethodParam("callback") Object callback) {
        Logger2.debug(TAG, "isSystemNotificationOpen ");
        ResultCallback resultCallback = (ResultCallback) callback;
        // The read comes from LoginStatusUtil, while setSystemNoticeOpen writes through
        // NotifySettingController, so reading and writing take separate paths.
        boolean systemNotificationOpen = LoginStatusUtil.isSystemNotificationOpen(AppContextHolder.getContext());
        resultCallback.onResult(systemNotificationOpen);
    }
    /**
     * 打开系统通知
     */
    @MethodProtocol("/flutter/openNotificationPage")
    public void openNotificationPage() {
        Logger2.debug(TAG, "openNotificationPage");
        LoginStatusUtil.openNotificationPage(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
    }

    @MethodProtocol("/flutter/postSwitchChange")
    public void postSwitchChange() {
        // Posting client info runs as a TaskGroupHelper task, and nothing is returned to Flutter.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                Context context = AppContextHolder.getContext();
                // Sends the user id and token together with the overall notify and no-disturb
                // flags, all read when the task runs, plus a fixed true. The call goes through
                // MineMainControllerProtocol, resolved from the protocol interpreter.
                ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).postClientInfo(context, FrameworkClient.getInstance().getUserId(), FrameworkClient.getInstance().getToken(), NotifySettingController.getInstance().isNotifyOpen(context), NotifySettingController.getInstance().isNoDisturb(context), true);
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 设置声音提示
     *
     * @param  isOpen  开启 true 关闭 false
     */
    @MethodProtocol("/flutter/setNotificationSoundOpen")
    public void setNotificationSoundOpen(@MethodParam("isOpen") boolean isOpen) {
        Logger2.debug(TAG, "setNotificationSoundOpen isOpen="+isOpen);
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        notifySettingController.setSoundOpen(AppContextHolder.getContext(), isOpen);
    }

    /**
     * 设置震动提示
     *
     * @param  isOpen  开启 true 关闭 false
     */
    @MethodProtocol("/flutter/setNotificationZhendongOpen")
    public void setNotificationZhendongOpen(@MethodParam("isOpen") boolean isOpen) {
        Logger2.debug(TAG, "setNotificationZhendongOpen isOpen="+isOpen);
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        notifySettingController.setVibrateOpen(AppContextHolder.getContext(), isOpen);
    }

    /**
     * 设置系统通知
     *
     * @param  isOpen  开启 true 关闭 false
     */
    @MethodProtocol("/flutter/setSystemNoticeOpen")
    public void setSystemNoticeOpen(@MethodParam("isOpen") boolean isOpen) {
        Logger2.debug(TAG, "setSystemNoticeOpen isOpen="+isOpen);
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        notifySettingController.setSystemNoticeOpen(isOpen);
    }

    /**
     * 存储工具通知的最终状态
     */
    @MethodProtocol("/flutter/saveToolNotifySetting")
    public void saveToolNotifySetting(@MethodParam("toolId") final int toolId,@MethodParam("state") final int state) {
        Logger2.debug(TAG, "saveToolNotifySetting toolId = "+ toolId +" state = " + state);
        // The parameters are final so the anonymous task can capture them.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Stores state in the "tool_notify_setting" store under a key built from toolId.
                // For example, toolId 7 and state 2 writes 2 under "7_notify_type", and a later
                // call for the same tool overwrites it.
                SharedPrefsCache.getInstance().getStore("tool_notify_setting").putInt(toolId + "_notify_type",state);
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 展示弹框
     */
    @MethodProtocol("/flutter/showNotifyCloseReasonDialog")
    public void showNotifyCloseReasonDialog(@MethodParam("callback") Object callback) {
        Logger2.debug(TAG, "showNotifyCloseReasonDialog ");
        ResultCallback resultCallback = (ResultCallback) callback;
        // The dialog is shown on the activity that is on top when this call runs.
        NotifySettingController.getInstance().showCloseReasonDialog(WatcherManager2.getInstance().getActivityWatcher().getTopActivity(), new ResultCallback() {
            @Override
            public void onResult(Object resultKey) {
                try {
                    // Flutter gets the raw result first, so it is delivered even if the follow-up
                    // below throws.
                    resultCallback.onResult(resultKey);
                    // The cast to boolean throws if the result is null or not a Boolean. The catch
                    // below swallows that, so no message is added in that case.
                    if((boolean)resultKey){
                        // On true, adds an in-app message built from three localized strings, a
                        // push-settings route and the Flutter path as its source tag.
                        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).addXiaoYouZiMsg(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterPushSettingProtocol_string_1), DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterPushSettingProtocol_string_2), "", 20, "oblatia:///push/setting",  DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterPushSettingProtocol_string_3), "flutter/showNotifyCloseReasonDialog");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }
}
