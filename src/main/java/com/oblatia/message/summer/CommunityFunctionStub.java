package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * What the community message screen asks of the community module: stop the broadcasts of the
 * given circles (publisher ids) for this user.
 */
@ProtocolShadow(value = "CommunityFunctionStub")
public interface CommunityFunctionStub {
    void closeBlockBroadcastSwitch(Activity activity, List<Integer> publisherIds);
}
