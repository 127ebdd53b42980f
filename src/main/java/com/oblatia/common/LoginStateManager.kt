/*
 * Keeps a process-wide cached copy of the login flag and user id read from UserController, and
 * passes changes on to registered listeners. Both values are read once when the object initialises
 * and afterwards only when ExtendOperationDispatcher reports one of two operation codes, each of
 * which calls refreshLoginState. That refresh compares old and new values, notifying login
 * listeners when the flag flips and user-change listeners when the id changes, each check on its
 * own. isLoggedIn and userId return the cached values from the last refresh, not a live query.
 */
package com.oblatia.common

import android.annotation.SuppressLint
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.EmptyLifecycleOwner
import com.oblatia.dratevio.base.utils.WeakListenerList
import com.oblatia.dratevio.base.utils.DratevioLog
import user.relation.FollowListener
import user.relation.LoginStateCallback

@SuppressLint("StaticFieldLeak")
object LoginStateManager : AutoReleaseLifecycleObserver(EmptyLifecycleOwner(), false) {
    private const val TAG = "LoginStateManager"

    private val appContext = FrameworkApplication.getContext()

    /**
     * 登录监听
     */
    private val loginCallbacks = WeakListenerList<LoginStateCallback>()

    /**
     * 用户id切换监听
     */
    private val userChangeCallbacks = WeakListenerList<FollowListener>()

    private var loggedIn = UserController.getInstance().isLoggedIn(appContext)

    /**
     * Taken from getLatestTimestamp and converted to Long; the private setter leaves
     * refreshLoginState as the only writer after initialisation.
     */
    var userId = UserController.getInstance().getLatestTimestamp(appContext).toLong()
        private set

    init {
        // 监听用户状态变更事件
        ExtendOperationDispatcher.getInstance().addListener { operation, _ ->
            when (operation) {
                -12440 -> {
                    DratevioLog.logDebug(TAG, "onLogout")
                    refreshLoginState()
                }
                -5000 -> {
                    DratevioLog.logDebug(TAG, "onLogin")
                    refreshLoginState()
                }
            }
        }
    }

    public fun addUserChangeCallback(callback: FollowListener) {
        userChangeCallbacks.add(callback)
    }

    public fun isLoggedIn(): Boolean {
        return loggedIn
    }

    public fun registerCallback(callback: LoginStateCallback, callImmediately: Boolean = false) {
        loginCallbacks.add(callback)
        // Only the newly added callback receives the current cached state here; callbacks already
        // registered are not notified.
        if (callImmediately) {
            if (loggedIn) {
                callback.onLogin()
            } else {
                callback.onLogout()
            }
        }
    }

    public fun removeCallback(callback: LoginStateCallback) {
        loginCallbacks.remove(callback)
    }

    public fun removeUserChangeCallback(callback: FollowListener) {
        userChangeCallbacks.remove(callback)
    }

    private fun refreshLoginState() {
        // Old values are captured before re-reading so both comparisons below see the state from
        // before this refresh.
        val oldLoginState = loggedIn
        val oldUserId = userId

        loggedIn = UserController.getInstance().isLoggedIn(appContext)
        userId = UserController.getInstance().getLatestTimestamp(appContext).toLong()

        // Login listeners fire only when the flag flips, so a repeated login event with no change
        // notifies nobody.
        if (oldLoginState != loggedIn) {
            if (loggedIn) {
                loginCallbacks.forEachItem { notifyLoggedIn(it) }
            } else {
                loginCallbacks.forEachItem { notifyLoggedOut(it) }
            }
        }

        // userId 切换事件也是登录登出动作会影响
        if (oldUserId != userId) {
            // Checked independently of the flag: switching from user 7 to user 42 while staying
            // logged in fires only user-change listeners.
            DratevioLog.logDebug(TAG, "Change user from $oldUserId to $userId")
            userChangeCallbacks.forEachItem { notifyUserChanged(oldUserId, it) }
        }
    }

    private fun notifyLoggedIn(callback: LoginStateCallback) {
        callback.onLogin()
    }

    private fun notifyLoggedOut(callback: LoginStateCallback) {
        callback.onLogout()
    }

    private fun notifyUserChanged(oldUserId: Long, callback: FollowListener) {
        // The new id is passed first and the previous id second.
        callback.onFollowChanged(userId, oldUserId)
    }
}
