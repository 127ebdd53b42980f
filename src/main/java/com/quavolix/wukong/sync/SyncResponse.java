package com.quavolix.wukong.sync;

/**
 * Reply body of the tracker sync upload: a nonzero code is a rejection, explained by message.
 */
public class SyncResponse {
    public int code;
    public String message;
}
