package com.oblatia.framework.watcher;

import com.oblatia.sdk.common.watcher.ActivityWatcher;

/**
 * An ActivityWatcher for the activities of the app's task; subclasses override the lifecycle
 * events they need.
 */
public class ActivityTaskWatcher extends ActivityWatcher {
}
