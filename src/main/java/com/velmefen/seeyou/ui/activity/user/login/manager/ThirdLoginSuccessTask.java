/*
 * Finishes a third-party login once the server has accepted it. It stores the login type, hands
 * the server's login payload to a controller, and runs post-login handling with the stored ids.
 * onSuccess uses LoginController and then tries to adopt the provider's avatar.
 * onIntlLoginSuccess, which LoginResultTask calls, uses IntlLoginThirdController and may send a
 * registration event instead. The avatar path chains downloadAvatar to uploadAvatar through
 * callbacks and ends with two dispatcher notifications when the upload succeeds. All fields are
 * set in the constructor and only read afterwards.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.intl.control.IntlLoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;

import account.dnalogin.DnaLoginTask;

import java.io.File;
import java.util.HashMap;

public class ThirdLoginSuccessTask extends DnaLoginTask {

    /**
     * isRegister is passed as the first argument to both controllers' parse methods; userId and
     * sessionId go unchanged to their success handlers.
     */
    private boolean isRegister;
    private long userId;
    private long sessionId;
    /**
     * Read only by onSuccess, for the avatar download.
     */
    private String avatarUrl;
    /**
     * Converted through Token.getUserType for the stored login type; in onIntlLoginSuccess, 5
     * becomes facebook and 3 becomes google in analytics.
     */
    private int userType;

    public ThirdLoginSuccessTask(boolean isRegister, long userId, long sessionId, String avatarUrl, int userType) {
        this.isRegister = isRegister;
        this.userId = userId;
        this.sessionId = sessionId;
        this.avatarUrl = avatarUrl;
        this.userType = userType;
    }

    /**
     * 下载并设置用户头像
     */
    private void downloadAvatar(Context context, String avatarUrl) {
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        try {
            // An existing head picture or an empty URL ends here with no download; exceptions are
            // only logged.
            if (accountHelper.hasHeadPic()) {
                return;
            }
            if (!StringUtils.isEmpty(avatarUrl)) {
                UserPhotoManager.getInstance().downloadAvatar(context, avatarUrl, new UserPhotoManager.AvatarFileCallback() {
                    @Override
                    public void onFile(File file) {
                        // The upload starts only after the download callback hands back a file.
                        uploadAvatar(context, file);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar(Context context, File file) {
        try {
            // Only the file's name, not its path, is passed to uploadPhoto.
            UserPhotoManager.getInstance().uploadPhoto(context, file.getName(), new UserPhotoManager.AvatarResultCallback() {
                @Override
                public void onResult(boolean success, String successUrl) {
                    // A failed upload is silent; on success, two dispatcher codes are sent with
                    // empty payloads.
                    if (success) {
                        ExtendOperationDispatcher operationDispatcher = ExtendOperationDispatcher.getInstance();
                        // 上传成功后分发通知
                        operationDispatcher.dispatch(-404, "");
                        operationDispatcher.dispatch(-40800, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 登录成功后的处理
    @Override
    public void onSuccess(String loginResult) {
        Context context = AppContextHolder.getContext();
        // 登录成功
        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_LoginThirdDnaLoginSuccessTask_string_1));

        // The login type is stored first, before the payload is parsed and the success handling
        // runs.
        AccountHelper.getInstance(context).setUserLoginType(Token.getUserType(userType));

        // 解析登录接口返回的数据 parseLoginResult
        LoginController loginController = LoginController.getInstance();
        loginController.parseLoginResult(isRegister,true, context, loginResult);
        // 登录成功之后的处理 handleLoginSuccess
        loginController.handleLoginSuccess(context, userId, sessionId);
        // 下载用户头像
        downloadAvatar(context,avatarUrl);
    }

    // 国际版登录成功后的处理
    public void onIntlLoginSuccess(String loginResult) {
        Context context = AppContextHolder.getContext();

        // 设置用户登录类型
        AccountHelper.getInstance(context).setUserLoginType(Token.getUserType(userType));

        IntlLoginThirdController intlLoginThirdController = IntlLoginThirdController.getInstance();
        // 解析登录接口返回的数据 handleLoginResponse
        intlLoginThirdController.handleLoginResponse(isRegister, true, context, loginResult);
        // 登录成功之后的处理 notifyLoginSuccess
        intlLoginThirdController.notifyLoginSuccess(context, userId, sessionId);


        // The registration event is sent only when the login state after handling is not 1; action
        // is always 1, and public_type is left out for types other than 3 and 5.
        if (AccountHelper.getInstance(AppContextHolder.getContext()).getLoginState() != 1) {
            HashMap<String, Object> eventParams = new HashMap<>();
            if(userType == 5){
                eventParams.put("public_type", "facebook");
            }else if(userType == 3){
                eventParams.put("public_type", "google");
            }
            eventParams.put("action", 1);
            eventParams.put("event", "zcdl_register_success");
            GaIntlController.INSTANCE.onEvent("/event",  eventParams);
        }

        // 登录成功后上报登录来源
        LoginController.getInstance().reportLoginSource();
    }

}
