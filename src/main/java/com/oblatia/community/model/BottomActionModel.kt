/*
 * Describes one bottom action with text, normal and selected icon ids and selection state;
 * selectIconId has no default, so callers must always supply it.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class BottomActionModel(
        var id: Int = 0,
        var text: String = "",
        var normalIconId: Int = 0,
        var selectIconId: Int,
        var isSelected: Boolean = false
) : Serializable {
    var textColor: Int = 0
    var iconAlpha: Float = 1.0f
}
