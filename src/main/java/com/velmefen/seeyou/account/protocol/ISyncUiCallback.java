package com.velmefen.seeyou.account.protocol;

import android.content.Context;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "AccountSyncStub"; com.oblatia.framework.summer.data.impl.ISyncUiCallback forwards its calls.
 */
@ProtocolShadow(value = "AccountSyncStub")
public interface ISyncUiCallback {
    int getPeriodDuration(Context context);

    String getYuchanqi();
}
