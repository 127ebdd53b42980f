package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

/**
 * Posted when a show-process (私人过程) request ends. viewId is the time the asking screen passed
 * in, so a screen keeps only its own replies. isGetRequest tells a query from an update; isOpen
 * is the switch state to show.
 */
public class PersonProcessEvent {
    public long viewId;
    public boolean isSuccess;
    public boolean isOpen;
    public boolean isGetRequest;

    public PersonProcessEvent(long viewId, boolean isSuccess, boolean isOpen, boolean isGetRequest) {
        this.viewId = viewId;
        this.isSuccess = isSuccess;
        this.isOpen = isOpen;
        this.isGetRequest = isGetRequest;
    }
}
