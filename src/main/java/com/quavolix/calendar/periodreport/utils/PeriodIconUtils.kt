/*
 * Maps period record values to drawable resources for the report screens. The flow, pain and
 * colour helpers each turn a stored number into a drawable id and fall back to one shared "none"
 * icon for any unknown value. getSymptomIcon returns a drawable name rather than an id. That name
 * is the kind of string loadIconBitmap resolves by name and scales into a square bitmap, so the
 * two are used together for symptoms.
 */
package com.quavolix.calendar.periodreport.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.quavolix.calendar.R
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager
import com.quavolix.calendar.model.SympDescModel
import com.oblatia.framework.util.BitmapUtils
import app.report.items.PeriodColorType

/**
 * 大姨妈图标相关
 */
class PeriodIconUtils {

    companion object {

        /**
         * 加载图标Bitmap
         */
        fun loadIconBitmap(context: Context, newSize: Int, icon: String): Bitmap? {
            // A non-empty name is looked up as a drawable in the app's own package. Android
            // returns 0 when no resource has that name. Only an empty or null name uses the fixed
            // default drawable.
            val resid: Int = if (!TextUtils.isEmpty(icon)) {
                val resources: Resources = context.resources
                val identifier1 = resources.getIdentifier(
                    icon,
                    "drawable", context.packageName
                )
                identifier1
            } else {
                R.drawable.babyill_icon_chouchu
            }
            // The decoded image is scaled to newSize on both sides, so the result is always
            // square, whatever the source aspect ratio.
            var itemBitmap = BitmapFactory.decodeResource(context.resources, resid)
            itemBitmap = BitmapUtils.scaleBitmap(itemBitmap, newSize, newSize)
            return itemBitmap
        }

        /**
         * 流量图标
         */
        fun getFlowIcon(periodColor: Int): Int {
            // Levels 1 to 5 each have their own icon. Zero, negative values and anything above 5
            // all show the shared "none" icon.
            return when (periodColor) {
                1 -> R.drawable.icon_flow_1
                2 -> R.drawable.icon_flow_2
                3 -> R.drawable.icon_flow_3
                4 -> R.drawable.icon_flow_4
                5 -> R.drawable.icon_flow_5
                else -> R.drawable.icon_analyse_color_wu
            }
        }

        /**
         * 疼痛感图标
         */
        fun getDysmenorrheaIcon(periodColor: Int): Int {
            // Uses the same 1 to 5 scale and the same fallback as getFlowIcon, but returns the
            // pain icon set.
            return when (periodColor) {
                1 -> R.drawable.icon_dysmenorrhea_1
                2 -> R.drawable.icon_dysmenorrhea_2
                3 -> R.drawable.icon_dysmenorrhea_3
                4 -> R.drawable.icon_dysmenorrhea_4
                5 -> R.drawable.icon_dysmenorrhea_5
                else -> R.drawable.icon_analyse_color_wu
            }
        }

        /**
         * 颜色图标
         */
        fun getColorIcon(periodColor: Int): Int {
            // The branches compare against PeriodColorType constants in order, so the first match
            // wins. A value matching none of them gets the "none" icon, which is the same one the
            // analyse set uses.
            return when {
                periodColor == PeriodColorType.lightRed -> R.drawable.icon_color_qianhong
                periodColor == PeriodColorType.brightRed -> R.drawable.icon_color_xianhong
                periodColor == PeriodColorType.darkRed -> R.drawable.icon_color_shenhong
                periodColor == PeriodColorType.brown -> R.drawable.icon_color_hese
                periodColor == PeriodColorType.black -> R.drawable.icon_color_heise
                else -> R.drawable.icon_analyse_color_wu
            }
        }

        /**
         * 颜色图标
         */
        fun getAnalyseColorIcon(periodColor: Int): Int {
            // Uses the same colour mapping as getColorIcon, but returns the analyse-style
            // drawables.
            return when {
                periodColor == PeriodColorType.lightRed -> R.drawable.icon_analyse_color_qianhong
                periodColor == PeriodColorType.brightRed -> R.drawable.icon_analyse_color_xianhong
                periodColor == PeriodColorType.darkRed -> R.drawable.icon_analyse_color_shenhong
                periodColor == PeriodColorType.brown -> R.drawable.icon_analyse_color_hese
                periodColor == PeriodColorType.black -> R.drawable.icon_analyse_color_heise
                else -> R.drawable.icon_analyse_color_wu
            }
        }

        /**
         * 症状图标 ill_icon_free_new
         */
        fun getSymptomIcon(symptomKey: String): String {
            // Returns the icon name from the symptom's description when SymptomAnalysisManager
            // knows the key. Otherwise it returns the generic "ill_icon_free_new" name, so callers
            // always receive a name they can resolve.
            val desc: SympDescModel? = SymptomAnalysisManager.getInstance().getSympDesc(symptomKey)
            if (desc != null) {
                return desc.icon_name
            }
            return "ill_icon_free_new"
        }
    }
}
