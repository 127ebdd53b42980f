/*
 * Callback that receives the zero-based index and the text of the chosen item.
 */
package com.oblatia.community.ui.publish.dialog

interface PublishFailListener {
    //第几个被选中，索引从0开始
    fun onItemSelected(position: Int, title: String?)
}
