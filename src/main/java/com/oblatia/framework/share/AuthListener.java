package com.oblatia.framework.share;

import android.os.Bundle;

/**
 * The steps of a social sign-in.
 */
public interface AuthListener {
    void onStart(ShareType shareType);

    void onError(AuthException authException, ShareType shareType);

    void onCancel(ShareType shareType);

    /**
     * @param bundle the platform's "uid" or "openid", "unionid" and "access_token"
     */
    void onComplete(Bundle bundle, ShareType shareType);
}
