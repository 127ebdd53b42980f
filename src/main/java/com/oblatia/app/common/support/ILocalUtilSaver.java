package com.oblatia.app.common.support;

import android.content.Context;

/**
 * The current user as the app keeps it for its modules: id, identity (mode) and circle nickname.
 * The implementation is registered with ServiceRegistry.
 */
public interface ILocalUtilSaver {
    long getUserId(Context context);

    int getUserIdentify(Context context);

    String getUserCircleNickName(Context context);
}
