/*
 * Collects an optional period start date for a chosen mode, saves default period settings and that
 * date, then launches the main screen and closes. The calendar presenter reports picks through
 * onSelectCallBack, which keeps a copy in periodStart and switches which of the two buttons is
 * visible. Either button leads through trySave and saveInBackground to a TaskGroupHelper task: its
 * onExcute calls handleSave and its onFinish ends in finishSetup. mode, fromYzj and listener live
 * in the companion object, so every instance shares them. startActivity sets listener, and
 * getIntentData sets mode and fromYzj during onCreate.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew

import event.AccountEvent
import app.event.AppEventManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import app.calendar.select.CalendarSelectCallback
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.SeeyouLauncher
import com.velmefen.seeyou.controller.account.AccountController
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.velmefen.seeyou.ui.activity.main.age.IdentifyAgeController
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController.CloseListener
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.viewmodel.IdentifyCalendarPresenter
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager
import com.velmefen.seeyou.ui.application.controller.DoorController
import com.velmefen.seeyou.ui.widget.ProtocolView
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.utils.LargeScreenUtil
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.app.common.event.EventMessage
import java.util.Calendar
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker

/**
 * Subclasses may override getIntentData, the two start handlers and handleSave.
 */
@ActivityProtocol("/identify/period")
open class IdentifyPeriodSettingActivity : TorneViaActivity(), View.OnClickListener,
    CalendarSelectCallback {

    /**
     * Hidden in initUI, but still consulted by saveInBackground; its handler also carries the
     * delayed finish.
     */
    private var protocolView: ProtocolView? = null

    private var leftBackImage: ImageView? = null
    /**
     * Bound to tv_start_main. It is shown while no date is selected, and clicking it saves without
     * period data.
     */
    private var forgetTextView: TextView? = null
    /**
     * Bound to tv_start. It is shown once a date is picked, and clicking it saves with period
     * data.
     */
    private var startTextView: TextView? = null
    /**
     * Null until the calendar reports a date. It holds a clone, so later changes to the Calendar
     * passed to onSelectCallBack do not alter it.
     */
    var periodStart: Calendar? = null
    /**
     * Makes checkAccountRegister run its age check and possible register route at most once per
     * instance.
     */
    private var accountChecked = false

    /**
     * 默认周期长度，单位：天：28
     */
    val mPeriodCircle = 28

    /**
     * 默认每个周期的经期天数
     */
    val mPeriodDuration = 5

    /**
     * Views missing from the chosen layout leave their fields null, because initUI uses safe casts
     * and calls them with ?..
     */
    override fun getLayoutId(): Int {
        return if (LargeScreenUtil.isLandscapeLargeScreen()){
            R.layout.activity_identify_period_setting_land
        }else{
            R.layout.activity_identify_period_setting
        }
    }

    /**
     * The custom transition is applied only while bUseCustomAnimation is true; the back icon and
     * system back clear it first, so those exits use the default animation.
     */
    override fun finish() {
        super.finish()
        if (bUseCustomAnimation) {
            overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API level 29 only, swipe handling is switched off, and the flag is set before
        // super.onCreate runs.
        if (AndroidVersionUtil.isAndroid10()) {
            isHandleSwipe = false
        }
        super.onCreate(savedInstanceState)
        // Enabled after base setup; finish reads it to choose the transition.
        bUseCustomAnimation = true

        // initUI must run before setListener and setupButtonText, because both use the views it
        // looks up.
        intStatusBar()

        getIntentData()

        initTitle()

        initUI()

        setListener()

        // The presenter reports date selections back to this activity through onSelectCallBack.
        initViewModel()

        initLogic()
    }

    override fun onDestroy() {
        // listener is a companion field, so clearing it here stops the shared reference outliving
        // this screen; the next startActivity supplies a new one.
        listener = null
        super.onDestroy()
    }

    private fun initTitle() {
        //设置自定义标题
        titleBarCommon.setCustomTitleBar(-1)
    }

    /**
     * If the mode extra is missing, mode falls back to the normal value from the calendar router
     * stub. An exception is printed and leaves the earlier shared value in place.
     */
    protected open fun getIntentData() {
        try {
            fromYzj = intent.getBooleanExtra(KEY_INTENT_FROM_YOUZIJIE, false)
            mode = intent.getIntExtra(
                KEY_MODE,
                ProtocolInterpreter.getDefault().create(
                    CalendarRouterMainStub::class.java
                ).getIdentifyModelValue_NORMAL()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initUI() {
        // The agreement text is set up even though the view is then hidden.
        protocolView = findViewById<View?>(R.id.pv_text_view) as? ProtocolView
        protocolView?.setupAgreedText()
        protocolView?.visibility = View.GONE

        leftBackImage = findViewById<View?>(R.id.iv_left_back) as? ImageView

        forgetTextView = findViewById<View?>(R.id.tv_start_main) as? TextView
        startTextView = findViewById<View?>(R.id.tv_start) as? TextView

        BitmapRtlUtil.mirrorDrawable(leftBackImage)

        // Posting defers the first tracking event until the view's message queue runs, after
        // onCreate's current pass.
        startTextView?.post{
            postViewBi()
        }
    }

    private fun setListener() {
        leftBackImage?.setOnClickListener(this)
        startTextView?.setOnClickListener(this)
        forgetTextView?.setOnClickListener(this)
    }

    private fun initViewModel() {
        val presenter = IdentifyCalendarPresenter(
            this
        )
        presenter.initialize(1)
        presenter.setSelectCallback(this)
    }


    private fun initLogic() {
        setupButtonText()
    }

    /**
     * A null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.iv_left_back) {
            // Cleared so finish skips the custom transition for this exit.
            bUseCustomAnimation = false
            finish()
        } else if (viewId == R.id.tv_start) {
            onStartClicked()
        } else if (viewId == R.id.tv_start_main) {
            onStartMainClicked()
        }
    }

    /**
     * Makes the status bar transparent and sizes the tr_period_status_bar view to the status bar
     * height. If the layout lacks that view, only the controller calls run. Dark mode is applied
     * last, whether or not sizing threw.
     */
    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        val statusBar = findViewById<View>(R.id.tr_period_status_bar)
        if (statusBar != null) {
            statusBar.setVisibility(View.VISIBLE)
        }
        try {
            var lp: ViewGroup.LayoutParams? = null
            if (statusBar != null) {
                lp = statusBar.layoutParams
            }
            if (lp != null) {
                lp.height = DeviceUtils2.getStatusBarHeight(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    /**
     * Sends the same event and value 1 that onSelectCallBack sends when a selection is cleared.
     */
    private fun postViewBi() {
        IdentifyEventTracker.getInstance()
            .trackEventWithParams("zcdl_jqrxz_wwjl", 1, buildBiParams())
    }

    /**
     * mode is compared first with getIdentifyModelValue_MOTHIER(), then with
     * getIdentifyModelValue_PREGNANCY_PREPARE(). Any other mode, including the normal one, gets
     * the last label. For example, a pregnancy-prepare mode yields {public_type=备孕}.
     */
    private fun buildBiParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        val modeDesc =
            if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java)
                    .getIdentifyModelValue_MOTHIER()
            ) "辣妈" else if (mode == ProtocolInterpreter.getDefault().create(
                    CalendarRouterMainStub::class.java
                ).getIdentifyModelValue_PREGNANCY_PREPARE()
            ) "备孕" else "经期"
        params["public_type"] = modeDesc
        return params
    }

    /**
     * A null date clears periodStart, shows the forget button and sends the wwjl event. A date
     * sends the ksty event only when moving from no selection, so picking A then B sends one
     * event, and clearing and then picking C sends two more.
     */
    override fun onSelectCallBack(calendar: Calendar?) {
        if (calendar == null) {
            periodStart = null
            startTextView?.visibility = View.GONE
            forgetTextView?.visibility = View.VISIBLE
            IdentifyEventTracker.getInstance()
                .trackEventWithParams("zcdl_jqrxz_wwjl", 1, buildBiParams())
        } else {
            if (periodStart == null) {
                IdentifyEventTracker.getInstance()
                    .trackEventWithParams(
                        "zcdl_jqrxz_ksty",
                        1,
                        buildBiParams()
                    )
            }
            periodStart = calendar.clone() as Calendar
            startTextView?.visibility = View.VISIBLE
            forgetTextView?.visibility = View.GONE
        }
    }

    /**
     * Called on the save path with value 2, while selection changes send value 1; the event
     * depends on which button started the save.
     */
    fun postBiInfo(isHasPeriodData: Boolean) {
        if (isHasPeriodData) {
            IdentifyEventTracker.getInstance()
                .trackEventWithParams(
                    "zcdl_jqrxz_ksty",
                    2,
                    buildBiParams()
                )
        } else {
            IdentifyEventTracker.getInstance()
                .trackEventWithParams("zcdl_jqrxz_wwjl", 2, buildBiParams())
        }
    }


    /**
     * Normal and pregnancy-prepare modes each add their own click key; any other mode sends only
     * the shared key. The save then runs without period data.
     */
    protected open fun onStartMainClicked() {
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java)
                .getIdentifyModelValue_NORMAL()
        ) {
            AppEventManager.getInstance()
                .onPeriodSettingClick("jq_wwjl_start_new")
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java)
                .getIdentifyModelValue_PREGNANCY_PREPARE()
        ) {
            AppEventManager.getInstance()
                .onPeriodSettingClick("by_wwjl_start_new")
        }
        AppEventManager.getInstance().onPeriodSettingClick("all_setting_start_new")
        trySave(false)
    }

    /**
     * Mirrors onStartMainClicked with the setting keys, then saves with period data.
     */
    protected open fun onStartClicked() {
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java)
                .getIdentifyModelValue_NORMAL()
        ) {
            AppEventManager.getInstance()
                .onPeriodSettingClick("jq_setting_start_new")
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java)
                .getIdentifyModelValue_PREGNANCY_PREPARE()
        ) {
            AppEventManager.getInstance()
                .onPeriodSettingClick("by_setting_start_new")
        }
        AppEventManager.getInstance().onPeriodSettingClick("all_setting_start_new")
        trySave(true)
    }

    /**
     * Ignored once finishing, so taps after the screen starts closing do not queue another save.
     */
    private fun trySave(isHasPeriodData: Boolean) {
        if (isFinishing) {
            return
        }
        try {
            saveInBackground(isHasPeriodData)
        } catch (e: Exception) {
            e.printStackTrace()
            // A synchronous failure in saveInBackground falls back to starting the main activity
            // from the application context.
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext())
        }
    }

    private fun saveInBackground(isHasPeriodData: Boolean) {
        // When checkAgreement returns true, nothing is tracked, scheduled or saved.
        if (protocolView!!.checkAgreement()) {
            return
        }
        IdentifyEventTracker.getInstance().scheduleSync()

        postBiInfo(isHasPeriodData)

        // onExcute writes the settings. onFinish then stores the mode and runs finishSetup.
        TaskGroupHelper.addTask(this, object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                handleSave()
                return null
            }

            override fun onFinish(`object`: Any?) {
                // Wrapped on its own, so a failed flower calculation still lets the mode be stored
                // and setup finish.
                try {
                    FlowerStateController.getInstance().calculateIfNeeded()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    // Stores the mode through the router stub, and for a logged-in user also on
                    // the account controller. If either call throws, finishSetup is skipped and
                    // the screen stays open.
                    ProtocolInterpreter.getDefault()
                        .create(CalendarRouterMainStub::class.java)
                        .setIdentifyModelValue(mode, 3)
                    if (UserController.getInstance()
                            .isLoggedIn(AppContextHolder.getContext())
                    ) {
                        AccountController.getInstance().saveVirtualUserMode(mode)
                    }
                    finishSetup()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Runs in order: user sync, install flag saved as false, refresh, then the main screen and
     * account check unless fromYzj is set. It then notifies the listener and finishes after a
     * delay.
     */
    private fun finishSetup() {
        UserSyncManager.getInstance().syncUser()
        DoorController.getInstance().saveInstallDratevio(this, false)
        runRefreshOnUi()
        if (!fromYzj) {
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext())
            checkAccountRegister()
        }
        if (listener != null) {
            listener!!.onClose()
        }
        postFinishDelayed()
    }

    /**
     * The callback result is cast to Boolean. False opens the register route, and a non-Boolean
     * result throws a ClassCastException that is caught and printed.
     */
    private fun checkAccountRegister() {
        if (accountChecked) {
            return
        }
        accountChecked = true
        IdentifyAgeController.openIfEligible { success ->
            try {
                if (!(success as Boolean)) {
                    Router.getInstance().open(
                        "oblatia",
                        "/login/account/intl/register",
                        HashMap<String, Any?>()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The default 5-day duration and 28-day cycle are written even when no date was picked;
     * addPeriod then returns early for a null start.
     */
    open fun handleSave() {
        DataSaverPrefs.getInstance(applicationContext).periodDuration = mPeriodDuration
        DataSaverPrefs.getInstance(applicationContext).periodCircle = mPeriodCircle
        addPeriod(periodStart)
    }

    /**
     * The end date is begin plus duration minus one, so the period covers mPeriodDuration days
     * inclusive. For example, March 1 gives March 5, and December 30 rolls over to January 3.
     */
    private fun addPeriod(begin: Calendar?) {
        if (begin == null) {
            return
        }
        val end = begin.clone() as Calendar
        end.add(Calendar.DAY_OF_YEAR, this.mPeriodDuration - 1)
        ProtocolInterpreter.getDefault().create(
            CalendarRouterMainStub::class.java
        ).addPeriod(
            begin, end
        )

        // Only when today falls in the period that starts at begin is setIsEndSet(false) called.
        if (ProtocolInterpreter.getDefault().create(
                CalendarRouterMainStub::class.java
            ).todayIsBetweenCurrentPeriod(begin)
        ) {
            ProtocolInterpreter.getDefault().create(
                CalendarRouterMainStub::class.java
            ).setIsEndSet(false)
        }
    }

    /**
     * 日历保存完刷新
     */
    private fun runRefreshOnUi() {
        try {
            // runOnUiThread dispatches at once when already on the main thread; otherwise it posts
            // the call.
            runOnUiThread { sendRefreshEvent() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Cleared so system back also skips the custom transition.
        bUseCustomAnimation = false
        super.onBackPressed()
    }

    private fun setupButtonText() {
        val second = DynamicLangController.getPluginString(R.string.identify_period_forget)
        val third = DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_3)
        // The two strings are joined and only the second part is coloured. If second has 8
        // characters and third has 4, characters 8 to 12 take red_b. The exclusive-inclusive flag
        // lets text appended at the end take the colour too.
        val builder = SpannableStringBuilder(second + third)
        builder.setSpan(
            ForegroundColorSpan(
                SkinManager2.getInstance().getColor(R.color.red_b)
            ), second.length, second.length + third.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        forgetTextView?.text = builder
        startTextView?.setText(DynamicLangController.getPluginString(R.string.app_activity_identitiy_setting_string_5))

        // On an AB-test hit, the default start label is replaced by the same string used as the
        // coloured tail.
        if (IdentifyAgeController.isAbTestHit()) {
            startTextView?.text =
                DynamicLangController.getPluginString(R.string.account_SendSmsValidateActivity_string_3)
        }
    }

    private fun postFinishDelayed() {
        // Waits 50 ms on the agreement view's handler before posting the events and finishing.
        protocolView?.postDelayed({ postEventsAndFinish() }, 50)
    }

    private fun postEventsAndFinish() {
        // Both events are posted before finish, so subscribers are notified while this activity is
        // still running.
        EventBus.getDefault().post(EventMessage(EventMessage.DEFAULT_TYPE, null))
        EventBus.getDefault().post(AccountEvent(16))
        finish()
    }

    /**
     * These fields are shared by all instances and outlive any single screen.
     */
    companion object {
        const val KEY_INTENT_FROM_YOUZIJIE: String = "isFromYzj"
        const val KEY_MODE: String = "mode"
        var fromYzj = false
        var mode = 0

        var listener: CloseListener? = null

        @JvmStatic
        fun enter(
            context: Context,
            mode: Int,
            isFromYzj: Boolean,
            listener: CloseListener?
        ) {
            // Delegates unchanged to startActivity.
            startActivity(context, mode, isFromYzj, listener)
        }

        @JvmStatic
        fun startActivity(
            context: Context,
            mode: Int,
            isFromYzj: Boolean,
            listener: CloseListener?
        ) {
                // The listener is stored statically before the intent is sent, because an Intent
                // cannot carry it.
                IdentifyPeriodSettingActivity.listener = listener

                val intent = Intent()
                intent.setClass(context, IdentifyPeriodSettingActivity::class.java)
                // NEW_TASK lets a non-activity context, such as the application, start this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(KEY_MODE, mode)
                intent.putExtra(KEY_INTENT_FROM_YOUZIJIE, isFromYzj)
                context.startActivity(intent)
        }

        private fun sendRefreshEvent() {
            ExtendOperationDispatcher.getInstance().dispatch(-40800, "")
        }
    }

}
