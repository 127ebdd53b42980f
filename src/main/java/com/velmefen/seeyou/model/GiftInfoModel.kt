/*
 * Parses a gift block with a type, a title and the GiftModel list built from its "gifts" array; a
 * null object leaves type 0, title "" and an empty list.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

/**
 * 描述：赠品信息
 */
class GiftInfoModel(jsonObject: JSONObject?) : Serializable {

    var type: Int? = 0
    var title: String? = ""
    var giftsList = mutableListOf<GiftModel>()

    init {
        if (jsonObject != null) {
            try {
                type = jsonObject.optInt("type")
                title = jsonObject.optString("title")

                // When "gifts" is absent or not an array, the list stays empty.
                val giftsRights = jsonObject.optJSONArray("gifts")
                giftsRights?.apply {
                    val length = this.length()
                    for (index in 0 until length) {
                        // Non-object entries come back null and GiftModel keeps its defaults for
                        // them, so the list length matches the array length; for example [{...},
                        // 5] gives two items.
                        val giftObj = this.optJSONObject(index)
                        val giftModel = GiftModel(giftObj)
                        giftsList.add(giftModel)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
