/*
 * Callback pair that receives a bbid when it is added or removed.
 */
package com.oblatia.community.viewmodel

interface BbidListener {
    fun onBbidAdded(bbid: Long)
    fun onBbidRemoved(bbid: Long)
}
