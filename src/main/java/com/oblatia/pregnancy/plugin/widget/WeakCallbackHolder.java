/*
 * Holds a PendingAction weakly, so the holder alone never keeps it alive. notifyListener executes
 * the action only if a run is pending and the action has not been collected, then clears the flag,
 * so later calls do nothing until setPending(true) is called again.
 */
package com.oblatia.pregnancy.plugin.widget;

import java.lang.ref.WeakReference;

public class WeakCallbackHolder {

    private WeakReference<PendingAction> listenerRef;
    private boolean pending;

    public WeakCallbackHolder(PendingAction pendingAction) {
        this.bindListener(pendingAction);
    }

    private void bindListener(PendingAction pendingAction) {
        this.listenerRef = new WeakReference<>(pendingAction);
    }

    public void notifyListener() {
        if (pending && listenerRef.get() != null) {
            listenerRef.get().execute();
            pending = false;
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public interface PendingAction {

        void execute();

    }
}
