/*
 * Runs an account sync screen. On creation it starts a record upload through AccountToCalendarStub
 * and drives a simulated percentage with a Handler, where each message's what field is the next
 * value to show. The upload callback sets finished and a larger step, which lets the message chain
 * pass 99 and reach the success view, its broadcasts and the dirty-data check. showRetryState
 * stops the chain and turns the bottom text into a retry button; after success the same text
 * exits. Launch parameters live in companion fields that start sets before the activity exists,
 * and they are also saved to the instance bundle.
 */
package com.velmefen.seeyou.ui.activity.user

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import app.state.IntValueHolder
import app.task.callback.TaskCallback
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub
import com.velmefen.seeyou.ui.activity.user.sync.OnSyncSuccess
import com.velmefen.seeyou.ui.activity.user.sync.onSyncListener
import com.velmefen.seeyou.ui.view.Fix270LottieAnimationView
import com.oblatia.app.common.event.EventReporter
import com.oblatia.app.common.event.StringEvent
import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangManager
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.webview.WebViewEvent
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.util.TextSpanUtil
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import protocol.StubProvider

@ActivityProtocol("/new/sync")
class SynchroActivity : TorneViaActivity(), ExtendOperationListener {
    private val logTag: String = "NewSynchroActivity"

    /**
     * Bundle keys under which the static launch values recovery and oldUserId are saved and
     * restored.
     */
    private val loginKey: String = "login"
    private val oldUserIdKey : String = "old_user_id"

    /**
     * Base tick interval in milliseconds; onFinish and showRetryState reset delay back to it.
     */
    private val defaultDelay = 100
    /**
     * Last percentage shown; onFinish continues counting from this value.
     */
    private var progress: Int = 0
    /**
     * Delay before the next progress message; the handler changes it per band and it keeps its
     * last value until reset.
     */
    private var delay: Int = defaultDelay
    /**
     * Increment between messages: 1 at first and after a retry, 6 once the upload has finished;
     * the handler bands replace it from 5 to 98 while not finished.
     */
    private var step: Int = 1
    /**
     * While true the handler keeps scheduling the next message and the bottom button ignores
     * clicks; false stops the chain.
     */
    private var progressing: Boolean = true

    /**
     * Set only by the upload callback; a value over 99 shows success only when this is true.
     */
    private var finished = false

    /**
     * Decides the bottom button's action: retry when true, exit when false.
     */
    private var syncFailed: Boolean = false

    private var syncingAnimView: Fix270LottieAnimationView? = null
    private var syncEndAnimView: Fix270LottieAnimationView? = null
    private var processText: TextView? = null
    private var statusText: TextView? = null
    private var timeText: TextView? = null

