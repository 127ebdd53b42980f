/*
 * Settings screen for choosing between the default mode and the mate mode, where the selected
 * state of two ConstraintLayout buttons mirrors the current mode. Clicking the unselected button
 * opens a confirmation bottom dialog, starts login, or opens the mate match route, depending on
 * login state and a group-info query. Confirming the dialog hands off to MateManager (handleUnbind
 * or handleJoin), whose listeners go on to FamilyModeManager.changeMode or a home-page jump. After
 * login, an AccountEvent of type 2 re-checks mate data to finish the switch or reset the buttons,
 * and the partner-mode login flag is cleared on that event and on destroy.
 */
package com.velmefen.seeyou.ui.activity.set

import event.AccountEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.AppContextHolder
import app.taltetor.TalteTorChangeListener
import app.syvovik.TalteTorChangeModel
import common.callback.Callback2
import com.velmefen.seeyou.protocol.MineSeeyouMainStub
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder
import com.quavolix.account.group.model.Group
import com.quavolix.circle.R
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.mate.manager.FamilyModeManager
import com.oblatia.mate.manager.MateManager
import com.oblatia.period.base.activity.TorneViaActivity
import app.account.mate.AccountMateManager
import netcallback.ResultListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.result.SuccessResult
import java.util.ArrayList

@ActivityProtocol("/setting/mate_mode")
class SwitchMateModeActivity : TorneViaActivity() {
    /**
     * Created lazily on the main looper; MateOpenCallback shares it, and it delays both mode-open
     * toasts by 500 ms.
     */
    val handler by lazy { Handler(mainLooper) }
    /**
     * These view fields are filled in by initView and stay null until onCreate runs, which is why
     * every use goes through a safe call.
     */
    var cl_default_btn:ConstraintLayout ?= null
    var cl_mate_btn:ConstraintLayout ?= null
    var iv_default_bg: ImageView? = null
    var iv_mate_bg: ImageView? = null
    var tv_default_title: TextView? = null
    var tv_default_content: TextView? = null
    var tv_mate_title: TextView? = null
    var tv_mate_content: TextView? = null
    /**
     * Kept so that showModeSwitchDialog can refuse to open a second dialog while one is showing,
     * and so that the item click can dismiss it.
     */
    var bottomMenuDialog: BottomDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_mate_mode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        titleBarCommon.setTitle(R.string.mate_mode_change)
        titleBarCommon.setLeftAndRightClickListeners({ view -> this.finishOnBack(view) }, null)
        setStatusbarGrayWithTitleBar()
        cl_default_btn = findViewById<ConstraintLayout>(R.id.cl_default_btn)
        cl_mate_btn = findViewById<ConstraintLayout>(R.id.cl_relatives_btn)
        iv_default_bg = findViewById<ImageView>(R.id.iv_default_bg)
        iv_mate_bg = findViewById<ImageView>(R.id.iv_relatives_bg)
        tv_default_title = findViewById<TextView>(R.id.tv_default_title)
        tv_default_content = findViewById<TextView>(R.id.tv_default_content)
        tv_mate_title = findViewById<TextView>(R.id.tv_relatives_title)
        tv_mate_content = findViewById<TextView>(R.id.tv_relatives_content)

