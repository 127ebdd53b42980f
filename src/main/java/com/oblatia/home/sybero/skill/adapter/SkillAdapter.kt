/*
 * Lists skill categories and binds each row to a SkillCategoryView, along with the total number of
 * cards in all earlier categories so that card numbering runs on across rows.
 */
package com.oblatia.home.sybero.skill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.home.R
import com.oblatia.home.sybero.skill.model.SkillCategoryModel
import com.oblatia.home.sybero.skill.view.SkillCategoryView

class SkillAdapter : BaseQuickAdapter<SkillCategoryModel, BaseViewHolder>(R.layout.item_list_skill_category) {

    override fun convert(helper: BaseViewHolder, item: SkillCategoryModel) {
        // 要从第几个开始算起
        var cardPos = 0
        var position = helper.clickPosition
        // Sums the sizes of the earlier categories; for example, earlier categories holding 3 and
        // 2 cards make the third start at 5. Null data adds nothing.
        if (position > 0) {
            // 要完,计算后面的卡片的真实位置
            for (i in 0 until helper.clickPosition) {
                // 加上前面category的item个数
                mData[i].data?.let { cardPos += it.size }
            }
        }
        helper.itemView.findViewById<SkillCategoryView>(R.id.skill_category_view)!!.bind(item, helper.clickPosition, mData.size, cardPos)
    }

}
