package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.model.ActionCallback;
import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.framework.share.SocialService;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;

/**
 * The login entry screen: phone login, email login, and the third-party row. When the screen
 * closes, the callback given to enterActivity hears the result: code 0 when the user is logged
 * in by then, RESULT_CANCEL otherwise.
 */
public class LoginActivity extends TorneViaActivity {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = -1;

    private static final String EXTRA_ENTER_MAIN = "bEnterMain";

    /** The callback of the screen now open; taken (and cleared) when the result goes out. */
    private static ActionCallback sActionCallback;

    /** Given to the login controllers of the fragments: their result closes this screen. */
    public static LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onSuccess(Activity activity) {
        }

        @Override
        public void onUserChanged(Activity activity, String oldUserId) {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onResult(int code, HashMap extra) {
            deliverResult(code == 2 ? RESULT_CANCEL : RESULT_SUCCESS, extra);
        }
    };

    private boolean bEnterMain;
    private TextView tvThirdTip;

    public static void enterActivity(Context context) {
        enterActivity(context, false, null);
    }

    public static void enterActivity(Context context, ActionCallback callback) {
        enterActivity(context, false, callback);
    }

    public static void enterActivity(Context context, boolean bEnterMain, ActionCallback callback) {
        enterActivity(context, new LoginConfig(bEnterMain), callback);
    }

    public static void enterActivity(Context context, LoginConfig config) {
        enterActivity(context, config, null);
    }

    public static void enterActivity(Context context, LoginConfig config, ActionCallback callback) {
        LoginConfigHolder.Companion.getInstance().setConfig(config);
        sActionCallback = callback;
        Intent intent = getNotifyIntent(context);
        intent.putExtra(EXTRA_ENTER_MAIN, config != null && config.bEnterMain);
        context.startActivity(intent);
    }

    /** An intent that opens this screen from any context (a new task when not an Activity). */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void deliverResult(int code, HashMap data) {
        ActionCallback callback = sActionCallback;
        sActionCallback = null;
        if (callback != null) {
            callback.onResult(code, data == null ? new HashMap() : data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginConfigHolder.Companion.getInstance().acquire();
        bEnterMain = getIntent().getBooleanExtra(EXTRA_ENTER_MAIN, false);
        prepareSocialService(this, SocialService.getInstance(), this, null);
        titleBarCommon.setTitle("");
        findViewById(R.id.iv_login_close).setOnClickListener(new LeftIconClickListener(this));
        findViewById(R.id.tv_login_left_title).setOnClickListener(new LeftTitleClickListener(this));
        findViewById(R.id.tv_login_email_entry).setOnClickListener(new EmailRightClickListener(this));
        tvThirdTip = (TextView) findViewById(R.id.tv_login_social);
        tvThirdTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No third-party sign-in is linked into this build: it always fails.
                tvThirdTip.setText(R.string.login_entry_social_unavailable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Phone and email login run in their own screens; back here logged in, this one is done.
        if (UserController.getInstance().isLoggedIn(getApplicationContext())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        HashMap data = new HashMap();
        data.put("bEnterMain", bEnterMain);
        deliverResult(UserController.getInstance().isLoggedIn(getApplicationContext()) ? RESULT_SUCCESS : RESULT_CANCEL, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginConfigHolder.Companion.getInstance().release();
    }

    /** Shows SMS login (code sent to the phone) in this screen, over the entry buttons. */
    public void toSmsLoginFragment() {
        findViewById(R.id.fl_login_fragment).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login_fragment, new LoginTestCFragment())
                .commitAllowingStateLoss();
    }

    void openPhoneLogin() {
        PhoneLoginActivity.enterActivity(this);
    }

    void openEmailLogin() {
        LoginAccountActivity.enterActivity(this);
    }

    /** Advised body: readies the share service (third-party auth) for this activity. */
    static SocialService prepareSocialService(LoginActivity loginActivity, SocialService socialService,
                                              Activity activity, JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }

    /** Advised body: a system service looked up from the given context. */
    static Object querySystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
