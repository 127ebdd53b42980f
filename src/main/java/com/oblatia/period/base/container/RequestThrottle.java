/*
 * Gates requests per key. Each key maps to a ThrottleEntry that holds a lock and a set of waiters.
 * request runs the callback only while the entry is unlocked and the waiter is new, then records
 * it; any other request is dropped, not queued. A new entry stays locked for key.getType()
 * milliseconds and then unlocks itself through a Handler message.
 */
package com.oblatia.period.base.container;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;

public class RequestThrottle {
    /**
     * Map keys contain the RequestKey object's hashCode, and the anonymous keys below keep
     * Object's identity hash, so a lookup finds an entry only through the same key instance.
     */
    protected HashMap<String, ThrottleEntry> throttles = new HashMap();

    public RequestThrottle() {
    }

    public static RequestKey createKey(final int type, final String key) {
        return new RequestKey() {
            public int getType() {
                return type;
            }

            public String getKey() {
                return key;
            }
        };
    }

    public static RequestKey defaultKey() {
        return new RequestKey() {
            public int getType() {
                return 0;
            }

            public String getKey() {
                return "";
            }
        };
    }

    public static String keyOf(Object obj, int suffix) {
        return keyOf(obj, String.valueOf(suffix));
    }

    /**
     * A String object contributes its text and any other object its decimal hashCode, placed
     * before the suffix; a null suffix counts as empty. For example, keyOf("post", "7") gives
     * "post7".
     */
    public static String keyOf(Object obj, String suffix) {
        suffix = null == suffix ? "" : suffix;
        if (null != obj) {
            suffix = obj instanceof String ? String.valueOf(obj) + suffix : String.valueOf(obj.hashCode()) + suffix;
        }

        return suffix;
    }

    protected void request(RequestKey key, Object waiter, PreRequestCallback listener) {
        // A missing listener, key or waiter makes the call do nothing.
        if (null != listener && null != key && null != waiter) {
            ThrottleEntry entry = this.findEntry(key);
            if (null == entry) {
                entry = new ThrottleEntry(key.getType());
                this.throttles.put(keyOf(key, key.getKey()), entry);
            }

            if (entry.isUnlocked() && !entry.hasWaiter(waiter)) {
                listener.onReady();
                entry.addWaiter(waiter);
            }

        }
    }

    /**
     * Empties the waiter set but keeps the entry and its lock state, unlike release.
     */
    public void clearThrottle(RequestKey key) {
        if (null != key) {
            ThrottleEntry entry = this.findEntry(key);
            if (null != entry) {
                entry.clearWaiters();
            }
        }
    }

    protected ThrottleEntry findEntry(RequestKey key) {
        String throttleKey = keyOf(key, key.getKey());
        return this.throttles.get(throttleKey);
    }

    /**
     * Cancels any pending unlock and drops the entry, so the next request for this key builds a
     * new entry, possibly locked.
     */
    public void release(RequestKey key) {
        if (null != key) {
            String throttleKey = keyOf(key, key.getKey());
            ThrottleEntry entry = this.findEntry(key);
            if (null != entry) {
                entry.clearWaiters();
                entry.cancel();
                this.throttles.remove(throttleKey);
            }
        }
    }

    public void removeResult(RequestKey key, Object reference) {
        if (null != key && null != reference) {
            ThrottleEntry entry = this.findEntry(key);
            if (null != entry) {
                entry.removeWaiter(reference);
            }
        }
    }

    public interface RequestKey {
        int getType();

        String getKey();
    }

    public static final class ThrottleEntry {
        private static final int MSG_UNLOCK = 1;
        HashSet waiters = new HashSet();
        int lockState;
        private Handler handler;

        public ThrottleEntry() {
            this(0);
        }

        /**
         * The state is both the lock flag and the unlock delay in milliseconds: 0 is unlocked at
         * once, while 300 blocks callbacks until the message fires about 300 ms later. The
         * no-argument Handler binds to the constructing thread's Looper.
         */
        public ThrottleEntry(int state) {
            this.lockState = state;
            this.handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        ThrottleEntry.this.unlock();
                    }

                }
            };
            this.handler.sendEmptyMessageDelayed(1, (long) state);
        }

        public void addWaiter(Object w) {
            this.waiters.add(w);
        }

        public void clearWaiters() {
            this.waiters.clear();
        }

        public boolean hasWaiter(Object w) {
            return this.waiters.contains(w);
        }

        public void cancel() {
            if (null != this.handler) {
                this.handler.removeCallbacksAndMessages((Object) null);
                this.handler = null;
            }

        }

        public boolean isUnlocked() {
            return this.lockState == 0;
        }

        public void removeWaiter(Object w) {
            this.waiters.remove(w);
        }

        public void unlock() {
            this.lockState = 0;
        }
    }

    public interface PreRequestCallback {
        void onReady();
    }
}
