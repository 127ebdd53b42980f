/*
 * Builds the data model for a pregnancy home-screen widget from a reference day and the due date
 * read through the calendar router stub. buildWidgetModel turns the day gap into days remaining
 * and days passed out of a fixed 280-day span. It then hands those numbers to private helpers that
 * pick localized strings and a week-based picture. The same few strings are copied into several
 * groups of model fields. Every helper reads text through DynamicLangController, so results follow
 * the current language, and the object keeps no state between calls.
 */
package appwidget.pregnancy

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.intl.R
import com.quavolix.intl.IntlManager
import com.quavolix.intl.UnitTextFormatter
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

import java.util.Calendar

object PregnancyWidgetProvider {
    /**
     * Returns null when no due date is available; otherwise it fills every field it sets and
     * returns the model.
     */
    fun buildWidgetModel(calendar: Calendar): AppWidgetModel? {
        val model = AppWidgetModel()

        val duedate = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).dueDate
                ?: return null
        var days = DateUtil.getInstance().daysBetween(calendar, duedate)
        // Clamping to 279 keeps daysPass at least 1. For example, a gap of 300 becomes 279, giving
        // daysPass 1 and week 0, and the sub text then shows 279 days, not 300.
        if (days >= 280) {
            days = 279
        }
        // Worked numbers: 100 days left gives 180 passed and week 25; a due date 5 days ago (days
        // = -5) gives 285 passed and week 40. No upper bound is applied, so long-overdue dates
        // push week past 41.
        val daysPass = 280 - days
        val week = daysPass / 7
        model.txtMain = getDurationText(daysPass)
        model.txtSub = getDueDateChangeText(days)
        model.txtMainBig = ""

