/*
 * Holds one subscription card's data, which is a lock flag and an item list with id, image, name
 * and target uri for each item.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe

import androidx.annotation.Keep
import com.velmefen.seeyou.model.SortableModel
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel
import java.io.Serializable

@Keep
class IntlSubscribeTabData : BaseHomeToolsModel(), SortableModel, Serializable {

    var isLock = false
    var subject = mutableListOf<IntlSubscribeTabItemData>()

    @Keep
    open class IntlSubscribeTabItemData : Serializable {
        var id: Int = 0
        var type = 0
        var image: String = ""
        var name: String = ""
        var uri: String = ""
    }

    /**
     * Matches the item type of IntlSubscribeDelegate.
     */
    override fun getItemType(): Int {
        return 68
    }

}
