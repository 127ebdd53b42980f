/*
 * Shows a birth-year wheel during sign-up, stores the chosen year as January 1 of that year, and
 * then opens the register route. On start, the wheel is filled with the last 101 years plus a
 * placeholder entry and scrolled to that placeholder. The first drag rebuilds the wheel without
 * the placeholder and enables the confirm button. Confirm checks January 1 of the chosen year
 * against the 13-year rule, and users under 13 go through a dialog whose confirm callback does the
 * saving. Skip exits without saving unless the save flag is already set, and a birthday-change
 * event and user sync follow only when the stored string actually changes.
 */
package com.velmefen.seeyou.ui.activity.main.age

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.velmefen.seeyou.R
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker
import com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.wheel.WheelView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.event.BirthDayChangeEvent
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import app.AppContextHolder
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AgeSelectActivity : TorneViaActivity(){
    /**
     * Overwritten by populateYears with the current year minus 18 before the wheel shows. A value
     * of 0 marks the placeholder entry, which saveBirthYear refuses to store.
     */
    var selectedYear = 2013
    private var yearWheel: WheelView? = null
    /**
     * Year values parallel to yearLabels, index for index. They are rebuilt on each
     * refreshYearWheel call and read by onYearSelected through the wheel index.
     */
    private var years: IntArray? = null
    private var yearLabels: Array<String>? = null
    /**
     * Set only on the confirm paths. saveBirthYear writes nothing while it is false, so the skip
     * button exits without touching the stored birthday.
     */
    var isSaveBirthYear = false
    private val logTag = "AgeSelectActivity"
    /**
     * Produces unpadded dates such as 2006-1-1. This exact string is what gets stored and compared
     * with the previous birthday.
     */
    private val dateFormat = SimpleDateFormat("yyyy-M-d", Locale.CHINA)
    /**
     * Makes the first-drag handling in the touch listener run only once.
     */
    private var hasUserScrolled = false

    override fun getLayoutId(): Int {
        return R.layout.layout_age_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so it already holds false while the base class's onCreate
        // runs.
        isHandleSwipe = false
        super.onCreate(savedInstanceState)
        initUI()
        initLogic()
    }

    private fun initLogic() {
        try {
            refreshYearWheel(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initUI() {
        try {
            parentView.setBackgroundColor(resources.getColor(R.color.white_an))
            titleBar?.setTitle("")
            titleBar?.ivLeft?.visibility = View.GONE
            titleBar?.tvRight?.visibility = View.GONE
            titleBar?.viewBottomLine?.visibility = View.GONE
            findViewById<View>(R.id.tvSkip)?.setOnClickListener {
                onSkipClicked(it)
            }
            val tvConfirm = findViewById<View>(R.id.tvConfirm)
            // Confirm stays disabled until the user first drags the wheel, so the placeholder
            // entry shown at start cannot be confirmed.
            tvConfirm?.isEnabled = false
            yearWheel = findViewById<View>(R.id.wheel_year) as WheelView
            yearWheel?.textSize = 32
            yearWheel?.isCyclic = false
            yearWheel?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // On the first move event, the wheel is rebuilt without the placeholder, which
                    // also resets the selection to the current year minus 18. Returning false
                    // leaves the event to the wheel, so the drag still scrolls it.
                    if (null != event && event.action == MotionEvent.ACTION_MOVE && !hasUserScrolled) {
                        hasUserScrolled = true
                        tvConfirm?.isEnabled = true
                        refreshYearWheel(false)
                    }
                    return false
                }
            })
            yearWheel!!.addChangingListener { wheelView, oldIndex, newIndex ->
                onYearSelected(wheelView, oldIndex, newIndex)
            }
            val checkColor = SkinManager2.getInstance().getColor(R.color.black_a)
            yearWheel?.setTextSelectorColor(checkColor)
            // Both keys are logged with 1 when the screen is built. The confirm and skip clicks
            // log the same keys with 2.
            IdentifyEventTracker.getInstance().trackEvent("zcdl_age_confirm", 1)
            IdentifyEventTracker.getInstance().trackEvent("zcdl_age_skip", 1)
            findViewById<View>(R.id.tvConfirm).setOnClickListener(ConfirmClickListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class ConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            try {
                val mineControllerProtocol =
                    ProtocolInterpreter.getDefault().create(MineControllerProtocol::class.java)
                val cur = Calendar.getInstance()
                // The birthday tested is January 1 of the chosen year, built with a 1-based month,
                // which is the same date saveBirthYear later stores.
                val flag = mineControllerProtocol.isCurrentAtLeast13ByBirthday(cur, buildDate(selectedYear, 1, 1))
                if (!flag) {
                    Logger2.info(logTag, "小于13岁，mYear：$selectedYear 进入确认页")
                    // Users under 13 are sent to the dialog. Only its onConfirm saves and exits;
                    // onFinished and onAgeError just log and do not finish this screen.
                    ChaperonDialogActivity.enterActivity(
                        AppContextHolder.getContext(),
                        object : ChaperonDialogActivity.Callback2 {
                            override fun onConfirm() {
                                Logger2.info(logTag, "==>onSure")
                                isSaveBirthYear = true
                                saveAndExit()
                            }

                            override fun onFinished(isUseBtn: Boolean) {
                                Logger2.info(logTag, "==>onClose")
                            }


                            override fun onAgeError() {
                                Logger2.info(logTag, "==>onAgeError")
                            }
                        })
                } else {
                    Logger2.info(logTag, "大于13岁，mYear：$selectedYear 进入注册页")
                    isSaveBirthYear = true
                    saveAndExit()
                }
                // Runs after either branch, including when only the dialog was opened.
                IdentifyEventTracker.getInstance().trackEvent("zcdl_age_confirm", 2)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onYearSelected(wheelView: WheelView?, oldIndex: Int, newIndex: Int) {
        try {
            // Reads the year behind the new wheel index. With the placeholder list, index 83
            // yields 0.
            selectedYear = years!![newIndex]
            Logger2.info(logTag, "选中 mYear:$selectedYear")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSkipClicked(view: View?) {
        IdentifyEventTracker.getInstance().trackEvent("zcdl_age_skip", 2)
        saveAndExit()
    }

    fun saveAndExit() {
        try {
            // The year is written before finish. The register route is opened from a task posted
            // to the main looper, so it runs after the current click handling returns.
            saveBirthYear()
            finish()
            Handler(Looper.getMainLooper()).post {
                openRegisterRoute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openRegisterRoute() {
        Router.getInstance().open("oblatia", "/login/account/intl/register", HashMap<String, Any>())
    }

    private fun saveBirthYear() {
        try {
            Logger2.info(logTag, "handleSaveBirthYear mYear:$selectedYear isSaveBirthYear:$isSaveBirthYear")
            // Zero is the placeholder value from populateYears, so confirming while it is selected
            // stores nothing.
            if (isSaveBirthYear && 0 != selectedYear) {
                val dataSaver = DataSaverPrefs.getInstance(AppContextHolder.getContext())
                val saveBirthCalendar = Calendar.getInstance()
                        .clone() as Calendar
                // set(year, JANUARY, 1) keeps the current time of day, but the yyyy-M-d format
                // drops it, so a choice of 2006 is stored as 2006-1-1.
                saveBirthCalendar.set(selectedYear, Calendar.JANUARY, 1)
                val Birthday = dateFormat.format(saveBirthCalendar.time)
                Logger2.info(logTag, "handleSaveBirthYear birthday:$Birthday")
                val oldBirthday: String = dataSaver.birthday
                Logger2.info(logTag, "handleSaveBirthYear oldBirthday:$oldBirthday")
                // The new value is saved even when it equals the old one. Only the event and the
                // sync below depend on a change.
                dataSaver.saveBirthday(Birthday)
                if (!StringUtils.isEqual(
                        Birthday,
                        oldBirthday
                    )
                ) { //防止未修改生日的情况下触发生日变化事件
                    EventBus.getDefault().post(BirthDayChangeEvent())
                    UserSyncManager.getInstance().syncUser()
                    Logger2.info(logTag, "handleSaveBirthYear syncUserConfig2Server")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun populateYears(hasSelectItem: Boolean) {
        try {
            val calendar = Calendar.getInstance().clone() as Calendar
            // The default selection is the current year minus 18, e.g. 2006 in 2024.
            // refreshYearWheel then looks it up again through indexOfYear.
            selectedYear = calendar.get(1) - 18
            var startYear = calendar.get(Calendar.YEAR) - 100
            // Always 101 entries, from the current year minus 100 up to the current year. The
            // placeholder adds one more, giving 102.
            var yearSize = calendar.get(Calendar.YEAR) - startYear + 1
            if (yearSize < 0) {
                yearSize = 0
            }
            if (hasSelectItem) {
                yearSize += 1
            }
            years = IntArray(yearSize)
            yearLabels = Array(yearSize) { "" }
            var index = 0
            while (index < yearSize) {
                val year = startYear + index
                if (!hasSelectItem) {
                    years!![index] = year
                    yearLabels!![index] = year.toString() + ""
                } else {
                    // Placeholder item inserted after the default year; later years shift by one
                    if (index == 83) {
                        // Index 83 follows the default year at index 82, since the current year
                        // minus 100 plus 82 is the current year minus 18. Lowering startYear keeps
                        // index 84 at the current year minus 17 and the last index, 101, at the
                        // current year.
                        years!![index] = 0
                        yearLabels!![index] =
                            DynamicLangController.getPluginString(R.string.yunyu_mode_set_choose)
                        startYear -= 1
                    } else {
                        years!![index] = year
                        yearLabels!![index] = year.toString() + ""
                    }
                }
                ++index
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshYearWheel(hasSelectItem: Boolean) {
        try {
            populateYears(hasSelectItem)
            yearWheel?.adapter = yearLabels
            // The default year is found at index 82 and read back. With the placeholder list, the
            // wheel is then moved one step further to index 83, so the placeholder label shows
            // first while selectedYear keeps the default year.
            var yearIndex = indexOfYear(selectedYear, years!!)
            selectedYear = years!![yearIndex]
            if (hasSelectItem) {
                yearIndex += 1
                if (yearWheel != null) {
                    yearWheel!!.currentItem = yearIndex
                }
            } else {
                if (yearWheel != null) {
                    yearWheel!!.currentItem = yearIndex
                }
            }
            // Posted to the wheel's queue so the center icon is placed after the wheel has had a
            // chance to lay out.
            yearWheel?.post { layoutCenterIcon()}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun indexOfYear(year: Int, years: IntArray): Int {
        var index = 0
        val size = years.size
        while (index < size) {
            if (year == years[index]) {
                return index
            }
            index++
        }
        // A year not in the list falls back to the middle entry, e.g. index 50 of 101.
        return years.size / 2
    }

    private fun layoutCenterIcon() {
        try {
            val height = yearWheel?.height
            val iv = findViewById<View>(R.id.iv_center) as RelativeLayout
            val lp = iv.layoutParams as RelativeLayout.LayoutParams
            fun setLayoutParam(height: Int, logPrefix: String) {
                // Clears centering so the top margin set below decides the position.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
                val h1 = DeviceUtils2.dpToPx(
                    AppContextHolder.getContext(),
                    48f
                )
                // The bar is 48dp tall and centered on the wheel's middle item. With h1 = 144px
                // and a center item 120px high, i is 24 and the top margin becomes centerTopY
                // minus 12.
                val i = h1 - yearWheel?.centerItemHeight!!.toInt()
                val topY = yearWheel?.centerTopY
                lp.topMargin = topY!!.toInt() - i / 2
                lp.height = h1
                iv.layoutParams = lp
                Logger2.info(logTag, "${logPrefix}height:$height" + " imageviewheiht:" + lp.height + " topMargin:" + lp.topMargin)
            }

            // If the wheel has no size yet, one retry runs after 200 ms. It re-reads centerTopY
            // but reuses the height captured here, so a zero height only logs an error and leaves
            // the bar as laid out.
            if (height!! <= 0 || yearWheel?.centerTopY!! <= 0) {
                Handler().postDelayed({
                    try {
                        if (height!! > 0) {
                            if (yearWheel?.centerTopY!! > 0) {
                                setLayoutParam(height, "2 ")
                            } else {
                                Logger2.error(logTag, "高度为0，不展示选择条")
                            }
                        } else {
                            Logger2.error(logTag, "高度为0，不展示选择条")
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }, 200)
            } else {
                setLayoutParam(height, "")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun buildDate(year: Int, month: Int, day: Int): Date {
        val cal = Calendar.getInstance()
        // Calendar months are zero-based, so month 1 becomes January. Fields not set here, such as
        // the time of day, come from the current time.
        cal[year, month - 1] = day
        return cal.time
    }
}
