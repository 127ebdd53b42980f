package com.oblatia.framework.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Names of the activities that pages have recorded as opened, in order.
 */
public class ActivityRecorder {

    private static final ActivityRecorder INSTANCE = new ActivityRecorder();

    private final List<String> activityNames = new CopyOnWriteArrayList<>();

    public static ActivityRecorder getInstance() {
        return INSTANCE;
    }

    public List<String> getActivityNames() {
        return activityNames;
    }
}
