/*
 * Sign-up landing screen offering email registration, Facebook and Google login, and a link to the
 * login screen. onClick passes each click to aroundOnClick of AspectJFix inside a closure, and
 * handleClick acts on the view id. Each handled choice logs a zcdl_register_way event to
 * GaIntlController with the matching public_type. Third-party logins go through ThirdLoginManager,
 * which also receives activity results along with the stored loginType. An AccountEvent of type 2
 * finishes the host activity.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import event.AccountEvent;
import app.AppContextHolder;
import app.FrameworkClient;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.manager.ThirdLoginManager;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多国注册首页
 */
public class IntlRegisterFragment extends TorneViaFragment implements View.OnClickListener {
    private View hadAccountLayout; //已有账号去登录按钮

    /**
     * Created in onActivityCreated and used by both third-party login clicks and onActivityResult.
     */
    private ThirdLoginManager loginManager;
    /**
     * Type of the last third-party login started here: 5 from facebook_login_rl and 3 from
     * google_login_rl.
     */
    private int loginType;
    /**
     * Time of the last click checked by isFastClick, starting at 0.
     */
    private long lastClickTime;

    private final int clickIntervalMs = 1000;
    private TextView descriptionView;
    private Activity activity;
    private View rootView;
    private ProtocolView protocolView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.setTitleBar(false);
        super.onActivityCreated(savedInstanceState);
        loginManager = new ThirdLoginManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result along with the loginType recorded at the last third-party
        // click.
        loginManager.onActivityResult(loginType, getActivity(), requestCode, resultCode, data);
    }

    /**
     * A tap while offline shows a toast and returns before isFastClick, so it does not move
     * lastClickTime.
     */
    private boolean canStartThirdLogin() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastSafe(getActivity(), getActivity().getString(R.string.not_network));
            return false;
        }

        return !isFastClick();
    }

    private View findViewOrNull(int resId) {
        return rootView != null ? rootView.findViewById(resId) : null;
    }

    private void bindViews() {
        try {
            protocolView = (ProtocolView)this.findViewOrNull(R.id.protocol_view);
            protocolView.setupAgreedText();
            hadAccountLayout = findViewOrNull(R.id.had_account_ll);
            hadAccountLayout.setOnClickListener(this);
            descriptionView = (TextView)findViewOrNull(R.id.tvDes);
            // Mode 0 and mode 2 each set their own description string; any other mode keeps the
            // layout's text.
            int mode = FrameworkClient.getInstance().getMode();
            if (mode == 0) {
                descriptionView.setText(AppContextHolder.getApplication().getResources().getString(R.string.account_register_period_des));
            } else if (mode == 2) {
                descriptionView.setText(AppContextHolder.getApplication().getResources().getString(R.string.account_register_sybero_des));
            }
            findViewOrNull(R.id.email_regist_rl).setOnClickListener(this);
            findViewOrNull(R.id.facebook_login_rl).setOnClickListener(this);
            findViewOrNull(R.id.google_login_rl).setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Builds the onClick join point once when the class loads.
        initJoinPoints();
    }

    /**
     * Has no initializer, so the value set by the static block above is kept.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("IntlRegisterFragment.java", IntlRegisterFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlRegisterFragment", "android.view.View", "v", "", "void"), 132);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The closure carries the fragment, the view and a join point, and aroundOnClick
            // receives it in place of direct handling.
            Object[] array = new Object[] { this, v, Factory.makeJP(onClickJoinPoint, this, this, v) };
            aspectJFix.aroundOnClick(new RegisterClickClosure(array).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(final IntlRegisterFragment registerFragment, View v, JoinPoint process) {
        int id = v.getId();

        // Each branch sends the zcdl_register_way event with action 2 and a public_type naming the
        // chosen path.
        if (id == R.id.had_account_ll) {
            try {
                LoginConfig config = new LoginConfig();
                config.isTitleLeftBackIcon = true;
                config.isRightIn = true;
                LoginActivity.enterActivity(registerFragment.getActivity(), config);
                HashMap<String, Object> map = new HashMap<>();
                map.put("public_type", "login");
                map.put("action", 2);
                map.put("event", "zcdl_register_way");
                // The event is sent after LoginActivity opens, inside the same try, so an
                // exception while opening skips it.
                GaIntlController.INSTANCE.onEvent("/event", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.email_regist_rl) {
            HashMap<String, String> hashMap = new HashMap<>(1);
            // Email sign-up has no network or fast-click guard and navigates with an empty
            // parameter map.
            Router.getInstance().navigate("oblatia", "/login/account/intl/email/register", hashMap);
            HashMap<String, Object> map = new HashMap<>();
            map.put("public_type", "mail");
            map.put("action", 2);
            map.put("event", "zcdl_register_way");
            GaIntlController.INSTANCE.onEvent("/event", map);
        } else if (id == R.id.facebook_login_rl) {
            // Third-party branches return before recording loginType or logging when offline or
            // tapped within 1000 ms of the previous tap.
            if (!registerFragment.canStartThirdLogin()) {
                return;
            }
            registerFragment.loginType = 5;
            registerFragment.loginManager.login(5, registerFragment.getActivity(),null);
            HashMap<String, Object> map = new HashMap<>();
            map.put("public_type", "facebook");
            map.put("action", 2);
            map.put("event", "zcdl_register_way");
            GaIntlController.INSTANCE.onEvent("/event", map);
        } else if (id == R.id.google_login_rl) {
            if (!registerFragment.canStartThirdLogin()) {
                return;
            }
            registerFragment.loginType = 3;
            registerFragment.loginManager.login(3, registerFragment.getActivity(),null);
            HashMap<String, Object> map = new HashMap<>();
            map.put("public_type", "google");
            map.put("action", 2);
            map.put("event", "zcdl_register_way");
            GaIntlController.INSTANCE.onEvent("/event", map);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.layout_login_sign_up_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        // Stored before bindViews because findViewOrNull depends on it.
        rootView = view;
        bindViews();
    }

    /**
     * Always records the current time, so taps 600 ms apart keep being rejected after the first.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < clickIntervalMs;
        lastClickTime = time;
        return isFast;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Only type 2 closes the activity cached in onCreate.
        if (event.type == 2) {
            activity.finish();
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where it is called, so checked throwables escape
        // onClick unchanged and unwrapped.
        throw (T) thrown;
    }

}
