/*
 * Callback with a single run method, executed after something is shown.
 */
package com.oblatia.yunyuhome

interface AfterShowAction {
    fun run()
}
