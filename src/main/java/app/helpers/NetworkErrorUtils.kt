/*
 * Classifies request failures and shows the two standard network toasts. isNetworkError treats a
 * failure as a network problem when it is an IOException, or a NetWorkException whose response has
 * HTTP code 500; other codes and other exceptions are not. The toast text comes from the plugin
 * string table, so it follows the app's dynamic language.
 */
package app.helpers

import app.AppContextHolder
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.R
import com.oblatia.period.base.net.NetWorkException
import com.oblatia.sdk.core.NetworkUtils
import java.io.IOException

/**
 * 网络请求错误
 */
object NetworkErrorUtils {

    /**
     * 判断是否有网络连接
     */
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        return NetworkUtils.isConnected(AppContextHolder.context)
    }

    /**
     * 服务器错误 500
     * @param t 异常信息
     */
    @JvmStatic
    fun isServerError(t: Throwable): Boolean {
        var isServerError = false
        if (t is NetWorkException) {
            // A NetWorkException without a response gives null, which does not equal 500, so the
            // result stays false.
            isServerError = (t.response?.code() == 500)
        }
        return isServerError
    }

    /**
     * 网络错误异常
     */
    @JvmStatic
    fun isNetworkError(t: Throwable): Boolean {
        return isIOException(t) || isServerError(t)
    }

    /**
     * 客户端异常
     */
    @JvmStatic
    fun isIOException(t: Throwable): Boolean {
        return t is IOException
    }

    /**
     * 网络不给力
     */
    @JvmStatic
    fun showNetworkLazyToast() {
        ToastUtils2.showToastSafe(AppContextHolder.context, DynamicLangController.getPluginString(R.string.network_lazy))
    }

    /**
     * 请检查网络连接再试哦
     */
    @JvmStatic
    fun showNotNetworkToast() {
        ToastUtils2.showToastSafe(AppContextHolder.context, DynamicLangController.getPluginString(R.string.not_network))
    }
}
