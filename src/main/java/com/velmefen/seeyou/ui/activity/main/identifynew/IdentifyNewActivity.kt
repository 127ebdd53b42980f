/*
 * Shows the identity-choice screen, where the user picks one of five modes or goes to login. Each
 * choice is reported as an event and then routed to a setting screen or a route. onCreate sets up
 * the status bar, views and click listeners in that order. Every onResume clears the pending-login
 * flag and may fetch a Facebook deferred app link, which is opened only when its country matches
 * the device's. The pendingLogin flag lets an account event of type 2 close this screen, and
 * onDestroy clears temporary period values from FileStoreProxy.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.velmefen.seeyou.R
import com.velmefen.seeyou.account.controller.UserInfoController
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.IdentifyDratevioSettingActivity
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig
import com.velmefen.seeyou.ui.application.ApplicationController
import com.oblatia.sdk.core.StringUtil
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.io.FileStoreProxy
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.utils.CountryUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import json.JsonUtils
import app.AppContextHolder
import event.AccountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.SoftReference
import java.util.HashMap

/**
 * The fields tagged with ActivityProtocolExtra name the extras that this "/identify/new" route
 * accepts.
 */
@ActivityProtocol("/identify/new")
class IdentifyNewActivity : TorneViaActivity(), View.OnClickListener {

