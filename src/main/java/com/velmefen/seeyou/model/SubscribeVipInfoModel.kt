/*
 * Builds the subscription page model from a JSON response in a single constructor pass over the
 * data object. Plain text fields and the plan id are read first, then the rights, pricing and
 * rights-group arrays, the optional back popup, the dialog groups and the carousel banners. Each
 * array entry is handed to its own model constructor. Everything lives in public mutable fields,
 * and a single catch around the pass means an exception leaves earlier fields filled and later
 * ones at their defaults.
 */
package com.velmefen.seeyou.model

import java.io.Serializable
import org.json.JSONObject

class SubscribeVipInfoModel : SubscribeResult, Serializable {

    /**
     * Becomes 0 when the key is missing or cannot be read as a number, since optLong defaults to
     * 0.
     */
    var sub_plan_id: Long? = 0
    var rights_info = mutableListOf<RightsInfoModel>()
    var pricing_list = mutableListOf<PricingListModel>()
    var rights_list = mutableListOf<RightsGroupListModel>()
    var dialog_group_list = mutableListOf<RightsGroupListModel>()
    var carousel_banners = mutableListOf<RightsGroupListModel>()

    /**
     * These strings stay null only when json or data is null; once data exists, optString turns a
     * missing key into an empty string.
     */
    var page_title: String? = null
    var user_nick: String? = null
    var sub_info_text: String? = null
    var user_avatar: String? = null
    var customer_service_icon: String? = null
    var customer_service_url: String? = null
    var customer_service_title: String? = null
    var sub_btn_title: String? = null
    var sub_btn_url: String? = null
    var sub_rights_description: String? = null
    var sub_all_rights_btn: String? = null
    var btnTitle: String? = null

    var backPopupModel: BackPopupModel? = null

    constructor(json: JSONObject?) : super() {

        json?.run {
            try {
                optJSONObject("data")?.run {
                    page_title = optString("page_title")
                    user_nick = optString("user_nick")
                    sub_info_text = optString("sub_info_text")
                    user_avatar = optString("user_avatar")
                    customer_service_icon = optString("customer_service_icon")
                    customer_service_url = optString("customer_service_url")
                    customer_service_title = optString("customer_service_title")
                    sub_btn_title = optString("sub_btn_title")
                    sub_btn_url = optString("sub_btn_url")
                    sub_rights_description = optString("sub_rights_description")
                    sub_all_rights_btn = optString("sub_all_rights_btn")
                    btnTitle = optString("btnTitle")
                    sub_plan_id = optLong("sub_plan_id")

                    // A present array, even an empty one, replaces the list contents, while a
                    // missing key leaves the list as it is; for example, "rights_info": [] clears
                    // it, and no rights_info key keeps it untouched.
                    optJSONArray("rights_info")?.run {
                        if (length() > 0) {
                            rights_info.clear()
                            for (i in 0 until length()) {
                                // optJSONObject gives null for a non-object entry, and that null
                                // is still passed to the model constructor.
                                val temp = optJSONObject(i)
                                rights_info.add(RightsInfoModel(temp))
                            }
                        } else {
                            rights_info.clear()
                        }
                    }

                    optJSONArray("pricing_list")?.run {
                        if (length() > 0) {
                            pricing_list.clear()
                            for (i in 0 until length()) {
                                val temp = optJSONObject(i)
                                pricing_list.add(PricingListModel(temp))
                            }
                        } else {
                            pricing_list.clear()
                        }
                    }

                    // The JSON key rights_group_list fills the field rights_list.
                    optJSONArray("rights_group_list")?.run {
                        if (length() > 0) {
                            rights_list.clear()
                            for (i in 0 until length()) {
                                val temp = optJSONObject(i)
                                rights_list.add(RightsGroupListModel(temp))
                            }
                        } else {
                            rights_list.clear()
                        }
                    }
                    // backPopupModel stays null unless back_popup is a JSON object.
                    optJSONObject("back_popup")?.run {
                        backPopupModel = BackPopupModel(this)
                    }
                    // Cleared whether or not dialog_group_list is present, unlike the three lists
                    // above, so a missing key leaves it empty.
                    dialog_group_list.clear()
                    optJSONArray("dialog_group_list")?.run {
                        for (i in 0 until length()) {
                            val temp = optJSONObject(i)
                            dialog_group_list.add(RightsGroupListModel(temp))
                        }
                    }
                    // carousel_banners is never cleared here, so entries are appended to whatever
                    // the list already holds, which in a new instance is nothing.
                    optJSONArray("carousel_banners")?.run {
                        for (i in 0 until length()) {
                            val temp = optJSONObject(i)
                            carousel_banners.add(RightsGroupListModel(temp))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
