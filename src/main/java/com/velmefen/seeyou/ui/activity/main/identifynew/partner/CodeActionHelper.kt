/*
 * Posts an invite code as JSON to the tools host, either checking it or accepting the invite
 * depending on action, and reports the outcome through the two callbacks. A loading dialog is
 * shown before the coroutine starts and is dismissed on the main thread by whichever path
 * finishes. The request runs blocking on the IO dispatcher. Any exception there, or in the
 * main-thread block, goes to the handler, which shows a generic network toast and passes -1 to
 * onError.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.LifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Sends the invite code to the server to check or match it, showing a loading dialog meanwhile.
 */
fun checkOrMatchCode(activity: FragmentActivity, action: Action, code: String, onError: ((Int) -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
    // Reports a failed request on the main thread
    class CodeActionExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Mirrors the generic-failure branch below, with the same toast and -1 code, and also
         * dismisses the dialog, since the failed block never reached its own dismiss.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            runOnMain {
                DialogManager.dismissDialog(activity)
                exception.printStackTrace()
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.net_slow))
                onError?.invoke(-1)
                Logger2.error("doCodeNetAction", "action: %s, e: %s", action.name, exception.message)
            }
        }
    }

    val handler = CodeActionExceptionHandler()
    val apiService = Mountain.getInstance(HostConfig.getToolsHost()).createService(PartnerInviteApi::class.java)
    val jsonObject = JSONObject()
    jsonObject.put("invite_code", code)
    val body = jsonObject.toString().toRequestBody("application/json".toMediaType())
    // This when is used as a value, so it must cover every Action, and a new action needs its own
    // API call here.
    val call = when (action) {
        Action.CHECK_CODE -> apiService.checkInviteCode(body)
        Action.MATCH_CODE -> apiService.acceptInvite(body)
    }
    // The dialog is shown before launching so the request runs under it, and both exit paths
    // dismiss it.
    DialogManager.showMessageDialogWithListener(activity, "", null)
    LifecycleScope(activity).launch(Dispatchers.IO + handler) {
        // A null call or null body is not an exception, so it falls through to the final
        // generic-failure branch.
        val response = call?.execute()
        val result = response?.body()
        Logger2.debug("doCodeNetAction", "action: %s, result: %s", action.name, result.toString())
        withContext(Dispatchers.Main) {
            DialogManager.dismissDialog(activity)
            val data = result?.data
            // There are three outcomes. Success calls onSuccess. A failed result with a message
            // toasts that text and passes the server's error_code. A failed result with no
            // message, or a missing result or data, toasts the generic text and passes -1.
            when {
                result != null && data != null -> when {
                    data.success -> onSuccess?.invoke()
                    data.error_message.isNullOrEmpty().not() -> {
                        data.error_message?.let { ToastUtils2.showToastSafe(AppContextHolder.getContext(), it) }
                        onError?.invoke(data.error_code)
                    }
                    else -> {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.net_slow))
                        onError?.invoke(-1)
                    }
                }
                else -> {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.net_slow))
                    onError?.invoke(-1)
                }
            }

        }
    }
}
