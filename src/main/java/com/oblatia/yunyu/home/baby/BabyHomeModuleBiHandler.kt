/*
 * Sends module BI events with the baby's id added. postBi copies the given parameters into a new
 * map, adds baby_id when it is missing and not zero, then passes the map to the base handler.
 */
package com.oblatia.yunyu.home.baby

import androidx.lifecycle.LifecycleOwner
import com.oblatia.yunyu.home.framework.HomeModuleBiHandler

class BabyHomeModuleBiHandler(
    lifecycleOwner: LifecycleOwner
) : HomeModuleBiHandler(lifecycleOwner) {
    var babyId: Long = 0
    override fun postBi(
        action: Int,
        plant: Int,
        otherParams: Map<String, Any?>?
    ) {
        val extra = mutableMapOf<String, Any?>()
        otherParams?.apply{
            extra.putAll(this)
        }
        // A baby_id the caller passed is kept; 0 means no id is added.
        if(!extra.containsKey("baby_id") && 0L!=babyId){
            extra["baby_id"]=babyId
        }
        super.postBi(action, plant, extra)
    }
}
