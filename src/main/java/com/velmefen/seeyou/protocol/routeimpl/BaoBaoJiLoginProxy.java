/*
 * Runs a one-shot login flow and reports the outcome to a LoginCallBack, together with the
 * canUseBaobaoji value read when it reports. The constructor registers on the event bus. If a user
 * is already logged in, it runs handle at once and unregisters. Otherwise it opens the login
 * screen and waits for two bus events, an ABTestEvent and a StringEvent whose text is
 * getUserBindingInfo, which may arrive in either order. Only after both arrive does checkLogined
 * unregister and, if a user id now exists, call handle. When requireWeixin is set and no binding
 * is found, handle may send the user through BindWeixinActivity.
 */
package com.velmefen.seeyou.protocol.routeimpl;

import android.app.Activity;

import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.protocol.BaoBaoJiCircleToSeeyouMineStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.ui.activity.BindWeixinActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.app.common.support.UserSupport;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import abtest.ABTestEvent;

/**
 * 宝宝记登录代理：未登录时引导登录，需要时引导绑定微信
 */
public class BaoBaoJiLoginProxy {
    private static final String TAG = "BaoBaoJiLoginProxy";
    /**
     * Held weakly so a waiting flow does not keep the caller alive. A cleared reference makes
     * onModuleEvent unregister and stop.
     */
    private WeakReference<Activity> activity;
    private LoginCallBack callback;
    // 云账号 id
    private final long currentVirtualUserId;
    /**
     * These two flags latch the first event of each kind, ignore duplicates, and checkLogined
     * needs both to be set.
     */
    private boolean hasReceivedAB;
    private boolean hasReceivedLogin;
    // 是否已取消注册
    private boolean hasUnregister;
    // 是否需要已绑定微信，未绑定时需要去绑定
    private final boolean requireWeixin;

