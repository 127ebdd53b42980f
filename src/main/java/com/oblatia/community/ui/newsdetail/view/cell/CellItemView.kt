package com.oblatia.community.ui.newsdetail.view.cell

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Base of the cells shown as rows of the news detail work view list. The list calls onBind each
 * time it binds the row that holds the cell; the base cell has nothing to refresh there.
 */
open class CellItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    open fun onBind() {
    }
}
