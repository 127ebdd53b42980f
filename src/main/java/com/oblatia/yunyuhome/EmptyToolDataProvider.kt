/*
 * Fallback recommend provider that returns an empty map for any input.
 */
package com.oblatia.yunyuhome

import android.content.Context
import com.oblatia.pregnancy.data.SerializableMap
import com.oblatia.pregnancy.data.ToolForRecommendDO

internal object EmptyToolDataProvider : ToolRecommendProvider {

    override fun buildRecommendMap(
        context: Context?,
        toolForRecommendDO: ToolForRecommendDO?
    ): SerializableMap<*> {
        // Builds a new mutable map on each call, so callers never share entries; both arguments
        // are ignored.
        return SerializableMap(mutableMapOf<String, ToolForRecommendDO>())
    }
}
