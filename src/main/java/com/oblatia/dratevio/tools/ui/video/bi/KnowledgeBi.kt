/*
 * Sends knowledge analytics through BiHelper. postAction builds a /bi_knowledge_bgdj report from
 * one item's id, type, floor, action, entrance and position. The two tips functions send an event
 * keyed by the action parameter name, carrying the event name and the tips id.
 */
package com.oblatia.dratevio.tools.ui.video.bi

import app.bi.BiHelper
import com.oblatia.sdk.core.Logger2

/**
 * Parameters go to sendBiWithParams as alternating name and value pairs; dataType is 1 unless a
 * caller passes another value.
 */
fun postAction(id: Long?, dataType: Int = 1,
               floor: Int, action: Int,
               entranceId: Int, position: Int) {
    Logger2.debug("DratevioVideo_Bi", "post：action=$action floor=$floor id=$id")
    BiHelper.sendBiWithParams(URI_BI_KNOWLEDGE_BGDJ
            , PARAM_DATA_ID, id
            , PARAM_DATA_TYPE, dataType
            , PARAM_FLOOR, floor
            , PARAM_ACTION, action
            , PARAM_ENTRANCE_ID, entranceId
            , PARAM_POSITION, position)
}


private const val URI_BI_KNOWLEDGE_BGDJ = "/bi_knowledge_bgdj"

private const val PARAM_DATA_ID = "data_id"
private const val PARAM_DATA_TYPE = "data_type"
private const val PARAM_FLOOR = "floor"
private const val PARAM_ACTION = "action"
private const val PARAM_ENTRANCE_ID = "entrance_id"
private const val PARAM_POSITION = "position"

/**
 * Sends MODE_SECONDARY as the action value, while reportTipsEventSecondary below sends
 * MODE_PRIMARY; the two functions differ only in that value.
 */
fun reportTipsEvent(event: String, tips_id: String) {
    BiHelper.sendEventWithParams(PARAM_ACTION, BiHelper.MODE_SECONDARY,
            "event", event,
            PARAM_DATA_ID, tips_id
    )
}

fun reportTipsEventSecondary(event: String, tips_id: String) {
    BiHelper.sendEventWithParams(PARAM_ACTION, BiHelper.MODE_PRIMARY,
            "event", event,
            PARAM_DATA_ID, tips_id
    )
}
