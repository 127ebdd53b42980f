/*
 * Forwards a launch-timing record, which may be null, to the ApmManager singleton's onEvent.
 */
package com.oblatia.framework.ui.launcher

import com.oblatia.common.new_apm.ApmManager
import com.oblatia.common.new_apm.db.ApmRecord

class LauncherApmReporter {

    fun report(apmBean: ApmRecord?) {
        ApmManager.getInstance().onEvent(apmBean)
    }

}
