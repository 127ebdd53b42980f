/*
 * A synchronized lazy singleton reads the DoorStore status "disableOptShareMemoryLeak" at
 * construction and keeps it; the field called enabled holds that raw status, so true means
 * disabled.
 */
package com.oblatia.framework.share.controller;

import app.AppContextHolder;
import door.DoorStore;

public class ShareOptimizationFlag {

    private static ShareOptimizationFlag instance = null;
    private boolean enabled;

    public ShareOptimizationFlag() {
        enabled = DoorStore.getStatus(AppContextHolder.getContext(), "disableOptShareMemoryLeak");
    }

    public synchronized static ShareOptimizationFlag getInstance() {
        if (instance == null) {
            instance = new ShareOptimizationFlag();
        }
        return instance;
    }

    public boolean isShareMemoryLeakOptDisabled(){
        return enabled;
    }
}
