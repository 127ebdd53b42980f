/*
 * Lets the user enter a partner code of at least six characters, checks it and, once the current
 * relationship has been unbound, matches it and switches the family mode. submitCode branches on
 * login: logged-in users go through check, handleUnbind, match and FamilyModeManager.changeMode;
 * logged-out users only check, set the select-partner flag and open registration. After that,
 * onAccountEvent with type 2 runs the unbind-and-match steps. Each step reads the code from
 * codeEditText again. Binding outcomes are posted to EventBus as SuccessResult, true after a
 * completed switch and false on the fallback exits.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.account.mate.AccountMateManager
import event.AccountEvent
import com.oblatia.community.util.FastClickUtils
import app.AppContextHolder
import app.taltetor.TalteTorChangeListener
import app.syvovik.TalteTorChangeModel
import app.bi.BiHelper
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.SeeyouLauncher
import com.velmefen.seeyou.protocol.MineSeeyouMainStub
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.mate.manager.FamilyModeManager
import com.oblatia.mate.manager.MateManager
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.applyBottomOffset
import com.third.roundcorners.RoundTextView
import common.result.SuccessResult
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/identify/mate/match")
class MateCodeMatchActivity : TorneViaActivity() {

    private val className = MateCodeMatchActivity::class.java.simpleName
    /**
     * Used both as the threshold that enables the next button (in initView and afterTextChanged)
     * and as the limit handed to MaxLengthInputFilter, so changing it moves both together.
     */
    private val minCodeLength = 6 
    /**
     * These view fields are filled in initView through safe casts and are read only through ?., so
     * a view missing from the layout is skipped rather than crashing.
     */
    private var nextButton: RoundTextView? = null
    private var statusBarView: View? = null
    private var codeEditText: EditText? = null

    override fun getLayoutId() = R.layout.activity_partner_code_match_layout

    fun isMotherMode(): Boolean {
        // The mode is read through the protocol on each call and not cached, so every
        // jumpToHomePage call gets the value current at that moment; only the value 3 yields true.
        val identifyMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue
        return if (identifyMode == 3){
            return true
        }else{
            return  false
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        // Only account events of type 2 continue the binding; all other types are ignored, and
        // nothing runs once the activity is finishing.
        if (event.type == 2) {
            if (!isFinishing) {
                // 清除登录态下的选择模式标记
                LoginConfigHolder.instance.setSelectPartnerMode(false); 
                // If the account is already in mate mode, no unbind or match is attempted: the
                // main screen opens, SuccessResult(true) is posted and this screen closes.
                if (AccountMateManager.getInstance().isInMateMode2()) {
                    SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext())
                    EventBus.getDefault().post(SuccessResult(true))
                    finish()
                } else {
                    // Otherwise the current relationship is unbound first, and the match uses the
                    // model that the unbind callback hands back. isLogin is passed as false, so a
                    // failed match ends in exitToHome showing the accept-fail dialog.
                    MateManager.getInstance().handleUnbind(this, object : TalteTorChangeListener {
                        override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                            checkOrMatchCode(
                                this@MateCodeMatchActivity, Action.MATCH_CODE, codeEditText?.text.toString(),
                                onError = { identifyMode ->
                                    handleModeResult(identifyMode, false, activity, talteTorChangeModel)
                                },
                                onSuccess = {
                                    FamilyModeManager.changeMode(activity, talteTorChangeModel,
                                            object : TalteTorChangeListener {
                                                override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                                    finishWithSuccess()
                                                }
                                                // When the change is only requested rather than
                                                // completed, the home page is opened but this
                                                // activity is not finished and no result is posted.
                                                override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                                                        .jumpToHomePage(isMotherMode())
                                                }
                                            }
                                        )
                                }
                            )
                        }

                        // If the unbind is only requested, the flow stops here: it returns to the
                        // main screen and reports failure with SuccessResult(false).
                        override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext())
                            EventBus.getDefault().post(SuccessResult(false));
                            finish()
                        }
                    })
                }
            }
        }
    }

    // 辅助方法：处理模式切换结果
    private fun handleModeResult(identifyMode: Int, isLogin: Boolean, activity: Activity, modelChange: TalteTorChangeModel) {
        // identifyMode 4 from a failed match is handled separately. A mate master goes home with
        // SuccessResult(true) and no mode change. Anyone else is unbound and then switched with
        // changMode forced to 10.
        if (identifyMode == 4) {
            if (AccountMateManager.getInstance().isMateMaster2()) {
                ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                    .jumpToHomePage(isMotherMode())
                EventBus.getDefault().post(SuccessResult(true));
                finish()
            } else {
                MateManager.getInstance().handleUnbind(this, object : TalteTorChangeListener {
                    override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                        // The target mode on the model from the unbind callback is overwritten
                        // before it is passed on, so changeMode switches to 10 whatever that model
                        // held.
                        talteTorChangeModel.changMode = 10
                        FamilyModeManager.changeMode(activity, talteTorChangeModel,
                            object : TalteTorChangeListener {
                                override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                                        .jumpToHomePage(isMotherMode())
                                    EventBus.getDefault().post(SuccessResult(true));
                                    finish()
                                }

                                override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                                        .jumpToHomePage(isMotherMode())
                                }
                            }
                        )
                    }

                    override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                            .jumpToHomePage(isMotherMode())
                    }
                })
            }
        } else {
            // The mode is switched to 0 before exiting only when the current identify mode is 1
            // and callBackType is anything but 2. Otherwise the screen exits straight away.
            val calPeriod = modelChange.callBackType != 2
            if (modelChange.currentIdentifyMode == 1 && calPeriod) {
                modelChange.changMode = 0
                // exitToHome runs only from the completed-change callback. If the change is merely
                // requested, the home page opens but this screen stays open and posts nothing.
                FamilyModeManager.changeMode(activity, modelChange, object : TalteTorChangeListener {
                    override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                        exitToHome(isLogin)
                    }

                    override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                            .jumpToHomePage(isMotherMode())
                    }
                })
            } else {
                exitToHome(isLogin)
            }
        }
    }
    
    // 统一处理退出到首页的逻辑
    private fun exitToHome(isLogin: Boolean) {
        // Always sends the user home first and reports SuccessResult(false), whether or not the
        // dialog is shown. isLogin is true only on the logged-in match path in submitCode.
        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
            .jumpToHomePage(isMotherMode())
        if (!isLogin) {
            // 未登录时提示接受失败
            val activity = SeeyouActivity.mActivity
            if (activity != null) {
                // The dialog is posted on the main screen's window rather than this one, because
                // this activity finishes a few lines below. If SeeyouActivity.mActivity is null,
                // no dialog appears.
                activity.window.decorView.postDelayed({ showAcceptFailDialog(activity) }, 200)
            }
        }
        EventBus.getDefault().post(SuccessResult(false));
        finish()
    }
    
    // 辅助方法：显示接受失败的弹窗
    private fun showAcceptFailDialog(activity: Activity) {
        AcceptFailDialog(
            activity,
            R.string.mate_mode_accept_fail_dialog_title,
            R.string.mate_mode_accept_fail_dialog_subtitle
        ).show()
    }
    
    // 辅助方法：统一处理切换模式成功后的逻辑
    private fun finishWithSuccess() {
        // Order on success: open home, post SuccessResult(true), open the success route on top,
        // then close this screen.
        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
            .jumpToHomePage(isMotherMode())
        EventBus.getDefault().post(SuccessResult(true));
        Router.getInstance().open("oblatia:///identify/mate/success")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is set in the logged-out branch of submitCode. Clearing it here as well means
        // leaving this screen by any path, including back, does not keep it set.
        LoginConfigHolder.instance.setSelectPartnerMode(false); // 清除选择模式
    }

    private fun onBackClick(activity: MateCodeMatchActivity, view: View) {
        // Debounces repeated taps so a double tap cannot finish twice.
        if (FastClickUtils.isFastClick()) {
            return
        }
        activity.finish()
    }

    private fun onHelpClick(view: View) {
        Router.getInstance().open("oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vaGVscC9xYSJ9")
    }

    private fun onNextClick(activity: MateCodeMatchActivity, view: View) {
        // The network check runs before the fast-click check, so every offline tap shows the
        // toast. Neither check consumes the tap if it fails.
        if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.network_broken))
            return
        }
        if (FastClickUtils.isFastClick()) {
            return
        }
        try {
            activity.submitCode()
        } catch (e: Exception) {
        }
    }

    private fun submitCode() {
        val isLogin = UserController.getInstance().isLoggedIn(AppContextHolder.getContext())
        if (isLogin) {
                // Logged in: CHECK_CODE must succeed before anything is unbound. A failed check
                // only sends a BI event with the returned mode and leaves the user on this screen
                // to retry.
                checkOrMatchCode(
                    this@MateCodeMatchActivity, Action.CHECK_CODE, codeEditText?.text.toString(),
                    onError = { identifyMode ->
                        BiHelper.sendEventAction("hw_blms_srdmxyb", BiHelper.MODE_SECONDARY, "click_status", identifyMode.toString())
                    },
                    onSuccess = {
                        MateManager.getInstance().handleUnbind(this, object : TalteTorChangeListener {
                            override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                // The second call uses MATCH_CODE with the same edit-text value.
                                // Its failures go to handleModeResult with isLogin true, so
                                // exitToHome skips the accept-fail dialog.
                                checkOrMatchCode(
                                    this@MateCodeMatchActivity, Action.MATCH_CODE, codeEditText?.text.toString(),
                                    onError = { identifyMode ->
                                                BiHelper.sendEventAction("hw_blms_srdmxyb", BiHelper.MODE_SECONDARY, "click_status", identifyMode.toString())
                                                handleModeResult(identifyMode, true, activity, talteTorChangeModel)
                                    },
                                    onSuccess = {
                                        BiHelper.sendEventAction("hw_blms_srdmxyb", BiHelper.MODE_SECONDARY)
                                        FamilyModeManager.changeMode(activity, talteTorChangeModel,
                                            object : TalteTorChangeListener {
                                                override fun onTalteTorChanged(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                                    finishWithSuccess()
                                                }

                                                override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                                                        .jumpToHomePage(isMotherMode())
                                                }
                                            }
                                        )
                                    }
                                )
                            }

                            // An unbind that is only requested posts SuccessResult(false) without
                            // finishing, so this screen stays open.
                            override fun onTalteTorChangeRequested(activity: Activity, talteTorChangeModel: TalteTorChangeModel) {
                                EventBus.getDefault().post(SuccessResult(false));
                            }
                        })
                    }
                )
        } else {
            // Logged out: only CHECK_CODE runs here. On success the select-partner flag is set
            // both on the holder and on a fresh LoginConfig before the register route opens.
            // MATCH_CODE runs later from onAccountEvent.
            checkOrMatchCode(
                this@MateCodeMatchActivity, Action.CHECK_CODE, codeEditText?.text.toString(),
                onError = { identifyMode ->
                    BiHelper.sendEventAction("hw_blms_srdmxyb", BiHelper.MODE_SECONDARY, "click_status", identifyMode.toString())
                },
                onSuccess = {
                    BiHelper.sendEventAction("hw_blms_srdmxyb", BiHelper.MODE_SECONDARY)
                    LoginConfigHolder.instance.setSelectPartnerMode(true)
                    val loginConfig = LoginConfig()
                    loginConfig.isSelectPartnerMode = true
                    LoginConfigHolder.instance.setConfig(loginConfig)
                    Router.getInstance().open("oblatia:///login/account/intl/register")
                }
            )
        }
    }

    private fun initView() {
        initStatusBar()

        // Safe casts leave the fields null if the ids are missing or are of another type.
        nextButton = findViewById<View>(R.id.next_button) as? RoundTextView
        codeEditText = findViewById<View>(R.id.match_code_edt) as? EditText
        // Sets the starting button state from any text already in the field. With no field or
        // empty text the length is 0, so the button starts disabled.
        setNextButtonEnabled((codeEditText?.text?.length ?: 0) >= minCodeLength)
        // Inside this lambda this is still the activity, so the activity itself is passed on. The
        // button offset is recomputed on every show and hide.
        KeyboardVisibilityEvent.setEventListener(this) { isVisible -> // 监听键盘显隐
            this@MateCodeMatchActivity.adjustNextButtonForKeyboard(this, isVisible)
        }

        codeEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The button enables at minCodeLength (6) characters. The same value is passed to
                // MaxLengthInputFilter below.
                if (s.length >= minCodeLength) {
                    setNextButtonEnabled(true)
                } else {
                    setNextButtonEnabled(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Assigning the array replaces any filters set by the layout, so the length limit comes
        // only from MaxLengthInputFilter. AllCaps turns typed letters into upper case before
        // afterTextChanged sees them.
        codeEditText?.filters =
            arrayOf(
                MaxLengthInputFilter(minCodeLength, this, false),
                InputFilter.AllCaps(),
            )
        val backButton = findViewById<View>(R.id.iv_back) as? ImageView
        backButton?.apply {
            // Auto-mirroring flips the back arrow in right-to-left layouts.
            drawable?.setAutoMirrored(true)
            setOnClickListener { view ->
                this@MateCodeMatchActivity.onBackClick(this@MateCodeMatchActivity, view)
            }
        }
        findViewById<View>(R.id.tv_help)?.setOnClickListener { view ->
            this@MateCodeMatchActivity.onHelpClick(view)
        }
        this.nextButton?.setOnClickListener { view ->
            this@MateCodeMatchActivity.onNextClick(this@MateCodeMatchActivity, view)
        }
        // Logs the primary BI event when the screen opens. The check and match steps log the
        // secondary event with the same key.
        BiHelper.sendEventAction("hw_blms_srdmxyb", BiHelper.MODE_PRIMARY)
    }

    /**
     * The enabled flag and the colours are set together, so the look always matches whether taps
     * are accepted.
     */
    private fun setNextButtonEnabled(enabled: Boolean) {
        nextButton?.isEnabled = enabled

        if (enabled) {
            nextButton?.setBackgroundColor(ContextCompat.getColor(this@MateCodeMatchActivity, R.color.brand_C6))
            nextButton?.setTextColor(ContextCompat.getColor(this@MateCodeMatchActivity, R.color.white_a))
        } else {
            nextButton?.setBackgroundColor(ContextCompat.getColor(this@MateCodeMatchActivity, R.color.color_b7b7b7_30))
            nextButton?.setTextColor(ContextCompat.getColor(this@MateCodeMatchActivity, R.color.color_b7b7b7))
        }
    }

    private fun getKeyboardHeight(rootView: View): Int {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // The keyboard height is taken as the part of the root view below the visible frame. For
        // example, a root 2400 px high with a visible bottom of 1500 gives 900. A result of zero
        // or less is clamped to 0.
        val heightDiff = rootView.height - r.bottom
        return if (heightDiff > 0) {
            heightDiff
        } else {
            0
        }
    }

    private fun adjustNextButtonForKeyboard(activity: MateCodeMatchActivity?, isVisible: Boolean) {
        val rootView = activity?.window?.decorView?.findViewById<View>(android.R.id.content)
        // 400 dp is only a fallback keyboard height, used when the content view cannot be found;
        // the measured height replaces it in the posted branch.
        var keyboardHeight: Int = DeviceUtils2.dpToPx(activity, 400f)
        if (rootView == null) {
            val paddingPx: Int = DeviceUtils2.dpToPx(activity, 20f)
            // Example at density 3: padding is 60 px, so with the fallback 400 dp (1200 px) a
            // visible keyboard gives 1260 and a hidden one gives 60.
            val targetY = if (isVisible) {
                 keyboardHeight + paddingPx
            } else {
                paddingPx
            }
            nextButton?.applyBottomOffset(targetY)
        }
        else rootView?.post {
            keyboardHeight = getKeyboardHeight(rootView)
            Logger2.debug("getKeyboardHeight","h=%s",keyboardHeight.toString())
            val paddingPx: Int = DeviceUtils2.dpToPx(activity, 20f)
            val targetY = if (isVisible) {
                // With a measured keyboard of 900 px and a padding of 60 px, the button is lifted
                // 960 px; when the keyboard is hidden it drops back to 60.
                keyboardHeight + paddingPx
            } else {
                paddingPx
            }
            nextButton?.applyBottomOffset(targetY)
        }

    }

    private fun initStatusBar() {
        statusBarView = findViewById(R.id.view_status_bar)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        titleBarCommon.setCustomTitleBar(-1)
        statusBarView?.visibility = View.VISIBLE
        try {
            // The status bar is made transparent above, so this placeholder view is sized to the
            // status bar height to keep content below it. If that fails, the stack trace is
            // printed and the layout height stays.
            statusBarView?.layoutParams?.height = DeviceUtils2.getStatusBarHeight(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
