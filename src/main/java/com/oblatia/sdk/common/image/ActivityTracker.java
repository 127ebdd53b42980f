/*
 * Tracks the app's live activities through Application lifecycle callbacks, so image code can find
 * a host activity and pause or resume GIF playback. registerLifecycle adds a soft reference for
 * each created activity and removes it on destroy. The list therefore runs from oldest to newest,
 * and its last entry counts as the top activity. Pause and resume events are passed to GifManager
 * for that activity.
 */
package com.oblatia.sdk.common.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    private static ActivityTracker instance;
    /**
     * Soft references in creation order, newest last, so the tracker alone does not keep an
     * activity from being reclaimed.
     */
    private List<SoftReference<Activity>> activityRefs = new ArrayList();

    public static synchronized ActivityTracker getInstance() {
        ActivityTracker activityTracker;
        synchronized (ActivityTracker.class) {
            if (instance == null) {
                instance = new ActivityTracker();
            }
            activityTracker = instance;
        }
        return activityTracker;
    }

    /**
     * Walks from newest to oldest and returns the first live activity whose hierarchy holds a view
     * with the same id, so matching is by id and not by identity. With no match it falls back to
     * the top activity, which may itself be null.
     */
    public Activity findActivityForView(View view) {
        if (view == null) {
            return null;
        }
        for (int size = this.activityRefs.size() - 1; size >= 0; size--) {
            Activity activity = this.activityRefs.get(size).get();
            if (activity != null && activity.findViewById(view.getId()) != null) {
                return activity;
            }
        }
        return getTopActivity();
    }

    public Activity getTopActivity() {
        try {
            if (this.activityRefs == null) {
                return null;
            }
            if (this.activityRefs.size() == 0) {
                return null;
            }
            int size = this.activityRefs.size();
            // The last entry is the newest activity; if its soft reference was cleared this
            // returns null rather than looking further down.
            return this.activityRefs.get(size - 1).get();
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing unless given the Application. Each call registers another callback set, so
     * calling it twice records every later activity twice.
     */
    public void registerLifecycle(Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    try {
                        ActivityTracker.this.activityRefs.add(new SoftReference(activity));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        GifManager.getInstance().removeActivity(activity);
                        for (SoftReference softReference : ActivityTracker.this.activityRefs) {
                            // Entries match on hashCode, and cleared references are skipped.
                            // Returning right after remove stops the for-each before its iterator
                            // moves past a structural change, which would throw
                            // ConcurrentModificationException.
                            if (softReference.get() != null && ((Activity) softReference.get()).hashCode() == activity.hashCode()) {
                                ActivityTracker.this.activityRefs.remove(softReference);
                                return;
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    GifManager.getInstance().stopGif(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    GifManager.getInstance().startGif(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            });
        }
    }
}
