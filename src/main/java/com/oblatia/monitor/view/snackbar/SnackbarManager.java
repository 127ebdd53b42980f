/*
 * Queues and times snackbars per manager id. Each id has one manager, found or created by
 * getManager, which holds at most one shown record (current) and one waiting record (next). A show
 * call replaces next and asks the current callback to dismiss with EVENT_CONSECUTIVE; the later
 * onDismissed for that callback clears current and promotes next through showNext, which calls the
 * callback's show. Timeouts are delayed messages on a main-looper Handler, keyed by their record,
 * scheduled by show, restart and resume and dropped by pause. Callbacks are held weakly, and a
 * collected callback is treated as already gone.
 */
package com.oblatia.monitor.view.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * <p>按 id 管理 Snackbar 的显示顺序与超时，每个 id 同一时间只显示一个 Snackbar。</p>
 */
class SnackbarManager {

    /**
     * 一个 Snackbar 的回调与显示时长。
     */
    private static class SnackbarRecord {
        /**
         * Weak, so a record never keeps its callback reachable; once collected, matchesCallback
         * fails and dismissRecord returns false.
         */
        private final WeakReference<ManagerCallback> callbackRef;
        /**
         * Either a positive millisecond count or one of the TSnackbar LENGTH_ constants; show
         * rewrites it in place for a record that is already current or next.
         */
        private int duration;

        SnackbarRecord(int duration, ManagerCallback callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean matchesCallback(ManagerCallback callback) {
            // Identity comparison with the weakly held callback; a null argument never matches,
            // and neither does any callback after the referent is collected.
            return callback != null && this.callbackRef.get() == callback;
        }
    }

    interface ManagerCallback {
        void show();
        void dismiss(int dismissEvent);
    }

    /**
     * One manager per id, created on first use and removed again by onDismissed, after which
     * getManager for that id returns a new manager with no current or next record.
     */
    private static SparseArray<SnackbarManager> managers = new SparseArray<>();

    private static final int MSG_TIMEOUT = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    /**
     * Guards current and next, which both the public methods and the main-thread timeout handler
     * read and write.
     */
    private final Object lock;
    private final Handler handler;

    private SnackbarRecord current;
    private SnackbarRecord next;

    public int managerId;

    private SnackbarManager(int managerId) {
        lock = new Object();
        // Runs on the main looper, so timeout handling happens on the UI thread whichever thread
        // scheduled it.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return switch (message.what) {
                    case MSG_TIMEOUT -> {
                        handleTimeout((SnackbarRecord) message.obj);
                        yield true;
                    }
                    default -> false;
                };
            }
        });
        this.managerId = managerId;
    }

    /**
     * 消除一个Record
     *
     * @param record 要消除的 record
     * @return true（已经成功消除），否则 false
     */
    private boolean dismissRecord(SnackbarRecord record, int dismissEvent) {
        // Only asks the callback to dismiss; current and next stay as they are until the callback
        // reports back through onDismissed.
        ManagerCallback callback = record.callbackRef.get();
        if (callback != null) {
            callback.dismiss(dismissEvent);
            return true;
        }
        return false;
    }

    static SnackbarManager getManager(int managerId) {
        SnackbarManager manager = managers.get(managerId);
        if (manager == null) {
            manager = new SnackbarManager(managerId);
            managers.put(managerId, manager);
        }
        return manager;
    }

    private void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // A timeout for a record that has since been replaced or cleared is ignored.
            if (current == record || next == record) {
                dismissRecord(record, TSnackbar.Callback.EVENT_TIMEOUT);
            }
        }
    }

    private boolean isCurrentCallback(ManagerCallback callback) {
        return current != null && current.matchesCallback(callback);
    }

    private boolean isNextCallback(ManagerCallback callback) {
        return next != null && next.matchesCallback(callback);
    }

    private void scheduleTimeout(SnackbarRecord record) {
        if (record.duration == TSnackbar.LENGTH_INDEFINITE) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        // Example: 4000 waits 4000 ms, LENGTH_SHORT waits 1500 ms, and LENGTH_LONG (0) or any
        // other non-positive value except LENGTH_INDEFINITE waits 2750 ms.
        int delay;
        if (record.duration > 0) {
            delay = record.duration;
        } else if (record.duration == TSnackbar.LENGTH_SHORT) {
            delay = SHORT_DURATION_MS;
        } else {
            delay = LONG_DURATION_MS;
        }
        // Messages are matched by their obj, so this drops any pending timeout for the same record
        // and leaves at most one per record.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), delay);
    }

    /**
     * Schedules no timeout itself; TSnackbar.showView calls restart once the view is shown. If the
     * promoted callback was collected, nothing is shown and current is cleared.
     */
    private void showNext() {
        if (next != null) {
            current = next;
            next = null;

            ManagerCallback callback = current.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                current = null;
            }
        }
    }

    public void pause(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                // Removes only the pending timeout; resume later schedules the full duration
                // again, not the time that was left.
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void dismiss(ManagerCallback callback, int event) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                dismissRecord(current, event);
            } else if (isNextCallback(callback)) {
                dismissRecord(next, event);
            }
        }
    }

    public boolean isCurrent(ManagerCallback callback) {
        synchronized (lock) {
            return isCurrentCallback(callback);
        }
    }

    public boolean isCurrentOrNext(ManagerCallback callback) {
        synchronized (lock) {
            return isCurrentCallback(callback) || isNextCallback(callback);
        }
    }

    public void onDismissed(ManagerCallback callback) {
        synchronized (lock) {
            // Only the current record's dismissal advances the queue; a dismissed next record
            // stays in next.
            if (isCurrentCallback(callback)) {
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
        // Runs on every call, whether or not the callback was current.
        managers.remove(managerId);
    }

    public void restart(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public void resume(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    public void show(int duration, ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentCallback(callback)) {
                // Means that the callback is already the current snack-bar record so we just
                // update the duration
                current.duration = duration;

                // The timeout duration may be different now, so restart the timeout
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            } else if (isNextCallback(callback)) {
                // A snackbar already waiting keeps its place; only its duration changes.
                next.duration = duration;
            } else {
                // Else, we need to create a new record and replace any existing one
                next = new SnackbarRecord(duration, callback);
            }

            // dismissRecord returns false when the current callback was collected, which falls
            // through to showing next at once.
            if (current != null && dismissRecord(current, TSnackbar.Callback.EVENT_CONSECUTIVE)) {
                // If we currently have a Snackbar, try and cancel it and wait in line
                return;
            } else {
                // Clear out the current snack-bar
                current = null;
                // Otherwise, just show it now
                showNext();
            }
        }
    }

}
