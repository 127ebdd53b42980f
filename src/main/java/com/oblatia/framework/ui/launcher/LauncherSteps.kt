/*
 * Defines seven integer constants, STEP_1 to STEP_7, holding the values 1 through 7 on the
 * companion.
 */
package com.oblatia.framework.ui.launcher

class LauncherSteps {

    companion object {
        val STEP_1 = 1
        val STEP_2 = 2
        val STEP_3 = 3
        val STEP_4 = 4
        val STEP_5 = 5
        val STEP_6 = 6
        val STEP_7 = 7
    }

}
