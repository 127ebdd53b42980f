/*
 * Decides whether request statinfo strings are AES-encrypted and which version tag goes with them.
 * Encryption needs both the "statinfo" A/B experiment status and the config center "st_config"
 * status to be true, plus a non-blank key and version. Settings load lazily through initConfig on
 * first use and reload only when it is called with force=true. Two host lists from config leave
 * matching hosts unencrypted: "bhs", held in whiteHosts, and "ignore". The first encryption
 * exception turns encryption off for good and reports a failure event.
 */
package app.statinfo

import android.net.Uri
import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.abtest.bean.ABTestBean
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.framework.ui.safe.AesCbcUtils
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject

object StatInfoAesManager {

    private const val TAG: String = "StatInfoAesManager"
    const val svTag: String = "sv"
    /**
     * Set before the reset calls run, so a failed load is not retried until initConfig(true).
     */
    private var initialized = false
    private var abTestEnabled = false
    private var centerConfigEnabled = false
    /**
     * Holds the configured key reversed, not as it was delivered.
     */
    private var aesKey: String? = null
    private var aesVersion: String? = null
    /**
     * Holds the "bhs" hosts. A request whose host exactly equals one of them is not encrypted. It
     * is null when "bhs" is blank or config status is off.
     */
    private var whiteHosts: List<String>? = null
    private val computeStatinfoBlock: Nothing? = null
    private val statinfoCacheHosts: Nothing? = null
    /**
     * Set only in encryptStatInfo's catch, and nothing in this object clears it, not even
     * initConfig(true).
     */
    private var aesDisabledAfterError = false
    private var ignoreHosts: List<String>? = null

    init {
        initConfig(false)
    }

