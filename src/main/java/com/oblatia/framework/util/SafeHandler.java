/*
 * Wraps an android Handler so the message queue holds only weak references to posted work and to
 * the message callback. Each posted Runnable gets a RunnableNode linked into a doubly linked list
 * hanging off the callbackQueue sentinel. The queue receives that node's RunnableWrapper, which
 * reaches the node and runnable only weakly, while the list keeps them alive until the wrapper
 * runs or removeCallbacks unlinks it. One ReentrantLock, shared by the sentinel and every node,
 * guards all list changes. Messages go straight to the inner CallbackHandler.
 */
package com.oblatia.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  处理弱引用之后，内存泄露的情况
 */
public class SafeHandler {

    private final CallbackHandler handler;
    /**
     * A strong reference kept beside the handler's weak one, so the callback stays reachable as
     * long as this object does.
     */
    private final Handler.Callback callback;

    /**
     * Passed to every node so that one lock guards the whole list.
     */
    private Lock lock = new ReentrantLock();

    /**
     * A sentinel with no runnable. New nodes go just before it, so walking prev from it visits the
     * newest posting first.
     */
    @VisibleForTesting
    final RunnableNode callbackQueue = new RunnableNode(lock, null);

    public SafeHandler() {
        callback = null;
        handler = new CallbackHandler();
    }
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessageWithToken(int what, Object token) {
        return handler.hasMessages(what, token);
    }

    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrapRunnable(runnable));
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return handler.postAtFrontOfQueue(wrapRunnable(runnable));
    }

    public final boolean postAtTime(@NonNull Runnable runnable, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable runnable, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(runnable), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrapRunnable(runnable), delayMillis);
    }

    public final void removeCallbacks(Runnable runnable) {
        // Each call finds only the most recent posting of this runnable and takes it off the
        // queue, so a runnable posted twice needs two calls. A runnable never posted here gives
        // null, and nothing is removed.
        final RunnableWrapper wrapper = callbackQueue.findAndRemove(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    public final void removeCallbacksWithToken(Runnable runnable, Object token) {
        // The list lookup matches the runnable alone; the token only narrows which queued entries
        // of that wrapper the handler drops.
        final RunnableWrapper wrapper = callbackQueue.findAndRemove(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper, token);
        }
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg,uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg,delayMillis);
    }

    private RunnableWrapper wrapRunnable(@NonNull Runnable r) {
        // @NonNull is not enforced at runtime, so null is rejected here before a node is built
        // around it.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        final RunnableNode node = new RunnableNode(lock, r);
        // Linked before the wrapper is queued, so removeCallbacks can find it while the post is
        // still pending.
        callbackQueue.insertBefore(node);
        return node.wrapper;
    }

    static class RunnableNode {

        @Nullable
        RunnableNode next;

        @Nullable
        RunnableNode prev;

        @NonNull
        Lock lock;

        @NonNull
        final RunnableWrapper wrapper;

        @NonNull
        final Runnable runnable;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new RunnableWrapper(new WeakReference<>(runnable),
                    new WeakReference<>(this));
        }

        /**
         * Inserts node between this and its current prev. Starting from sentinel S, posting A then
         * B gives A <-> B <-> S, with S.prev = B.
         */
        public void insertBefore(@NonNull RunnableNode node) {
            lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = node;
                }

                node.prev = this.prev;
                this.prev = node;
                node.next = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Unlinks this node and clears its own links. Calling it again on an unlinked node changes
         * nothing and still returns the wrapper.
         */
        public RunnableWrapper remove() {
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                this.next = null;
                this.prev = null;
            } finally {
                lock.unlock();
            }

            return wrapper;
        }

        @Nullable
        public RunnableWrapper findAndRemove(Runnable r) {
            // The loop below calls remove while this lock is held, which works only because the
            // lock is reentrant.
            lock.lock();
            try {
                RunnableNode node = this.prev;

                while (node != null) {
                    RunnableNode curr = node;

                    // Compares by identity, so an equal but distinct Runnable instance is not
                    // matched.
                    if (curr.runnable == r) {
                        return curr.remove();
                    }

                    node = curr.prev;
                }
            } finally {
                lock.unlock();
            }

            return null;
        }
    }

    static class RunnableWrapper implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        RunnableWrapper(WeakReference<Runnable> runnableRef,
                WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            final Runnable runnable = runnableRef.get();
            final RunnableNode node = nodeRef.get();

            // Unlinks before running, so a runnable that posts itself again gets a fresh node.
            // After this the list no longer holds the node.
            if (node != null) {
                node.remove();
            }

            // Skipped when the runnable has already been collected.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            super();
            callbackRef = null;
        }

        CallbackHandler(WeakReference<Callback> callbackRef) {
            super();
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runnables posted through SafeHandler arrive as message callbacks and are run by
            // Handler itself, so only plain messages reach here. They are dropped when no callback
            // was given or it has been collected.
            if (callbackRef == null) {
                return;
            }
            final Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }
}
