/*
 * Supplies BaseArticleDelegate with the second article card style: a fixed item type, item
 * position, background and image, with no mode switching.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.R

class ArticleStyleTwoDelegate(
    fragment: Fragment?,
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : BaseArticleDelegate(fragment, adapter) {

    override fun getItemType(): Int {
            return 10004
        }

    override val itemPosition: Int
        get() {
            return 2
        }

    override val backgroundColorRes: Int
        get() {
            return R.color.home_article_two_bg
        }
    override val imageRes: Int
        get() {
            return R.drawable.my_kp_quavolix
        }

    /**
     * Title and content both get the same fixed color after the base binding, and null views are
     * skipped by the safe calls.
     */
    override fun bindViews(holder: BaseViewHolder?) {
        super.bindViews(holder)
        titleView?.setTextColor(Color.parseColor("#826B99"))
        contentView?.setTextColor(Color.parseColor("#826B99"))
    }
}
