/*
 * Screen that shows the phone number fetched for an openid/token pair and asks for a password to
 * bind it. enterActivity stores openid, token and callback in static fields before starting the
 * activity, and onCreate sets up the title, the views and the phone lookup that reads those
 * statics. Clicks pass through AspectJFix.aroundClick via a BindCmccClickClosure into _boostWeave,
 * which either toggles password visibility or validates the password and starts
 * OneKeyBindPhoneTask. An AccountEvent with code 10 reports success to the callback and closes the
 * screen, while the title's cancel listener reports failure.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.task.OneKeyBindPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.OneKeyGetPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;

import event.AccountEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindCmccActivity extends TorneViaActivity implements View.OnClickListener {

    private TextView phoneText;
    private EditText passwordEdit;
    private Button bindButton;

    private ImageView lookIcon;
    private boolean isShowPassword;

    /**
     * These are static rather than intent extras. buildIntent sets them and loadPhoneNumber reads
     * them, so a later enterActivity call overwrites them for any instance still open.
     */
    public static String token;
    public static String openid;
    /**
     * Package-visible so CancelClickListener can report failure through it; it is shared by all
     * instances and may be null.
     */
    static TaskCallback bindCallback;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BindCmccActivity.java", BindCmccActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindCmccActivity",
                        "android.view.View", "view", "", "void"), 117);
    }

    /**
     * A non-activity context works here because buildIntent adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void enterActivity(Context context, TaskCallback callback, String openid, String token) {
        context.startActivity(buildIntent(context, callback, openid, token));
    }

    /**
     * The statics are assigned here, before startActivity returns, so they are already set when
     * the new activity's onCreate runs loadPhoneNumber.
     */
    private static Intent buildIntent(Context context, TaskCallback callback, String openid, String token){
        Intent intent = new Intent();
        intent.setClass(context, BindCmccActivity.class);
        BindCmccActivity.openid = openid;
        BindCmccActivity.token = token;
        BindCmccActivity.bindCallback = callback;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Runs OneKeyGetPhoneTask with the stored openid and token. On success the result is cast to
     * String and shown in phoneText; on failure only the base callback runs, so phoneText keeps
     * its layout text.
     */
    private void loadPhoneNumber() {
        OneKeyGetPhoneTask task = new OneKeyGetPhoneTask(this);
        task.executeInPool(BindCmccActivity.openid, BindCmccActivity.token);
        task.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                phoneText.setText((String) obj);
            }

            @Override
            public void onFailure(String excuteTaskMsg) {
                super.onFailure(excuteTaskMsg);
            }
        });
    }

    /**
     * Returns true when the password is rejected, showing a toast for the first rule that fails:
     * empty, length outside 6 to 16, all digits, or containing a character that is not a letter or
     * digit. For example, "abc12" fails at 5 characters, and "12345678" passes the length check
     * but fails as all digits.
     */
    private boolean validatePassword(String mPassword) {
        if (StringUtils.isNull(mPassword)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindCmccActivity_string_2));
            return true;
        }
        if (mPassword.length() < 6 || mPassword.length() > 16) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindCmccActivity_string_3));
            return true;
        }

        if (StringUtils.isAllDigits(mPassword)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindCmccActivity_string_4));
            return true;
        }
        if (!StringUtils.isLettersOrDigits(mPassword)) {
            ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.account_BindCmccActivity_string_5));
            return true;
        }
        return false;
    }

    private void initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_BindCmccActivity_string_1));
        // CancelClickListener reports failure to bindCallback before finishing this activity.
        titleBarCommon.setLeftClickListener(new CancelClickListener(this));
    }

    private void initUI() {
        phoneText = (TextView) findViewById(R.id.tv_phone);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        bindButton = (Button) findViewById(R.id.btn_bind);
        lookIcon = (ImageView) findViewById(R.id.ivLook); ;

        bindButton.setOnClickListener(this);
        lookIcon.setOnClickListener(this);

        // The field starts masked, which matches isShowPassword's default of false.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new BindCmccClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Static click body called from BindCmccClickClosure.run with the activity passed in, which is
     * why every field is read through activity.
     */
    static final void _boostWeave(BindCmccActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.ivLook) {
            // 显示密码和不显示密码
            if (!activity.isShowPassword) {
                activity.isShowPassword = true;
                activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT); // 密码可见
                SkinManager2.getInstance().setImageDrawable(activity.lookIcon, R.drawable.tel_secret_up);
            } else {
                activity.isShowPassword = false;
                activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT); // 密码不可见
                SkinManager2.getInstance().setImageDrawable(activity.lookIcon, R.drawable.tel_secret);
            }
            // Moves the cursor after the last character once the input type has changed, so typing
            // continues at the end.
            int pos = activity.passwordEdit.getText().toString().length();
            activity.passwordEdit.setSelection(pos);

        } else if (v.getId() == R.id.btn_bind) {
            // phone is whatever phoneText shows, which is still the layout text if the lookup has
            // not succeeded.
            String phone = activity.phoneText.getText().toString();
            String password = activity.passwordEdit.getText().toString();
            boolean invalidate = activity.validatePassword(activity.passwordEdit.getText().toString());
            if (invalidate) {
                return;
            }
            // No callback is set on the task here. In this class, the screen closes only from
            // onAccountEvent or the cancel listener.
            OneKeyBindPhoneTask task = new OneKeyBindPhoneTask(activity, phone, password);
            task.executeInPool();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_onekey_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
        // Runs after initUI because the success callback writes into phoneText.
        loadPhoneNumber();
    }

    /**
     * 登录相关event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Only code 10 is acted on and other codes are ignored. The callback receives an empty
        // string, not the phone number.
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
