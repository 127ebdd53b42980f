/*
 * Fallback tips navigator whose three open methods ignore every argument and start nothing, so a
 * caller sees no navigation.
 */
package com.oblatia.yunyuhome

import android.app.Activity
import android.content.Context
import com.oblatia.pregnancy.data.HomeTipsStaticDO
import com.oblatia.pregnancy.data.SerializableList

internal object DefaultTipsNavigator : TipsNavigator {

    override fun openTipsList(context: Context?, infoList: SerializableList<*>?, source: String?, title: String?) { }

    override fun openTipsDetail(context: Context, staticDO: HomeTipsStaticDO?) { }

    override fun openTipsAction(context: Context, action: Int, tipsId: Int, floor: Int, from: String?) { }

    /**
     * Still returns a concrete class, DebugActivity, so code that builds an Intent from this
     * result gets a non-null target.
     */
    override fun getTipsActivityClass(): Class<out Activity> {
        return DebugActivity::class.java
    }
}
