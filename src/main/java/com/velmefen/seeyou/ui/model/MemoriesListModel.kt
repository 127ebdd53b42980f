package com.velmefen.seeyou.ui.model

import java.io.Serializable
import java.util.ArrayList

/**
 * The memories of one date as the server sends them.
 */
class MemoriesListModel : Serializable {

    var list: ArrayList<MemoriesModel> = ArrayList()
}
