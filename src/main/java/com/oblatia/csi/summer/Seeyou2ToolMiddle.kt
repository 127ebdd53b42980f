/*
 * Declares tool hooks with defaults that need no implementation. The void methods do nothing, and
 * every Intent-returning method returns whatever IntentFactory.createDebugIntent() gives, ignoring
 * all of its arguments, unless an implementer overrides it.
 */
package com.oblatia.csi.summer

import android.content.Context
import android.content.Intent
import com.oblatia.pregnancy.data.SerializableList
import intents.IntentFactory

interface Seeyou2ToolMiddle {
    fun startTipsList(
        context: Context?,
        serializableList: SerializableList<*>?,
        source: String?,
        title: String?
    ) {

    }

    fun getCategoryIntent(
        context: Context?,
        intentFrom: Int,
        categoryId: String?,
        title: String?,
        fromhome: Boolean
    ): Intent? {
        // This default ignores context, intentFrom, categoryId, title and fromhome.
        return IntentFactory.createDebugIntent()
    }

    fun exposureForTip(
        context: Context?,
        action: Int,
        tipsId: Int,
        floor: Int,
        from: String?
    ) {

    }

    fun getAntenatalCareIntent(
        context: Context?,
        time: Int,
        title: String?,
        days: Int
    ): Intent? {
        return IntentFactory.createDebugIntent()
    }

    fun onLoginSuccess(userId: Long) {

    }

    fun getKnowledgeIntent(context: Context?): Intent? {
        return IntentFactory.createDebugIntent()
    }

    fun getTaiDongIntent(context: Context?): Intent? {
        return IntentFactory.createDebugIntent()
    }

    fun migrateOldSpData() {

    }

    fun getOvulatePaperIntent(context: Context?): Intent? {
        return IntentFactory.createDebugIntent()
    }

    fun saveFirstRecordPaper() {

    }

    /**
     * weeks is unused here; only an overriding implementation reads it.
     */
    fun getBScanIntent(context: Context?, weeks: Int): Intent? {
        return IntentFactory.createDebugIntent()
    }
}
