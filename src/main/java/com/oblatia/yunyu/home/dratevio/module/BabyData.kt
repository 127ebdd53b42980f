/*
 * Holds the baby-info module's fields: two change texts, height, weight and an animation URL. They
 * are compared field by field after the base check, so the framework can tell whether contents
 * changed.
 */
package com.oblatia.yunyu.home.dratevio.module

import android.text.TextUtils
import androidx.annotation.Keep
import com.oblatia.yunyu.home.fw.module.ModuleData

@Keep
class BabyData(type: Int) : ModuleData(type) {
    var motherChange: String? = null
    var babyChange: String? = null
    /**
     * Stays -1 until assigned. HeadDataManager fills it from a string table and writes 0 when
     * parsing fails.
     */
    var height: Float = -1f
    var weight: Float = -1f
    var animUrl: String? = null

    override fun isSameData(another: ModuleData?): Boolean {
        if (!super.isSameData(another)) {
            return false
        }

        if (another is BabyData) {
            return TextUtils.equals(motherChange, another.motherChange) &&
                    TextUtils.equals(babyChange, another.babyChange) &&
                    height == another.height &&
                    weight == another.weight &&
                    TextUtils.equals(animUrl, another.animUrl)
        }
        return false
    }
}
