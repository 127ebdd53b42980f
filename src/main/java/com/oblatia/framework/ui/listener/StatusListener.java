package com.oblatia.framework.ui.listener;

public interface StatusListener {

    /**
     * Reports success or failure together with a numeric code and a message.
     */
    public void onStatus(boolean isSucc, int code, String msg);
}
