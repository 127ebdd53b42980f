package com.oblatia;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.framework.base.FrameworkApplication;

/**
 * The app's performance monitoring at start: onActivityCreate runs on the main thread before the
 * first activity (crash monitor and page start tracker), init later on a worker (block monitor).
 */
public class ApmInit {

    public void onActivityCreate() {
        ApmManager.getInstance().init(FrameworkApplication.getApplication());
    }

    public void init() {
        ApmManager.getInstance().startMonitors(FrameworkApplication.getApplication(), true, false);
    }
}