    public BaoBaoJiLoginProxy(Activity activity, LoginCallBack callback, boolean requireWeixin, long currentVirtualUserId) {
        this.requireWeixin = requireWeixin;
        this.currentVirtualUserId = currentVirtualUserId;
        // Registration happens before the login check, so each path must end in unregister. The
        // logged-in branch does this right after handle.
        EventBus.getDefault().register(this);
        this.callback = callback;
        this.activity = new WeakReference(activity);
        // A positive user id counts as logged in. This immediate path passes true, the
        // first-handling case that may call noNeedAutoGoAddBaby.
        if (UserSupport.getInstance().getUserId(AppContextHolder.getContext()) > 0) {
            handle(true);
            unregister();
        } else {
            ToastUtils2.show(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaoBaoJiLoginProxy_string_1));
            LoginConfig loginConfig = new LoginConfig();
            loginConfig.bEnterMain = false;
            loginConfig.isEnterMainNewUser = false;
            // The login screen opens with bEnterMain and isEnterMainNewUser off. Its outcome
            // reaches this object only through the two bus events.
            LoginActivity.enterActivity(activity, loginConfig);
        }
    }

    /**
     * 是否可以使用宝宝记
     */
    private boolean canUseBaobaoji() {
        return ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).canUseBaobaoji();
    }

    /**
     * 在完成登录又获取到当前用户相关信息后，调取此方法，此方法走登录的主逻辑
     */
    private void checkLogined() {
        // For example, if login arrives first and AB second, the first call returns here and the
        // second one proceeds.
        if (!hasReceivedLogin || !hasReceivedAB) {
            return;
        }
        unregister();
        if (UserSupport.getInstance().getUserId(AppContextHolder.getContext()) > 0) {
            handle(false);
        } else {
            // If there is still no user id after both events, failure is reported with a message
            // and handle is not run.
            notifyCallback(false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaoBaoJiLoginProxy_string_3));
        }
    }

    /**
     * 根据情况检查是否要让用户绑定微信
     *
     * @param isFirstDealWithDate 是否是第一次处理用户相关数据
     */
    private void handle(boolean isFirstDealWithDate) {
        if (requireWeixin) {
            boolean hasData = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getToken(2).hasData();
            String mainAccount = UserConfigPrefs.getInstance(AppContextHolder.getContext()).getMainAccount();
            // The account counts as bound if getToken(2) has data or the main account equals
            // "wechat". Either one is enough.
            if (hasData || (mainAccount != null && mainAccount.equals("wechat"))) {
                // 如果已经绑定过微信
                if (isFirstDealWithDate) {
                    // Only the immediate, already-logged-in handling calls noNeedAutoGoAddBaby.
                    // The path after login skips it.
                    ProtocolInterpreter.getDefault().create(BaoBaoJiCircleToSeeyouMineStub.class).noNeedAutoGoAddBaby();
                }
                notifyCallback(true, "");
            } else {
                // 没有绑定过微信
                if (activity.get() != null) {
                    // Exact long equality against getLatestTimestamp. After login, any other value
                    // skips binding and reports success.
                    if (isFirstDealWithDate || currentVirtualUserId == UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext())
                    ) {
                        // 首次处理，或者云账号和带过来的账号一致，则去绑定微信。
                        BindWeixinActivity.enter(activity.get(), "", new BindWeixinActivity.OnBindListener() {
                            @Override
                            public void onBind(boolean success) {
                                // A failed bind reports failure with a message, and a successful
                                // bind reports success with an empty one.
                                if (success) {
                                    notifyCallback(true, "");
                                } else {
                                    notifyCallback(false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaoBaoJiLoginProxy_string_2));
                                }
                            }
                        });
                    } else {
                        // 云账号和带过来的云账号不一致，直接回调。
                        notifyCallback(true, "");
                    }
                }
            }
        } else {
            // Same first-handling rule as in the bound branch, applied when Weixin binding is not
            // required.
            if (isFirstDealWithDate) {
                ProtocolInterpreter.getDefault().create(BaoBaoJiCircleToSeeyouMineStub.class).noNeedAutoGoAddBaby();
            }
            notifyCallback(true, "");
        }
    }

    private void notifyCallback(boolean success, String message) {
        // canUseBaobaoji is read when the result is reported, after login or binding, not when the
        // proxy was built.
        boolean canUseBaobaoji = canUseBaobaoji();
        Logger2.debug(TAG, "notifyCallback, success: %1$s, canUseBaobaoji: %2$s",
                success,
                canUseBaobaoji);
        callback.callback(success, message, canUseBaobaoji);
    }

    private void unregister() {
        // Several paths call unregister, so this flag makes sure the bus is unregistered at most
        // once.
        if (!hasUnregister) {
            hasUnregister = true;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both subscribers are delivered on the main thread. Only they and checkLogined touch the two
     * received flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onABTestEvent(ABTestEvent event) {
        Logger2.debug(TAG, "onABEvent, hasReceiveAB: %1$s", hasReceivedAB);
        // A repeated AB event is ignored, so the event-driven checkLogined can get past its guard
        // only once.
        if (hasReceivedAB){
            return;
        }
        hasReceivedAB = true;
        checkLogined();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleEvent(StringEvent event) {
        // Any StringEvent that arrives after the activity is gone ends the flow by unregistering,
        // without a callback.
        if (this.activity.get() == null) {
            unregister();
            return;
        }
        // Only the text getUserBindingInfo counts as the login signal. Other StringEvents leave
        // the flow waiting.
        if (event != null && "getUserBindingInfo".equals(event.text)) {
            // 登录信息
            if (hasReceivedLogin) {
                return;
            }
            hasReceivedLogin = true;
            Logger2.debug(TAG, "onLogined, waiting for ab event");
            checkLogined();
        }
    }

    /**
     * Same flow as the four-argument constructor, except that the not-logged-in toast is optional
     * and uses a fixed literal instead of the plugin string.
     */
    public BaoBaoJiLoginProxy(Activity activity, LoginCallBack callback, boolean requireWeixin, long currentVirtualUserId, boolean showToast) {
        this.requireWeixin = requireWeixin;
        this.currentVirtualUserId = currentVirtualUserId;
        EventBus.getDefault().register(this);
        this.callback = callback;
        this.activity = new WeakReference(activity);
        if (UserSupport.getInstance().getUserId(AppContextHolder.getContext()) > 0) {
            handle(true);
            unregister();
        } else {
            if (showToast) {
                ToastUtils2.show(AppContextHolder.getContext(), "没登录哦，登录后再用吧");
            }
            LoginConfig loginConfig = new LoginConfig();
            loginConfig.bEnterMain = false;
            loginConfig.isEnterMainNewUser = false;
            LoginActivity.enterActivity(activity, loginConfig);
        }
    }

    interface LoginCallBack {
        void callback(boolean success, String message, boolean canUseBaobaoji);
    }
}
