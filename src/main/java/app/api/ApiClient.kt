package app.api

import com.oblatia.sdk.common.http.mountain.Mountain

// API 客户端

object ApiClient {

    private val version = 13000

    /**
     * Built once when the object loads; getApi always returns this same instance.
     */
    private val service =
        Mountain.getInstance("https://api.example").createService(CommunityApi::class.java)

    val api: CommunityApi
        @JvmName("api") get() = service

    @JvmStatic
    fun getAppVersion(): Int {
        return version
    }

    @JvmStatic
    fun getApi(): CommunityApi {
        return service
    }
}
