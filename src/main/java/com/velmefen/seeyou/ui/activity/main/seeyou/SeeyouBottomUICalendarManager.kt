/*
 * Drives the calendar entry of the bottom navigation bar. init binds the views, sizes the
 * icon-font tab text for the device, then calls refreshState. refreshState shows or hides the
 * rlTwo view from the login state and the current user's mate mode. onTabChanged recolours the
 * label and swaps the icon-font glyph when position 1 is entered or left.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmefen.seeyou.R
import com.quavolix.account.group.model.MateUserInfo
import com.quavolix.utils.HuaweiDeviceUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.manager.IconfontManager
import app.account.mate.AccountMateManager
import com.quavolix.calendar.controller.CalendarController2

class SeeyouBottomUICalendarManager : SeeyouBottomUIBase() {

    private var calendarTabTv: TextView? = null
    private var tvCalendarDes: TextView? = null
    private val iconResId: Int = R.drawable.apk_all_bottomrili
    private val iconUpResId: Int = R.drawable.apk_all_bottomrili_up
    private val TAG = "SeeyouBottomUICalendarManager"

    private var activity: Activity? = null
    private var rootView: ViewGroup? = null
    private var rlTwoView: View? = null
    /**
     * A null activity throws at the !! calls below, so a non-null activity is expected despite the
     * nullable type.
     */
    fun init(activity: Activity?, viewRoot: ViewGroup) {
        this.activity = activity
        this.rootView = viewRoot
        rlTwoView = viewRoot.findViewById<View>(R.id.rlTwo)
        calendarTabTv = viewRoot.findViewById<TextView>(R.id.calendar_tab_tv)
        val isSpecialHuawei = HuaweiDeviceUtil.getInstance().isSpecialHuaweiDevice
        val isNearSquareScreen = HuaweiDeviceUtil.getInstance().isNearSquareScreen(activity?.applicationContext)
        // Only a device that is both the special Huawei model and near square gets the larger
        // dp_47; every other device gets dp_25.
        val tabTextSize = if (isSpecialHuawei && isNearSquareScreen)
            R.dimen.dp_47
        else
            R.dimen.dp_25

        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the value
        // without further scaling.
        calendarTabTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity?.applicationContext?.resources?.getDimensionPixelSize(tabTextSize)?.toFloat()!!)
        val tabLayoutParam = calendarTabTv?.layoutParams
        // The tab's width and height come from the shared ScreenSizeHelper sizes in the base
        // class.
        tabLayoutParam?.width = getBottomWidth(activity?.applicationContext!!)
        tabLayoutParam?.height = getBottomHeight(activity?.applicationContext!!)
        calendarTabTv?.requestLayout()
        tvCalendarDes = viewRoot.findViewById<TextView>(R.id.tvCalendarDes)
        refreshState()
    }

    private fun isLovers(): Boolean {
        // True whenever the calendar controller's cycle manager reports isLoggedIn.
        return CalendarController2.getInstance().cycleManager.isLoggedIn
    }

    private fun getTitle(): String {
        return if (isLovers())
            DynamicLangController.getPluginString(R.string.app_SeeyouBottomUIManager_string_2_lovers)
        else
            DynamicLangController.getPluginString(R.string.app_SeeyouBottomUIManager_string_2)
    }


    /**
     * 设置底部菜单状态
     */
    fun refreshState() {
        tvCalendarDes?.text = getTitle()
        if (isLovers()) {
            val meInfo: MateUserInfo? = AccountMateManager.getInstance().getMateUserInfo(AccountMateManager.getInstance().getUserId())
            // rlTwo is hidden only when logged in and the current user's mate info exists with
            // mode 1; a missing record counts as not being in that mode.
            val isLoverMode = meInfo != null && meInfo.mode == 1
            if (isLoverMode) {
                rlTwoView?.visibility = View.GONE
            } else {
                rlTwoView?.visibility = View.VISIBLE
            }
        } else {
            rlTwoView?.visibility = View.VISIBLE
        }
    }

    fun onTabChanged(position: Int) {
        // Position 1 is the calendar tab; any other position renders it unselected.
        if (position == 1) {
            applySelected()
        } else {
            applyUnselected()
        }
    }

    /**
     * Both style methods also reset the title, so a change in isLovers shows up on the next tab
     * switch. They differ only in colour_c versus colour_b and in the flag passed to getTabText.
     */
    private fun applyUnselected() {
        val color = SkinManager2.getInstance().getColor(R.color.colour_c)
        tvCalendarDes?.setTextColor(color)
        tvCalendarDes?.text = getTitle()
        val tabText = IconfontManager.getInstance().getTabText(false)
        calendarTabTv?.text = tabText
        calendarTabTv?.typeface = IconfontManager.getInstance().getTypeface()
        calendarTabTv?.visibility = View.VISIBLE
        calendarTabTv?.setTextColor(color)

    }

    private fun applySelected() {
        val color = SkinManager2.getInstance().getColor(R.color.colour_b)
        tvCalendarDes?.setTextColor(color)
        tvCalendarDes?.text = getTitle()
        val tabText = IconfontManager.getInstance().getTabText(true)
        calendarTabTv?.text = tabText
        calendarTabTv?.typeface = IconfontManager.getInstance().getTypeface()
        calendarTabTv?.visibility = View.VISIBLE
        calendarTabTv?.setTextColor(color)
    }
}
