/*
 * Builds a rights screen model from a JSON response: the constructor reads the data object and
 * turns each rights_group_list entry into a RightsDetailInfoModel. It then flattens every group's
 * images into one imageList in group order and reads the button text and link.
 */
package com.velmefen.seeyou.model

import java.io.Serializable
import org.json.JSONObject

class SubscribeRightsInfoModel : SubscribeResult, Serializable {

    var btn_text: String = ""
    var btn_jump_url: String = ""
    var rights_info = mutableListOf<RightsDetailInfoModel>()
    var imageList = mutableListOf<String>()

    /**
     * Any exception is printed and swallowed, so fields parsed before it keep their values and
     * later ones keep their defaults.
     */
    constructor(json: JSONObject?) : super() {
        json?.run {
            try {
                optJSONObject("data")?.run {
                    optJSONArray("rights_group_list")?.run {
                        for (i in 0 until length()) {
                            // optJSONObject returns null for a non-object entry, and the nested
                            // constructor then leaves that group with its empty defaults.
                            val temp = optJSONObject(i)
                            rights_info.add(RightsDetailInfoModel(temp))
                        }
                    }

                    // Filled only after rights_info is complete, so it sees every group; for
                    // example, groups with images [a, b] and [c] give [a, b, c].
                    imageList = mutableListOf()
                    rights_info.forEach {
                        imageList.addAll(it.images)
                    }
                    // optString yields an empty string when the key is missing, so these stay
                    // non-null.
                    btn_text = optString("btn_text").toString()
                    btn_jump_url = optString("btn_jump_url").toString()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    class RightsDetailInfoModel : Serializable {
        var images = mutableListOf<String>()
        var group_title: String? = null
        var group_key: String? = null
        var icon: String? = null

        constructor(jsonObject: JSONObject?) : super() {
            jsonObject?.run {
                try {
                    group_title = optString("group_title")
                    group_key = optString("group_key")
                    icon = optString("icon")
                    // An exception from getString stops this loop, but the images already added
                    // and the three strings set above are kept.
                    optJSONArray("image")?.run {
                        for (i in 0 until length()) {
                            val temp = getString(i)
                            images.add(temp)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
