/*
 * Main-thread helpers on a singleton. postToDecorView runs a task after the decor view's queued
 * work plus one more main-looper turn. findView and findViewOrInflate look a child up by id and
 * can inflate its ViewStub when the child is missing.
 */
package com.quavolix.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.MainThread;

public class ViewFinder {

    private ViewFinder(){

    }

    private static class SingletonHolder{
        private final static ViewFinder instance = new ViewFinder();
    }

    public static ViewFinder getInstance(){
        return ViewFinder.SingletonHolder.instance;
    }

    //主线程的Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @MainThread
    public void postToDecorView(final Activity activity, final Runnable task){
        // Null arguments are dropped silently, with no task run.
        if (activity == null || task == null){
            return;
        }

        //往decorView的消息队列里排队，确保onCreate执行完毕
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Re-posting puts the task behind anything queued on the main looper while the
                // decor post waited.
                mainHandler.post(task);
            }
        });

    }

    @MainThread
    public View findView(View parent, int stubId, int childId) {
        // Always allows inflation.
        return findViewOrInflate(parent, stubId, childId, true);
    }

    @MainThread
    public View findViewOrInflate(View parent, int stubId, int childId, boolean mustInflate) {
        View child = null;
        if (parent != null) {
            // The stub is inflated only when the child is absent and mustInflate is true.
            child = parent.findViewById(childId);
            if (child == null && mustInflate) {
                // ViewStub removes itself from the hierarchy on inflate, so later calls find the
                // child at the lookup above.
                ViewStub viewStub = parent.findViewById(stubId);
                if (viewStub != null) {
                    try {
                        View inflatedView = viewStub.inflate();
                        child = inflatedView.findViewById(childId);
                    } catch (Exception e) {
                        // If inflate throws, child stays null and null is returned.
                        e.printStackTrace();
                    }
                }
            }
        }

        return child;
    }
}