    private var stateLayout: RelativeLayout? = null
    private var bottomStateText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = true
        super.onCreate(savedInstanceState)
        // Runs before initLogic so that startSync and showSyncingText read the restored recovery
        // and oldUserId.
        restoreState(savedInstanceState)
        specialAnimation()
        // Registered here and removed in onDestroy, so excuteExtendOperation only receives keys
        // while the activity exists.
        ExtendOperationDispatcher.getInstance().addListener(this)
        initTitle()
        initView()
        initLogic()
        setLisenter()
    }

    /**
     * Only on recreation from a bundle: the companion fields are refilled from the keys written by
     * onSaveInstanceState.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            try {
                recovery = savedInstanceState.getBoolean(loginKey)
                oldUserId = savedInstanceState.getLong(oldUserIdKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * syncListener is not saved; after recreation getSyncListener falls back to OnSyncSuccess
     * built from the saved values.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // 下面两个字段 是 进入页面的入口携带的参数
            outState.putBoolean(loginKey, recovery)
            outState.putLong(oldUserIdKey, oldUserId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun specialAnimation() {
        overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out)
    }

    /**
     * The exit transition is set after super.finish so it applies to this closing screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    private fun initView() {
        syncingAnimView = findViewById(R.id.lav_syncing) // 同步中
        syncEndAnimView = findViewById(R.id.lav_sync_end) // 同步结束

        // The syncing animation loops until cancelled, while the end animation plays once.
        syncingAnimView?.setRepeatMode(ValueAnimator.RESTART)
        syncingAnimView?.setRepeatCount(ValueAnimator.INFINITE)
        syncEndAnimView?.setRepeatCount(0)

        processText = findViewById(R.id.tv_sync_process)
        statusText = findViewById(R.id.tv_sync_txt)
        timeText = findViewById(R.id.tv_sync_time)

        stateLayout = findViewById(R.id.rl_sync_state)
        bottomStateText = findViewById(R.id.tv_bt_state)
    }

    private fun initLogic() {
        showSyncTime()
        restartSync()
    }

    private fun showSyncTime() {
        val syncTimestamp =
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub::class.java)
                .syncTimestamp
        // A null or empty timestamp hides the line but keeps its space, because INVISIBLE is used
        // rather than GONE.
        if (syncTimestamp == null || syncTimestamp.length == 0) {
            timeText?.setVisibility(View.INVISIBLE)
        } else {
            timeText?.setVisibility(View.VISIBLE)
            timeText?.setText(AppContextHolder.getContext().getResources().getString(R.string.recect_sync_time) + "：" + CalendarUtil.formatTimestamp(
                syncTimestamp,
                "yyyy.M.d HH:mm"
            ))
        }
    }

    /**
     * Starts the upload and the progress chain at 0; after showRetryState has reset progress, step
     * and delay, a retry starts again from 0 with step 1.
     */
    private fun restartSync() {
        startSync()
        progressHandler.sendEmptyMessageDelayed(0, delay.toLong())
    }

    private fun startSync() {
        syncFailed = false
        progressing = true

        val callback: TaskCallback = object : TaskCallback {
            override fun onStart() {
                showRetryState()
            }

            override fun onProgress(progress: Int) {
                //nothing
            }

            // Completion only marks the state; success is shown later by the handler once a
            // message over 99 arrives.
            override fun onFinish() {
                Logger2.debug(logTag, "同步回调成功")
                finished = true
                delay = defaultDelay
                step = 6

                // Drops pending ticks, including a long wait at 99, and continues from the current
                // value. Example: at 50 the chain runs 56, 62, …, 98, 104, and 104 > 99 with
                // finished set shows success.
                progressHandler.removeCallbacksAndMessages(null)
                progressHandler.sendEmptyMessageDelayed(progress.toInt() + step, delay.toLong())
            }
        }

        // oldUserId comes from the companion field that start or restoreState filled in.
        ProtocolInterpreter.getDefault().create(AccountToCalendarStub::class.java)
            .doSyncRecordToServerTask(oldUserId, callback)

        showSyncingText()

        // 显示动画
        showSyncingAnimation()
    }

    /**
     * Swaps to the looping animation, stops the end animation if it is running, and plays the loop
     * only if it is not already playing.
     */
    private fun showSyncingAnimation() {
        syncingAnimView?.setVisibility(View.VISIBLE)
        syncEndAnimView?.setVisibility(View.GONE)

        stopEndAnimation()
        if (syncingAnimView?.isAnimating() == false) {
            syncingAnimView?.playAnimation()
        }
    }

    private fun stopSyncingAnimation() {
        if (syncingAnimView?.isAnimating()!!) {
            syncingAnimView?.cancelAnimation()
        }
    }

    private fun showEndAnimation() {
        syncingAnimView?.setVisibility(View.GONE)
        syncEndAnimView?.setVisibility(View.VISIBLE)
        if (syncEndAnimView?.isAnimating() == false) {
            syncEndAnimView?.playAnimation()
        }
    }

    private fun stopEndAnimation() {
        if (syncEndAnimView?.isAnimating()!!) {
            syncEndAnimView?.cancelAnimation()
        }
    }

    /**
     * Resets the view to the in-progress look: normal text colour, bottom button hidden, backup or
     * recovery wording chosen by recovery, and 0%.
     */
    private fun showSyncingText() {
        statusText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_m)) //恢复由错误状态改变的textview颜色
        stateLayout?.setVisibility(View.GONE)
        if (recovery) {
            statusText?.setText(resources.getText(R.string.sync_recovery_ing))
        } else {
            statusText?.setText(resources.getText(R.string.sync_backup_ing))
        }

        TextSpanUtil.setSpannedText(
            applicationContext,
            processText,
            "0",
            "%",
            48
        )
    }

    /**
     * Final state: progressing false stops any further scheduling and lets the bottom button exit.
     */
    private fun showSyncSuccess() {
        syncFailed = false
        progressing = false
        TextSpanUtil.setSpannedText(
            applicationContext,
            processText,
            "100",
            "%",
            48
        )
        statusText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_m)) //恢复由错误状态改变的textview颜色
        statusText?.setText(DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_5))

        stateLayout?.setVisibility(View.VISIBLE)
        bottomStateText?.setText(DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_6))

        // The loop is moved to its last frame before it is cancelled, then replaced by the
        // one-shot end animation.
        syncingAnimView?.progress = 1.0f
        stopSyncingAnimation()
        showEndAnimation()

        Logger2.info(logTag, "发送同步成功通知----------》")
        // Broadcasts the sync result to dispatcher listeners and EventBus subscribers before the
        // listener clears its calendar state.
        ExtendOperationDispatcher.getInstance().dispatch(-408, "")
        ExtendOperationDispatcher.getInstance()
            .dispatch(-40801, "")
        EventBus.getDefault().post(StringEvent("account_sync_success"))
        getSyncListener(recovery, oldUserId).clearSyncCalendar()

        // 处理云期的脏数据
        checkDratevioDirtyData()
    }

    /**
     * Uses the listener given to start if it is still set; otherwise builds an OnSyncSuccess from
     * the same launch values.
     */
    private fun getSyncListener(login: Boolean, oldUserId: Long): onSyncListener {
        return syncListener ?: OnSyncSuccess(login, oldUserId)
    }

    /**
     * Runs only when the identify model value is 1 and the dirty-data dialog has neither been
     * shown at login nor closed; the check answers through a callback, and exceptions are
     * swallowed.
     */
    private fun checkDratevioDirtyData() {
        try {
            // 如果为云期账号,且有云期脏数据，弹框
            if (StubProvider.getSeeyouToAccountStub().getIdentifyModelValue() == 1 && !StubProvider.getAccountToCalendarStub().getDratevioDirtyDialogWithLoginIsShow() && !StubProvider.getAccountToCalendarStub().getDratevioDirtyDialogIsClosed()) {
                StubProvider.getAccountToCalendarStub().isExistDratevioDirtyData { onDirtyDataChecked(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a non-empty result whose first element is true opens the dialog; confirming it reaches
     * exitWithSuccess through onDirtyDialogConfirmed.
     */
    private fun onDirtyDataChecked(it: Array<out Any>?) {
        if (null == it || it.isEmpty()) return
        if (it[0] as Boolean) {
            StubProvider.getAccountToCalendarStub().showDratevioDirtyDialogWithLogin(this, ::onDirtyDialogConfirmed)
        }
    }

    private fun onDirtyDialogConfirmed(it: Array<out Any>?) {
        onSyncConfirmed()
    }

    /**
     * Resets the counters so the next restartSync starts from 0 with step 1, and sets syncFailed
     * so the bottom button and network events retry.
     */
    private fun showRetryState() {
        finished = false
        delay = defaultDelay
        progress = 0
        step = 1
        syncFailed = true
        progressing = false

        var statusTxt = DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_3)
        // The message depends on whether the network is currently reachable.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusTxt = DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_2)
        }
        statusText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        statusText?.setText(statusTxt)
        stateLayout?.setVisibility(View.VISIBLE)
        bottomStateText?.setText(DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_4))
    }

    // 进度的维护
    private var progressHandler: Handler = object : Handler() {
        @SuppressLint("LogNotTimber")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A value over 99 ends the chain. It shows success only if the upload finished;
            // otherwise nothing is rescheduled, and a later onFinish posts a new value above 99.
            if (msg.what > 99) {
                if (finished) {
                    showSyncSuccess()
                }
                return
            }
            progress = msg.what
            TextSpanUtil.setSpannedText(
                applicationContext,
                processText,
                progress.toString(),
                "%",
                48
            )
            Logger2.info(logTag, "syn progress:" + progress)
            // Traced from 0 before finish: 0 to 5 in steps of 1, then 8, 11, … up to 83 every 100
            // ms, 86 and 89 every 500 ms, 92, 95 and 98 every 1000 ms, then 99.
            if (progressing) {
                var step2 = step
                // At 99 without finish, the next message (99 + step) waits 100100 ms, holding the
                // display at 99 until onFinish removes it.
                if (msg.what > 98 && !finished) {
                    delay = defaultDelay + 1000 * 100
                } else if (98 <= msg.what && msg.what < 99 && !finished) {
                    delay = 1000
                    step2 = 1
                } else if (89 <= msg.what && msg.what < 98 && !finished) {
                    delay = 1000
                    step2 = 3
                } else if (83 <= msg.what && msg.what < 89 && !finished) {
                    delay = 500
                    step2 = 3
                } else if (5 <= msg.what && msg.what < 83 && !finished) {
                    delay = defaultDelay
                    step2 = 3
                }
                progressHandler.sendEmptyMessageDelayed(msg.what + step2, delay.toLong())
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed, so the screen can only be left through the bottom button, the
        // dirty-data dialog or key -888.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun setLisenter() {
        bottomStateText?.setOnClickListener { view -> handleBottomClick(view) }
    }

    // 底部按钮的点击事件
    private fun handleBottomClick(view: View?) {
        // Ignored while the chain runs; after a failure it retries only with a network connection,
        // otherwise the click exits with success.
        if (progressing) {
            return
        }
        if (syncFailed) {
            if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                restartSync()
            } else {
                ToastUtils2.showToastSafe(
                    applicationContext,
                    resources.getString(R.string.sync_network_broken)
                )
            }
        } else {
            exitWithSuccess()
        }
    }


    private fun onSyncConfirmed() {
        exitWithSuccess()
    }


    override fun onDestroy() {
        // Clearing the static listener keeps the companion from holding it after the screen is
        // gone.
        super.onDestroy()
        syncListener = null
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }


    /**
     * 网络变化后重试同步
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        if (event == null) {
            return
        }
        // Retries automatically when a network event arrives after a failure, under the same
        // conditions as the manual retry.
        if (syncFailed && !progressing && NetworkUtils.isNetworkAvailable(applicationContext)) {
            restartSync()
        }
    }

    /**
     * Notifies the web view and the listener first, then finishes 250 ms later through
     * finishDelayed posted on the progress handler.
     */
    private fun exitWithSuccess() {
        try {
            EventBus.getDefault().post(WebViewEvent(15))
            getSyncListener(recovery, oldUserId).onSyncSuccess(this@SynchroActivity)
            if (progressHandler != null) {
                progressHandler.postDelayed({ finishDelayed() }, 250)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches its key to the dispatcher's listeners before the activity closes.
     */
    private fun finishDelayed() {
        ExtendOperationDispatcher.getInstance()
            .dispatch(-1060003, "")
        finish()
    }

    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // Key -888 shows a toast, switches to the retry state and closes the screen; other keys
        // are ignored.
        if (operationKey == -888) {
            ToastUtils2.showToastSafe(
                this,
                DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_7)
            )
            showRetryState()
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_sync_layout
    }

    /**
     * These values are static, so they outlive any single instance and each call to start
     * overwrites them.
     */
    companion object {
        private var recovery = false
        private var oldUserId: Long = 0
        private var syncListener: onSyncListener? = null

        /**
         * Delegates unchanged to start.
         */
        @JvmStatic
        fun enter(context: Context, login: Boolean, oldUserId: Long, listener: onSyncListener) {
            SynchroActivity.start(context, login, oldUserId, listener)
        }

        @JvmStatic
        fun start(
            context: Context,
            login: Boolean, mOldUserId: Long,
            listener: onSyncListener
        ) {
            // Records a statistic, stores the parameters in the companion fields, then launches
            // with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start it.
            EventReporter.getInstance().recordStatistic(
                context.applicationContext,
                "dl",
                -323,
                DynamicLangManager.getPluginString(R.string.account_SynchroActivity_string_1)
            )
            syncListener = listener
            recovery = login
            oldUserId = mOldUserId

            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClass(context, SynchroActivity::class.java)
            context.startActivity(intent)
        }
    }
}
