@file:JvmName("ApiClient")

package app.api

import com.oblatia.sdk.common.http.mountain.Mountain

// API 客户端

private val version = 13000

/**
 * Built once when the file loads; getApi always returns this same instance.
 */
private val service =
    Mountain.getInstance("https://api.example").createService(CommunityApi::class.java)

fun getAppVersion(): Int {
    return version
}

fun getApi(): CommunityApi {
    return service
}
