/*
 * Drives third-party sign-in from login, registration, binding and related screens. initView
 * attaches the controller as click listener to the QQ, WeChat, Sina and account buttons; each
 * click goes through an AspectJ around-advice to handleClick, which records statistics and calls
 * doLogin, where network and app-installation checks run before authorization is handed to the
 * LoginController singleton. Results come back over EventBus: onAccountEvent dismisses dialogs,
 * starts a bind or login task when the event's login type matches this controller's, and on
 * completion reports to the optional LoginCallback and finishes the activity. Each constructor
 * registers with EventBus, so unregisterEvents must be called when the screen is destroyed.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.sso.SsoEvent;
import com.velmefen.seeyou.account.utils.EventStatistics;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginAccountActivity;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.task.BindThirdTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginThirdTask;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import event.AccountEvent;

/**
 * 第三方授权登录或授权注册
 */
public class LoginThirdController implements View.OnClickListener {

    /**
     * Static and shared by every instance; it switches handleClick between the "dlydfa_*" and
     * "dlycfa_*" event keys and adds one extra event.
     */
    public static boolean isAutoLogin = false;
    /**
     * Values for loginType: handleClick picks statistics keys from them, and onAccountEvent treats
     * TYPE_RESET as binding an already signed-in account rather than logging in.
     */
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_BIND = 3;
    public static final int TYPE_RESET = 4;
    public static final int TYPE_SHARE = 5;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_FORGOT = 6;
    public static final int TYPE_SWITCH = 7;
    /**
     * Only the (Activity, View) constructor sets this; when it stays null, initView searches the
     * activity's content view instead.
     */
    private View rootView;
    /**
     * When false, onSsoHideEvent leaves the button layout untouched.
     */
    private boolean adjustLayout = true;
    private Activity activity;
    private Context appContext;
    private ProtocolView protocolView;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants; it must equal
     * AccountEvent.loginType for an authorization result to be processed.
     */
    private int loginType = 0;
    private boolean statisticsEnabled = true;

    /**
     * Set when a Sina or WeChat authorization starts and read by dismissDialogDelayed, which
     * clears both flags after dismissing.
     */
    private boolean sinaPending;
    private boolean wechatPending;
    /**
     * Captured once at construction from getLatestTimestamp, then reported as the old user id
     * through onUserChanged and the "oldUserId" result entry.
     */
    private long userId;

