/*
 * Declares callbacks for model updates, status changes and received models; only onModelUpdated
 * may throw JSONException.
 */
package com.velmefen.seeyou.ui.adapter

import com.velmefen.seeyou.ui.model.ChatAiModel
import org.json.JSONException

interface ChatAiCallback {
    @Throws(JSONException::class)
    fun onModelUpdated(model: ChatAiModel)
    fun onStatusChanged(status: Int)
    fun onModelReceived(model: ChatAiModel)
}
