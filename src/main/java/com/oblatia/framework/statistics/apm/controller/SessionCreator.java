/*
 * Hands out a lazily created session id. The first getId after start or reset stamps the current
 * time in milliseconds, and later calls return that same value as a string. reset clears the id
 * and notifies the registered listener. Both run under the instance lock.
 */
package com.oblatia.framework.statistics.apm.controller;

import com.oblatia.sdk.core.Logger2;

public class SessionCreator {
    private static volatile SessionCreator instance;
    private SessionResetListener listener;
    private long sessionId;

    public static SessionCreator getInstance() {
        if (instance == null) {
            synchronized (SessionCreator.class) {
                if (instance == null) {
                    instance = new SessionCreator();
                }
            }
        }
        return instance;
    }

    public synchronized String getId() {
        long before = sessionId;
        // Zero means no active session, so the next call starts a new one.
        if (sessionId == 0) {
            sessionId = System.currentTimeMillis();
        }
        Logger2.info("SessionCreator", "getId:" + sessionId + "==>before id:" + before);
        return "" + sessionId;
    }

    public synchronized void reset() {
        sessionId = 0L;
        Logger2.info("SessionCreator", "session Id  reset");
        if (listener != null) {
            // Called while the lock is held, so a listener that calls getId on this thread gets a
            // fresh id at once.
            listener.onSessionReset();
        }
    }

    public void setListener(SessionResetListener listener) {
        this.listener = listener;
    }

    public interface SessionResetListener {
        void onSessionReset();
    }
}
