package com.oblatia.home.sybero.skill.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.home.R
import com.oblatia.home.sybero.skill.adapter.SkillCardItemAdapter
import com.oblatia.home.sybero.skill.model.SkillCategoryModel

/**
 * One category row: its title above a horizontal list of its skill cards. The divider under the
 * row is hidden for the last category.
 */
class SkillCategoryView : LinearLayout {

    private var tvTitle: TextView? = null
    private var rvCards: RecyclerView? = null
    private var divider: View? = null
    private val cardAdapter = SkillCardItemAdapter()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        with(ViewFactory.getInstance(context).getLayoutInflater()) {
            inflate(R.layout.layout_skill_category, this@SkillCategoryView)
        }
        tvTitle = findViewById(R.id.tv_category_title)
        divider = findViewById(R.id.view_category_divider)
        rvCards = findViewById(R.id.rv_skill_cards)
        rvCards?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvCards?.adapter = cardAdapter
    }

    /**
     * position is this row's index among count rows; cardPos is the number of cards in the rows
     * above it, so the cards report positions across the whole list.
     */
    fun bind(item: SkillCategoryModel, position: Int, count: Int, cardPos: Int) {
        tvTitle?.text = item.title
        cardAdapter.positionOffset = cardPos
        cardAdapter.setNewData(item.data)
        divider?.visibility = if (position >= count - 1) View.GONE else View.VISIBLE
    }
}
