package com.quavolix.crsdk.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "ICRCommondFunction"; com.oblatia.framework.summer.data.impl.ICRCommondFactory forwards its calls.
 */
@ProtocolShadow(value = "ICRCommondFunction")
public interface ICRCommondFactory {
    void allowPreCacheLoad(int flag);

    void requestOpenVideoCache(int first,int second);
}
