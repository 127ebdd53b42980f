/*
 * Forwards every Base2Tool call to one instance of a class looked up by name at runtime and
 * created on first use. If that class cannot be loaded, instantiated or cast, the failure is
 * logged under the tag "YunyuCsi". An anonymous object that keeps the interface defaults is then
 * used instead, so callers get null or a no-op rather than an exception.
 */
package com.oblatia.csi.summer

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.dratevio.base.utils.DratevioLog

@Keep
open class Base2ToolImpCsi : Base2Tool {

    // Loads the real implementation by reflection; falls back to the interface defaults
    private val proxy by lazy {
        // lazy runs this block at most once per instance under a lock and reuses the result,
        // including the fallback. Only Exception subclasses are caught, so an Error thrown while
        // loading reaches the caller, and the block runs again on the next call.
        try {
            // newInstance needs an accessible no-argument constructor, and a class that does not
            // implement Base2Tool fails the cast with ClassCastException, which the catch handles.
            Class.forName("com.oblatia.csi.summer.Base2ToolImpProxy").newInstance() as Base2Tool
        } catch (e: Exception) {
            DratevioLog.logVerboseThrowable("YunyuCsi", "create Base2ToolImpProxy", e)
            object : Base2Tool {
                override fun getGongSuoActivityName(): String? {
                    return super.getGongSuoActivityName()
                }

                override fun getMotherClassRoomDetailName(): String? {
                    return super.getMotherClassRoomDetailName()
                }

                override fun getSinaShareTag(): String? {
                    return super.getSinaShareTag()
                }

                override fun getTaidongActivityName(): String? {
                    return super.getTaidongActivityName()
                }

                override fun showTaidongDialog(
                    activity: Activity,
                    userId: Long,
                    onClickListener: ConfirmDialog.ConfirmDialogListener?
                ) {
                    super.showTaidongDialog(activity, userId, onClickListener)
                }

                override fun startFloatLayer(context: Context?) {
                    super.startFloatLayer(context)
                }

                override fun stopFloatLayer(context: Context?) {
                    super.stopFloatLayer(context)
                }
            }
        }
    }

    override fun getSinaShareTag(): String? = proxy.getSinaShareTag()

    override fun getGongSuoActivityName(): String? {
        return proxy.getGongSuoActivityName()
    }

    override fun getMotherClassRoomDetailName(): String? {
        return proxy.getMotherClassRoomDetailName()
    }

    override fun getTaidongActivityName(): String? {
        return proxy.getTaidongActivityName()
    }

    override fun showTaidongDialog(
        activity: Activity,
        userId: Long,
        onClickListener: ConfirmDialog.ConfirmDialogListener?
    ) {
        proxy.showTaidongDialog(activity, userId, onClickListener)
    }

    override fun startFloatLayer(context: Context?) {
        proxy.startFloatLayer(context)
    }

    override fun stopFloatLayer(context: Context?) {
        proxy.stopFloatLayer(context)
    }
}
