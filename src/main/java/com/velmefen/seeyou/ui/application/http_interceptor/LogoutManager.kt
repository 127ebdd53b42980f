/*
 * Signs the user out in a background task queued through TaskGroupHelper. LogoutTask.onExcute
 * calls fetchVirtualUserId and, only when its callback reports success, logs out of IM and the
 * account, resets the sync timestamp and the first-login key, switches reminders and cancels two
 * third-party logins. onFinish then notifies the calendar stub and dispatches two operation codes
 * on success. The optional callback always receives the Boolean result.
 */
package com.velmefen.seeyou.ui.application.http_interceptor

import android.content.Context
import app.AppContextHolder
import callback.ResultCallback
import com.velmefen.seeyou.controller.account.AccountController
import com.velmefen.seeyou.messagein.IMessageinFunction
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.manager.ThirdLoginManager
import com.oblatia.app.common.dbold.BaseSqliteTable
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.common.taskold.TaskGroupHelper

/**
 * 登出
 */
class LogoutManager {
    /**
     * If queuing throws, the exception is printed and callBack is never called.
     */
    fun logout(callBack: ResultCallback?) {
        try {
            val context: Context = AppContextHolder.getContext()
            TaskGroupHelper.addTask(context, LogoutTask(context, callBack))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object{
        /**
         * Kotlin's default lazy is synchronized, so one shared LogoutManager is created on first
         * access.
         */
        val instance by lazy {
            LogoutManager()
        }
    }

    internal class LogoutTask(
            private val context: Context,
            private val callBack: ResultCallback?
    ) : TaskGroupHelper.TaskCallback {
        /**
         * The Boolean returned is true only if the fetchVirtualUserId callback ran and set
         * isSuccess before that call returned.
         */
        override fun onExcute(): Any {
            var isSuccess = false
            AccountController.getInstance().fetchVirtualUserId(context) {
                // The first callback element must be a Boolean, or the cast throws.
                if (it[0] as Boolean) {
                    isSuccess = true
                    val controller = UserController.getInstance()
                    // This value is read before controller.logout, and that captured value is what
                    // cleanErrorSyncTimestamp and switchUser receive.
                    val userId = controller.getLatestTimestamp(context)
                    //登出 退出消息IM
                    ProtocolInterpreter.getDefault().create(IMessageinFunction::class.java).logout()
                    // 退出账号
                    controller.logout(context)
                    // 重置计算历史记录中的错误数据的开始时间
                    ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).cleanErrorSyncTimestamp(context, userId)
                    // 用户登录标志
                    BaseSqliteTable.clearFirstLoginUserKey(context)
                    // Zero or negative values skip the reminder switch.
                    if (userId > 0) {
                        // 提醒切换帐号
                        ReminderViewController.getInstance().switchUser(context, userId)
                    }
                    // 退出第三方登录
                    val loginManager = ThirdLoginManager()
                    // Two separate ThirdLoginManager instances are used, with codes 3 and 5, and
                    // each gets the activity that is current at this moment.
                    loginManager.cancelLogin(3, WatcherManager2.getInstance().activityWatcher.currentActivity)
                    val loginManager4 = ThirdLoginManager()
                    loginManager4.cancelLogin(5, WatcherManager2.getInstance().activityWatcher.currentActivity)
                }
            }
            return isSuccess
        }

        override fun onFinish(result: Any?) {
            // onExcute always returns a Boolean, so this cast matches what the task produces.
            if (result as Boolean) {
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).loginOut()
                ExtendOperationDispatcher.getInstance().dispatch(-12440, "")
                ExtendOperationDispatcher.getInstance().dispatch(-1060003, "")
            }
            // The callback receives the same Boolean on failure as on success.
            if (null != callBack) {
                callBack.onResult(result)
            }
        }
    }


}