        // Joins four plugin-localized strings with a middle dot to form the default button's
        // title.
        val defaultTitle = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_7) +
                "·" + DynamicLangController.getPluginString(R.string.Seeyou_Mine_SuggestModel_string_1) +
                "·" + DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_9) +
                "·" + DynamicLangController.getPluginString(R.string.mode_change_lama)
        tv_default_title?.run {
            this.text = defaultTitle
        }
        cl_default_btn?.setOnClickListener { v: View -> this.onDefaultBtnClick(v) }
        cl_mate_btn?.setOnClickListener { v: View -> this.onMateBtnClick(v) }
        // The initial selection follows isInMateMode2: the mate button is selected when it is
        // true, and the default button otherwise. The click handlers rely on this to ignore taps
        // on the mode already in use.
        if (AccountMateManager.getInstance().isInMateMode2) {
            cl_default_btn?.isSelected = false
            cl_mate_btn?.isSelected = true
        } else {
            cl_default_btn?.isSelected = true
            cl_mate_btn?.isSelected = false
        }
    }

    private fun finishOnBack(v: View) {
        finish()
    }

    private fun onDefaultBtnClick(v: View) {
        // Only an unselected default button opens the dialog; false asks for the switch to the
        // default mode.
        if(cl_default_btn?.isSelected != true) {
            showModeSwitchDialog(false)
        }
    }

    private fun onMateBtnClick(v: View) {
        if(cl_mate_btn?.isSelected != true) {
            // Logged-in users get a group query first; everyone else is sent to login with partner
            // mode selected.
            if (UserController.getInstance().isLoggedIn(context)) {
                // queryMateStatus reports true when the group query returns null and false when it
                // returns a group. Example: a non-null Group gives false, so a mate master gets
                // the already-has-mate toast and anyone else gets the dialog. A null Group gives
                // true and opens the match route.
                queryMateStatus { bindCount ->
                    if(!bindCount) {
                        if(AccountMateManager.getInstance().isMateMaster2) {
                            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mate_already_has_mate)
                        } else {
                            showModeSwitchDialog(true)
                        }
                    } else {
                        Router.getInstance().open("oblatia:///identify/mate/match")
                    }
                }
            } else {
                // The flag is set on the holder and on the new LoginConfig; onAccountEvent and
                // onDestroy clear the holder flag again.
                LoginConfigHolder.instance.setSelectPartnerMode(true)
                LoginConfig().run {
                    isSelectPartnerMode = true
                    LoginConfigHolder.instance.setConfig(this)
                    LoginActivity.enterActivity(this@SwitchMateModeActivity, this)
                }
            }
        }
    }

    /**
     * 显示模式切换确认弹窗
     */
    private fun showModeSwitchDialog(isMateMode: Boolean) {
        // Returns early while an earlier dialog is still showing, so repeated taps do not stack
        // dialogs.
        if(bottomMenuDialog?.isShowing == true) {
            return
        }
        // The dialog has a single confirm item, so index 0 is the only click that acts.
        val itemList: MutableList<BottomDialogItem> = ArrayList()
        val item = BottomDialogItem()
        item.title = DynamicLangController.getPluginString(R.string.mate_mode_open_dialog_yes)
        item.flag = false
        itemList.add(item)
        bottomMenuDialog  = BottomDialog(this, itemList)
        val title = DynamicLangController.getPluginString(if(isMateMode) R.string.mode_change_normal_mode else R.string.mode_change_mate_mode)
        bottomMenuDialog?.setTitle(title)

        bottomMenuDialog?.titleView?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        bottomMenuDialog?.titleView?.textSize = 15f
        bottomMenuDialog?.titleView?.setTextColor(ContextCompat.getColor(context, R.color.black_a))
        // On confirm, true runs openMateFlow and false runs jumpHomeAfterChange. The dialog is
        // dismissed once the flow has been started, not when it finishes.
        bottomMenuDialog?.setOnItemClickListener { index: Int, name: String? ->
            if (index == 0) {
                if(isMateMode) {
                    openMateFlow()
                } else {
                    jumpHomeAfterChange()
                }
                bottomMenuDialog?.dismiss()
            }
        }
        bottomMenuDialog?.show()
    }

    /**
     * Unbind is requested first. FamilyModeManager.changeMode runs only when MateManager reports
     * the change, and MateOpenCallback does the home jump and the toast once that second change
     * completes.
     */
    private fun openMateFlow() {
        MateManager.getInstance().handleUnbind(this@SwitchMateModeActivity,
            object : TalteTorChangeListener{
                override fun onTalteTorChanged(
                    activity: Activity,
                    talteTorChangeModel: TalteTorChangeModel
                ) {
                    FamilyModeManager.INSTANCE.changeMode(
                        activity,
                        talteTorChangeModel,
                        MateOpenCallback(this@SwitchMateModeActivity)
                    )
                }

                override fun onTalteTorChangeRequested(
                    activity: Activity,
                    talteTorChangeModel: TalteTorChangeModel
                ) {

                }
            }
        )
    }

    /**
     * Calls MateManager.handleJoin and, once it reports the change, opens the home page with the
     * isMotherMode value current at that moment. A request with no completed change does nothing.
     */
    private fun jumpHomeAfterChange() {
        MateManager.getInstance().handleJoin(this@SwitchMateModeActivity,
            object: TalteTorChangeListener {
                override fun onTalteTorChanged(
                    activity: Activity,
                    talteTorChangeModel: TalteTorChangeModel
                ) {
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                        .jumpToHomePage(isMotherMode)
                }

                override fun onTalteTorChangeRequested(
                    activity: Activity,
                    talteTorChangeModel: TalteTorChangeModel
                ) {

                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the partner-mode login flag so that it does not outlive this screen when no
        // account event arrives.
        LoginConfigHolder.instance.setSelectPartnerMode(false)
    }

    /**
     * 账号事件类型为 2 时，按关系人状态更新当前模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        // Other event types are ignored. On every type-2 event the partner-mode flag is cleared
        // before any branch runs.
        if (event.type == 2) {
            LoginConfigHolder.instance.setSelectPartnerMode(false)
                // With no mate data, the default button is selected. With mate data, a master
                // jumps home, a user already in mate mode gets showMateModeEnabled, and anyone
                // else goes through handleUnbind and then changeMode with MateModeEnabledCallback.
                if (AccountMateManager.getInstance().hasMateData2()) {
                    if (AccountMateManager.getInstance().isMateMaster2) {
                        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java).jumpToHomePage(isMotherMode)
                    } else {
                        if(AccountMateManager.getInstance().isInMateMode2) {
                            showMateModeEnabled()
                        } else {
                            MateManager.getInstance().handleUnbind(
                                this,
                                object : TalteTorChangeListener {
                                    override fun onTalteTorChanged(
                                        activity: Activity,
                                        talteTorChangeModel: TalteTorChangeModel
                                    ) {
                                        FamilyModeManager.INSTANCE.changeMode(
                                            activity,
                                            talteTorChangeModel,
                                            MateModeEnabledCallback(this@SwitchMateModeActivity)
                                        )
                                    }

                                    override fun onTalteTorChangeRequested(
                                        activity: Activity,
                                        talteTorChangeModel: TalteTorChangeModel
                                    ) {
                                        // When only a change request is reported, the buttons fall
                                        // back to the default-mode selection.
                                        cl_default_btn?.isSelected = true
                                        cl_mate_btn?.isSelected = false
                                    }
                                }
                            )
                        }
                    }
                } else {
                    cl_default_btn?.isSelected = true
                    cl_mate_btn?.isSelected = false
                }

        }
    }


    /**
     * Called by MateModeEnabledCallback and by onAccountEvent once mate mode is on. It notifies
     * EventBus subscribers with SuccessResult(true), selects the mate button and schedules the
     * toast 500 ms later.
     */
    fun showMateModeEnabled () {
        EventBus.getDefault().post(SuccessResult(true))
        cl_default_btn?.isSelected = false
        cl_mate_btn?.isSelected = true
        handler.postDelayed(this@SwitchMateModeActivity::showMateOpenToast, 500)
    }

    private fun showMateOpenToast() {
        ToastUtils2.showToastResSafe(
            AppContextHolder.getContext(),
            R.string.mate_mode_open_toast
        )
    }

    private fun queryMateStatus(b: Callback2<Boolean>?) {
        // A dialog is shown for the length of the group request and dismissed in both onSuccess
        // and onError.
        DialogManager.showMessage(this@SwitchMateModeActivity, "")
        AccountMateManager.getInstance().requestUserGroupInfo2(object : ResultListener<Group?> {
            override fun onSuccess(t: Group?) {
                DialogManager.dismissDialog(this@SwitchMateModeActivity)
                // A null group maps to true and any group maps to false; the callback is not
                // called on error.
                if (t == null) {
                    b?.call(true)
                } else {
                    b?.call(false)
                }
            }

            override fun onError(code: Int, message: String) {
                DialogManager.dismissDialog(this@SwitchMateModeActivity)
                // Falls back to the net_slow string when the error message is empty, then shows
                // the text as a toast.
                var text = message
                if (TextUtils.isEmpty(text)) {
                    text = DynamicLangController.getPluginString(R.string.net_slow)
                }
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), text)
            }
        })
    }

    /**
     * Read fresh on each access from CalendarRouterProtocol; true only when identifyModelValue
     * equals 3.
     */
    val isMotherMode: Boolean
        get() {
            var model = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java)
                .identifyModelValue
            return model == 3
        }

    companion object {
        @SuppressLint("StartActivityUseError")
        fun start(mActivity: Activity) {
            // Builds an explicit intent for this class, with the passed activity as both the
            // package context and the launcher.
            val intent = Intent()
            intent.setClass(mActivity, SwitchMateModeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mActivity.startActivity(intent)
        }
    }

}