    /**
     * This is read in onCreate and copied into bUseCustomAnimation before super.onCreate runs.
     */
    @ActivityProtocolExtra("isNotUseDefualtAnim")
    var isNotUseDefualtAnim = false //是否不使用默认动画
    /**
     * When true, the next finish() call is swallowed and the flag is then reset, so only a second
     * finish closes the page.
     */
    @ActivityProtocolExtra("isEnterSelf")
    private var isEnterSelf = false //是否是自身的action再次进入当前页面
    @ActivityProtocolExtra("isFromYzj")
    private var isFromYzj = false
    /**
     * Only the login text sets this, right after it starts LoginActivity. refresh() on every
     * resume clears it, so an account event closes this page only if it arrives before the page
     * resumes again.
     */
    private var pendingLogin = false //是否正在登录
    /**
     * This shows the logo overlay at first, and it is one of the conditions for the deferred-link
     * fetch.
     */
    @ActivityProtocolExtra("is_from_start")
    private var isFromStart = false
    private var statusBarView: View? = null
    private var motherModeTitle: TextView? = null
    private var tvGotoLogin: TextView? = null //点这里跳转登录
    private var rlPeriodMode: RelativeLayout? = null
    private var rlSyberoMode: RelativeLayout? = null
    private var rlPregnancyMode: RelativeLayout? = null
    private var rlMotherMode: RelativeLayout? = null
    private var rlMateMode: RelativeLayout? = null
    private var hadAccountLl: LinearLayout? = null
    /**
     * Logo overlay: shown in initUI when isFromStart is true, and hidden 4000 ms after each
     * resume.
     */
    private var rlLogo: RelativeLayout? = null
    /**
     * Used only by the deferred-link log line.
     */
    protected val logTag = "IdentifyNewActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_identify_new
    }

    private fun initLogic() {
        initData()
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
    }


    /**
     * Views are looked up with safe casts, so a missing or differently typed view leaves its field
     * null and later calls on it are skipped. Arrows and mode images are marked auto-mirrored so
     * they flip in right-to-left layouts.
     */
    private fun initUI() {
        val arrow_period = findViewById<View>(R.id.period_arrow_iv) as? ImageView
        val arrow_sybero = findViewById<View>(R.id.sybero_arrow_iv) as? ImageView
        val arrow_pregnancy = findViewById<View>(R.id.iv_pregnancy_arrow) as? ImageView
        val arrow_mother = findViewById<View>(R.id.iv_mother_arrow) as? ImageView
        val arrow_mate = findViewById<View>(R.id.iv_mate_arrow) as? ImageView
        arrow_period?.drawable?.isAutoMirrored = true
        arrow_sybero?.drawable?.isAutoMirrored = true
        arrow_pregnancy?.drawable?.isAutoMirrored = true
        arrow_mother?.drawable?.isAutoMirrored = true
        arrow_mate?.drawable?.isAutoMirrored = true

        val period_img = findViewById<View>(R.id.iv_period_mode) as? ImageView
        val sybero_img = findViewById<View>(R.id.iv_sybero_mode) as? ImageView
        val pregnancy_img = findViewById<View>(R.id.iv_pregnancy_mode) as? ImageView
        val mother_img = findViewById<View>(R.id.iv_mother_mode) as? ImageView
        val mate_img = findViewById<View>(R.id.iv_mate_mode) as? ImageView
        period_img?.drawable?.isAutoMirrored = true
        sybero_img?.drawable?.isAutoMirrored = true
        pregnancy_img?.drawable?.isAutoMirrored = true
        mother_img?.drawable?.isAutoMirrored = true
        mate_img?.drawable?.isAutoMirrored = true

        motherModeTitle = findViewById<View>(R.id.tv_mother_mode_title) as? TextView

        rlPeriodMode = findViewById<View>(R.id.rl_period_mode) as? RelativeLayout
        rlSyberoMode = findViewById<View>(R.id.rl_sybero_mode) as? RelativeLayout
        rlPregnancyMode = findViewById<View>(R.id.rl_pregnancy_mode) as? RelativeLayout
        rlMotherMode = findViewById<View>(R.id.rl_mother_mode) as? RelativeLayout
        rlMateMode = findViewById<View>(R.id.rl_mate_mode) as? RelativeLayout
        hadAccountLl = findViewById<View>(R.id.had_account_ll) as? LinearLayout
        hadAccountLl?.setBackgroundColor(Color.WHITE)
        tvGotoLogin = findViewById<View>(R.id.tv_gotologin) as? TextView
        rlLogo = findViewById<View>(R.id.rl_logo) as? RelativeLayout
        // Posted with a 0 ms delay; the overlay stays visible only when the page was opened from
        // start.
        setLogoVisibility(isFromStart, false)
        // The account row opens login with a back icon and right-in entry but never sets
        // pendingLogin, so a login started here does not close this page through onAccountEvent.
        hadAccountLl?.setOnClickListener {
            try {
                val config = LoginConfig()
                config.isTitleLeftBackIcon = true
                config.isRightIn = true
                LoginActivity.enterActivity(this@IdentifyNewActivity, config)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Half a second later, one exposure with value 1 is reported for each of the five modes.
        // onClick reports the same keys with value 2.
        rlPeriodMode?.postDelayed({ trackModeDismissed() }, 500)
        Logger2.error("ssssssssss", "initUI: 执行了进入页面IdentifyNewController.instance.doEvent1")

    }

    /**
     * Makes the status bar transparent and sizes the placeholder view to the device's status bar
     * height, so content starts below it. If reading the height fails, the exception is printed
     * and the default height is kept.
     */
    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        statusBarView = findViewById(R.id.tr_status_bar)
        statusBarView?.visibility = View.VISIBLE
        try {
            statusBarView?.layoutParams?.height = DeviceUtils2.getStatusBarHeight(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }



    private fun trackModeDismissed() {
        IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_jq", 1)
        IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_by", 1)
        IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_hy", 1)
        IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_lm", 1)
        IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_bl", 1)
    }

    override fun updateSkin() {

    }


    /**
     * The login text and the five mode rows all go through onClick; the account row has its own
     * lambda from initUI.
     */
    private fun setListener() {
        tvGotoLogin?.setOnClickListener(this)
        rlPeriodMode?.setOnClickListener(this)
        rlSyberoMode?.setOnClickListener(this)
        rlPregnancyMode?.setOnClickListener(this)
        rlMotherMode?.setOnClickListener(this)
        rlMateMode?.setOnClickListener(this)
    }

    /**
     * Runs on every resume and every new intent, so each return to this page starts with
     * pendingLogin false.
     */
    private fun refresh() {
        pendingLogin = false
        initData()
    }

    private fun initData() {}


    override fun finish() {
        if (!isEnterSelf) {
            super.finish()
        }
        isEnterSelf = false
    }

    /**
     * Handed to every mode setting screen so that it can close this page; the close still goes
     * through the isEnterSelf check in finish().
     */
    var listener =
        IdentityViewController.CloseListener {
            finish()
        }

    // ---其他方法---
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        // 由本页发起登录后收到该账号事件，关闭当前页面
        if (event.type == 2) {
            // Acts only when login was started from the login text, and clears the flag so a
            // repeated event does nothing.
            if (pendingLogin) {
                pendingLogin = false
                finish()
            }
        }
    }


    /**
     * Runs only when no user is logged in. It walks the watcher's soft references and finishes
     * each live SeeyouActivity, enabling ApplicationController before each one. Cleared references
     * and other activity types are skipped, and any exception is printed and swallowed.
     */
    private fun finishSeeyouActivities() {
        try {
            if (!UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
                val watchers: List<SoftReference<Activity>>? =
                    WatcherManager2.getInstance().getActivityWatcher().getActivityRefs()
                if (watchers != null && watchers.size > 0) {
                    val count = watchers.size
                    for (i in 0 until count) {
                        val userActivity: SoftReference<Activity>? = watchers.get(i)
                        if (userActivity != null && userActivity.get() is SeeyouActivity) {
                            ApplicationController.getInstance()
                                .setEnabled(true)
                            (userActivity.get() as SeeyouActivity).finish()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Normal back handling runs first, then the SeeyouActivity cleanup.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishSeeyouActivities()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refresh()
    }

    /**
     * Both steps run on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()
        refresh()
        checkDeferredLink()
    }

    /**
     * The fetch starts only when privacy is accepted, the Facebook SDK is initialized, the page
     * came from start and this is the first entry into the app. The callback parses the target URI
     * text as JSON and reads info_id and country. For example, remote "US" with local "US" gives
     * "归属国一致" and the URI is opened; an empty or different country gives "归属国不一致". With no link or
     * a parse failure, empty strings are reported. Either way, the logo is hidden after 200 ms.
     */
    private fun checkDeferredLink() {
        try {
            if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                if (FacebookSdk.isInitialized()) {
                    if (isFromStart) {
                        if (UserInfoController.getInstance().isFirstIntoApp()) {
                            AppLinkData.fetchDeferredAppLinkData(AppContextHolder.getContext()) { appLinkData ->

                                Log.e(logTag, "fetchFaceBookDDL isnull = : " + appLinkData?.targetUri)
                                var result: String = ""
                                var infoId: String = ""
                                appLinkData?.targetUri?.let {
                                    if (StringUtil.isEmpty(it.toString()) == false) {
                                        try {
                                            val jsonObject: JSONObject =
                                                JsonUtils.parseObject(it.toString())
                                            val localCountry = CountryUtils.getCountry2()
                                            infoId = jsonObject.getString("info_id")
                                            val remoteCountry = jsonObject.getString("country")
                                            if (StringUtil.isEmpty(remoteCountry) == false
                                                && localCountry.equals(remoteCountry)
                                            ) {
                                                result = "归属国一致"
                                                Router.getInstance().openUri(it.toString())
                                            } else {
                                                result = "归属国不一致"
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                }
                                reportRegisterDdl(result, infoId)
                                setLogoVisibility(false, true)
                            }

                        }

                    }
                }
            }
            // The first-entry flag is cleared as soon as the async fetch has been started, so the
            // fetch runs at most once while privacy stays accepted.
            if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                UserInfoController.getInstance().setFirstIntoApp(false)
            }
            // Hides the logo 4000 ms after every resume, whatever the link result.
            rlLogo?.postDelayed(object : Runnable {
                override fun run() {
                    setLogoVisibility(false, false)
                }
            }, 4000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posted through rlLogo itself, so nothing happens when that view is null; the delay is 200 ms
     * or 0 ms.
     */
    private fun setLogoVisibility(isShow: Boolean, isDelay: Boolean) {
        val delayTime = if (isDelay) 200L else 0L
        rlLogo?.postDelayed({
            if (isShow) {
                rlLogo?.setVisibility(View.VISIBLE)
            } else {
                rlLogo?.setVisibility(View.GONE)
            }
        }, delayTime)
    }

    /**
     * Sends one "/event" statistic with fixed action 2 and info_type 12. public_type carries the
     * country-match text, which is empty when no link was checked or parsing failed.
     */
    private fun reportRegisterDdl(type: String, infoId: String) {
        val maps: HashMap<String, Any> =
            HashMap<String, Any>()
        maps.put("event", "get_register_ddl")
        maps.put("action", 2)
        maps.put("public_type", type)
        maps.put("info_type", 12)
        maps.put("info_id", infoId)
        GaIntlController.onEvent(
            "/event",
            maps)

    }

    /**
     * 处理点击事件的逻辑
     */
    override fun onClick(v: View?) {
        // Each mode click reports its key with value 2 and then opens its screen. Period and
        // sybero pass their mode value from CalendarRouterMainStub, pregnancy and mother pass
        // isFromYzj and listener, and mate opens a fixed route.
        when (v!!.id) {

            R.id.rl_period_mode -> {
                IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_jq", 2)
                IdentifyPeriodSettingActivity.enter(
                    this,
                    ProtocolInterpreter.getDefault()
                        .create(CalendarRouterMainStub::class.java)
                        .identifyModelValue_NORMAL,
                    isFromYzj,
                    listener
                )
            }

            R.id.rl_sybero_mode -> {
                IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_by", 2)
                IdentifySyberoSettingActivity.enter(
                    this,
                    ProtocolInterpreter.getDefault()
                        .create(CalendarRouterMainStub::class.java)
                        .identifyModelValue_PREGNANCY_PREPARE,
                    isFromYzj,
                    listener
                )
            }

            R.id.rl_pregnancy_mode -> {
                IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_hy", 2)
                IdentifyDratevioSettingActivity.jump(this, isFromYzj, listener)
            }

            R.id.rl_mother_mode -> {
                IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_lm", 2)
                IdentityMotherSettingActivity.enterActivity(this, isFromYzj, listener)
            }

            R.id.rl_mate_mode -> {
                IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_bl", 2)
                Router.getInstance().navigate("oblatia:///identify/mate/introduce")
            }

            // This is the only path that sets pendingLogin, and it is set after LoginActivity has
            // been started.
            R.id.tv_gotologin -> {
                IdentifyEventTracker.getInstance().trackEvent("zcdl_sfxj_ljdl", 2)
                val config = LoginConfig()
                config.bEnterMain = true
                config.hideUnionLogin = true
                config.isFromGuide = true
                LoginActivity.enterActivity(this, config)
                pendingLogin = true
            }

            else -> {
            }
        }
    }


    /**
     * While a user is logged in, the back key-down is consumed here and super.onKeyDown is not
     * called for it; other keys, and every key when logged out, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (UserController.getInstance().isLoggedIn(this@IdentifyNewActivity)) {
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * initUI must run before setListener, because the listeners are attached to the fields that
     * initUI fills; unset fields would silently get no listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        bUseCustomAnimation = isNotUseDefualtAnim
        super.onCreate(savedInstanceState)
        initTitle()
        intStatusBar()
        initUI()
        setListener()
        initLogic()
        pendingLogin = false
    }


    /**
     * Removes the three temporary period entries when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        FileStoreProxy.remove3("tmp_latest_period")
        FileStoreProxy.remove3("tmp_period_duration")
        FileStoreProxy.remove3("tmp_period_circle")
    }
}
