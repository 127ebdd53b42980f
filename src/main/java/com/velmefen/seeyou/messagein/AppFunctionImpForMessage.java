/*
 * Provides, under the protocol name "IAppMessageFunction", the app-side operations that the
 * message module calls without importing app classes. Most methods pass straight through to app
 * controllers for accounts, versions, notification settings and topic config. Notification and
 * message-item clicks are turned into a GlobalJumpModel, which is then resolved either to an
 * Intent or to a router URI. The only field is the log tag, so the methods share no state and need
 * no call order.
 */
package com.velmefen.seeyou.messagein;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.dynamic.controller.ResultListenerManager;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.ui.activity.set.password.PasswordActivity;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.application.controller.door.DoorTopicConfig;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import callback.ResultCallback;

import constants.MessageType;

import json.JsonUtils;

import java.util.Map;

/**
 * app跟消息的相互交互的功能接口
 *
 */
@Protocol("IAppMessageFunction")
public class AppFunctionImpForMessage {
    private static final String TAG = "AppFunctionImpForMessage";

    /**
     * The password screen is chosen only when hasPassword() is false and the app is in the
     * background; the model rides along as the "getui_model" extra. Every other case goes through
     * NotificationTranslucentActivity, and both paths use the application context.
     */
    private Intent getNotifyIntentImp(Context context, GlobalJumpModel model) {
        // 如果没有密码保护，然后当前处于锁定状态
        if (!DataSaverPrefs.getInstance(context.getApplicationContext()).hasPassword()
                && ApplicationController.getInstance().isAppInBackground(context.getApplicationContext())) {
            Logger2.info(TAG, "有密码");
            Intent intent = new Intent(context.getApplicationContext(), PasswordActivity.class);
            intent.putExtra("getui_model", model);
            return intent;
        } else {
            return NotificationTranslucentActivity.getNotifyIntent(context.getApplicationContext(), model);
        }
    }

