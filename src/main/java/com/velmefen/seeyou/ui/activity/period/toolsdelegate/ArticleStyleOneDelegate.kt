/*
 * Supplies BaseArticleDelegate with a fixed item type and item position for the first article card
 * style. It also supplies a background, an image and text colors. These switch on
 * AccountMateManager.isInMateMode2() each time they are read, so a mode change shows at the next
 * bind.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.mate.AccountMateManager
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.R

class ArticleStyleOneDelegate(
    fragment: Fragment?,
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : BaseArticleDelegate(fragment, adapter) {

    override fun getItemType(): Int {
            return  10003
        }

    override val itemPosition: Int
        get() {
            return  1
        }

    override val backgroundColorRes: Int
        get() {return  if (AccountMateManager.getInstance().isInMateMode2()) R.color.home_article_one_bg_mate else R.color.home_article_one_bg}

    override val imageRes: Int
        get() {return  if (AccountMateManager.getInstance().isInMateMode2()) R.drawable.blvm_knowledge_img else R.drawable.my_kp_jingqi}

    /**
     * Runs after super.bindViews, so these colors are applied on top of the base binding, and the
     * safe calls skip null views. The title color is the same in both modes, and only the content
     * color follows isInMateMode2().
     */
    override fun bindViews(holder: BaseViewHolder?) {
        super.bindViews(holder)
        titleView?.setTextColor(Color.parseColor("#8C545E"))
        contentView?.setTextColor(Color.parseColor(if (AccountMateManager.getInstance().isInMateMode2()) "#876B99" else "#8C545D"))
    }

}
