/*
 * Screen offering one-key phone binding, showing the user's avatar and a link to message-based
 * binding. buildIntent puts the config in the intent but also keeps it and the callback in static
 * fields, which the click handling reads instead of the intent. Clicks pass through
 * AspectJFix.aroundClick and BindingByOnekeyClickClosure into _boostWeave. Both buttons do nothing
 * while the "phone_bind" operation is disabled; otherwise "more" opens BindingByMsgActivity and
 * the login button starts SsoController.requestLogin. An AccountEvent with code 10 reports success
 * and closes the screen.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.account.utils.OperationConfigUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.period.base.activity.TorneViaActivity;

import account.login.LoginLayoutAdjuster;
import event.AccountEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingByOnekeyActivity extends TorneViaActivity implements View.OnClickListener{
    private RoundedImageView ivMyAvatar;
    private TextView tvPhone;
    private Button btnLogin;
    private TextView tvMore;
    /**
     * Static, so the static click body and the event handler can reach them. Every enterActivity
     * call overwrites both, and the two-argument overload sets the callback to null.
     */
    private static TaskCallback bindCallback;
    private static BindUiConfig bindConfig;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private TextView protocolTxt;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindingByOnekeyActivity.java", BindingByOnekeyActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingByOnekeyActivity",
                        "android.view.View", "v", "", "void"), 63);
    }

    /**
     * With no callback, onAccountEvent closes the screen without reporting success.
     */
    public static void enterActivity(Context context, BindUiConfig uiConfig) {
        context.startActivity(buildIntent(context, uiConfig, null));
    }

    public static void enterActivity(Context context, BindUiConfig uiConfig, TaskCallback callback) {
        context.startActivity(buildIntent(context, uiConfig, callback));
    }

    private static Intent buildIntent(Context context, BindUiConfig uiConfig, TaskCallback callback){
        Intent intent = new Intent();
        intent.setClass(context, BindingByOnekeyActivity.class);
        intent.putExtra("config", uiConfig);
        bindCallback = callback;
        bindConfig = uiConfig;
        // Lets a non-activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bindingphone_onekey;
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

    private void initUI() {
        ivMyAvatar = (RoundedImageView) findViewById(R.id.iv_my_avatar);
        tvPhone = (TextView) findViewById(R.id.phone);
        btnLogin = (Button) findViewById(R.id.login_btn);
        tvMore = (TextView) findViewById(R.id.more);

        btnLogin.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        UserPhotoManager.getInstance().showUserPhoto(this, ivMyAvatar, R.drawable.apk_mine_photo, null);

        protocolTxt = (TextView) findViewById(R.id.protocol_txt);
        LoginLayoutAdjuster.bindOperatorView(this, protocolTxt);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new BindingByOnekeyClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Static click body called from BindingByOnekeyClickClosure.run. The disabled check runs
     * first, so neither button acts while "phone_bind" is disabled. Any other view falls through
     * both branches and nothing happens.
     */
    static final void _boostWeave(BindingByOnekeyActivity activity, View v, JoinPoint joinPoint) {
        if((v.getId() == R.id.more || v.getId() == R.id.login_btn)
                && OperationConfigUtils.isOperationDisabled("phone_bind")){
            return;
        }

        int id = v.getId();
        if (id == R.id.more) {
            // Uses the stored static config, not the intent extra, and does not pass bindCallback
            // on; this screen stays open.
            BindingByMsgActivity.enterActivity(activity, bindConfig);
        } else if (id == R.id.login_btn) {
            // This screen is not finished here; in this class, only onAccountEvent finishes it.
            SsoController.getInstance().requestLogin(activity, bindCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    /**
     * Rethrows the Throwable unchanged and unwrapped; the generic T lets checked exceptions escape
     * onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
