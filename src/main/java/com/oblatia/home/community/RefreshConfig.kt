/*
 * Loads the "refresh_num" config into refresh counts, falling back to defaults; only refreshTime
 * is readable outside this class.
 */
package com.oblatia.home.community

import app.AppContextHolder
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.framework.ui.kotlincore.runOnMainDelayed
import org.json.JSONObject

class RefreshConfig {

    private var firstRefreshNum: Int = 10
    private var refreshNum: Int = 10
    var refreshTime: Int = 0
    private var loadNum: Int = 10

    init {
        val config = ConfigHelper.getConfigObject(AppContextHolder.getContext(), "refresh_num")
        if (config == null) {
            // If the config is not yet available, it is read once more 500 ms later on the main
            // thread, and the defaults stay until then.
            runOnMainDelayed(500) {
                parseConfig(ConfigHelper.getConfigObject(AppContextHolder.getContext(), "refresh_num"))
            }
        } else {
            parseConfig(config)
        }
    }
    private fun parseConfig(json:JSONObject?){
        val list = json?.optJSONObject("list")
        // optInt yields 0 for an absent key, so the fallbacks of 10 and 0 apply only when "list"
        // itself is missing.
        firstRefreshNum = list?.optInt("first_refresh_num")?:10
        refreshNum = list?.optInt("refresh_num")?:10
        refreshTime = list?.optInt("refresh_time")?:0
        loadNum = list?.optInt("load_num")?:10
    }

}
