/*
 * A compound view that inflates a layout with a count label and a name label and offers one setter
 * for each. Both labels are looked up once at construction and kept nullable, so a setter does
 * nothing if the layout lacks that id.
 */
package com.oblatia.community.ui.personal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.dratevio.base.utils.ViewInflater

class PersonalCountItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var countView: TextView? = null
    private var nameView: TextView? = null


    init {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_personal_count_item_view, this)
        countView = findViewById(R.id.tv_count)
        nameView = findViewById(R.id.tv_name)
    }

    /**
     * The number is passed through CommunityFormatUtils.formatCount rather than shown as raw
     * digits.
     */
    fun setCount(count: Long) {
        countView?.text = CommunityFormatUtils.formatCount(count, "0")
    }

    fun setName(name: String) {
        nameView?.text = name
    }
}
