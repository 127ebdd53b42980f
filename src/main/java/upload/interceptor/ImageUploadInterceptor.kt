/*
 * Sits in an OkHttp chain, proceeds with the incoming request object itself, and returns whatever
 * response the rest of the chain produces.
 */
package upload.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ImageUploadInterceptor : Interceptor {
    private val logTag: String = "QUICInterceptor-OblatiaImageUploader"

    // 原样放行请求
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val finalRequest = original
        val response = chain.proceed(finalRequest)
        return response
    }

}
