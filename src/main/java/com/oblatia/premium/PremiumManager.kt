/*
 * Sends the premium-rights HTTP requests: reading rights, checking, consuming and unlocking a
 * right, and restoring a subscription from a purchase certificate. Each call builds a parameter
 * map and passes a new HttpHelper, with the URL and method from PremiumApi, to the inherited
 * requestWithoutParse. It returns that HttpResult, or null when an exception inside the try is
 * caught. Consume and unlock also add a millisecond timestamp and an MD5 sign from signParams,
 * which picks its salt from the ConfigManager test flag on every call.
 */
package com.oblatia.premium

import android.content.Context
import app.AppContextHolder
import app.helpers.AppHelper
import com.oblatia.app.common.http.CommonHttpClient
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.http.RequestHelper
import com.oblatia.framework.ui.base.VelmefenManager
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.sdk.common.http.HttpBizProtocol
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.JsonRequestParams
import com.oblatia.sdk.common.http.StringRequestParams
import com.oblatia.sdk.core.DigestUtils
import com.oblatia.sdk.core.Logger2

class PremiumManager : VelmefenManager() {

    val TAG = "PremiumManager"

    /**
     * 签名用的盐值，按环境切换
     */
    private var salt = "SALT_PLACEHOLDER"

    /**
     * Built during construction through getContext(), so AppContextHolder must already hold a
     * context when this manager is created.
     */
    private val protocolHelper = CommonHttpClient(getContext())

    override fun getContext(): Context = AppContextHolder.getContext()

    /**
     * Each call fills the shared protocol object from protocolHelper with the current context.
     */
    override fun getHttpBizProtocol(): HttpBizProtocol {

        return RequestHelper.fillProtocol(
            getContext(),
            protocolHelper.protocol
        )
    }