    /**
     * 处理记录是否包含防止跳转标识
     */
    private boolean handRecordJump(String url) {
        // Both branches below reset the flag, so the result is false whether or not "needAb" is
        // present or true; a parse failure is caught and also gives false.
        final boolean[] needAb = {false};
        try {
            JSONObject obj = JsonUtils.parseObject(url);
            if (obj != null && obj.containsKey("needAb")) {
                needAb[0] = obj.getBoolean("needAb");
                if (needAb[0]) {
                    needAb[0] = false;
                } else {
                    needAb[0] = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needAb[0];
    }

    /**
     * app跟message不用互相import时，提供Intent供message使用
     */
    public Intent getNotifyIntent(Context context, String extra, String url,
                                  String from_id, String from_name, int type) {
        try {
            // The model is built as a notification (bFromNotify true, source "notify"), and type
            // is set afterwards from the argument.
            GlobalJumpModel model = new GlobalJumpModel(extra, url, from_id, from_name, true, false, false
                    , "notify");
            model.type = type;
            // The caller's from_name and from_id are used only when the model's own values are
            // empty after construction.
            if (TextUtils.isEmpty(model.from_name)) {
                model.from_name = from_name;
            }
            if (TextUtils.isEmpty(model.from_id)) {
                model.from_id = from_id;
            }
            // TYPE_NO_JUMP clears the target, and TYPE_MESSAGE_HOME replaces it with the fixed
            // message-home URI.
            if (model.msgType == MessageType.TYPE_NO_JUMP) {
                model.uri = "";
            }
            if (model.msgType == MessageType.TYPE_MESSAGE_HOME) {
                model.uri = "oblatia:///tool/message_home";
            }
            return getNotifyIntentImp(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用
     */
    public void doubtfulValiRedirect(Context c, boolean is_Dialog, boolean is_direct_bindphone) {
        AccountController.getInstance().redirectDoubtfulValidation(c, is_Dialog, is_direct_bindphone);
    }


    /**
     * 获取对外通信app名字
     */
    public String getCommunityName() {
        return DynamicLangController.getPluginString(R.string.app_AppFunctionImpForMessage_string_6);
    }

    /**
     * 获取启动SeeyouActivity的Intent
     */

    public Intent getSeeyouActivityIntent() {
        Intent intent = new Intent();
       // Only the package name depends on isIntlApp; the activity class is the same. NEW_TASK lets
       // a non-Activity context start it, and CLEAR_TOP removes activities above an existing
       // instance.
       if ( AppPackageChecker.isIntlApp()) {
           intent.setClassName("com.quavolix.intl", "com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
       } else {
           intent.setClassName("com.velmefen.seeyou", "com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
       }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    public Intent getWelcomeActivityIntent() {
        // Builds exactly the same Intent as getSeeyouActivityIntent, targeting SeeyouActivity.
        Intent intent = new Intent();
        if ( AppPackageChecker.isIntlApp()) {
            intent.setClassName("com.quavolix.intl", "com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
        } else {
            intent.setClassName("com.velmefen.seeyou", "com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用
     */
    public String getFuliButton() {
        return DoorController.getInstance().getMsgButton(AnnaSupport.getInstance().getContext());
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用
     */

    public void gotoModeSetting(Context mContext) {
        // Only the pregnancy-baby identity opens the pregnancy mode screen; every other identity
        // value opens the general mode settings with an empty argument.
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue() == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            ModeSettingPregnancyActivity.enterActivity(mContext, false);
        } else {
            ModeSettingActivity.enterActivity(mContext, "");
        }
    }

    /**
     * 处理广告跳转
     */
    public void handleADJump(Context context, CRModel model) {
        // One GlobalJumpModel is filled from the ad model: attr_id is converted with
        // StringUtils.toInt and copied into every id field, and attr_text also serves as the url.
        GlobalJumpModel jumpModel = new GlobalJumpModel();
        jumpModel.type = model.type;
        jumpModel.forum_id = StringUtils.toInt(model.attr_id);
        jumpModel.topic_id = StringUtils.toInt(model.attr_id);
        jumpModel.bInAddCircle = false;
        jumpModel.user_id = StringUtils.toInt(model.attr_id);
        jumpModel.skin_id = StringUtils.toInt(model.attr_id);
        jumpModel.id = StringUtils.toInt(model.attr_id);
        jumpModel.attr_text = model.attr_text;
        jumpModel.attr_id = StringUtils.toInt(model.attr_id);
        jumpModel.bFromNotify = false;
        jumpModel.bInAddCircle = false;
        jumpModel.bSendCountToServer = false;
        jumpModel.source = "ad";
        jumpModel.url = model.attr_text;
        jumpModel.share_title = model.getShare_title();
        jumpModel.share_content = model.getShare_content();
        jumpModel.share_url = model.getShare_url();
        jumpModel.share_picture = model.getShare_picture();
        // Runs after the id, text and url fields are filled, and before the statistics and scheme
        // URI are attached.
        jumpModel.handleFixAttrIdAndAttrText();
        PageLoadStatistics statistics = new PageLoadStatistics();
        jumpModel.pageLoad = statistics;
        statistics.position = model.position;
        Integer ordinal = model.ordinal;
        // The ordinal is copied only when present, so a null leaves the statistics default in
        // place.
        if (ordinal != null) {
            statistics.ordinal = ordinal;
        }
        jumpModel.pageLoad.planid = model.planid;
        jumpModel.pageLoad.extraparam = model.extraparam;
        jumpModel.is_cool = model.is_cool;
        jumpModel.uri = model.scheme_uri;
        // The resolved Intent is handed to startIntentSafely rather than started directly.
        Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context, jumpModel, null);
        GlobalJumpManager.getInstance().startIntentSafely(context, intent);
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用
     */
    public boolean isQuavolixNotifyOpen(Context context) {
        return NotifySettingController.getInstance().isNotifyOpen(context);
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用
     */
    public boolean isNotificationChatShow(Context context) {
        return NotifySettingController.getInstance().isContentShow(context);
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用
     */
    public boolean isPushOpen(Context context, int type) {
        // Returns false for every context and type.
        return false;
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用，判断是否展示我的关注主题
     */
    public boolean isShowMyFollowTopicInMessage() {
        boolean status = DoorTopicConfig.getInstance().isFollowupTopicStatus(AppContextHolder.getContext());
        return status;
    }

    /**
     * app跟message不用互相import时，提供下面的方法供message使用，获取发帖上传图片的个数
     */
    public int getPublishShuoshuoLimitImageCount() {
        return DoorTopicConfig.getInstance().getPublishShuoshuoImgLimit(AppContextHolder.getContext());
    }

    /**
     * 当前Activity为小柚子页面时清除引用
     */
    public void cleanShowActivity() {
        // The current activity is cleared only when its class name contains "XiaoyouziActivity";
        // any other activity stays registered.
        final Activity mActivity = VersionController.getInstance().getCurrentActivity();
        if (mActivity != null) {
            String className = mActivity.getClass().getName();
            if (!StringUtils.isNull(className)
                    && className.contains("XiaoyouziActivity")) {
                VersionController.getInstance().setCurrentActivity(null);
            }
        }
    }

    public void beginBiPosition(boolean isUpdate) {
    }

    public boolean removeFollowCallback(ResultCallback callback) {
        // Paired with addFollowCallback: both go to the shared ResultListenerManager, and the
        // boolean reports whether a listener was removed.
        return ResultListenerManager.getInstance().removeListener(callback);
    }

    public void addFollowCallback(ResultCallback callback) {
        ResultListenerManager.getInstance().addListener(callback);
    }

    public String getIdentifyString() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIndentifyString();
    }

    public void handleBackToMainActivity(Context context) {
        SeeyouLauncher.startSeeyouActivity(context);
    }

    /**
     * 发送消息数量变化通知RN
     */
    public void sendMsgNumToRN(String eventName, Map<String, Object> params) {
        ApplicationController.getInstance().reportExtraEvent(eventName, params);
    }

    public void handleCheckNewVersion(Activity activity) {
        // When an update is available and the network is down, only a toast shows, and the current
        // activity is not recorded.
        if (VersionController.getInstance().isUpdateAvailable()) {
            if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.app_AppFunctionImpForMessage_string_1));
                return;
            }
            VersionController.getInstance().setCurrentActivity(activity);
            // While a download is running, a second tap just shows a toast; otherwise OK in the
            // confirm dialog calls performUpdate, and cancel does nothing.
            if (VersionController.getInstance().isDownloading()) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.app_AppFunctionImpForMessage_string_2));
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity.getApplicationContext(),
                        DynamicLangController.getPluginString(R.string.app_AppFunctionImpForMessage_string_3),
                        DynamicLangController.getPluginString(R.string.app_AppFunctionImpForMessage_string_4));
                confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.app_AppFunctionImpForMessage_string_5));
                confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onOk() {
                        VersionController.getInstance().performUpdate();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                confirmDialog.show();
            }
        } else {
            // When no update is flagged available, the full update dialog is shown instead, with
            // the activity recorded first.
            VersionController.getInstance().setCurrentActivity(activity);
            VersionController.getInstance().showUpdateDialog(activity, true, true, true, true);
        }
    }

    public boolean hasNewVersion(Context context) {
        return VersionController.getInstance().hasNewVersion(context);
    }

    public boolean handleMessageItemClick(final Context context, String extra, String url,
                                          String from_id, String from_name) {
        Intent i = null;
        try {
            // The model is built as a message click (not from a notification, source "message").
            GlobalJumpModel model = new GlobalJumpModel(extra, url, from_id, from_name, false, false, false
                    , "message");
            if (!StringUtils.isEmpty(model.uri)) {
                final boolean[] needAb = {false};
                // handRecordJump always returns false, so this branch never returns early.
                needAb[0] = handRecordJump(model.uri);
                if (needAb[0]) {
                    return true;
                } else {
                    needAb[0] = false;
                }
            }
            // The Intent is resolved before the URI check, so it is kept as a fallback if the
            // router step throws.
            i = GlobalJumpManager.getInstance().getJumpIntent(context, model, null);
            // A URI that is not blank after trimming goes to the Router, and its result is
            // returned without starting i. A null uri makes trim throw; the catch logs it and the
            // Intent built above is still started.
            if (!TextUtils.isEmpty(model.uri.trim())) {
                return Router.getInstance().openUri(model.uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true only when the router accepted the URI or an Intent was started.
        if (i != null) {
            GlobalJumpManager.getInstance().startIntentSafely(context, i);
            return true;
        }
        return false;
    }

    /**
     * 未绑定手机时跳转绑定手机页面
     */
    public boolean isNeedGotoBindPhoneByMsg() {
        // Has a side effect: without a bound phone, it opens the binding screen (from 8, double
        // validation) and returns true so the caller can stop its own flow.
        if (!AccountController.getInstance().hasBindPhone(AppContextHolder.getContext())) {
            BindUiConfig b = new BindUiConfig();
            b.from = 8;
            b.isDoubleValidate = true;
            BindingPhoneActivity.enterActivity(AppContextHolder.getContext(), b);
            return true;
        } else {
            return false;
        }
    }

    public boolean isParseChatShuoshuoUrl() {
        return DoorController.getInstance().isParseChatUrl(AppContextHolder.getContext());
    }
}
