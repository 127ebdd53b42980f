/*
 * Reads the AI chat page's button text, content text and style from the config center (group
 * "subscription_plan", key "ai_chat_page_config") once, on first access to the object; any failure
 * is printed and leaves the empty defaults.
 */
package com.velmefen.seeyou.ui.helper

import app.AppContextHolder
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl

object AiChatPageConfig {

    const val STYLE_1 = "样式1"
    const val STYLE_2 = "样式2"

    var buttonText = ""
    var contentText = ""
    var styleConfig = ""

    init {
        loadConfig()
    }

    private fun loadConfig() {
        try {
            val jsonObject = ConfigCenterImpl.getInstance()?.getGroupJson(
                AppContextHolder.context,
                "subscription_plan",
                "ai_chat_page_config"
            )

            // A null JSON object makes each of these checks false, so the fields keep their
            // defaults.
            if (jsonObject?.has("button_text") == true) {
                buttonText = jsonObject.optString("button_text")
            }
            if (jsonObject?.has("content_text") == true) {
                contentText = jsonObject.optString("content_text")
            }
            if (jsonObject?.has("style_config") == true) {
                styleConfig = jsonObject.optString("style_config")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
