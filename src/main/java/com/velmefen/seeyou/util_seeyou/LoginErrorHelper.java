package com.velmefen.seeyou.util_seeyou;

import com.oblatia.period.base.event.TokenInvalidEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Recognises a failed request whose body carries one of the login-invalid codes (5, 6, 7, 401):
 * it posts a TokenInvalidEvent so the app asks the user to log in again, and tells the caller the
 * error is handled.
 */
public class LoginErrorHelper {
    private static final LoginErrorHelper INSTANCE = new LoginErrorHelper();

    public static LoginErrorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when result failed because the login is no longer valid; the caller then shows no toast
     * of its own. A successful or null result, or a body that is not JSON, is not a login error.
     */
    public boolean handleLoginError(HttpResult result) {
        if (result == null || result.isSuccess()) {
            return false;
        }
        try {
            String errorMsg = result.getErrorMsg();
            if (StringUtils.isEmpty(errorMsg)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(errorMsg);
            if (!jsonObject.has("code")) {
                return false;
            }
            int code = jsonObject.optInt("code");
            if (code == 5 || code == 6 || code == 401 || code == 7) {
                EventBus.getDefault().post(new TokenInvalidEvent(true));
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
