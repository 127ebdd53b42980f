/*
 * Runs the actions of a user's personal page: it loads the page header, adds or removes a user
 * from the blacklist after a confirmation dialog, picks, crops and uploads a new cover image,
 * files complaints, opens chats and posts statistics events. Background work goes through
 * TaskRunner, where the value returned by onExcute on a worker is handed to onFinish. Results
 * reach callers through Callback objects or EventBus posts. Boolean flags on the one shared
 * instance drop repeat requests while one is running. The instance is built lazily from the
 * application context through a holder class, and it keeps one PersonalNewsManager for header
 * requests.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicController;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalHeadModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PublisherHeadModel;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.manager.PersonalNewsManager;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.util_seeyou.ClickUtils;
import com.velmefen.seeyou.util_seeyou.PersonalConfig;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.FileNameUtils;
import com.oblatia.framework.imageuploader.ImageUploaderManager;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.statistics.StatisticsController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.LoadingDialog;
import com.oblatia.framework.ui.widgets.dialog.PromptDialog;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;
import callback.Callback;
import door.DoorStore;
import event.BlacklistEvent;
import app.model.PersonalHeadEvent;
import event.UnfollowEvent;
import photocallback.PhotoSelectCallback;
import photo.PhotoSourceListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNewsController extends SeeyouController {
    private static final String TAG = "PersonalNewsController";
    /**
     * Set before a header request starts and cleared in onFinish, so a second loadPersonalHead
     * made while one is in flight returns at once and its callback is never called.
     */
    private boolean isLoadingHead = false;
    private boolean isDeletingFollow = false;
    /**
     * Set when the user confirms the blacklist dialog and cleared on the worker in updateBlacklist
     * once the request returns, so taps on OK during a request are ignored.
     */
    private boolean isBlacklistLoading = false;
    /**
     * Application context taken from AppContextHolder, used for resources, toasts and requests;
     * dialogs need an Activity, so those methods take one as an argument.
     */
    private Context context;
    private PersonalNewsManager manager;

    public static void enterBindingPhone() {
        BindingPhoneActivity.enterActivity(AppContextHolder.getContext(), null);
    }

    /**
     * Returns false when the "follow_like_binding_phone" switch in DoorStore is off, when its data
     * lacks the key, or when reading the key throws JSONException; otherwise it returns the stored
     * boolean. For example, with the switch on and data {"circle_follow":true}, the key
     * "circle_follow" gives true.
     */
    private static boolean isFollowConfigEnabled(String key) {
        try {
            if (!DoorStore.getStatus(AppContextHolder.getContext(), "follow_like_binding_phone", false)) {
                return false;
            }
            JSONObject object1 = DoorStore.getData(AppContextHolder.getContext(), "follow_like_binding_phone");
            if (object1.has(key)) {
                return object1.getBoolean(key);
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A logged-out user always gets false; for a logged-in user the answer is the "circle_follow"
     * flag of the binding-phone switch.
     */
    public static boolean needBindPhoneForFollow() {
        UserController loginController = UserController.getInstance();
        if (loginController.isLogin(AppContextHolder.getContext())) {
            return isFollowConfigEnabled("circle_follow");
        } else {
            return false;
        }
    }

    public static PersonalNewsController getInstance() {
        return Holder.INSTANCE;
    }

    private PersonalNewsController(Context context) {
        this.context = context;
        manager = new PersonalNewsManager(context);
    }

    /**
     * The JVM initializes Holder on the first getInstance call, so the controller is built once,
     * thread-safely, with whatever context AppContextHolder holds at that moment.
     */
    private static class Holder {
        private static PersonalNewsController INSTANCE = new PersonalNewsController(AppContextHolder.getContext());
    }

    /**
     * synchronized makes the check and set of isLoadingHead atomic among callers, while onFinish
     * clears it on the main thread without the lock.
     */
    public synchronized void loadPersonalHead(final long userId,
                                              final Callback<PersonalHeadModel> data) {
        if(isLoadingHead){
            return;
        }
        isLoadingHead = true;
        // 请求用户个人主页头部信息
        TaskRunner.run(context, new TaskRunner.Task() {

            @Override
            public Object onExcute() {
                HttpResult result = manager.getPersonalHeadMsg(userId);
                // The background step turns the reply into one of three values: the
                // PersonalHeadModel on success, the event itself for code 13000400, or null for
                // any other failure.
                PersonalHeadEvent model = new PersonalHeadEvent(result, 0);
                if (model.isSuccess) {
                    return model.personalHead;
                } else if (model.code == 13000400) {
                    return model;
                }
                return null;
            }

            @Override
            public void onFinish(Object object) {
                // Cleared before the callback runs, so the callback can start a new load without
                // being dropped.
                isLoadingHead = false;
                if (data != null) {
                    if (object instanceof PersonalHeadModel) {
                        data.call((PersonalHeadModel) object);
                    } else if (object instanceof PersonalHeadEvent) {
                        // For code 13000400 the caller gets an empty model that carries only the
                        // error code; every other failure reaches the callback as null.
                        PersonalHeadModel headModel = new PersonalHeadModel();
                        headModel.setErrorCode(((PersonalHeadEvent) object).code);
                        data.call(headModel);
                    } else {
                        data.call(null);
                    }
                }
            }
        });

    }

    /**
     * isAdd true sends 0 to the protocol call and false sends 1. A successful add also deletes the
     * chat session with that user. The resulting BlacklistEvent is posted in onFinish on the main
     * thread.
     */
    private void updateBlacklist(final Activity activity, final int friend_id,
                                 final boolean isAdd) {
        TaskRunner.run(context, new TaskRunner.Task() {
            @Override
            public Object onExcute() {
                HttpResult result = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                        .getCancleAndAddBlacklistFriendID(context, friend_id,
                                isAdd ? 0 : 1);
                // Cleared on the worker right after the request returns and before the event is
                // built, so the dialog's OK button works again even if a later step fails.
                isBlacklistLoading = false;
                BlacklistEvent event = new BlacklistEvent(
                        (result != null && result.isSuccess()), isAdd, friend_id);
                if (!event.success) {
                    return event;
                }
                // 删除私聊记录
                if (isAdd) {
                    // The session key comes from SdkUtils.combineKeyPair over the friend id and
                    // the logged-in user's id, both as strings. deleteChatSession gets a null
                    // callback, so its outcome is not checked.
                    String sessionId = SdkUtils.combineKeyPair(StringUtils.intToString(friend_id),
                            StringUtils.formatId(UserController.getInstance().getUserId(context)));
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class)
                            .deleteChatSession(sessionId, null);
                }
                return event;
            }

            @Override
            public void onFinish(Object object) {
                // Dismisses the loading dialog shown in showBlacklistDialog, then posts the event
                // for listening screens; any exception is printed and swallowed.
                try {
                    LoadingDialog.dismiss(activity);
                    BlacklistEvent event = (BlacklistEvent) object;
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showBlacklistDialog(final Activity activity, final boolean isBlacklist,
                                    final int friend_id) {
        String str1;
        String str2;
        String str3;
        // isBlacklist is the user's current state. If the user is not blocked, the add prompt
        // comes from string resources; if blocked, fixed strings ask whether to remove her. The OK
        // handler passes !isBlacklist as isAdd, which flips the state.
        if (!isBlacklist) {
            str1 = context.getResources().getString(R.string.add_black_list_tip);
            str2 = context.getResources().getString(R.string.determine);
            str3 = context.getResources().getString(R.string.personal_more_cancel);
        } else {
            str1 = "她在你的黑名单中,是否解除她的黑名单?";
            str2 = "解除黑名单";
            str3 = "算了不解除";
        }
        showPromptDialog(activity, str1, str2, str3, new PromptDialog.OnButtonClickListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                // Ignores OK while an earlier blacklist request is still running. The flag is set
                // here and cleared in updateBlacklist.
                if (isBlacklistLoading) {
                    return;
                }
                isBlacklistLoading = true;
                // The loading dialog shown here is dismissed in updateBlacklist's onFinish.
                LoadingDialog.show(activity, "");
                updateBlacklist(activity, friend_id, !isBlacklist);
            }
        });
    }

    private void deleteFollow(final int friend_id) {
        TaskRunner.run(context, new TaskRunner.Task() {
            @Override
            public Object onExcute() {
                HttpResult result = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                        .getDeleteFriendFollow(context, friend_id);
                UnfollowEvent event = null;
                // The UnfollowEvent is built from the raw reply with the friend id attached.
                event = new UnfollowEvent(result, 0, false);
                event.friendId = (friend_id);
                // Posted on the worker thread rather than in onFinish, so subscribers using
                // EventBus's posting thread mode receive it off the main thread. The statistics
                // event that follows uses action 2, public_type "2" and the friend id as fuid.
                EventBus.getDefault().post(event);
                postFriendEvent("dsq_grzy_gz", 2, "2", friend_id);
                return null;
            }

            @Override
            public void onFinish(Object object) {
                // Cleared only after the request and both posts have run.
                isDeletingFollow = false;
            }
        });
    }

    public void postEvent(String event_code, int action, String public_type) {
        // Passes fuid 0, which leaves fuid out of the parameters.
        postFriendEvent(event_code, action, public_type, 0);
    }

    /**
     * event and action are always sent, public_type only when non-empty, and fuid only when
     * positive. For example, ("dsq_grzy_szbj", 2, "1", 0) posts {event:"dsq_grzy_szbj", action:2,
     * public_type:"1"} to "/event".
     */
    public void postFriendEvent(String event_code, int action, String public_type, long fuid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event", event_code);
        params.put("action", action);
        if (StringUtils.isNotEmpty(public_type)) {
            params.put("public_type", public_type);
        }
        if(fuid > 0){
            params.put("fuid", fuid);
        }
        StatisticsController.getInstance(context).post("/event",
                params);
    }

    public void handleHeadClick(PersonalHeadModel dto, int viewid) {
        
    }


    /**** 更换背景 ****/

    public void changeCover(final Activity activity,
                            final Callback<String> data) {
        // Debounced by the key "background_edit" and stopped with a toast when offline, before any
        // picker opens. After that the steps run in order: the picker crops and compresses, the
        // first file is uploaded, the server is told the new cover, and only then are the cached
        // URL and the callback updated.
        if(ClickUtils.isFastClick("background_edit")){
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetworkToast();
            return;
        }

        PhotoSelectCallback onBatchClickListener = new PhotoSelectCallback() {

            @Override
            public void onResultSelect(List<PhotoModel> photoInfos) {
                // Only logs an empty selection; the upload is driven by
                // onResultSelectCompressPath.
                if (photoInfos == null || photoInfos.size() == 0) {
                    LogUtils.log(TAG, "返回大小为：0");
                }
            }

            @Override
            public void onCancel() {
                LogUtils.log(TAG, "操作取消");
            }

            @Override
            public void onResultSelectCompressPath(List<String> list) {
                try {
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // The cancel listener does nothing; the dialog is dismissed in onFail or in
                    // updateCover's result listener.
                    LoadingDialog.showWithCancel(activity, "正在更换封面...", new EmptyCancelListener());
                    // Only the first compressed path is used.
                    final String path = list.get(0);
                    File file = new File(path);
                    final String filename = file.getName();
                    if (!TextUtils.isEmpty(filename)) {
                        // The upload's storage key is generated from the path by
                        // FileNameUtils.createUploadName.
                        String newFileName = FileNameUtils.createUploadName(path);
                        final UploadOptions options = UploadOptions.newBuilder().withKey(newFileName).build();
                        ImageUploaderManager.getInstance().uploadFile(path, options,
                                new UploadCallback() {
                                    @Override
                                    public void onProcess(String path,
                                                          int percent) {
                                    }

                                    @Override
                                    public void onFail(ImageUploaderResult event) {
                                        LoadingDialog.dismiss(activity);
                                        // On failure, the result's download URL text is shown as
                                        // the toast when it is non-empty; otherwise the generic
                                        // slow-network toast appears.
                                        String exception = event
                                                .getDownloadUrl();
                                        if (!TextUtils
                                                .isEmpty(exception)) {
                                            ToastUtils.showText(context,
                                                    exception);
                                        } else {
                                            showNetSlowToast();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(
                                            final ImageUploaderResult event) {
                                        try {
                                            // The server is told about the new cover only after
                                            // the upload succeeds, and it receives the local
                                            // file's name.
                                            DynamicController.getInstance().updateCover(context, filename,
                                                    new ResultListener() {

                                                        @Override
                                                        public void onResult(
                                                                Object object) {
                                                            LoadingDialog.dismiss(activity);
                                                            HttpResult httpResult = (HttpResult) object;
                                                            // A null or failed server reply dismisses the dialog
                                                            // with no message and leaves the cached cover and
                                                            // the callback untouched.
                                                            if (httpResult != null
                                                                    && httpResult
                                                                    .isSuccess()) {
                                                                PersonalConfig personalConfig = PersonalConfig
                                                                        .getInstance(context);
                                                                // The cover URL stored locally and passed to the
                                                                // callback is the download URL from the upload, not
                                                                // anything from the server reply.
                                                                personalConfig.setCoverUrl(event.getDownloadUrl());
                                                                if (data != null) {
                                                                    data.call(event.getDownloadUrl());
                                                                }
                                                            }
                                                        }

                                                    });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        // The config sets the title, source tag and cropping; the two strings passed to
        // PhotoActivity below describe album and camera use.
        PhotoPickConfig photoConfig = new PhotoPickConfig(1,
                true,
                UserController.getInstance().getUserId(activity.getApplicationContext()));
        photoConfig.cropEnabled = true;
        photoConfig.title = "更换我的封面";
        photoConfig.setTakePhotoFrom("其他");
        photoConfig.source = "dynamicPersonalBanner";

        PhotoActivity.enterActivity(activity.getApplicationContext(),
                "用来上传相册照片设置背景图片",
                "用来拍摄照片设置背景图片",
                new ArrayList<PhotoModel>(),
                photoConfig, onBatchClickListener, null, new PhotoSourceListener() {
                    @Override
                    public void onItemSelected(int index, String title) {
                        super.onItemSelected(index, title);
                        LogUtils.log("myTest", "index : " + index);
                        // The chosen source is mapped to public_type: index 0 gives "1", 1 gives
                        // "2" and -1 gives "0"; any other index posts nothing.
                        if (index == 0) {
                            postEvent("dsq_grzy_szbj", 2,
                                    "1");
                        } else if (index == 1) {
                            postEvent("dsq_grzy_szbj", 2,
                                    "2");
                        } else if (index == -1) {
                            postEvent("dsq_grzy_szbj", 2,
                                    "0");
                        }
                    }
                });
    }

    /**
     * Static and based on AppContextHolder's context, so it can be called without the controller
     * instance, as changeCover's upload callback and complainUser do.
     */
    public static void showNetSlowToast() {
        ToastUtils.showResource(AppContextHolder.getContext(), R.string.net_slow);
    }

    public static void showNoNetworkToast() {
        ToastUtils.showResource(AppContextHolder.getContext(),
                R.string.not_network);
    }

    public void submitReport(final Activity activity, final int pid, final int userId, final int reasonId) {
        // When offline it shows a fixed toast and returns; when online it only asks
        // SkinLoginController to check login, with a prompt taken from resources.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText(context,
                    "咦？网络不见了，请检查网络后重新提交申请");
            return;
        }
        SkinLoginController.getInstance().checkLogin(context, context.getResources().getString(R.string.login_if_youwant_something));

    }

    /**
     * The Activity parameter shadows the context field, so the dialog is built on the Activity. A
     * null Activity shows nothing. The title comes from R.string.prompt, str2 is the OK text and
     * str3 the cancel text, and touching outside does not close the dialog.
     */
    private void showPromptDialog(Activity context, String str1, String str2, String str3, PromptDialog.OnButtonClickListener clickCallBack) {
        if (context != null) {
            PromptDialog dialog = new PromptDialog(
                    context,
                    context.getResources().getString(R.string.prompt),
                    str1);
            dialog.setOnClickListener(clickCallBack);
            dialog.setButtonCancleText(str3);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonOkText(str2);
            dialog.show();
        }
    }

    private void statisticsFollow(int friend_id) {
    }

    /**
     * 格式化数量显示，超过一万以“万”、超过一亿以“亿”为单位，保留一位小数
     */
    public static String formatCount(long praiseCount) {
        String unit = "";
        long num = praiseCount;
        long floatNum = 0;
        // Digits past the first decimal are cut off, not rounded. For example, 123456 gives 123
        // thousands, so floatNum is 3 and num is 12, giving "12.3万"; 19999 gives "1.9万"; 150000000
        // gives 15 ten-millions, so "1.5亿". Values below 10000, including negatives, print
        // unchanged.
        if (praiseCount >= 100000000) {
            num = praiseCount / 10000000;
            unit = "亿";
            floatNum = num % 10;
            num = num / 10;
        } else if (praiseCount >= 10000) {
            num = praiseCount / 1000;
            unit = "万";
            floatNum = num % 10;
            num = num / 10;
        } else {
            unit = "";
            floatNum = 0;
        }

        // A zero tenths digit is dropped, so 10000 gives "1万" rather than "1.0万".
        if (floatNum == 0) {
            return num + unit;
        }
        return num + "." + floatNum + unit;
    }

    public void enterChat(final PersonalHeadModel model, final int userId) {
        // A null model is ignored. Brand accounts open the account chat on the top Activity, which
        // is skipped when there is none. Other users open the normal chat with the application
        // context. Both paths pass userId as a string along with the publisher's screen name and
        // fake flag.
        if (model == null) {
            return;
        }
        PublisherHeadModel publisherModel = model.getPublisherHeadModel();
        if (publisherModel.getUserType() == AccountAction.BRAND_ACCOUNT.getAccountType()) {
            Activity activity = QuavolixWatcher.getInstance().getActivityWatcher().getTopActivity();
            if (activity != null) {
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class)
                        .enterAccountChatActivity(activity, StringUtils.intToString(userId), publisherModel.getScreenName(), publisherModel.getIsFake(), 2);
            }
        } else {
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class)
                    .enterChatActivity(context, StringUtils.intToString(userId), publisherModel.getScreenName(), publisherModel.getIsFake(), null);
        }
    }

    public void postAfterShareSuccess(Context context) {
        // The context parameter shadows the field and is used for both the network check and the
        // request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.info("mShareCallback", "没有网络无法上传");
            return;
        }
        submitNetworkTask("postAfterShareStartSuccess", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    // The reply is only logged. A JSON body with "code" 0 logs success, and any
                    // other code or a missing "code" logs failure. A null reply, a failed reply,
                    // or a null or empty body returns silently, and a JSONException is printed.
                    HttpResult result = ProtocolInterpreter.getDefault().create(HomePageProtocol.class)
                            .postAfterShareStarSuccess(context);
                    LogUtils.info("mShareCallback", "httpResult:" + result);
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        if (result.getResult() == null) {
                            return;
                        }
                        String resultText = result.getResult().toString();
                        if (StringUtils.isEmpty(resultText)) {
                            return;
                        }
                        JSONObject jo = new JSONObject(resultText);
                        if (jo.has("code")) {
                            if (jo.optInt("code") == 0) {
                                LogUtils.info("mShareCallback", "分享成功后回调成功");
                            } else {
                                LogUtils.info("mShareCallback", "分享成功后回调失败");
                            }
                        } else {
                            LogUtils.info("mShareCallback", "分享成功后回调失败");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public void complainUser(final Activity activity, final int userId) {
        // The loading dialog is shown before the task and dismissed first in onFinish, so it
        // closes even when the result is not an HttpResult.
        LoadingDialog.show(activity, "");
        TaskRunner.run(context, new TaskRunner.Task() {
            @Override
            public Object onExcute() {
                // Sends -1 for three of the ids, the reported userId and a final 1; the raw
                // HttpResult becomes the task's result.
                return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                        .complainDeleteDetail(context, -1, userId, -1, -1, 1);
            }

            @Override
            public void onFinish(Object object) {
                LoadingDialog.dismiss(activity);
                if (object instanceof HttpResult) {
                    HttpResult result = (HttpResult) object;
                    if (result.isSuccess()) {
                        ToastUtils.showText(context,
                                "谢谢支持，示例应用会尽快受理您的举报哦");
                    } else if (result.getStatusCode() == 403) {
                        ToastUtils.showText(context,
                                "您已经举报过，我们会尽快受理您的举报哦");
                    } else if (NetworkUtils.isNetworkAvailable(context)) {
                        showNetSlowToast();
                    } else {
                        showNoNetworkToast();
                    }
                }
            }
        });
    }


}
