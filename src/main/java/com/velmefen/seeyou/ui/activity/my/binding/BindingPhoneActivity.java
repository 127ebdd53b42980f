/*
 * Entry point for phone binding, also reachable through the "/bind/phone" protocol route with an
 * optional "type" extra. enterActivity sends the user straight to BindingByMsgActivity when
 * SsoController reports one-key login as unavailable; otherwise it starts this screen with the
 * config and a static callback. onCreate releases the SSO controller, then finishes in both
 * branches and forwards to either the message screen or the one-key screen. Clicks pass through
 * AspectJFix.aroundClick and BindingPhoneClickClosure to _boostWeave, which opens the chosen route
 * and finishes, and a code-10 AccountEvent reports success.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

import event.AccountEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol("/bind/phone")
public class BindingPhoneActivity extends TorneViaActivity implements View.OnClickListener {

    private BindUiConfig uiConfig;
    private RelativeLayout onekeyLoginLayout;
    private RelativeLayout msgLoginLayout;

    /**
     * getIntentData treats 0 as not set; any nonzero value overrides uiConfig.from.
     */
    @ActivityProtocolExtra("type")
    private int bindType;
    /**
     * Package-visible static shared with BackClickListener, which reports failure through it.
     * buildIntent sets it and it may be null.
     */
    static TaskCallback bindCallback;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindingPhoneActivity.java", BindingPhoneActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity",
                        "android.view.View", "v", "", "void"), 86);
    }


    /**
     * Both overloads check one-key availability before starting this screen, so callers reach the
     * message screen directly when one-key login is unavailable.
     */
    public static void enterActivity(Context context, BindUiConfig uiConfig) {
        if (!SsoController.canUseOneKey(context)) {
            //如果不能使用一键登录，则使用普通登录
            BindingByMsgActivity.enterActivity(context, uiConfig);
        } else {
            context.startActivity(buildIntent(context, uiConfig, null));
        }
    }

    public static void enterActivity(Context context, BindUiConfig uiConfig, TaskCallback taskCallback) {
        if (!SsoController.canUseOneKey(context)) {
            //如果不能使用一键登录，则使用普通登录
            BindingByMsgActivity.enterActivity(context, uiConfig, taskCallback);
        } else {
            context.startActivity(buildIntent(context, uiConfig, taskCallback));
        }
    }

    /**
     * Only the config travels in the intent. The callback goes into the static field and replaces
     * any earlier one.
     */
    private static Intent buildIntent(Context context, BindUiConfig uiConfig, TaskCallback callback){
        Intent intent = new Intent();
        intent.setClass(context, BindingPhoneActivity.class);
        intent.putExtra("config", uiConfig);
        bindCallback = callback;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_BindingPhoneActivity_string_1));
        BackClickListener listener = new BackClickListener(this);
        titleBarCommon.setLeftClickListener(listener);
    }

    /**
     * A missing config becomes a default BindUiConfig, and a nonzero bindType then overrides its
     * from field. With no intent, uiConfig stays null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            uiConfig = (BindUiConfig) intent.getSerializableExtra("config");
            if(uiConfig==null) {
                uiConfig = new BindUiConfig();
            }

            if (bindType != 0) {
                uiConfig.from = bindType;
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bindingphone_select;
    }

    private void initUI() {
        msgLoginLayout = (RelativeLayout) findViewById(R.id.relLayout_login_by_msg);
        onekeyLoginLayout = (RelativeLayout) findViewById(R.id.relLayout_login_by_onekey);

        msgLoginLayout.setOnClickListener(this);
        onekeyLoginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new BindingPhoneClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Static click body called from BindingPhoneClickClosure.run. Every clicked view ends in
     * finish, including one that matches neither layout.
     */
    static final void _boostWeave(BindingPhoneActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.relLayout_login_by_msg) {
            // A null callback selects the two-argument overload, so the message screen gets no
            // callback.
            if (bindCallback == null) {
                BindingByMsgActivity.enterActivity(activity, activity.uiConfig);
            } else {
                BindingByMsgActivity.enterActivity(activity, activity.uiConfig, bindCallback);
            }

        } else if (id == R.id.relLayout_login_by_onekey) {
            // Logs the "sjbd_yjdl" statistics event before the login request starts.
            StatisticsManager.onEvent(activity, "sjbd_yjdl");
            SsoController.getInstance().requestLogin(activity, bindCallback);
        }
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SsoController.getInstance().release();

        // Both branches call finish, but finish does not end this method. The message branch
        // returns before setup, while the one-key branch goes on to initTitle, getIntentData and
        // initUI below.
        if (!SsoController.canUseOneKey(this)) {
            //如果不能使用一键登录，则使用普通方式
             finish();
            BindingByMsgActivity.enterActivity(this, uiConfig);
            return;
        } else {
            //如果可用一键登录则回到一键接口界面
            finish();
            // Forwards the current static bindCallback, so the one-key screen reports to the same
            // callback.
            BindingByOnekeyActivity.enterActivity(this, uiConfig, bindCallback);
        }

        initTitle();
        getIntentData();
        initUI();
    }

    /**
     * 登录相关event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Only code 10 is handled: the callback, if any, gets an empty string, then the screen
        // finishes.
        switch (event.code) {
            case 10:
                if (bindCallback != null) {
                    bindCallback.onSuccess("");
                }
                finish();
                break;
        }
    }

    /**
     * Rethrows the Throwable unchanged and unwrapped; the generic T lets checked exceptions escape
     * onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
