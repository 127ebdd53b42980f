/*
 * Parses one rights description entry into a group title, two text lines and a group key.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

class RightsInfoModel(jsonObject: JSONObject?) : Serializable {

    var group_title: String? = null /** 权益title */
    var text1: String? = null /** 权益描述 */
    var text2: String? = null  /** 权益描述2 */
    var group_key: String? = null  /** 组件key */

    init {
        if (jsonObject != null) {
            // optString stores "" for missing keys; fields stay null only when the object is null.
            try {
                this.group_title = jsonObject.optString("group_title")
                this.text1 = jsonObject.optString("text1")
                this.text2 = jsonObject.optString("text2")
                this.group_key = jsonObject.optString("group_key")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
