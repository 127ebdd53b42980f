/*
 * Declares local storage for configuration as a tree of project, group and key, with whole-project
 * and single-group writes, reads and presence checks.
 */
package com.oblatia.framework.ui.configcenter

import org.json.JSONObject

/**
 * 中台配置本地存储接口
 */
interface ConfigStorage {
    fun hasGroup(project: String?, group: String?): Boolean
    fun putProject(project: String?, jsonObject: JSONObject?)
    fun putGroup(project: String?, group: String?, jsonObject: JSONObject?)
    fun contains(project: String?): Boolean
    fun hasKey(project: String?, group: String?, key: String?): Boolean
    fun get(project: String?): JSONObject?
    fun get(project: String?, group: String?): JSONObject?
}
