package com.quavolix.crsdk.summer;

import com.quavolix.crsdk.listener.OnCRLocationListener;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Location, implemented by the host app: starts one location request and tells the listener.
 */
@ProtocolShadow(value = "ICRLocationMainFunction")
public interface ICRLocationMainFactory {
    void startLocation(OnCRLocationListener listener);
}
