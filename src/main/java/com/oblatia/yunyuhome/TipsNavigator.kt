/*
 * Contract for opening tips screens: a list built from a serializable collection with a source and
 * title, a single detail page, or an action identified by numeric action, tips id and floor, plus
 * the Activity class that shows tips.
 */
package com.oblatia.yunyuhome

import android.app.Activity
import android.content.Context
import com.oblatia.pregnancy.data.HomeTipsStaticDO
import com.oblatia.pregnancy.data.SerializableList

interface TipsNavigator {

    fun openTipsList(
        context: Context?, infoList: SerializableList<*>?, source: String?, title: String?
    )

    fun openTipsDetail(context: Context, staticDO: HomeTipsStaticDO?)

    fun openTipsAction(context: Context, action: Int, tipsId: Int, floor: Int, from: String?)

    fun getTipsActivityClass(): Class<out Activity>
}
