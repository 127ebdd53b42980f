/*
 * A custom view that shows a TableTitle's three strings and an optional divider. Its child views
 * are looked up once in init, right after the layout is inflated, so both property setters can
 * write to them directly.
 */
package com.oblatia.tools.dratevioWeight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.oblatia.dratevio.base.utils.inflate
import com.oblatia.dratevio.base.utils.setVisible

class TableTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val title1View: TextView
    private val title2View: TextView
    private val title3View: TextView
    private val dividerView: View

    init {
        inflate(R.layout.yw_layout_record_table_title, true)
        title1View = findViewById(R.id.tv_title1)
        title2View = findViewById(R.id.tv_title2)
        title3View = findViewById(R.id.tv_title3)
        dividerView = findViewById(R.id.divider)
    }

    /**
     * TableTitle does not override equals, so != compares references: only a different instance,
     * or null, rewrites the texts, and null clears all three.
     */
    var data: TableTitle? = null
        set(value) {
            if (field != value) {
                field = value
                title1View.text = value?.title1
                title2View.text = value?.title2
                title3View.text = value?.title3
            }
        }
    var showDivider: Boolean = false
        set(value) {
            field = value
            dividerView.setVisible(value)
        }

}
