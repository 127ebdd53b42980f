package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRConfigModel;

/**
 * Told the ad layer's server config once it has been read.
 */
public interface ConfigCallback {
    void result(CRConfigModel model);
}
