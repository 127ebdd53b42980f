package com.oblatia.yunyu.home.baby

import com.quavolix.calendar.model.BabyModel
import com.oblatia.yunyu.home.framework.HomeCardHost

interface BabyHomeView : HomeCardHost {
    val baby: BabyModel

    /**
     * The page's data status; marked when the network data has arrived.
     */
    val dataStatus: BabyDataStatus

    interface BabyChangeListener : HomeCardHost.CalendarListener {
        companion object {
            /**
             * Code that identifies a baby change.
             */
            const val BABY_CHANGED_CODE = 101
        }

        /**
         * The default is a no-op, so listeners override only what they need.
         */
        fun onBabyChanged(newBaby: BabyModel, oldBaby: BabyModel) {}
    }
}
