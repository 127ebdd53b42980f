/*
 * Decides whether a request URL may pass, using three lists built once when the object is first
 * used. A host that matches a whitelisted domain passes whatever its path. A host that matches a
 * limited domain passes only if the full URL also contains one of the listed path fragments. The
 * lists are filled from built-in values, then from an "intlsvc" copy of the built-in whitelist,
 * then from the config center. Entries are only ever added and never removed, so calling the
 * config loader again can only widen what passes.
 */
package api.endpoints

import android.net.Uri
import com.oblatia.sdk.core.StringUtil
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import app.AppContextHolder
import com.oblatia.sdk.core.Logger2
import java.util.Collections

object HttpWhiteListController {
    const val TAG: String = "HttpWhiteListController"

    /**
     * Domains whose hosts pass regardless of path, matched by matchesDomain.
     */
    private val whiteDomains: MutableList<String> =
        Collections.synchronizedList(ArrayList<String>())
    /**
     * Domains whose hosts pass only together with a fragment from limitMethods; entries may be a
     * bare domain, an exact IP, or a numeric prefix such as "192.168".
     */
    private val limitDomains: MutableList<String> =
        Collections.synchronizedList(ArrayList<String>())
    /**
     * Fragments matched as substrings anywhere in the whole URL, query included, which is how an
     * entry like "fromwebview=1" can match.
     */
    private val limitMethods: MutableList<String> =
        Collections.synchronizedList(ArrayList<String>())

    init {
        addUniqueItems(
            arrayOf<String>(
                "ga.appsvc.example",
                "cms.appsvc.example",
                "ad.appsvc.example",
                "sub.appsvc.example",
                "user-right.appsvc.example",
                "offer.appsvc.example",
                "community.appsvc.example",
                "chat.appsvc.example",
                "data.appsvc.example",
                "diaries.appsvc.example"
            ), whiteDomains
        )
        addUniqueItems(
            arrayOf<String>("appsvc.example", "umeng.com", "203.0.113.7", "192.168"),
            limitDomains
        )
        // The intlsvc step after this copies whatever whiteDomains holds at that moment, so it has
        // to run after the built-in whitelist is added; map builds a new array first, so the list
        // is not read and appended to at the same time.
        addUniqueItems(getDefaultLimitMethods(), limitMethods)
        // The host tables also hold these servers under the intlsvc name (HostConfigCallback's groups).
        addUniqueItems(whiteDomains.map { it.replace(".appsvc.", ".intlsvc.") }.toTypedArray(), whiteDomains)
        addUniqueItems(arrayOf<String>("intlsvc.example"), limitDomains)

        // Config entries come last and get no intlsvc copies.
        loadWhiteListFromConfig()
    }

    /**
     * Keeps insertion order and skips anything already present, including repeats within items
     * itself, because target grows as items are added; a null on either side does nothing.
     */
    private fun addUniqueItems(items: Array<String>?, target: MutableList<String>?) {
        if (items == null || target == null) {
            return
        }
        for (item in items) {
            if (!target.contains(item)) {
                target.add(item)
            }
        }
    }

    /**
     * Repeated entries here end up stored once, since addUniqueItems drops duplicates. Matching is
     * by substring, so a short entry like "/me" also matches any longer path containing it, such
     * as "/message".
     */
    private fun getDefaultLimitMethods(): Array<String> {
        return arrayOf<String>(
            "/v3/pregnancy/fetal/movement",
            "/v3/conception/advice",
            "/safe_monitor",
            "/burying_point_log",
            "/crashinfo",
            "/v3/conception/task_log",
            "/diary_arithmetic",
            "/diary_node_get",
            "/diary_panel",
            "/diary_incr_post",
            "/diary_node_post",
            "/user_avg_period",
            "/efficacy_period",
            "/nologin",
            "/me",
            "/xcpm",
            "/usersettings",
            "/configs/country_adult",
            "/hello",
            "/spread",
            "/push",
            "/retrieve_pass",
            "/mymobile_account",
            "/forget_account",
            "/v2/logins",
            "/v2/userlogin",
            "/v2/image",
            "/v2/phone",
            "/v2/refresh",
            "/v2/email_check",
            "/v2/logout",
            "/v2/third",
            "/v2/phone_bind",
            "/v2/sec",
            "/v2/sms_code",
            "/captcha",
            "/captcha_check",
            "/xiyou_password_resets",
            "/password_resets",
            "fromwebview=1",
            "/v2/bmi",
            "/v2/avatar",
            "/users/cid-collect",
            "/push/arrived-statistics",
            "/official_account",
            "/question_report",
            "/v2/oss_sts",
            "/v2/user_extra_info",
            "/v3/jingqi",
            "/v4/jingqi",
            "/v3/home/prepare",
            "/v3/home/pregnancy",
            "/v3/home/baby",
            "/v3/conception/efficacy",
            "/v3/baby/day_change_detail",
            "/v3/knowledge/category_info",
            "/v3/sub",
            "/v3/sub/recover",
            "/v3/obdenia",
            "/v3/obdenia_analysis",
            "/api/configs",
            "/api/configs/batch",
            "/api/cdn-url-template",
            "/v3/data_flow_list",
            "/v3/save_data_flow",
            "/v3/knowledge/subject_info",
            "/v3/knowledge/article_detail",
            "/v2/comment",
            "/v3/rights",
            "/v3/parenting/baby",
            "/v3/pregnancy/gestation",
            "/v3/pregnancy/gestation/stop",
            "/v2/init",
            "/v2/exps",
            "/v3/gestation_growth_describe",
            "/v3/pregnancy/gestation_growth_week",
            "/v3/pregnancy/change/daily",
            "/v3/baby/week_change",
            "/v3/baby/list",
            "/v3/baby",
            "/v3/baby/week_change",
            "/v3/home/parenting",
            "/v3/lama/postpartum_recovery",
            "/v3/baby/day_change_list",
            "/v3/parenting/postpartum_daily_change",
            "/user_del_apply",
            "/v4/tutorial_info",
            "v4/efficacy_period",
            "/v3/user_reg_date",
            "/v4/today_suggest_modules",
            "/v4/diary_analysis/home",
            "/v4/diary_analysis/mens_health",
            "/v4/diary_analysis/mens_day_stat",
            "/v4/diary_analysis/before_mens_symptoms",
            "/v3/pay_pre_conception_analysis/chart_data",
            "/tcpTest",
            "/v3/conception/report",
            "/v4/invite",
            "/v2/user_account_email",
            "/mate/diary_node_get",
            "/v3/mate/gestation",
            "/v4/user_group/invite_accept",
            "/v4/user_group/check_invite_code",
            "/v4/user_group",
            "/v4/home/mate",
            "/v4/user_group/mate",
            "/mate/diary_node_get",
            "/v3/mate/gestation",
            "/mate/user_avg_period",
            "/v4/user_group/invite_code",
            "/v4/user_group/refresh_invite_code",
            "/v4/wo",
            "/v4/mate/home",
            "/v4/mate/today_suggest_modules",
            "/v3/mate/conception/report",
            "/v3/mate/pregnancy/gestation_growth_week"
        )
    }

