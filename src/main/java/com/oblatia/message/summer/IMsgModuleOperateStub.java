package com.oblatia.message.summer;

import android.app.Activity;
import android.content.Context;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.FollowListener;

/**
 * Protocol interface served under the key "CommunityModuleOperateStub"; com.oblatia.framework.summer.data.impl.IMsgModuleOperateStub forwards its calls.
 */
@ProtocolShadow(value = "CommunityModuleOperateStub")
public interface IMsgModuleOperateStub {
    boolean isNeedGotoBindPhone(Activity activity);

    void jumpToLogin(Context context, boolean flag);

    void jumpToNickNameActivity(Context context);

    void jumpToPersonActivity(Context context, long personId, int type, String extra, FollowListener listener);
}
