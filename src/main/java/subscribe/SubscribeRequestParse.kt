/*
 * Turns raw HttpResult objects, such as those SubscribeFetcher returns, into subscription models.
 * Each parse method returns null when the result is null or not successful, or when its body fails
 * to parse, and logs the error instead of throwing. The body is logged in full only when
 * ConfigManager reports debug mode. Only the guide config path also checks the JSON code field
 * through isSuccessCode. The rights and VIP paths build their models from any successful response.
 */
package subscribe

import android.content.Context
import app.AppContextHolder
import com.velmefen.seeyou.model.SubGuideConfigModel
import com.velmefen.seeyou.model.SubscribeRightsInfoModel
import com.velmefen.seeyou.model.SubscribeVipInfoModel
import com.oblatia.framework.config.ConfigManager
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.core.Logger2
import org.json.JSONObject

class SubscribeRequestParse(
    private val context: Context
) {
    // 设置log标签，便于追踪
    private val tag = "SubscribeRequestParse"
    fun parseGuideConfig(
        httpResult: HttpResult<*>?
    ): SubGuideConfigModel? {
        try {
            Logger2.info(tag, "==>handleGuideConfig")
            if (httpResult != null && httpResult.isSuccessful) {
                val result = httpResult.body
                if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                    Logger2.info(tag, "handleGuideConfig 返回结果：$result")
                }
                // Malformed JSON throws here; the catch below logs it and the method returns null.
                val jobj = JSONObject(result)
                // optInt yields 0 when code is absent or not numeric, so such a body passes
                // isSuccessCode and still builds a model.
                val code = jobj.optInt("code")
                if (isSuccessCode(code)) {
                    return SubGuideConfigModel(jobj)
                }
            } else {
                Logger2.error(tag, " ==> handleGuideConfig Fail ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(tag, "handleGuideConfig 异常：" + e.message)
        }
        // Also returned when the code is neither 0 nor 200.
        return null
    }

    fun parseRightsInfo(
        httpResult: HttpResult<*>?
    ): SubscribeRightsInfoModel? {
        try {
            Logger2.info(tag, "==>handleVipInfo")
            if (httpResult != null && httpResult.isSuccessful) {
                val result = httpResult.body
                if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                    Logger2.info(tag, "handleVipInfo 返回结果：$result")
                }
                // No code check here: any body that parses as a JSON object becomes a model.
                val jobj = JSONObject(result)
                return SubscribeRightsInfoModel(jobj)
            } else {
                Logger2.error(tag, " ==> handleVipInfo Fail ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(tag, "handleVipInfo 异常：" + e.message)
        }
        return null
    }

    fun parseVipInfo(
        httpResult: HttpResult<*>?
    ): SubscribeVipInfoModel? {
        try {
            Logger2.info(tag, "==>handleVipInfo")
            if (httpResult != null && httpResult.isSuccessful) {
                val result = httpResult.body
                if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                    Logger2.info(tag, "handleVipInfo 返回结果：$result")
                }
                val jobj = JSONObject(result)
                return SubscribeVipInfoModel(jobj)
            } else {
                Logger2.error(tag, " ==> handleVipInfo Fail ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(tag, "handleVipInfo 异常：" + e.message)
        }
        return null
    }

    /**
     * Accepts both 0 and 200 as success; for example, 200 returns true and 401 returns false.
     */
    fun isSuccessCode(code: Int): Boolean {
        return code == 0 || code == 200
    }
}
