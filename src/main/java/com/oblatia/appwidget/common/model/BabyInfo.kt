/*
 * Holds one baby's birthday, nickname and two numeric ids; @Keep stops code shrinkers from
 * renaming or removing the class and its fields.
 */
package com.oblatia.appwidget.common.model

import androidx.annotation.Keep

@Keep
data class BabyInfo(val birthday: String, val common_baby_id: Long, val id: Long, val nickname: String)
