/*
 * Binds the rich-text card, item type 3, of the mother week-change list. convert casts the item to
 * MotherWeekChangeMomModModel, sets a title with only icon and name, renders the HTML content, and
 * may show a "more" link that opens mod.uri. When that uri carries isBIRequested equal to 1,
 * clicks and exposure of the link are reported to "/bi_tools" with params from the listener.
 * Outside forShare mode, exposure of the whole card sends a feeds action with a 1-based position.
 */
package com.oblatia.yunyu.weekchange.delegate

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.util_seeyou.FontUtil
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.statistics.GaController
import com.oblatia.period.base.util.DeepLinkUtil
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper
import com.oblatia.yunyu.weekchange.R
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeMomModModel
import com.oblatia.yunyu.weekchange.widget.WeekBaseTitleView
import app.AppContextHolder
import app.html.HtmlTextHelper

/**
 * 妈妈周变化富文本卡片
 */
class MotherWeekChangeRichTextDelegate(
    adapter: RecyclerView.Adapter<*>?,
    private var forShare: Boolean
) : BabyWeekSimpleDelegate(adapter) {

    override fun getItemType(): Int {
        return 3
    }

    override fun getLayoutId(): Int {
        return R.layout.item_delegate_mother_week_change_rich_text
    }

    /**
     * integer is the 1-based card position used to build the feeds params; without a listener
     * nothing is sent.
     */
    private fun trackItemShow(integer: Int) {
        listener?.let {
            BiHelper.sendFeedsAction("1", it.getFeedsParams(integer))
        }
    }

    /**
     * Content rendering works as in the mom card, parsing HTML by API level; the "more" row is
     * then shown only when uri_title is non-empty.
     */
    private fun bindContent(holder: BaseViewHolder, mod: MotherWeekChangeMomModModel) {
        if (!mod.content.isNullOrEmpty()) {
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            tvContent?.visibility = View.VISIBLE
            val regularTypeface = FontUtil.getInstance().getRegularTypeface()
            if (regularTypeface != null && tvContent != null) {
                tvContent.typeface = regularTypeface
            }
            val content: Spanned
            if (Build.VERSION.SDK_INT >= 24) {
                content = Html.fromHtml(mod.content ?: "", Html.FROM_HTML_MODE_LEGACY)
            }else{
                content = Html.fromHtml(mod.content ?: "")
            }
            tvContent?.text = HtmlTextHelper.addImageSpans(
                content,
                tvContent?.lineHeight ?: 0, 12, 5
            )
        }  else {
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            tvContent?.visibility = View.GONE
        }

        val llMoreAction = holder.getView<View>(R.id.ll_more_action)
        if (!mod.uri_title.isNullOrEmpty()) {
            // Starts as false; any exception while reading the param leaves it false, so a bad uri
            // only turns off reporting and the link still works.
            var isBiRequested = false
            try {
                isBiRequested = (DeepLinkUtil.getParam(
                    mod.uri ?: "", "isBIRequested",
                    Int::class.java
                ) == 1)
            } catch (e: Exception) {
            }
            val tvMoreAction = holder.getView<TextView>(R.id.tv_more_action)
            // apply returns the view itself, so the ?.text after it sets the label only when
            // tv_more_action exists.
            tvMoreAction?.apply {
                setOnClickListener { v ->
                    if (isBiRequested) {
                        // When isBiRequested is true, the listener must be set before a click,
                        // because it is dereferenced with !!.
                        val map = listener!!.getToolsBiParams(mod.uri ?: "")
                        map["action"] = "2"
                        GaController.getInstance(AppContextHolder.getContext())
                            .onEvent("/bi_tools", map)
                    }
                    // Navigation runs whether or not the click was reported.
                    Router.getInstance().open(mod.uri)
                }
            }?.text = mod.uri_title
            llMoreAction.visibility = View.VISIBLE
            if (isBiRequested) {
                // This key, unlike the card-level key, includes the adapter position, so each
                // position gets its own exposure entry. It is registered even in forShare mode.
                MotherHomeBiManager.trackExposure(
                    mContext,
                    tvMoreAction,
                    "_ll_more_action_${itemType}_${holder.adapterPosition}_${hashCode()}",
                    holder.adapterPosition,
                    Runnable {
                        listener?.let {
                            val map = it.getToolsBiParams(mod.uri ?: "")
                            map["action"] = "1"
                            GaController.getInstance(AppContextHolder.getContext())
                                .onEvent("/bi_tools", map)
                        }

                    })
            }
        } else {
            llMoreAction.visibility = View.GONE
        }
    }

    /**
     * The three trailing nulls leave the title view's other slots unset, so this card has no day
     * info or click handler.
     */
    private fun bindTitle(holder: BaseViewHolder, model: MotherWeekChangeMomModModel) {
        val titleView = holder.getView<WeekBaseTitleView>(R.id.title_view)
        titleView?.bindData(
            model.mod_icon, model.mod_name,
            null, null, null
        )
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val model = item as? MotherWeekChangeMomModModel
        model?.let {
            bindTitle(helper, it)
            bindContent(helper, it)
        }
        if (!forShare) {
            // The +1 gives a 1-based position, for example 0 becomes 1, and the same number goes
            // into the exposure key and into trackItemShow.
            val position = helper.getOrigPos(helper.adapterPosition) + 1
            MotherHomeBiManager.trackExposure(
                mContext,
                helper.getView<View>(R.id.bi_view),
                "_bi_feeds_view_week_change_item_type_${itemType}_${position}_${hashCode()}", position,
                Runnable {
                    trackItemShow(position)
                }
            )
        } else {
            // Share renders skip tracking and only get the white_an background.
            SkinManager2.getInstance().setBackground(helper.itemView,R.color.white_an)
        }
    }
}
