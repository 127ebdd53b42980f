package com.quavolix.crsdk.manager;

/**
 * State of the running location request, shared between the request and its timer: whether a
 * result was read, and whether the request already timed out.
 */
public class LocControllerMananger {
    private static final LocControllerMananger INSTANCE = new LocControllerMananger();

    public volatile boolean isTimeOut;
    public volatile boolean isReadSetLoc;

    private LocControllerMananger() {
    }

    public static LocControllerMananger getInstance() {
        return INSTANCE;
    }
}
