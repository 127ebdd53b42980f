/*
 * Completes the online request for today's index in loadData. On success it runs the batch
 * runnable that loads the remaining pending indexes. On error the batch is skipped, and each
 * pending index is reported to the fragment's listeners through onPageScrollDone. pending is the
 * same set the batch runnable reads, already without today's index.
 */
package com.oblatia.yunyu.home.dratevio;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import netcallback.NetResultCallback;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class PendingLoadCallback extends NetResultCallback<DratevioHomePage> {
    DratevioHomeContentFragment fragment;
    Runnable runnable;
    Set pending;

    PendingLoadCallback(DratevioHomeContentFragment fragment, LifecycleOwner owner, Handler handler, Runnable runnable, Set set) {
        super(owner, handler);
        this.fragment = fragment;
        this.runnable = runnable;
        this.pending = set;
    }

    @Override
    public void handleData(@NotNull DratevioHomePage page) {
        runnable.run();
    }

    @Override
    public void onError(int code, String message) {
        for (Object index2 : pending) {
            int i = (Integer) index2;
            fragment.taskQueue.forEachItem((DratevioHost.DratevioHostListener listener2) -> listener2.onPageScrollDone(i));
        }
    }
}
