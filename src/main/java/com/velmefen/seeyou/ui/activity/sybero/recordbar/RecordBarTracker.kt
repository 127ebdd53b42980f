/*
 * Gives Java callers a static hook that takes a record-bar show type.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar

import com.oblatia.home.sybero.model.SyberoRecordShowType

object RecordBarTracker {
    private const val TAG = "RecordBarBi"

    @JvmStatic
    fun logShowType(type: SyberoRecordShowType) {
    }
}