    /**
     * Registers before the fields are set, so every instance must later call unregisterEvents or
     * the bus keeps a reference to it and to its activity.
     */
    public LoginThirdController(Activity activity) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        appContext = activity.getApplicationContext();
        userId = UserController.getInstance().getLatestTimestamp(appContext);
    }

    public LoginThirdController(Activity activity, boolean adjustLayout) {
        this(activity);
        this.adjustLayout = adjustLayout;
    }

    /**
     * Repeats the first constructor's setup rather than delegating to it, so changes to one must
     * be copied to the other.
     */
    public LoginThirdController(Activity activity, View v) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        this.rootView = v;
        appContext = activity.getApplicationContext();
        userId = UserController.getInstance().getLatestTimestamp(appContext);
    }

    /**
     * Searches the whole activity window, not rootView.
     */
    private View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * 登录
     */
    public void startLogin(ShareType type) {
        startLoginWithFlag(type, true);
    }

    public void startLoginWithCallback(ShareType type, LoginController.LoginListener listener) {
        doLogin(type, true, listener);
    }

    public void startLoginWithFlag(ShareType type, boolean showDialog) {
        doLogin(type, showDialog, null);
    }
    
    /**
     * Without network it only shows a toast, whose text depends on the FeatureController flag, and
     * leaves the pending flags unchanged.
     */
    public void doLogin(ShareType type, boolean showDialog, LoginController.LoginListener listener) {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            if (FeatureController.getInstance().isEnabled()) {
                ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.account_LoginThirdController_string_3));
            } else {
                ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.account_LoginThirdController_string_4));
            }
            return;
        }
        LoginController controller = LoginController.getInstance();
        // WeChat needs the app installed; the pending flags are set only after that check passes.
        if (type == ShareType.WX_FRIENDS) {
            if (!SocialService.getInstance().getWechatInstalled(appContext)) {
                ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.account_LoginThirdController_string_5));
                return;
            }
            sinaPending = false;
            wechatPending = true;
        } else if (type == ShareType.QQ_ZONE) {
            // QQ clears both flags before its install check, while any type other than these three
            // leaves the flags as they were.
            sinaPending = wechatPending = false;
            if (!SocialService.getInstance().getQQInstalled(appContext)) {
                ToastUtils2.showToastSafe(appContext, DynamicLangController.getString(R.string.account_LoginThirdController_string_6));
                return;
            }
        } else if (type == ShareType.SINA) {
            sinaPending = true;
            wechatPending = false;
        }
        // The listener goes to the shared singleton, and startLoginWithFlag passes null here.
        controller.setListener(listener);
        // loginType travels with the request so the resulting AccountEvent can be matched back to
        // this controller.
        controller.authorize(activity, type, loginType, showDialog);
    }

    /**
     * onDestroy时可进行调用
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public void dismissDialogDelayed() {
        // Does nothing unless a Sina or WeChat authorization is pending; the no-argument Handler
        // binds to the calling thread's Looper, so this must be called from a thread that has one,
        // normally the main thread.
        if (sinaPending || wechatPending) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sinaPending = false;
                    wechatPending = false;
                    DialogManager.dismissDialog(activity);
                }
            }, 800);
        }
    }

    public void setStatisticsEnabled(boolean statisticsEnabled) {
        this.statisticsEnabled = statisticsEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Type 1 only dismisses the dialog, 8 carries an authorization result, and 2 ends the
        // flow; other types are ignored.
        int what = event.type;
        if (what == 1) {
            DialogManager.dismissDialog(activity);
        } else if (what == 8) {
            // Results for a different login type are skipped, so several controllers registered at
            // once do not all act on the same result.
            if (event.loginType != loginType) {
                return;
            }
            // A null payload leaves an empty Token, so the tasks below always get a non-null
            // argument.
            Token extra = new Token();
            if (event.data != null) {
                extra = (Token) event.data;
            }
            if (loginType == TYPE_RESET) {
                // 已登录状态绑定
                DialogManager.dismissDialog(activity);
                new BindThirdTask(activity, extra).executeInPool();
            } else {
                // 登录,注册
                long rand = System.currentTimeMillis() / 1000;
                // A new cached thread pool is created for every result.
                new LoginThirdTask(activity).executeOnExecutor(Executors.newCachedThreadPool(), extra, rand);
            }
        } else if (what == 2) {

            // 当此界面需要finish时，会结束当前acvitity
            DialogManager.dismissDialog(activity);
            // A null payload counts as 0; 0 calls onSuccess, 1 onUserChanged with the stored
            // userId, 2 onFailure, and any other code skips those but still reaches onResult.
            int code = event.data != null ? (int) event.data : 0;
            if (loginCallback != null) {
                switch (code) {
                    case 0:
                        loginCallback.onSuccess(activity);
                        break;
                    case 1:
                        loginCallback.onUserChanged(activity, userId + "");
                        break;
                    case 2:
                        loginCallback.onFailure();
                        break;
                }
                HashMap extra = new HashMap();
                extra.put("oldUserId", userId + "");
                loginCallback.onResult(code, extra);
            }
            // The activity finishes whether or not a callback is set.
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure carries the controller, the view and a join point built from
            // clickJoinPoint; aroundOnClick receives it, and running it calls handleClick.
            AspectJFix.getInstance().aroundOnClick(new LoginThirdClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice is rethrown unchecked through sneakyThrow, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    static final void handleClick(LoginThirdController _this, View v, JoinPoint jp) {
        int id = v.getId();
        String event = "";
        String sharemedia = "";
        // The account button opens account login before the protocol check, so it works even when
        // that check would stop the other buttons.
        if (id == R.id.login_iv_account) {
            EventStatistics.postEvent("2", "zcdl_mrdl_yxdl");
            LoginAccountActivity.enterActivity(_this.activity);
            return;
        }
        // A true result from checkAgreement stops the click before any statistics or login run.
        if (_this.protocolView != null && _this.protocolView.checkAgreement()) {
            return;
        }
        // Ids other than the three channels below keep this default, so they still start a QQ
        // login with empty event keys.
        ShareType type = ShareType.QQ_ZONE;
        if (id == R.id.login_iv_qq) {
            // The statistics key depends on loginType; TYPE_FORGOT instead records through
            // EventReporter right away, which statisticsEnabled does not gate.
            if (_this.loginType == TYPE_LOGIN) {
                sharemedia = "dl-qqdl";
            } else if (_this.loginType == TYPE_REGISTER) {
                sharemedia = "zc-QQ";
            }else if (_this.loginType == TYPE_FORGOT) {
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "b_zcdlfs", -323, "QQ");
            }
            LoginWayStats.postCheckLogin(1);
            event = isAutoLogin ? "dlydfa_qq" : "dlycfa_qq";
        } else if (id == R.id.login_iv_wechat) {
            if (_this.loginType == TYPE_LOGIN) {
                sharemedia = "dl-wxdl";
            } else if (_this.loginType == TYPE_REGISTER) {
                sharemedia = "zc-wx";
            }else if (_this.loginType == TYPE_SHARE) {
                sharemedia = "a_wxdl";
            }else if (_this.loginType == TYPE_FORGOT) {
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "b_zcdlfs", -323, DynamicLangController.getString(R.string.account_LoginThirdController_string_1));
            }
            type = ShareType.WX_FRIENDS;
            LoginWayStats.postCheckLogin(5);
            event = isAutoLogin ? "dlydfa_wx" : "dlycfa_wx";
        } else if (id == R.id.login_iv_sina) {
            if (_this.loginType == TYPE_LOGIN) {
                sharemedia = "dl-wbdl";
            } else if (_this.loginType == TYPE_REGISTER) {
                sharemedia = "zc-wb";
            }else if (_this.loginType == TYPE_FORGOT) {
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "b_zcdlfs", -323, DynamicLangController.getString(R.string.account_LoginThirdController_string_2));
            }
            type = ShareType.SINA;
            LoginWayStats.postCheckLogin(2);
            event = isAutoLogin ? "dlydfa_wb" : "dlycfa_wb";
        }
        // Empty keys, for example a loginType of 0 or TYPE_BIND, send nothing; otherwise each
        // event still needs statisticsEnabled.
        if (!TextUtils.isEmpty(sharemedia) && _this.statisticsEnabled) {
            StatisticsManager.onEvent(_this.appContext, sharemedia);
        }
        if (!TextUtils.isEmpty(event) && _this.statisticsEnabled) {
            EventStatistics.postEvent("2", event);
        }
        if (isAutoLogin && _this.statisticsEnabled) {
            EventStatistics.postEvent("2", "lyh_gddlfs");
        }
        // Always asks for the progress dialog.
        _this.startLogin(type);
    }

    /**
     * 监听隐藏事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSsoHideEvent(SsoEvent event) {
        // One LayoutParams with weight 1 and wrap_content size is shared by all three buttons, so
        // whichever are present split the row evenly; their parent must be a LinearLayout for the
        // weight to apply.
        if (adjustLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            View qq = findView(R.id.login_iv_qq);
            if (qq != null) {
                qq.setLayoutParams(params);
            }
            View wechat = findView(R.id.login_iv_wechat);
            if (wechat != null) {
                wechat.setLayoutParams(params);
            }
            View sina = findView(R.id.login_iv_sina);
            if (sina != null) {
                sina.setLayoutParams(params);
            }
        }
    }

    /**
     * Built in the static initializer, so it exists before any onClick can run.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();

    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoginThirdController.java", LoginThirdController.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController", "android.view.View", "v", "", "void"), 205);
    }

    public void initView(int loginState) {
        // Set first so loginType is in place even when no content view is found.
        this.setLoginType(loginState);
        View contentView = this.rootView;
        if (contentView == null) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            contentView = decorView.findViewById(android.R.id.content);
        }
        if (contentView == null) {
            return;
        }
        // May be null, in which case handleClick skips the agreement check.
        protocolView = contentView.findViewById(R.id.protocol_view);

        // Buttons missing from the layout are skipped, so one screen can show only some channels.
        View QQView = contentView.findViewById(R.id.login_iv_qq);
        if (QQView != null) {
            QQView.setOnClickListener(LoginThirdController.this);
        }
        View WechatView = contentView.findViewById(R.id.login_iv_wechat);
        if (WechatView != null) {
            WechatView.setOnClickListener(LoginThirdController.this);
        }
        View SinaView = contentView.findViewById(R.id.login_iv_sina);
        if (SinaView != null) {
            SinaView.setOnClickListener(LoginThirdController.this);
        }
        View AccountView = contentView.findViewById(R.id.login_iv_account);
        if (AccountView != null) {
            AccountView.setOnClickListener(LoginThirdController.this);
        }
    }

    /**
     * Optional; only the type 2 branch of onAccountEvent reads it, and a null value just skips the
     * callbacks.
     */
    private LoginCallback loginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    // Rethrows a checked throwable from the woven advice without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
