/*
 * Builds one ChatApi against the chat host when the object is first used, then hands back that
 * same instance.
 */
package app.chat.api

import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.sdk.common.http.mountain.Mountain

object ChatApiProvider {

    @JvmStatic
    fun getApi(): ChatApi {
        return api
    }

    private val api = Mountain.getInstance(HostConfig.getChatHost()).createService(ChatApi::class.java)
}
