/*
 * Buffers incoming push intents, each tagged with its channel type, until a receiver exists, then
 * replays and clears them. Intents queued by addNewEntry go into pendingOld, which is replayed to
 * every callback in PushCallbackDispatcher's list once one is added. Intents queued by addOldEntry
 * go into pendingNew, which is replayed to the dispatcher's single callback once it is set. One
 * shared instance is created lazily through a holder class.
 */
package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;

import cache.CachedIntent;

public class PendingCallbackCache {
    private ArrayList<CachedIntent> pendingNew = new ArrayList<>();
    private ArrayList<CachedIntent> pendingOld = new ArrayList<>();

    public static PendingCallbackCache getInstance() {
        return CacheInstanceHolder.instance;
    }

    /**
     * A null intent yields null, so both add methods drop it without queuing anything.
     */
    private CachedIntent createEntry(int pushType, Intent data) {
        if (data != null) {
            CachedIntent entry = new CachedIntent();
            entry.setPushType(pushType);
            entry.setIntent(data);
            return entry;
        } else {
            return null;
        }
    }

    public void addNewEntry(int pushType, Intent data) {
        CachedIntent entry = createEntry(pushType, data);
        if (entry != null) {
            pendingOld.add(entry);
        }
    }

    public void addOldEntry(int pushType, Intent data) {
        CachedIntent entry = createEntry(pushType, data);
        if (entry != null) {
            pendingNew.add(entry);
        }
    }

    public void dispatchNewEntries() {
        try {
            // With nothing to deliver to, this returns and the queued entries stay for a later
            // call.
            if (PushCallbackDispatcher.getInstance().getCallbacks() == null || pendingOld.size() <= 0) {
                return;
            }
            // Every callback receives every entry, callback by callback; for example 2 callbacks
            // and 3 entries give 6 calls.
            for (IPushCallback iPushCallback : PushCallbackDispatcher.getInstance().getCallbacks()) {
                for (CachedIntent entry : pendingOld) {
                    Logger2.info("PushSDK", "dispatchCache");
                    iPushCallback.onIntentReceived(entry.getPushType(), entry.getIntent());
                }
            }
            // The list is cleared only after all deliveries finish; if a callback throws, the
            // catch skips this and the whole list, including entries already delivered, is
            // replayed next time.
            pendingOld.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dispatchOldEntries() {
        try {
            // Entries wait here until setSingleCallback provides a non-null callback.
            if (PushCallbackDispatcher.getInstance().getSingleCallback() == null || pendingNew.size() <= 0) {
                return;
            }

            for (CachedIntent entry : pendingNew) {
                Logger2.info("PushSDK", "dispatchCacheFromOld");
                PushCallbackDispatcher.getInstance().getSingleCallback().onIntentReceived(entry.getPushType(), entry.getIntent());
            }
            pendingNew.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private PendingCallbackCache() {
    }

    private static class CacheInstanceHolder {
        static PendingCallbackCache instance = new PendingCallbackCache();
    }
}
