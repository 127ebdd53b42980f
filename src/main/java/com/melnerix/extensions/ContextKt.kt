/*
 * Holds helpers for finding a host activity or fragment of a required type from a HostProvider,
 * for finishing or starting activities, and for turning objects into JSON request bodies or string
 * maps with Gson. Caught failures become null, an empty body or an empty map, or are only printed.
 */
package com.melnerix.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import ui.host.HostProvider
import java.util.LinkedHashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

inline fun <reified T : Any> Any?.findHostActivity(): T? {
    // takeIf drops providers whose host activity is not a T, so a non-provider, a null host or a
    // wrong type all give null.
    return (this as? HostProvider)?.takeIf {
        it.hostActivity is T
    }?.hostActivity as? T
}

inline fun <reified T : Any> Any?.findHostFragment(): T? {
    return (this as? HostProvider)?.takeIf {
        it.hostFragment is T
    }?.hostFragment as? T
}

inline fun <reified T : Any> Any?.findHostFragmentOrActivity(): T? {
    return (this as? HostProvider)?.takeIf {
        it.hostFragment is T
                || it.hostActivity is T
    }?.run {
        // The fragment wins when both match; for example, if both the fragment and the activity
        // are T, the fragment is returned.
        if (hostFragment is T) {
            hostFragment as? T
        } else {
            hostActivity as? T
        }
    }
}

/**
 * 主动关闭当前activity
 */
fun Context.finishActivity() {
    try {
        val activity = (this as? Activity)
        // Only an Activity that is not already finishing is finished; any other Context does
        // nothing.
        activity?.takeIf {
            !it.isFinishing
        }?.finish()
    } catch (e: Throwable) {
    }
}


@SuppressLint("StartActivityUseError")
inline fun <reified T : Activity> startActivity(args: Bundle = Bundle()) {
    try {
        // Prefers the currently watched activity and falls back to the application context, which
        // is why NEW_TASK is set.
        val context = WatcherManager2.getInstance().activityWatcher.currentActivity
                ?: AppContextHolder.getContext()
        context.startActivity(Intent(context, T::class.java).apply {
            // Assigning flags replaces any earlier flags instead of adding to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtras(args)
        })
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

fun toJsonBody(data: Any): RequestBody {
    // If serialization fails, the caller still gets a body, with empty content and the JSON media
    // type.
    val json = try {
        Gson().toJson(data)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
    return json.toRequestBody("application/json".toMediaTypeOrNull())
}

fun Any.toStringMap(): Map<String, String> {
    return try {
        // Round-trips through JSON so that fields become keys; a nested object value makes the
        // parse fail and gives an empty map.
        Gson().fromJson(Gson().toJson(this), object : TypeToken<Map<String, String>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        LinkedHashMap<String, String>()
    }
}
