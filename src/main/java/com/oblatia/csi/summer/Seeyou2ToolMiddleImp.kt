/*
 * Combines two reflective forwarders. The Base2Tool methods come from Base2ToolImpCsi and its own
 * lazy proxy, while every Seeyou2ToolMiddle method goes to a second instance created from the
 * class named in the Class.forName string below. Each lookup runs independently on the first use
 * of its own side, so one may load its class while the other falls back. When this lookup fails,
 * the exception is logged and an anonymous object keeping the interface defaults is cached. The
 * void calls then do nothing and the Intent getters return IntentFactory.createDebugIntent().
 */
package com.oblatia.csi.summer

import android.content.Context
import android.content.Intent
import com.oblatia.pregnancy.data.SerializableList
import com.oblatia.dratevio.base.utils.DratevioLog

/**
 * Base2ToolImpCsi is open for this subclass, and its private proxy field is separate from the
 * delegate below, so the two never clash.
 */
class Seeyou2ToolMiddleImp : Base2ToolImpCsi(), Seeyou2ToolMiddle {

    /**
     * This is resolved under lazy's lock at most once per instance. An Error thrown during class
     * loading is not caught by the Exception handler, so it leaves the value unset, and the lookup
     * is tried again on the next call.
     */
    private val delegate by lazy {
        try {
            Class.forName("com.oblatia.csi.summer.Seeyou2ToolMiddleImpProxy").newInstance() as Seeyou2ToolMiddle
        } catch (e: Exception) {
            DratevioLog.logVerboseThrowable("YunyuCsi", "create Seeyou2ToolMiddleImpProxy", e)
            // These overrides only call super, so they are equivalent to inheriting
            // Seeyou2ToolMiddle's defaults.
            object : Seeyou2ToolMiddle {
                override fun startTipsList(
                    context: Context?,
                    serializableList: SerializableList<*>?,
                    source: String?,
                    title: String?
                ) {
                    super.startTipsList(context, serializableList, source, title)
                }

                override fun getCategoryIntent(
                    context: Context?,
                    intentFrom: Int,
                    categoryId: String?,
                    title: String?,
                    fromhome: Boolean
                ): Intent? {
                    return super.getCategoryIntent(context, intentFrom, categoryId, title, fromhome)
                }

                override fun exposureForTip(
                    context: Context?,
                    action: Int,
                    tipsId: Int,
                    floor: Int,
                    from: String?
                ) {
                    super.exposureForTip(context, action, tipsId, floor, from)
                }

                override fun getAntenatalCareIntent(
                    context: Context?,
                    time: Int,
                    title: String?,
                    days: Int
                ): Intent? {
                    return super.getAntenatalCareIntent(context, time, title, days)
                }

                override fun getBScanIntent(context: Context?, weeks: Int): Intent? {
                    return super.getBScanIntent(context, weeks)
                }

                override fun getKnowledgeIntent(context: Context?): Intent? {
                    return super.getKnowledgeIntent(context)
                }

                override fun getOvulatePaperIntent(context: Context?): Intent? {
                    return super.getOvulatePaperIntent(context)
                }

                override fun getTaiDongIntent(context: Context?): Intent? {
                    return super.getTaiDongIntent(context)
                }

                override fun migrateOldSpData() {
                    super.migrateOldSpData()
                }

                override fun onLoginSuccess(userId: Long) {
                    super.onLoginSuccess(userId)
                }

                override fun saveFirstRecordPaper() {
                    super.saveFirstRecordPaper()
                }
            }
        }
    }

    override fun startTipsList(
        context: Context?,
        serializableList: SerializableList<*>?,
        source: String?,
        title: String?
    ) {
        // The arguments, including the star-projected SerializableList, go to the delegate as they
        // are, and this method neither copies nor checks them.
        delegate.startTipsList(context, serializableList, source, title)
    }

    override fun getCategoryIntent(
        context: Context?,
        intentFrom: Int,
        categoryId: String?,
        title: String?,
        fromhome: Boolean
    ): Intent? {
        // The signature allows a null Intent, so callers must handle null before starting an
        // activity with it.
        return delegate.getCategoryIntent(context, intentFrom, categoryId, title, fromhome)
    }

    override fun exposureForTip(
        context: Context?,
        action: Int,
        tipsId: Int,
        floor: Int,
        from: String?
    ) {
        delegate.exposureForTip(context, action, tipsId, floor, from)
    }

    override fun getAntenatalCareIntent(
        context: Context?,
        time: Int,
        title: String?,
        days: Int
    ): Intent? {
        return delegate.getAntenatalCareIntent(context, time, title, days)
    }

    /**
     * The login notification goes only to this delegate; the inherited Base2Tool proxy is not
     * told.
     */
    override fun onLoginSuccess(userId: Long) {
        delegate.onLoginSuccess(userId)
    }

    override fun getKnowledgeIntent(context: Context?): Intent? {
        return delegate.getKnowledgeIntent(context)
    }

    override fun getTaiDongIntent(context: Context?): Intent? {
        return delegate.getTaiDongIntent(context)
    }

    override fun migrateOldSpData() {
        delegate.migrateOldSpData()
    }

    override fun getOvulatePaperIntent(context: Context?): Intent? {
        return delegate.getOvulatePaperIntent(context)
    }

    override fun saveFirstRecordPaper() {
        delegate.saveFirstRecordPaper()
    }

    override fun getBScanIntent(context: Context?, weeks: Int): Intent? {
        return delegate.getBScanIntent(context, weeks)
    }
}