    /**
     *  获取会员权益信息
     */
    fun queryRightInfo(): HttpResult<Any>? {
        try {
            val request: HttpHelper =
                HttpHelper()
            // No parameters are sent, and nothing is signed.
            return requestWithoutParse(request, PremiumApi.rights.url, PremiumApi.rights.method, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 校验会员权益
     * @param right_code 权益code
     */
    fun checkRight(right_code: String?): HttpResult<Any>? {
        try {
            val request: HttpHelper =
                HttpHelper()
            val params = HashMap<String, Any?>()
            // A null right_code is stored as a null value, not as the text "null". These params go
            // out as StringRequestParams and carry no timestamp or sign.
            params["right_code"] = right_code
            runOnMain {
                AppHelper.showDebugToast("/v3/right_check请求参:$params")
            }
            return requestWithoutParse(
                request,
                PremiumApi.rightCheck.url,
                PremiumApi.rightCheck.method,
                StringRequestParams(params)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 消耗会员权益
     * @param right_code 权益code
     * @param uniq_id 业务唯一ID
     * @param right_type 消耗类型
     */
    fun consumeRight(
        right_code: String?,
        uniq_id: String?,
        right_type: String?
    ): HttpResult<Any>? {
        val timeStamp = System.currentTimeMillis()
        // The string template turns a null argument into the literal text "null", and that text is
        // also what gets signed.
        val params = mutableMapOf<String, Any?>(
            "right_code" to "$right_code",
            "uniq_id" to "$uniq_id",
            "right_type" to "$right_type",
            "timestamp" to timeStamp
        )
        // This local holds the returned MD5 signature and shadows the salt field. The sign has to
        // be computed before it is added to the map, or the sign entry would become part of its
        // own input.
        val salt = signParams(params)
        params["sign"] = salt
        // The toast shows the full map, including timestamp and sign.
        runOnMain {
            AppHelper.showDebugToast("/v3/right_consume请求参:$params")
        }
        // Signing and the toast run before this try, so an exception thrown by them reaches the
        // caller instead of producing null.
        try {
            val request: HttpHelper =
                HttpHelper()
            return requestWithoutParse(
                request,
                PremiumApi.rightConsume.url,
                PremiumApi.rightConsume.method,
                JsonRequestParams(params)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 解锁会员权益
     * @param right_code 权益code
     * @param group_id 分组id
     * @param package_id 权益包id
     * @param uniq_id 业务唯一ID
     * @param right_type 消耗类型
     * @param tmp_type 类型
     */
    fun unlockRight(
        right_code: String?,
        group_id: Int?,
        package_id: Int?,
        uniq_id: String?,
        right_type: String?,
        tmp_type: Int?
    ): HttpResult<Any>? {
        val timeStamp = System.currentTimeMillis()
        // The ids stay as Int? values, while the string fields are templated as in consumeRight.
        // When sorted, these keys sign in the order group_id, package_id, right_code, right_type,
        // timestamp, tmp_type, uniq_id. "timestamp" comes before "tmp_type" because 'i' sorts
        // before 'm'.
        val params = mutableMapOf<String, Any?>(
            "right_code" to "$right_code",
            "group_id" to group_id,
            "package_id" to package_id,
            "uniq_id" to "$uniq_id",
            "right_type" to "$right_type",
            "tmp_type" to tmp_type,
            "timestamp" to timeStamp
        )
        val salt = signParams(params)
        params["sign"] = salt
        runOnMain {
            AppHelper.showDebugToast("/v3/right_unlock请求参:$params")
        }
        try {
            val request: HttpHelper =
                HttpHelper()
            return requestWithoutParse(
                request,
                PremiumApi.rightUnlock.url,
                PremiumApi.rightUnlock.method,
                JsonRequestParams(params)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    //签名方法
    private fun signParams(mapParams: Map<String, Any?>?): String {
        // Each entry becomes "key=value", and a null value prints as "null". The pairs are sorted
        // as whole strings ignoring case, joined with "&", and the salt goes last. For example:
        // right_code=a&right_type=c&timestamp=1&uniq_id=b&salt=<salt>. That string is then hashed
        // to MD5 hex.
        val paramsList = ArrayList<String>()
        // A null map contributes no pairs, so the signed text is just "salt=<salt>".
        mapParams?.forEach { entry ->
            paramsList.add("${entry.key}=${entry.value}")
        }
        // 按照字典序排序
        paramsList.sortWith(Comparator { lhs, rhs ->
            return@Comparator compareIgnoreCase(lhs, rhs)
        })

        // Each pair is followed by "&", so the last "&" sits right before "salt=".
        val salty = StringBuilder()
        paramsList.forEach {
            salty.append(it)
            salty.append("&")
        }
        // The salt field is rewritten on every call, so an environment switch takes effect at the
        // next signing.
        salt = if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
            "ALT_SALT_PLACEHOLDER"
        } else {
            "SALT_PLACEHOLDER"
        }
        // 日志中不输出盐值
        val signSource = salty.toString()
        salty.append("salt=$salt")//不参与排序到最后
        Logger2.info(TAG, "拼接参数:$signSource")
        // This hash covers the salted string, while the log above shows only signSource.
        val md5Sign = DigestUtils.md5Hex(salty.toString())
        Logger2.info(TAG, "sign:$md5Sign")
        return md5Sign
    }

    /**
     * Comparator
     */
    private fun compareIgnoreCase(`object1`: String, `object2`: String): Int {
        // Both strings are compared character by character with case ignored. For example, "a=1"
        // sorts before "a_b=2" because '=' is lower than '_'.
        return `object1`.compareTo(`object2`, true)
    }

    /**
     * @param certify 购买凭证
     * 服务端恢复订阅
     */
    fun verifyPurchase(
        productIds: List<String>,
        certify: String
    ): HttpResult<Any>? {
        // These params are neither timestamped nor signed, and the product ID list is placed in
        // the map as a list.
        val mapParams: MutableMap<String, Any> = HashMap()
        mapParams["product_ids"] = productIds// 请求参数
        mapParams["certify"] = certify.toString()
        mapParams["iap_type"] = 2//固定传2
        try {
            val request: HttpHelper =
                HttpHelper()
            return requestWithoutParse(
                request,
                PremiumApi.subRecover.url,
                PremiumApi.subRecover.method,
                JsonRequestParams(mapParams)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Here the catch returns null directly; the other methods return null after their
            // catch block.
            return null
        }
    }
}
