/*
 * Holds one entered plant and its params between enter and flushPending.
 */
package com.oblatia.yunyu.home.framework

class PendingBi(val plant: Int, val params: Map<String, Any?>?) {
    var background: Boolean = false
}
