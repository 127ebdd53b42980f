/*
 * Runs a third-party login again from the login type, bound phone and avatar passed in the
 * launching intent, with no screen of its own. onCreate reads those extras, builds a
 * LoginThirdController and maps the type string to a ShareType. A known type starts the
 * controller's login. An unknown type, or a cancelled login, finishes this activity and opens
 * ReLoginActivity. Social SDK results arrive through onActivityResult and go to SocialService, and
 * an AccountEvent of type 1 on the EventBus closes the activity.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.statusbar.StatusBarController;

import door.DoorStore;

import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 三方登录拉取了用户数据之后，直接自动登录
 */
public class AutoThridLoginActivity extends Activity {

    /**
     * 上次登录类型
     */
    public static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    public static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";
    public static final String KEY_LAST_LOGIN_AVATAR = "last_login_avatar";
    /**
     * 上次登录类型
     */
    private String lastLoginType;
    /**
     * 绑定的手机号
     */
    private String lastLoginPhone;
    /**
     * 头像
     */
    private String lastLoginAvatar;

    private boolean autoLoginFlag;
    private LoginThirdController thirdLoginController;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the shared SocialService so the SDK that started the
        // third-party login can finish its flow; without this the login would never report back.
        SocialService.getInstance().onActivityResult(requestCode, resultCode,
                data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded here
        // and unregistration is guarded in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        StatusBarController.getInstance().setTransparentStatusBar(this);
        lastLoginType = getIntent().getStringExtra(KEY_LAST_LOGIN_TYPE);
        lastLoginPhone = getIntent().getStringExtra(KEY_LAST_LOGIN_PHONE);
        lastLoginAvatar = getIntent().getStringExtra(KEY_LAST_LOGIN_AVATAR);
        thirdLoginController = new LoginThirdController(this);
        loginWithLastType();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdLoginController.unregisterEvents();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        thirdLoginController.dismissDialogDelayed();
    }

    private void openReLogin() {
        // Hands the last login data to ReLoginActivity through its static fields rather than
        // intent extras, so they must be set before startActivity.
        ReLoginActivity.LAST_USER_TYPE = lastLoginType;
        ReLoginActivity.LAST_USER_PHONE = lastLoginPhone;
        ReLoginActivity.LAST_USER_IMG = lastLoginAvatar;
        startActivity(new Intent(this, ReLoginActivity.class));
    }

    private void loginWithLastType() {
        ShareType shareType = null;
        // Only "sina", "qq" and "wechat" map to a ShareType, as SINA, QQ_ZONE and WX_FRIENDS. Any
        // other string leaves shareType null and takes the re-login branch below.
        if (lastLoginType.equals("sina"))
            shareType = ShareType.SINA;
        else if (lastLoginType.equals("qq"))
            shareType = ShareType.QQ_ZONE;
        else if (lastLoginType.equals("wechat"))
            shareType = ShareType.WX_FRIENDS;
        if (shareType != null) {
            thirdLoginController.startLoginWithCallback(shareType, new LoginController.LoginListener() {
                @Override
                public void onCancel() {
                    finish();
                    openReLogin();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {//跳转到合作登录页面
            finish();
            openReLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        switch (event.type) {
            case 1:
                finish();
                break;
        }
    }

    /**
     * 清空已登录状态
     */
    private void initLoginState() {
        UserController.getInstance().logout(this);
        ExtendOperationDispatcher.getInstance().dispatch(-12440, "");
        ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");
        // The virtual user id is requested only while the DoorStore switch is on, with true passed
        // as the default when it has no stored value.
        if (DoorStore.getStatus(getApplicationContext(), "is_allow_request_virtual_when_overdue", true)) {
            ProtocolInterpreter.getDefault().create(ILoginCallback.class).requestUserIdVirtual();
        }
    }
}
