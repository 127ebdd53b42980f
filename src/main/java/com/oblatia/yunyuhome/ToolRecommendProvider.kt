/*
 * Builds a serializable recommendation map from a tool record; inputs and result may be null.
 */
package com.oblatia.yunyuhome

import android.content.Context

import com.oblatia.pregnancy.data.SerializableMap
import com.oblatia.pregnancy.data.ToolForRecommendDO

interface ToolRecommendProvider {
    fun buildRecommendMap(context: Context?, toolForRecommendDO: ToolForRecommendDO?): SerializableMap<*>?
}
