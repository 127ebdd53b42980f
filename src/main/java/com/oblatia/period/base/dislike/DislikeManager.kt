/*
 * Entry point for the dislike flow. open launches DislikeActivity with a config. submitFeedback
 * sends the chosen labels through a new FeedbackRepository, with action 2 and a
 * DislikeResultCallback. buildFeedbackParams turns a config, the selected items and an action into
 * a request map.
 */
package com.oblatia.period.base.dislike

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel

object DislikeManager {

    @JvmStatic
    fun open(context: Context, config: DislikeConfig) {
        DislikeActivity.openDislikeActivity(context, config)
    }

    fun submitFeedback(items: List<NewsCloseFeedBackModel>, config: DislikeConfig) {
        FeedbackRepository().submit(
            config,
            items,
            2,
            DislikeResultCallback()
        )
    }

    fun buildFeedbackParams(
        selectItems: List<NewsCloseFeedBackModel>,
        pageConfig: DislikeConfig,
        action: Int,
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["item_id"] = pageConfig.item_id
        params["recomm_type"] = pageConfig.recomm_type
        params["action"] = action
        // label is a JSON array of {id, type} objects, in the order of selectItems; an empty list
        // gives an empty array rather than leaving the key out.
        params["label"] = JsonArray().apply {
            selectItems.forEach {
                add(
                    JsonObject().apply {
                        addProperty("id", it.id)
                        addProperty("type", it.type)
                    }
                )
            }
        }
        return params
    }

}