    /**
     * Returns true on the first fragment found in the URL; a blank URL never matches.
     */
    private fun matchesLimitMethod(url: String?): Boolean {
        if (StringUtil.isBlank(url)) {
            return false
        }
        for (method in limitMethods) {
            if (url!!.contains(method)) {
                return true
            }
        }
        return false
    }

    /**
     * Reads the "white_list" array and appends its "url" values to whiteDomains. Array elements
     * that are not JSON objects are skipped. An object without "url" still adds an empty entry,
     * which matchesDomain rejects because its trimmed domain is empty.
     */
    fun loadWhiteListFromConfig() {
        val configCenter = ConfigCenterImpl.getInstance()
        // With no config center instance, nothing is added and the built-in lists stay as they
        // are.
        val configWhiteUrlArray = if (configCenter != null) configCenter.getJsonArray(
            AppContextHolder.getContext(),
            "apptech",
            "api",
            "white_list"
        ) else null
        // Removes repeats within the config array before merging with the existing list.
        val newWhiteDomains = ArrayList<String>()
        if (configWhiteUrlArray != null) {
            Logger2.info(TAG, "handleConfigWhiteList:$configWhiteUrlArray")
            for (i in 0..<configWhiteUrlArray.length()) {
                val item = configWhiteUrlArray.optJSONObject(i)
                if (item != null) {
                    val url = item.optString("url")
                    if (!newWhiteDomains.contains(url)) {
                        newWhiteDomains.add(url)
                    }
                }
            }
        }
        for (domain in newWhiteDomains) {
            if (!whiteDomains.contains(domain)) {
                whiteDomains.add(domain)
            }
        }
    }

    /**
     * Gives a lowercase host, or null when the string yields no host or parsing throws.
     */
    private fun hostOf(url: String): String? {
        return try {
            Uri.parse(url).host?.lowercase()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Compares a lowercase host with one list entry. For example, host "chat.appsvc.example"
     * matches entry "appsvc.example" through the ".appsvc.example" suffix, while "xappsvc.example"
     * does not match because the dot is required. An entry containing "://" is first reduced to
     * its host.
     */
    private fun matchesDomain(host: String, item: String): Boolean {
        if (StringUtil.isBlank(item)) {
            return false
        }
        // Both sides end up lowercase, so matching ignores case.
        val domain = (if (item.contains("://")) hostOf(item) else item.trim().lowercase())
            ?: return false
        if (domain.isEmpty()) {
            return false
        }
        if (host == domain || host.endsWith(".$domain")) {
            return true
        }
        val numericHost = host.all { it.isDigit() || it == '.' }
        return numericHost && host.startsWith("$domain.")
    }

    /**
     * Holds the object's lock for the whole check. It tries the whitelist first, then limited
     * domains, where both the host and a path fragment must match.
     */
    @Synchronized
    fun isWhiteListedUrl(url: String): Boolean {
        if (StringUtil.isBlank(url)) {
            return false
        }
        val host = hostOf(url)
        if (host.isNullOrEmpty()) {
            return false
        }
        for (whiteItem in whiteDomains) {
            if (matchesDomain(host, whiteItem)) {
                return true
            }
        }
        for (limitItem in limitDomains) {
            if (matchesDomain(host, limitItem) && matchesLimitMethod(url)) {
                return true
            }
        }
        return false
    }
}
