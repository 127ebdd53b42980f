package com.oblatia.pushsdk.model;

import java.io.Serializable;

/**
 * A status the socket reports; on status 2 the chat messages waiting in the send queue are sent
 * again.
 */
public class StatusModel implements Serializable {
    public int status;

    public StatusModel() {
    }

    public StatusModel(int status) {
        this.status = status;
    }
}
