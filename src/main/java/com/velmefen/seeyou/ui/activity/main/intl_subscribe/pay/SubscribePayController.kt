/*
 * Opens the subscription pay screen with the caller's source, package code, display key and
 * success URI as extras, but only once the user is logged in. With no real user id it stores one
 * PendingLoginAction and starts login. That action runs and is cleared on the next login event or
 * resume that finds a user id. The observer is tied to the FragmentActivity, or to an empty owner
 * for other contexts, which supplies the onResume used for that retry.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import app.FrameworkClient
import com.oblatia.app.common.event.EventHolder
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.premium.protocol.IPremium
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.EmptyLifecycleOwner
import com.oblatia.dratevio.base.utils.DratevioLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribePayController(val context: Context) : AutoReleaseLifecycleObserver(
    context as? FragmentActivity ?: EmptyLifecycleOwner(), true
) {
    /**
     * Holds at most one deferred action; while it is set, later paySubscribe calls by a logged-out
     * user neither replace it nor start login again.
     */
    private var pendingAction: (() -> Unit)? = null

    private val tag = "SubscribePayController"

    private fun runPendingAction() {
        // Runs only once a user id exists, so a resume while still logged out keeps the action for
        // the next try.
        if (pendingAction != null && FrameworkClient.getInstance().realUserId > 0L) {
            pendingAction?.invoke()
            pendingAction = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: EventHolder<*>) {
        DratevioLog.logDebug(tag, "onLoginEvent")
        runPendingAction()
    }

    override fun onResume() {
        super.onResume()
        runPendingAction()
    }

    @SuppressLint("StartActivityUseError")
    fun paySubscribe(from: SubscribePayBi.From? = null, packageCode: String? = null, displayKey: String? = null, payUri: String? = null) {
        DratevioLog.logDebug(tag, "paySubscribe: packageCode=$packageCode, displayKey=$displayKey, from=$from")
        val action: () -> Unit = {
            Intent(context, SubscribePayActivity::class.java).apply {
                // Needed because context may not be an Activity, and starting an activity from a
                // non-activity context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                from?.let { putExtra("from", it) }
                packageCode?.let { putExtra("package_code", it) }
                displayKey?.let { putExtra("display_key", it) }
                payUri?.let { putExtra("pay_success_uri", it) }
                context.startActivity(this)
            }
        }
        if (FrameworkClient.getInstance().realUserId > 0L) {
            action()
        } else if (pendingAction == null) {
            DratevioLog.logDebug(tag, "Unlogin, login first")
            // What is deferred is a PendingLoginAction holding the mode from before login, not the
            // launch lambda above.
            pendingAction = PendingLoginAction(FrameworkClient.getInstance().mode)
            ProtocolInterpreter.getDefault().create(IPremium::class.java)?.gotoLogin(context)
        }
    }

    private class PendingLoginAction(private val mode: Int) : () -> Unit {
        override fun invoke() {
            // 登录后模式变为 1 且登录前不是 1 时，返回主界面
            if (FrameworkClient.getInstance().mode == 1 && mode != 1) {
                ProtocolInterpreter.getDefault().create(IPremium::class.java)?.backToMainActivity(AppContextHolder.getContext())
                ExtendOperationDispatcher.getInstance()
                    .dispatch(-4060, "")
            }
        }
    }
}
