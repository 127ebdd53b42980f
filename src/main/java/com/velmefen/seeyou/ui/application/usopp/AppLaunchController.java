/*
 * Runs app-launch setup and the login prompts that follow HTTP errors. onAppStart tags AppsFlyer
 * and analytics with the stored user ID, then runs initOptTasks at once or through UiTaskScheduler
 * depending on the start type. initOptTasks registers this object with EventBus, so the @Subscribe
 * handlers for AppForegroundEvent, BirthdayChangedEvent, ToggleValue, EventHolder, StringEvent and
 * MapMessage only fire after that point, mostly re-requesting init data and retagging analytics.
 * It also attaches HttpErrorCallback to the default HTTP error interceptor, which posts
 * ShowLoginDialogTask to the current activity's UI thread. That task stores a ConfirmDialog in
 * loginDialog, and its listeners dismiss it and route to relogin, login or auto third-party login
 * screens.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.ui.activity.set.password.PasswordActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.login.AutoThridLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.ReLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.http_interceptor.LogoutManager;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.velmefen.seeyou.util_seeyou.BbjProtocolWrapper;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.oblatia.app.common.abtest.AbTestManager;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.MapMessage;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.app.common.protocol.IGa;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.http.HttpErrorInterceptor;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.UiTaskScheduler;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.framework.ui.devicedns.DeviceDnsController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.SocketController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import analytics.event.AnalyticsEventUtils;
import app.AppContextHolder;
import app.FrameworkClient;
import appstate.AppForegroundEvent;
import appevent.BirthdayChangedEvent;
import app.event2.ToggleValue;
import door.DoorStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppLaunchController {
    /**
     * Guard that ShowLoginDialogTask checks and sets just before calling showOneButton, so a task
     * that reaches the show step while this is true returns without showing its dialog.
     */
    boolean loginDialogShowing = false;
    /**
     * The dialog this controller currently holds, shared through the controller by the task, its
     * listeners and the delayed thread; ShowLoginDialogTask replaces it and dismissLoginDialog
     * dismisses and nulls it.
     */
    ConfirmDialog loginDialog;
    /**
     * Application context captured when the controller is constructed, used for intents, for
     * LoginActivity and by refreshVirtualUser.
     */
    Context context = AppContextHolder.getContext();

    /**
     * Refreshed from FrameworkClient on each MapMessage event before any other work in that
     * handler.
     */
    private String virtualToken;

    /**
     * Runs on the main thread for each AppForegroundEvent; the password page opens only when both
     * the guide check and the AnnaSupport password-page check pass, and this class is passed to it
     * as the caller.
     */
    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        if (ApplicationController.getInstance().shouldShowGuide(AppContextHolder.getContext())) {
            if (AnnaSupport.getInstance().isShowPasswordPage(AppContextHolder.getContext())) {
                PasswordActivity.doIntent(AppContextHolder.getContext(), true, true, this.getClass(), null);
            }
        }
    }

    /**
     * Dismisses the dialog only when it is showing and ignores any exception from dismiss; a
     * second call does nothing because loginDialog is null by then.
     */
    final void dismissLoginDialog() {
        try {
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // Nulled in finally, so even when dismiss throws, the next error task builds a fresh
            // dialog instead of seeing a stale one.
            loginDialog = null;
        }
    }

    /**
     * Opens AutoThridLoginActivity with the last login type in the last_login_type extra;
     * FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application
     * context rather than on an Activity.
     */
    final void goAutoThirdLogin(String lastType) {
        Intent intent = UiDateHelper.buildActivityIntent(context, AutoThridLoginActivity.class);
        intent.putExtra("last_login_type", lastType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Assigns the previous user's type, phone and avatar to ReLoginActivity's static fields before
     * starting it in a new task, then logs the current user out through LogoutManager.
     */
    final void goReLogin(String type, String phone, String imgUrl) {
        ReLoginActivity.LAST_USER_TYPE = type;
        ReLoginActivity.LAST_USER_PHONE = phone;
        ReLoginActivity.LAST_USER_IMG = imgUrl;
        Intent intent = new Intent(AppContextHolder.getContext(), ReLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
        LogoutManager.Companion.getInstance().logout(null);
    }

    /**
     * 注册http错误码拦截
     */
    private void initHttpInterceptor(Context context) {
        // Adds the numeric codes to HttpFilterRules: 11000201 goes only into the API-code list,
        // while 10000116 goes into the API, error and custom-error lists.
        HttpFilterRules.addApiCode(11000201);

        HttpFilterRules.addApiCode(10000116);
        HttpFilterRules.addErrorCode(10000116);
        HttpFilterRules.addCustomErrorCode(10000116);

        // The listener is attached only when the interceptor registered as DefaultInterceptor is
        // an HttpErrorInterceptor; otherwise HTTP errors never reach HttpErrorCallback and no
        // login dialog appears.
        HttpInterceptor httpErrorInterceptor = HttpHelper.getInterceptor("DefaultInterceptor");
        if (httpErrorInterceptor != null && httpErrorInterceptor instanceof HttpErrorInterceptor) {
            HttpErrorInterceptor interceptor = (HttpErrorInterceptor) httpErrorInterceptor;
            // The callback keeps this controller and the context, so every dialog it builds is
            // stored in this instance's loginDialog.
            interceptor.setErrorListener(new HttpErrorCallback(this, context));
        }
    }

    /**
     * Meant to run once per controller, because EventBus throws when the same subscriber is
     * registered twice; onAppStart reaches it through only one of its two branches.
     */
    private void initOptTasks() {
        // 注册事件接收
        EventBus.getDefault().register(this);

        // socket connect
        SocketController.getInstance().connectSocket();

        // walk/bind/account初始化
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                // Runs when TaskManager executes the task named opt, after initOptTasks may
                // already have returned; the two OptimizationStartManager checks run before the
                // DNS step.
                OptimizationStartManager.getInstance().checkWalkBindPhone();
                OptimizationStartManager.getInstance().ensureAccountLoggedIn();
                // DNS
                if (UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()) > 0) {
                    // Reached only when getLatestTimestamp returns a value above 0, the same check
                    // onAppStart uses to decide that a user ID exists.
                    DeviceDnsController.getInstance().requestDnaFromServer();
                }
            }
        });

        // Initialize HTTP interceptor
        initHttpInterceptor(AppContextHolder.getContext());
    }

    private void initOptTasksDelayed() {
        initOptTasks();
    }

    /**
     * Tags analytics, starts or schedules initOptTasks, and queues the session-expiry check; only
     * the scheduled parts run later, the rest runs on the caller's thread.
     */
    public void onAppStart() {
        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        // A value of 0 or less skips tagging; for example, 12345 is passed to both AppsFlyer and
        // analytics as the string "12345".
        if (userId > 0) {
            AppsFlyerEventUtils.setCustomerUserId2(userId + "");
            AnalyticsEventUtils.setUserId2(AppContextHolder.getContext(), userId + "");
        }

        // Start type 3 runs initOptTasks immediately, so EventBus registration and the HTTP
        // listener are in place before this method returns; any other type defers them, and
        // non-sticky events posted before then are not delivered to this object.
        if (ApplicationController.getInstance().checkStartType(AppContextHolder.getContext()) == 3) {
            initOptTasks();
        } else {
            // 其他状态延后初始化
            UiTaskScheduler.getInstance().schedule(true, true, false, this::initOptTasksDelayed);
        }

        // Scheduled separately from the init tasks; when the session has expired, the current
        // FrameworkClient mode is saved as the virtual-user mode.
        UiTaskScheduler.getInstance().schedule(false, false, true, new Runnable() {
            @Override
            public void run() {
                // 虚拟用户会话过期判断
                if (UserController.getInstance().isSessionExpired(AppContextHolder.getContext())) {
                    int mode = FrameworkClient.getInstance().getMode();
                    AccountController.getInstance().saveVirtualUserMode(mode);
                }
            }
        });
    }

    /**
     * Each BirthdayChangedEvent re-requests init data passing 6, the value that separates this
     * trigger from EventHolder (1), MapMessage (2) and ToggleValue (3) in this class.
     */
    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onABTestUpdateEvent(BirthdayChangedEvent event) {
        ApplicationController.getInstance().requestInitData(true, 6, null);
    }

    /**
     * 身份变化
     *
     * @param event
     */
    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue event) {
        // Records the switch time in AbTestManager before reporting user info and re-requesting
        // init data with 3.
        AbTestManager.record("ABSwitchModeTime", System.currentTimeMillis());
        ApplicationController.getInstance().reportUserInfo();
        // 初始化数据
        ApplicationController.getInstance().requestInitData(true, 3, null);
    }

    /**
     * Each EventHolder event reports user info, re-requests init data with 1, retags analytics
     * when the user ID is positive, refreshes the period dates and notifies BbjProtocolWrapper, in
     * that order.
     */
    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder event) {
        ApplicationController.getInstance().reportUserInfo();

        // 初始化数据
        ApplicationController.getInstance().requestInitData(true, 1, null);

        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        if (userId > 0) {
            AppsFlyerEventUtils.setCustomerUserId2(userId + "");
            AnalyticsEventUtils.setUserId2(AppContextHolder.getContext(), userId + "");
        }

        // 更新用户周期日期
        PeriodCycleReportController.getInstance().requestUserReqDate();

        BbjProtocolWrapper.handleLoginStatusChanged();

        try {
            // A null extras object ends the handler here, after every earlier step has already
            // run, so only the DAU event depends on extras; exceptions from the Ga protocol call
            // are printed and not rethrown.
            if (null == event.getExtras()) {
                return;
            }

            ProtocolInterpreter.getDefault().create(IGa.class).onEventDau();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleEvent(StringEvent event) {
        // Only the text logout is acted on: SSO state is released before BbjProtocolWrapper hears
        // of the login change, and any other StringEvent text is ignored.
        if ("logout".equals(event.text)) {
            // 统一用户中心处理
            SsoController.getInstance().release();

            BbjProtocolWrapper.handleLoginStatusChanged();
        }
    }

    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirtualIdEvent(MapMessage event) {
        // Caches the virtual token first, then repeats the EventHolder-style refresh, but with
        // init-data argument 2.
        virtualToken = FrameworkClient.getInstance().getVirtualToken();

        ApplicationController.getInstance().reportUserInfo();

        // 初始化数据
        ApplicationController.getInstance().requestInitData(true, 2, null);

        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        if (userId > 0) {
            AppsFlyerEventUtils.setCustomerUserId2(userId + "");
            AnalyticsEventUtils.setUserId2(AppContextHolder.getContext(), userId + "");
        }

        // 更新用户周期日期
        PeriodCycleReportController.getInstance().requestUserReqDate();

        try {
            // The entry is cast to Long: 0 sends onAppCreate, any other number sends onEventDau, a
            // missing entry sends nothing, and a non-Long value throws ClassCastException, which
            // the catch prints.
            Object value = (event.map).get("");
            if (value != null) {
                if ((Long) value == 0) {
                    ProtocolInterpreter.getDefault().create(IGa.class).onAppCreate();
                } else {
                    ProtocolInterpreter.getDefault().create(IGa.class).onEventDau();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * http错误拦截
     *
     */
    static class HttpErrorCallback implements HttpErrorInterceptor.ErrorListener {
        /**
         * Back-reference that the dialog task and listeners use to reach loginDialog, its showing
         * flag and the navigation helpers.
         */
        final AppLaunchController controller;
        final Context context;

        HttpErrorCallback(AppLaunchController controller, Context context) {
            super();
            this.controller = controller;
            this.context = context;
        }

        @Override
        public void onHttpError(String url, int errorCode, String errorMessage, Object attach) {
            // Every reported HTTP error is handed to the current activity's UI thread, because the
            // dialog has to be built and shown there; the url, code and message travel with the
            // task.
            WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity()
                    .runOnUiThread(new ShowLoginDialogTask(this, errorCode, errorMessage, url));
        }

        /**
         * Builds and shows the login dialog for one HTTP error: code 13 gets the forced-logout
         * dialog on the current activity, and other codes get a relogin dialog only for email or
         * phone accounts.
         */
        static class ShowLoginDialogTask implements Runnable {
            final HttpErrorCallback callback;
            final int code;
            final String message;
            final String url;

            ShowLoginDialogTask(HttpErrorCallback callback, int code, String message, String url) {
                super();
                this.callback = callback;
                this.code = code;
                this.message = message;
                this.url = url;
            }

            @Override
            public void run() {
                String type = AccountHelper.getInstance(callback.context).getUserLoginType();
                // Joins a plus sign, the nation code, a space and the number; for example, nation
                // code 86 and number 1234567 give "+86 1234567".
                String phone = "+" + AccountHelper.getInstance(callback.context).getNationCode() + " " + AccountHelper.getInstance(callback.context).getPhoneNumber();
                String imageUrl = UserPhotoManager.getInstance().getAvatarUrl(callback.context);
                // Account data is read before this check, but if a dialog is already on screen the
                // error is dropped, so only one prompt shows at a time.
                if (callback.controller.loginDialog != null && callback.controller.loginDialog.isShowing()) {
                    return;
                }

                boolean autoDismiss = false;
                // Code 13 builds the dialog on the current activity with ForceLoginDialogListener
                // and turns off cancel on outside touch, so the user must press a button.
                if (code == 13) {
                    //被强制退出
                    callback.controller.loginDialog = new ConfirmDialog(WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity(),
                            DynamicLangController.getPluginString(R.string.UIKit_XiuAlertDialog_string_1), this.message);
                    callback.controller.loginDialog.setButtonOkText(
                            DynamicLangController.getPluginString(R.string.UIKit_layout_dialog_alert_content_string_2));
                    callback.controller.loginDialog.setCanceledOnTouchOutside(false);
                    callback.controller.loginDialog.setOnClickListener(new ForceLoginDialogListener(this, type, phone, imageUrl));
                } else {
                    String msgTip = null;
                    // Picks a fallback message by login type; any type other than email or phone
                    // returns without building a dialog, leaving loginDialog untouched.
                    if (type.equals("email")) {
                        msgTip = "上次以邮箱登录，请进行重新登录哦";
                    } else if (type.equals("phone")) {
                        msgTip = "上次以手机号登录，请进行重新登录哦";
                    } else {
                        return;
                    }

                    // A one-element array lets ReLoginDialogListener record an OK click that
                    // DialogShowListener's delayed thread can read later, since both hold the same
                    // array instance.
                    boolean[] delayable = new boolean[]{autoDismiss};
                    // A non-empty server message is used as is; an empty one with type phone falls
                    // back to the phone tip chosen above.
                    String msg = StringUtils.isEmpty(this.message) ? msgTip : this.message;
                    //非被强制退出
                    callback.controller.loginDialog = new ConfirmDialog(AppContextHolder.getContext(),
                            DynamicLangController.getPluginString(R.string.UIKit_XiuAlertDialog_string_1), msg);
                    callback.controller.loginDialog.setButtonOkText(
                            DynamicLangController.getPluginString(R.string.UIKit_layout_dialog_alert_content_string_2));
                    callback.controller.loginDialog.setCanceledOnTouchOutside(false);
                    callback.controller.loginDialog.setOnClickListener(new ReLoginDialogListener(this, delayable, type, phone, imageUrl));
                    callback.controller.loginDialog.setOnShowListener(new DialogShowListener(this, autoDismiss, delayable, type));
                }

                // When loginDialogShowing is already true, the newly built dialog stays unshown
                // even though it has already replaced loginDialog.
                if (callback.controller.loginDialog != null && !callback.controller.loginDialog.isShowing()) {
                    if (callback.controller.loginDialogShowing) {
                        return;
                    }

                    callback.controller.loginDialogShowing = true;
                    callback.controller.loginDialog.showOneButton();
                }
            }

            /**
             * Listener for the relogin dialog: cancel only dismisses, while OK dismisses, marks
             * the shared flag, reports exit type 1 and opens ReLoginActivity.
             */
            static class ReLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {
                final ShowLoginDialogTask task;
                /**
                 * Same array instance as DialogShowListener.okClicked, so an OK click is visible
                 * to DelayedDismissThread.
                 */
                final boolean[] okClicked;
                final String loginType;
                final String phoneWithCode;
                final String avatarUrl;

                ReLoginDialogListener(ShowLoginDialogTask task, boolean[] okClicked, String loginType, String phoneWithCode, String avatarUrl) {
                    super();
                    this.task = task;
                    this.okClicked = okClicked;
                    this.loginType = loginType;
                    this.phoneWithCode = phoneWithCode;
                    this.avatarUrl = avatarUrl;
                }

                @Override
                public void onCancle() {
                    task.callback.controller.dismissLoginDialog();
                }

                @Override
                public void onOk() {
                    task.callback.controller.dismissLoginDialog();

                    // Set before navigating, so a running delayed thread sees it and skips the
                    // auto third-party login.
                    okClicked[0] = true;
                    ApplicationController.getInstance().reportExitEvent(this.task.url, this.task.code, this.task.message, 1);

                    task.callback.controller.goReLogin(loginType, phoneWithCode, avatarUrl);
                }
            }

            /**
             * Starts DelayedDismissThread when the dialog appears, but only when autoDismiss was
             * true at construction.
             */
            static class DialogShowListener implements DialogInterface.OnShowListener {
                final ShowLoginDialogTask task;
                final boolean autoDismiss;
                final boolean[] okClicked;
                final String loginType;

                DialogShowListener(ShowLoginDialogTask task, boolean autoDismiss, boolean[] okClicked, String loginType) {
                    super();
                    this.task = task;
                    this.autoDismiss = autoDismiss;
                    this.okClicked = okClicked;
                    this.loginType = loginType;
                }

                @Override
                public void onShow(DialogInterface dialog) {
                    if (this.autoDismiss) {
                        new DelayedDismissThread(this).start();
                    }
                }

                /**
                 * Waits 3000 ms, dismisses the dialog, then opens AutoThridLoginActivity unless OK
                 * was clicked in the meantime.
                 */
                static class DelayedDismissThread extends Thread {
                    final DialogShowListener dialogListener;

                    DelayedDismissThread(DialogShowListener dialogListener) {
                        super();
                        this.dialogListener = dialogListener;
                    }

                    @Override
                    public void run() {
                        super.run();
                        try {
                            // An interrupt cuts the wait short; the interrupt flag is restored,
                            // and the dismissal and navigation below still run.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }

                        this.dialogListener.task.callback.controller.dismissLoginDialog();

                        // okClicked[0] is written by ReLoginDialogListener.onOk; true means the
                        // user already chose relogin, so no second screen is opened.
                        if (this.dialogListener.okClicked[0]) {
                            return;
                        }

                        this.dialogListener.task.callback.controller.goAutoThirdLogin(this.dialogListener.loginType);
                        return;
                    }
                }
            }

            /**
             * Listener for the code-13 dialog: cancel only dismisses, while OK reports an exit
             * type and sends the user to a login screen.
             */
            static class ForceLoginDialogListener implements ConfirmDialog.ConfirmDialogListener {
                final ShowLoginDialogTask task;
                final String loginType;
                final String phoneWithCode;
                final String avatarUrl;

                ForceLoginDialogListener(ShowLoginDialogTask task, String loginType, String phoneWithCode, String avatarUrl) {
                    super();
                    this.task = task;
                    this.loginType = loginType;
                    this.phoneWithCode = phoneWithCode;
                    this.avatarUrl = avatarUrl;
                }

                @Override
                public void onCancle() {
                    task.callback.controller.dismissLoginDialog();
                }

                @Override
                public void onOk() {
                    task.callback.controller.dismissLoginDialog();
                    // Code 13 reports exit type 3, clears the token through LogoutManager and
                    // opens LoginActivity with the controller's context; any other code reports
                    // type 2 and uses goReLogin, which also logs out.
                    if (task.code == 13) {
                        ApplicationController.getInstance().reportExitEvent(this.task.url, this.task.code, this.task.message,
                                3);
                        // 清空token
                        LogoutManager.Companion.getInstance().logout(null);

                        UnionLoginController.getInstance().isAvailable();
                        LoginActivity.enterActivity(task.callback.controller.context);
                    } else {
                        ApplicationController.getInstance().reportExitEvent(this.task.url, this.task.code, this.task.message,
                                2);
                        // 回到登录界面
                        task.callback.controller.goReLogin(loginType, phoneWithCode, avatarUrl);
                    }
                }
            }
        }
    }

    /**
     * 退出当前用户，并按配置重新请求虚拟用户
     */
    private void refreshVirtualUser() {
        // Logs the user out through UserController before firing the two ExtendOperationDispatcher
        // operations with empty payloads.
        Context aContext = context;
        UserController.getInstance().logout(aContext);

        ExtendOperationDispatcher.getInstance().dispatch(-12440, "");

        ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");

        // The door flag defaults to true, so a new virtual user ID is requested unless the flag is
        // stored as false.
        boolean isRequestVirtualTokenWhenOverdue = DoorStore.getStatus(context,
                "is_allow_request_virtual_when_overdue", true);
        if (isRequestVirtualTokenWhenOverdue) {
            ProtocolInterpreter.getDefault().create(ILoginCallback.class).requestUserIdVirtual();
        }
    }
}
