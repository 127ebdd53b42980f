package com.quavolix.crsdk.model;

import java.util.Random;

import app.FrameworkClient;

/**
 * A global tracking id of one ad page view: the page id, the user id, the time in ms and a random
 * number, written as "pageid-uid-time-random".
 */
public class TrackId {

    private static final Random RANDOM = new Random();

    private final int pageid;
    private final long uid;
    private final long time;
    private final int random;

    public TrackId(int pageid) {
        this.pageid = pageid;
        this.uid = FrameworkClient.getInstance().getUserId();
        this.time = System.currentTimeMillis();
        this.random = RANDOM.nextInt(1000000);
    }

    public int getPageid() {
        return pageid;
    }

    public long getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }

    public int getRandom() {
        return random;
    }

    @Override
    public String toString() {
        return pageid + "-" + uid + "-" + time + "-" + random;
    }
}
