/*
 * Binds one MotherWeekChangeDadModel feed card into a RecyclerView row: a title, an HTML body, and
 * an optional "more" link that opens the item's uri through Router. convert casts the item, fills
 * the title and content, then either paints a white background in share mode or registers exposure
 * tracking that sends feed action 1. The link's BI reporting depends on an isBIRequested query
 * parameter in its uri. When that parameter equals 1, the link's exposure sends action 1 to
 * "/bi_tools" and a click sends action 2 before navigating.
 */
package com.oblatia.yunyu.weekchange.delegate

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.html.HtmlTextHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.util_seeyou.FontUtil
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.statistics.GaController
import com.oblatia.period.base.util.DeepLinkUtil
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper
import com.oblatia.yunyu.weekchange.R
import com.oblatia.yunyu.weekchange.manager.BiActionCodes
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeDadModel
import com.oblatia.yunyu.weekchange.widget.WeekBaseTitleView

class MotherWeekChangeDadDelegate(
    adapter: RecyclerView.Adapter<*>?,
    bForShare: Boolean
) : BaseMotherWeekDelegate(adapter) {

    /**
     * Fixed at construction; when true, convert sets only the background and registers no exposure
     * tracking at all.
     */
    private var shareMode = bForShare

    override fun getLayoutId(): Int {
        return R.layout.item_delegate_mother_week_change_dad_do
    }

    /**
     * The same value is embedded in the feed exposure event name built in convert, so changing it
     * changes that key.
     */
    override fun getItemType(): Int {
        return 4
    }

    override fun convert(viewHolder: BaseViewHolder, t: MultiItemEntity) {
        // A non-matching item skips all binding, but the share or exposure branch below still runs
        // for it.
        val model = t as? MotherWeekChangeDadModel
        if (model != null) {
            bindTitle(viewHolder, model)

            val weekInfo = model.week_info
            if (weekInfo != null) {
                bindContent(viewHolder, weekInfo)
            }
        }

        if (shareMode) {
            SkinManager2.getInstance().setViewBackgroundColor(viewHolder.itemView, R.color.white_an)
        } else {

            // One-based position: an original position of 0 is reported as 1, and that same value
            // goes to both the tracker and getFeedsParams.
            var position: Int = viewHolder.getOrigPos(viewHolder.adapterPosition) + 1
            //曝光
            MotherHomeBiManager.trackExposure(
                mContext,
                viewHolder.getView(R.id.bi_view),
                "_bi_feeds_view_week_change_item_type_${getItemType()}_${hashCode()}",
                position,
                Runnable {
                    // With no listener, the exposure completes without sending anything.
                    listener?.let {
                        BiHelper.sendFeedsAction(BiActionCodes.BI_ACTION_1, it.getFeedsParams(position))
                    }
                }
            )
        }


    }

    /**
     * Bind title view
     */
    private fun bindTitle(viewHolder: BaseViewHolder, model: MotherWeekChangeDadModel) {
        viewHolder.getView<WeekBaseTitleView>(R.id.title_view)?.apply {
            bindData(
                model.mod_icon,
                model.mod_name,
                null,
                null,
                null
            )
        }
    }

    /**
     * Bind content, action and bi
     */
    private fun bindContent(viewHolder: BaseViewHolder, weekInfo: MotherWeekChangeDadModel.WeekInfo) {
        val content = weekInfo.content
        if (!content.isNullOrEmpty()) {
            viewHolder.getView<TextView>(R.id.tv_content).visibility = View.VISIBLE
            viewHolder.getView<TextView>(R.id.tv_content).apply {
                // The typeface is set before lineHeight is read below, so the image spans are
                // sized against the metrics of this font.
                FontUtil.getInstance().getRegularTypeface()?.let { setTypeface(it) }
                // API 24 and above require the flags overload; FROM_HTML_MODE_LEGACY matches the
                // parsing of the older single-argument call.
                val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(weekInfo.content ?: "", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(weekInfo.content ?: "")
                }
                text = HtmlTextHelper.addImageSpans(spanned, lineHeight, 12, 5)
            }
        } else {
            viewHolder.getView<TextView>(R.id.tv_content).visibility = View.GONE
        }

        val actionContainer = viewHolder.getView<View>(R.id.ll_more_action)
        val uriTitle = weekInfo.uri_title
        if (!uriTitle.isNullOrEmpty()) {
            // Evaluated once per bind; a parameter value other than 1, or any exception while
            // reading it, gives false.
            val isBIRequested = try {
                DeepLinkUtil.getParam(weekInfo.uri ?: "", "isBIRequested", Int::class.java) == 1
            } catch (e: Exception) {
                false
            }

            val moreActionText = viewHolder.getView<TextView>(R.id.tv_more_action)
            // The listener is replaced on every bind, so a recycled row opens the uri of its
            // current item; the BI event is sent before navigation.
            moreActionText.setOnClickListener {
                if (isBIRequested) {
                    val uri = weekInfo.uri
                    val eventMap = listener!!.getToolsBiParams(uri ?: "")
                    eventMap.put("action", BiActionCodes.BI_ACTION_2)
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_tools", eventMap)
                }
                Router.getInstance().open(weekInfo.uri)
            }
            moreActionText.text = weekInfo.uri_title

            if (isBIRequested) {
                // Unlike the feed exposure, this key includes adapterPosition, so each row gets
                // its own key; the raw adapterPosition is also the position passed, e.g. 0 rather
                // than 1.
                MotherHomeBiManager.trackExposure(
                    mContext,
                    moreActionText,
                    "_ll_more_action_${itemType}_${viewHolder.adapterPosition}_${hashCode()}",
                    viewHolder.adapterPosition,
                    Runnable {
                        listener?.let {
                            val eventMap = it.getToolsBiParams(weekInfo.uri ?: "")
                            eventMap["action"] = BiActionCodes.BI_ACTION_1
                            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_tools", eventMap)
                        }
                    }
                )
            }

            // Visibility depends only on uri_title being non-empty, not on whether a uri is
            // present.
            actionContainer.visibility = View.VISIBLE
        } else {
            actionContainer.visibility = View.GONE
        }
    }

}