        // 大号文字 当标题
        model.txtApartMainTitleOne = getTitleByDaysPassed(daysPass)
        // 大号文字 当倒计时主文件
        val days_remaining = formatDaysUntilDue(days)
        // The apart title and the apart big text share one countdown string.
        model.txtApartMainTitleTwo = days_remaining
        model.txtApartMainBig = days_remaining
        // 小号文字 当副标题
        model.txtApartSubTitle = model.txtMain
        // 长号文字 当标题
        model.txtLongMain = model.txtMain
        model.txtLongMainBig = ""
        // The like-text is empty for weeks below 4 and above 41, so the long sub then ends with a
        // bare newline.
        model.txtLongSub = model.txtSub + "\n" + getLikeTextForWeek(week)
        // 代表"它现在像..."
        // 长号右侧图片
        model.imgRightResourceId = getPictureForWeek(week)
        return model
    }

    /**
     * Checks upper bounds in order, so week 25 falls to the <= 29 branch; any week above 41 uses
     * img_baby from a different resource class.
     */
    private fun getPictureForWeek(week: Int): Int {
        if (week <= 3) {
            return R.drawable.baby_week_1
        }
        if (week <= 6) {
            return R.drawable.baby_week_4
        }
        if (week <= 10) {
            return R.drawable.baby_week_8
        }
        if (week <= 17) {
            return R.drawable.baby_week_13
        }
        if (week <= 29) {
            return R.drawable.baby_week_22
        }
        return if (week <= 41) {
            R.drawable.baby_week_38
        } else com.velmefen.seeyou.R.drawable.img_baby
    }

    // 宝宝目前像
    private fun getLikeTextForWeek(week: Int): String {
        // Only weeks 4 to 41 get text, with 40 and 41 sharing one string; any other week keeps the
        // empty default.
        var likeText = ""
        when (week) {
            4 -> likeText = DynamicLangController.getString(R.string.widget_baby_like4)
            5 -> likeText = DynamicLangController.getString(R.string.widget_baby_like5)
            6 -> likeText = DynamicLangController.getString(R.string.widget_baby_like6)
            7 -> likeText = DynamicLangController.getString(R.string.widget_baby_like7)
            8 -> likeText = DynamicLangController.getString(R.string.widget_baby_like8)
            9 -> likeText = DynamicLangController.getString(R.string.widget_baby_like9)
            10 -> likeText = DynamicLangController.getString(R.string.widget_baby_like10)
            11 -> likeText = DynamicLangController.getString(R.string.widget_baby_like11)
            12 -> likeText = DynamicLangController.getString(R.string.widget_baby_like12)
            13 -> likeText = DynamicLangController.getString(R.string.widget_baby_like13)
            14 -> likeText = DynamicLangController.getString(R.string.widget_baby_like14)
            15 -> likeText = DynamicLangController.getString(R.string.widget_baby_like15)
            16 -> likeText = DynamicLangController.getString(R.string.widget_baby_like16)
            17 -> likeText = DynamicLangController.getString(R.string.widget_baby_like17)
            18 -> likeText = DynamicLangController.getString(R.string.widget_baby_like18)
            19 -> likeText = DynamicLangController.getString(R.string.widget_baby_like19)
            20 -> likeText = DynamicLangController.getString(R.string.widget_baby_like20)
            21 -> likeText = DynamicLangController.getString(R.string.widget_baby_like21)
            22 -> likeText = DynamicLangController.getString(R.string.widget_baby_like22)
            23 -> likeText = DynamicLangController.getString(R.string.widget_baby_like23)
            24 -> likeText = DynamicLangController.getString(R.string.widget_baby_like24)
            25 -> likeText = DynamicLangController.getString(R.string.widget_baby_like25)
            26 -> likeText = DynamicLangController.getString(R.string.widget_baby_like26)
            27 -> likeText = DynamicLangController.getString(R.string.widget_baby_like27)
            28 -> likeText = DynamicLangController.getString(R.string.widget_baby_like28)
            29 -> likeText = DynamicLangController.getString(R.string.widget_baby_like29)
            30 -> likeText = DynamicLangController.getString(R.string.widget_baby_like30)
            31 -> likeText = DynamicLangController.getString(R.string.widget_baby_like31)
            32 -> likeText = DynamicLangController.getString(R.string.widget_baby_like32)
            33 -> likeText = DynamicLangController.getString(R.string.widget_baby_like33)
            34 -> likeText = DynamicLangController.getString(R.string.widget_baby_like34)
            35 -> likeText = DynamicLangController.getString(R.string.widget_baby_like35)
            36 -> likeText = DynamicLangController.getString(R.string.widget_baby_like36)
            37 -> likeText = DynamicLangController.getString(R.string.widget_baby_like37)
            38 -> likeText = DynamicLangController.getString(R.string.widget_baby_like38)
            39 -> likeText = DynamicLangController.getString(R.string.widget_baby_like39)
            40, 41 -> likeText = DynamicLangController.getString(R.string.widget_baby_like40)
        }
        return likeText
    }

    /**
     * Splits days passed into weeks and leftover days. Example: 180 gives week 25, day 5,
     * producing yun_week_day filled with 25 and 5 in Chinese, or formatWeeks(25) then
     * formatDays(5) otherwise.
     */
    private fun getDurationText(days: Int): String {
        val isChinese = IntlManager.getInstance().getCurrentLanguage() == IntlLanguageType.CHINESE.getLanguage()
        val week = days / 7
        val day = days % 7
        // An exact week count drops the day part, and outside Chinese both week branches format
        // the same way. Because daysPass is at least 1, week 0 never reaches this branch.
        return if (day == 0) {
            if (week == 1) {
                if (isChinese) {
                    DynamicLangController.getString(R.string.yunyu_mode_1week)
                } else {
                    UnitTextFormatter.formatWeeks(week)
                }
            } else {
                if (isChinese) {
                    DynamicLangController.getPluginFormattedString(R.string.yun_week, week)
                } else {
                    UnitTextFormatter.formatWeeks(week)
                }
            }
        } else {
            if (isChinese) {
                // The week 0 and week 1 checks come before the general day == 1 check, so 8 days
                // takes yun_1week_1day, not yun_week_1day.
                if (week == 0 && day == 1) {
                    DynamicLangController.getString(R.string.yun_0week_1day)
                } else if (week == 0) {
                    DynamicLangController.getPluginFormattedString(R.string.yun_0week_day, "" + day)
                } else if (week == 1 && day == 1) {
                    DynamicLangController.getString(R.string.yun_1week_1day)
                } else if (week == 1) {
                    DynamicLangController.getPluginFormattedString(R.string.yun_1week_day, "" + day)
                } else if (day == 1) {
                    DynamicLangController.getPluginFormattedString(R.string.yun_week_1day, "" + week)
                } else {
                    DynamicLangController.getPluginFormattedString(R.string.yun_week_day, "" + week, "" + day)
                }
            } else {
                "${UnitTextFormatter.formatWeeks(week)} ${UnitTextFormatter.formatDays(day)}"
            }
        }
    }

    // 宝宝距预产期时间变化提示
    private fun getDueDateChangeText(daysUntilTheDueDate: Int): String {
        var result = ""
        try {
            // Overdue by 1 to 13 days wraps a day phrase built from the absolute value, so -3
            // gives a phrase for 3 days. At 14 or more days overdue no branch matches and the
            // empty default is returned, as it is on a formatting exception.
            if (-14 < daysUntilTheDueDate && daysUntilTheDueDate < 0) {
                result = String.format(
                        DynamicLangController.getString(R.string.weekchange_later_due_date),
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, Math.abs(daysUntilTheDueDate))
                )
            } else if (daysUntilTheDueDate == 0) {
                result = DynamicLangController.getString(R.string.widget_leave_yuchanqi_today)
            } else if (daysUntilTheDueDate > 0) {
                result = String.format(DynamicLangController.getString(R.string.widget_leave_yuchanqi_day), daysUntilTheDueDate)
            }
            return result
        } catch (e: Exception) {
            return result
        }
    }

    /**
     * Positive and negative inputs use the same day template on the absolute value, so 5 days left
     * and 5 days late both render as 5 days. Zero uses the home module's today string, and any
     * formatting failure returns an empty string.
     */
    private fun formatDaysUntilDue(daysUntilDue: Int): String {
        try {
            return if (daysUntilDue > 0) {
                String.format(DynamicLangController.getString(R.string.widget_mode_day), daysUntilDue)
            } else if (daysUntilDue == 0) {
                // 0表示“今天”
                DynamicLangController.getString(com.oblatia.home.R.string.today)
            } else {
                // delay：超期
                val delay_days = Math.abs(daysUntilDue)
                String.format(DynamicLangController.getString(R.string.widget_mode_day), delay_days)
            }
        } catch (e: Exception) {
            return ""
        }
    }

    // 按已过天数取标题
    private fun getTitleByDaysPassed(daysPass: Int): String {
        // The >= 294 check must come before > 280, or every date 14 or more days late would get
        // the delay title. Example: 285 passed gives the delay title, 280 the due-day string, and
        // 279 the countdown title.
        val title: String
        if (daysPass >= 42 * 7) {//294
            title = DynamicLangController.getString(R.string.widget_baby_is_birth)
        } else if (daysPass == 40 * 7) {//280
            title = DynamicLangController.getString(com.oblatia.home.R.string.calendar_TemperatureAnalysisOneActivity_string_2)
        } else if (daysPass > 40 * 7) {//280
            title = DynamicLangController.getString(R.string.widget_baby_is_delay)
        } else {
            title = DynamicLangController.getString(R.string.widget_leave_yuchanqi)
        }
        return title
    }

}
