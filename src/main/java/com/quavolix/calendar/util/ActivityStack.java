/*
 * Keeps one process-wide list of activities, in the order they were added, so callers can finish
 * them by class. Activities join through addActivity and leave through removeActivity. The finish
 * methods call finish() on the matching entries and then drop them from the list. An entry matches
 * when the class's getName() equals the activity's getLocalClassName().
 */
package com.quavolix.calendar.util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    /**
     * Insertion order is the stack order: index 0 is the oldest entry and the last index is the
     * top.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Finishes every matching activity. Matches are collected during the loop and removed after
     * it, so the list is never changed while it is being indexed.
     */
    public void finishActivities(Class<?> clazz) {
        String name = clazz.getName();
        int count = activities.size();
        ArrayList<Activity> toBeFinished = new ArrayList<>();
        for(int i = 0 ; i < count ; i++) {
            Activity activity = activities.get(i);
            if(name.equals(activity.getLocalClassName())) {
                toBeFinished.add(activity);
                activity.finish();
            }
        }

        if(!toBeFinished.isEmpty()) {
            activities.removeAll(toBeFinished);
        }
    }

    public void finishTopActivity(Class<?> clazz) {
        Activity toBeRemoved = null;
        String name = clazz.getName();

        // Walks from the top down, so only the most recently added match is finished and removed.
        for (int i = activities.size() - 1 ; i >= 0 ; i--) {
            Activity activity = activities.get(i);

            if (name.equals(activity.getLocalClassName())) {
                toBeRemoved = activity;

                toBeRemoved.finish();
                break;
            }
        }

        if (toBeRemoved != null) {
            activities.remove(toBeRemoved);
        }
    }

    /**
     * Finishes everything after the first match, keeping the match itself and every entry before
     * it; with no match nothing is finished. E.g. with [A, B, C, D] and B as the target, C and D
     * are finished and removed.
     */
    public void finishActivitiesAbove(Class<?> clazz) {
        String name = clazz.getName();
        int count = activities.size();
        ArrayList<Activity> toBeFinished = new ArrayList<>();
        int offset = -1;
        
        for(int i = 0 ; i < count ; i++) {
            Activity activity = activities.get(i);

            if (offset == -1) {
                if (name.equals(activity.getLocalClassName())) {
                    offset = i;
                }
                continue;
            }
            
            activity.finish();
            toBeFinished.add(activity);
        }

        if(!toBeFinished.isEmpty()) {
            activities.removeAll(toBeFinished);
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private ActivityStack() {}

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class.
     */
    private static class InstanceHolder {
        private static ActivityStack INSTANCE = new ActivityStack();
    }
}