    /**
     * Exact host comparison after HostConfig.stripEnvPrefix, with no suffix matching. Blank
     * entries, such as the empty item between two commas, are skipped. This check does not look at
     * the experiment flags, and any exception gives false.
     */
    private fun isBlockedHost(url: String?): Boolean {
        try {
            initConfig(false)
            if (StringUtils.isBlank(url)) return false

            // host 命中 bhs 列表时返回 true
            if (whiteHosts != null) {
                val uri = Uri.parse(url)
                var host = uri.host
                host = HostConfig.stripEnvPrefix(host)
                for (item in whiteHosts!!) {
                    if (StringUtils.isBlank(item)) {
                        continue
                    }
                    if (host != null && host == item) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Checks, in order: both flags on, no earlier failure, key and version present, host not in
     * bhs; only then does it encrypt. Null means no ciphertext. The ignore list is not consulted
     * here.
     */
    fun encryptStatInfo(url: String?, statinfo: String): String? {
        return try {
            initConfig(false)
            if (abTestEnabled && centerConfigEnabled) {
                if (aesDisabledAfterError) return null
                if (StringUtils.isBlank(aesKey) || StringUtils.isBlank(aesVersion)) {
                    return null
                }
                // host 命中 bhs 列表 -> 不加密
                if (this.isBlockedHost(url)) return null
                AesCbcUtils.encryptString(aesKey, statinfo)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // From here on, every query in this object reports encryption as unavailable.
            aesDisabledAfterError = true
            Logger2.error(TAG, "AES 加密异常，后续不再进行加密：" + e.message)
            // The report has its own try, so a failure while reporting cannot escape, and the
            // method still returns null.
            try {
                val data: MutableMap<String, String> = HashMap()
                data["event"] = "st_aes_fail"
                // Appending "" turns a null url into the text "null" instead of failing.
                data["url"] = url + ""
                data["aeskey"] = aesKey + ""
                data["aesversion"] = aesVersion + ""
                whiteHosts?.let { data["bhs"] = it.toString() }
                data["message"] = e.message + ""
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", data)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            null
        }
    }

    /**
     * 获取aes版本
     */
    fun getAesVersion(): String? {
        // Unlike isEncryptionUnavailable, this does not check whether the key is blank, so a
        // version can be returned while encryptStatInfo still returns null.
        initConfig(false)
        if (aesDisabledAfterError) return null
        return if (abTestEnabled && centerConfigEnabled) {
            aesVersion
        } else {
            null
        }
    }

    /**
     * 获取指定 url 对应的 aes 版本
     * - 命中黑名单 host（bhs）直接返回 null
     * - 命中免加密 host（ignore）时，也返回 null
     */
    fun getAesVersionForUrl(url: String?): String? {
        // Returns the version only when encryption is on and the host is in neither bhs nor
        // ignore.
        initConfig(false)
        if (aesDisabledAfterError) return null
        if (!abTestEnabled || !centerConfigEnabled) return null
        if (isBlockedHost(url)) return null
        return if (isIgnoredHost(url)) null else aesVersion
    }

    /**
     * Exact host matching like isBlockedHost, but it returns false whenever encryption is off or
     * has failed.
     */
    fun isIgnoredHost(url: String?): Boolean {
        return try {
            this.initConfig(false)
            if (StringUtils.isBlank(url)) return false

            if (!this.abTestEnabled || !this.centerConfigEnabled) {
                return false
            }
            if (this.aesDisabledAfterError) return false

            if (this.ignoreHosts != null) {
                val uri = Uri.parse(url)
                var host = uri.host
                host = HostConfig.stripEnvPrefix(host)
                for (item in ignoreHosts!!) {
                    if (StringUtils.isBlank(item)) {
                        continue
                    }
                    if (host != null && host == item) {
                        return true
                    }
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**
     * Loads the center config first, then the experiment.
     */
    fun initConfig(force: Boolean = false) {
        if (!initialized || force) {
            Logger2.info(TAG, "==>init force:" + force)
            initialized = true
            resetCenterConfig()
            resetAbConfig()
        }
    }

    /**
     * 当前是否不可用加密；不对 host 做判断。
     */
    fun isEncryptionUnavailable(): Boolean {
        // Checks the flags, the failure state and key/version presence, without looking at any
        // host.
        return try {
            initConfig(false)
            if (!abTestEnabled || !centerConfigEnabled) return true
            if (aesDisabledAfterError) return true
            StringUtils.isBlank(aesKey) || StringUtils.isBlank(aesVersion)
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }

    /**
     * Reads "status" from the "statinfo" alias vars. If the value is missing or not a Boolean, the
     * cast throws, the catch swallows it, and the previous abTestEnabled value stays.
     */
    fun resetAbConfig() {
        try {
            Logger2.info(TAG, "==>resetAbConfig")
            val abTestBean: ABTestBean.ABTestAlias? =
                ABTestManager2.getAlias(AppContextHolder.getContext(), "statinfo")
            val vars = abTestBean?.vars
            if (vars == null || !vars.containsKey("status")) {
                abTestEnabled = false
                Logger2.error(TAG, "没命中实验")
            } else {
                abTestEnabled = vars["status"] as Boolean
                if (abTestEnabled) {
                    Logger2.info(TAG, "命中实验,status=true")
                } else {
                    Logger2.error(TAG, "命中实验,但status=false")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null group config leaves all earlier values untouched. A status of false clears the key,
     * version and both host lists.
     */
    fun resetCenterConfig() {
        try {
            Logger2.info(TAG, "==>resetCenterConfig")
            val configCenter = ConfigCenterImpl.getInstance()
            var centerConfig: JSONObject? = null
            if (configCenter != null) {
                centerConfig = configCenter.getGroupJson(
                    AppContextHolder.getContext(),
                    "quavolix_app_setting",
                    "st_config"
                )
            }
            if (centerConfig != null) {
                // 日志中去掉 key，避免密钥泄露
                val loggedConfig = JSONObject(centerConfig.toString())
                loggedConfig.remove("key")
                Logger2.info(TAG, "获取配置为：$loggedConfig")
                centerConfigEnabled = centerConfig.optBoolean("status")
                if (centerConfigEnabled) {
                    val originAesKey = centerConfig.optString("key")
                    if (!StringUtils.isBlank(originAesKey)) {
                        // For example, a delivered "abc123" is stored as "321cba".
                        aesKey = StringBuffer(originAesKey).reverse().toString()
                    } else {
                        aesKey = originAesKey
                    }
                    Logger2.info(TAG, "下发key长度:" + originAesKey.length)

                    aesVersion = centerConfig.optString("v")
                    Logger2.info(TAG, "下发v :$aesVersion")

                    val bhsConfig = centerConfig.optString("bhs")
                    if (!StringUtils.isBlank(bhsConfig)) {
                        // Split on commas without trimming, so "a.com, b.com" stores " b.com",
                        // which can never equal a parsed host.
                        whiteHosts = bhsConfig.split(",")
                    } else {
                        whiteHosts = null
                    }
                    Logger2.info(TAG, "下发bhs :$bhsConfig")

                    val ignoreConfig = centerConfig.optString("ignore")
                    if (!StringUtils.isBlank(ignoreConfig)) {
                        ignoreHosts = ignoreConfig.split(",")
                    } else {
                        ignoreHosts = null
                    }
                    Logger2.info(TAG, "下发ignore :$ignoreConfig")
                } else {
                    aesKey = null
                    aesVersion = null
                    whiteHosts = null
                    ignoreHosts = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
