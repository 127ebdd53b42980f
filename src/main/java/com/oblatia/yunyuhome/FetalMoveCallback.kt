/*
 * Callback contract with three stages: start, a tick that carries a count of seconds, and stop.
 */
package com.oblatia.yunyuhome

interface FetalMoveCallback {

    fun onStart()

    fun onTick(sec: Long)

    fun onStop()
}
