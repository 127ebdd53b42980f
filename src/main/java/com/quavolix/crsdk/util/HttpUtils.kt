/*
 * Fires GET requests asynchronously on one OkHttpClient, built lazily and shared by all calls; the
 * one-argument form ignores failures and closes each response unread.
 */
package com.quavolix.crsdk.util

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Plain GET requests for third-party tracking links.
 */
object HttpUtils {
    private val client by lazy { OkHttpClient() }

    fun get(url: String?) {
        get(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    fun get(url: String?, callback: Callback) {
        // A null or empty url sends nothing and never calls the callback.
        if (url.isNullOrEmpty()) {
            return
        }
        client.newCall(Request.Builder().url(url).build()).enqueue(callback)
    }
}
