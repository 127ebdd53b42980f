/*
 * Reads community settings from the config center's community_config group and falls back to fixed
 * defaults when no instance or value is available. Only isCutShortImage caches its result, after
 * its first read; every other getter queries the config center on each call.
 * isAuthorPublishAllowed combines the author_publish_config role list with the current user's
 * roles from IntelCommunityProtocol to decide whether publishing is allowed.
 */
package com.oblatia.community.controller

import android.content.Context
import app.AppContextHolder
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.sdk.core.StringUtils
import org.json.JSONArray
import org.json.JSONException

object CommunityConfigHelper {
    private const val TAG = "CommunityConfigHelper"
    // 是否裁剪短帖图片
    private var isCutShortImage = true

    // 是否已加载过配置
    private var hasLoad = false

    /**
     * 是否裁剪短帖图片
     */
    @JvmStatic
    fun isCutShortImage(): Boolean {
        // Read once: after the first call, hasLoad stays true and later config changes are not
        // seen. A missing flag or config center instance gives true.
        if (!hasLoad) {
            val context: Context = AppContextHolder.getContext()
            isCutShortImage = ConfigCenterImpl.getInstance()?.getFlag(
                context,
                "community_config",
                "api",
                "is_cut_short_image"
            ) ?: true
            hasLoad = true
        }
        return isCutShortImage
    }

    @JvmStatic
    val feedsContentLine: Int
        get() {
            var feedsContentLine: Int? = ConfigCenterImpl.getInstance()?.getInt(
                AppContextHolder.getContext(),
                "community_config",
                "api",
                "feeds_content_line"
            )
            // Missing values and anything below 3 become 3; for example, 2 gives 3 and 5 stays 5.
            if (feedsContentLine == null || feedsContentLine < 3) {
                feedsContentLine = 3
            }
            return feedsContentLine
        }

    @JvmStatic
    val isFollowRedPoint: Boolean
        get() {
            var result = ConfigCenterImpl.getInstance()?.getInt(
                AppContextHolder.getContext(),
                "community_config",
                "api",
                "follow_has_red_point"
            )
            // Only a configured value of exactly 1 turns the red point on; a missing value, a
            // negative value, 0 or 2 all give false.
            if (result == null || result < 0) {
                result = 0
            }
            return if (result == 1) {
                true
            } else {
                false
            }
        }

    @JvmStatic
    val homepagePublishButtonShow: Int
        get() {
            // Returns 2 when the config center or the value is missing; other values pass through
            // unchecked.
            return ConfigCenterImpl.getInstance()?.getInt(
                AppContextHolder.getContext(),
                "community_config",
                "api",
                "homepage_publish_button_show"
            ) ?: 2
        }
    @JvmStatic
    @Throws(JSONException::class)
    fun getHomepageShowCommunityList(): String {
        var homepageShowCommunityList = ""
        val listJson = ConfigCenterImpl.getInstance()?.getJsonArray(
            AppContextHolder.getContext(),
            "community_config",
            "api",
            "homepage_show_community_list"
        )

        // Joins the array with commas, so ["ID","IQ"] gives "ID,IQ". getString can throw
        // JSONException, which this method passes to the caller.
        if (listJson != null && listJson.length() > 0) {
            val size = listJson.length()
            for (i in 0 until size) {


                val value = listJson.getString(i)
                if (i == 0) {
                    homepageShowCommunityList = value
                } else {
                    homepageShowCommunityList = homepageShowCommunityList + "," + value
                }
            }
        }

        // A missing or empty array, or one that joins to an empty string, falls back to the
        // default list.
        if (CommunityFormatUtils.isEmpty(homepageShowCommunityList)) {
            homepageShowCommunityList = "ID,IQ,EG"
        }

        return homepageShowCommunityList

    }

    @JvmStatic
    fun getShortImageTextBodyMaxLength(): Int {
        var result = ConfigCenterImpl.getInstance()?.getInt(
            AppContextHolder.getContext(),
            "community_config",
            "api",
            "short_image_text_body_max_length"
        )
        // A missing value or config center yields 0.
        if (result == null) {
            result = 0
        }
        return result
    }

    /**
     * 获取配置的角色类型，判断当前是否允许发帖
     * @return 允许/不允许
     */
    @JvmStatic
    fun isAuthorPublishAllowed(): Boolean {
        // A missing author_publish_config group returns false before the user's roles are read.
        try {
            //当前用户支持发帖的角色列表
            val allowPublisherTypes = ConfigCenterImpl.getInstance()
                ?.getGroupJson(AppContextHolder.getContext(), "community_config", "author_publish_config")
                ?: return false

            //获取当前用户的角色
            val currentRoleList = ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).roleType
            // roleType must be a JSON array string; otherwise JSONArray throws and the catch below
            // returns false.
            if (!StringUtils.isEmpty(currentRoleList)) {
                val currentArray = JSONArray(currentRoleList)
                //如果没有配置角色列表，但是登入态返回了角色列表，默认没有权限
                val roleTypes = allowPublisherTypes.optJSONArray("user_role_type")
                if (roleTypes != null && roleTypes.length() > 0) {
                    var matched = false
                    // Walks the configured roles in order. A 0 returns true at once, and a
                    // configured id equal to one of the user's roles ends the walk with true.
                    // Config [3,5] with user [5] gives true; config [3] with user [5] gives false.
                    for (i in 0 until roleTypes.length()) {
                        val roleId = roleTypes.optInt(i)
                        if (matched) {
                            break
                        }
                        //全部成员允许发帖
                        if (roleId == 0) {
                            return true
                        }
                        for (j in 0 until currentArray.length()) {
                            if (roleId != 0 && roleId == currentArray.optInt(j)) {
                                matched = true
                                break
                            }
                        }
                    }
                    return matched
                }
                // A user with roles but an empty or missing user_role_type list is refused.
                return false
            }
            //没有当前角色时，只有配置了全部成员才允许发帖
            val roleTypes = allowPublisherTypes.optJSONArray("user_role_type")
            // Without user roles, only a configured 0 allows publishing.
            if (roleTypes != null && roleTypes.length() > 0) {
                for (i in 0 until roleTypes.length()) {
                    if (roleTypes.optInt(i) == 0) {
                        return true
                    }
                }
                return false
            }
            return false
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }
}
