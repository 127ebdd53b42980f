/*
 * Binds the mother's week-change card in a multi-type RecyclerView list. convert casts the item to
 * MotherWeekChangeMomModel and fills the title row and the HTML body, then registers an exposure
 * callback that sends a feeds action. When forShare is true, the card does not navigate on click,
 * does not report events, and gets a white background for sharing. Click and exposure events go
 * through onEvent, which sends nothing without a listener and copies public_type from that
 * listener. Exposure keys include the delegate's hashCode, so each delegate instance registers its
 * own keys with MotherHomeBiManager.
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
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper
import com.oblatia.yunyu.weekchange.R
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeMomModel
import com.oblatia.yunyu.weekchange.widget.WeekChangeBaseTitleView
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.html.HtmlTextHelper

/**
 * 妈妈周变化卡片
 */
class MotherWeekChangeMomDelegate(
    adapter: RecyclerView.Adapter<*>?,
    private var forShare: Boolean
) : BabyWeekSimpleDelegate(adapter) {

    /**
     * The video cover uses one colour resource while loading, on failure and for an empty URL,
     * with corners rounded to 8.
     */
    private val imageOptions: ImageOptions = ImageOptions().apply {
        placeholder = R.color.black_f
        placeholder = R.color.black_f
        failHolder = R.color.black_f
        emptyResId = R.color.black_f
        radius = 8
    }

    /**
     * Type 2 is how the multi-type adapter sends MotherWeekChangeMomModel items to this delegate,
     * so it must not collide with other delegates' types, such as 3 for the rich-text card.
     */
    override fun getItemType(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.item_delegate_mother_week_change_mom
    }

    /**
     * Reports to the "/event" path only when a listener exists; public_type becomes an empty
     * string when the listener's params lack it.
     */
    private fun onEvent(event: String, action: String) {
        listener?.let {
            val map = HashMap<String, Any>()
            map["event"] = event
            map["action"] = action
            //        上报public_type
            map["public_type"] = it.getPublicParams()["public_type"] as String? ?: ""
            GaIntlController.onEvent("/event", map)
        }
    }


    /**
     * Returns early when the layout has no title_view. The click handler is set on every bind, but
     * the "more" styling and its exposure depend on show_day_info being non-empty.
     */
    private fun bindTitle(holder: BaseViewHolder, model: MotherWeekChangeMomModel) {
        val titleView = holder.getView<WeekChangeBaseTitleView>(R.id.title_view) ?: return
        titleView.bindData(
            model.mod_icon, model.mod_name,
            model.week_info?.show_day_info, null
        ) { _: View ->
            if (forShare) return@bindData
            // In mate mode only the click report is skipped; navigation to the day-change page
            // still runs, and week is null when week_info is missing.
            if (!AccountMateManager.getInstance()
                    .isInMateMode2()
            ) {
                // 点击上报
                onEvent("yy_yqzbhxqy_zmmmtbh", "2")
            }
            Router.getInstance()
                .navigate(
                    "oblatia://",
                    "/yunyu/motherBabyWeekChanged/motherDayChanged",
                    mutableMapOf(
                        "week" to model.week_info?.week,
                        "isMother" to true
                    )
                )
        }
        val showDayInfo = model.week_info?.show_day_info
        if (!showDayInfo.isNullOrEmpty()) {
            // Clears the compound drawables and restyles "more" as a rounded dark label only when
            // day info exists; otherwise the title view keeps its own styling.
            titleView.moreView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            titleView.moreView?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_a))
            titleView.moreView?.setBackgroundResource(R.drawable.shape_title_more_r12_black_d)
            if (!AccountMateManager.getInstance()
                    .isInMateMode2()
            ) {
                // This exposure is registered even in forShare mode; the forShare check inside
                // trackDayInfoShow is what stops share renders from reporting.
                MotherHomeBiManager.trackExposure(
                    mContext,
                    titleView,
                    "show_day_info_${hashCode()}",
                    holder.adapterPosition,
                    Runnable { trackDayInfoShow() })
            }
        }
    }

    private fun trackDayInfoShow() {
        if (forShare) return
        //曝光上报
        onEvent("yy_yqzbhxqy_zmmmtbh", "1")
    }

    /**
     * Shows the video block only when both video_title and video_url are non-empty; any other case
     * falls through to the hide at the end.
     */
    private fun bindVideo(holder: BaseViewHolder, model: MotherWeekChangeMomModel.MomVideo) {
        if (!model.video_title.isNullOrEmpty() && !model.video_url.isNullOrEmpty() ) {
            holder.getView<View>(R.id.rl_mother_video_content).visibility = View.VISIBLE
            holder.getView<View>(R.id.rl_mom_video).visibility = View.VISIBLE
            ImageLoader.getInstance().loadImageIntoView(
                AppContextHolder.getContext(),holder.getView<LoaderImageView>(R.id.iv_mom_video_cover), model.video_cover, imageOptions, null)
            holder.setText(R.id.tv_mom_video_time,model.media_time)
            if (model.video_title != null) {
                holder.getView<View>(R.id.tv_mom_video_title).visibility = View.VISIBLE
                holder.setText(R.id.tv_mom_video_title, model.video_title)
            }
            if (model.video_url != null) {
                // In share mode a click does nothing; otherwise it reports action 2 and opens the
                // player with the url, cover and title.
                holder.getView<View>(R.id.rl_mother_video_content)?.setOnClickListener { v ->
                    if (forShare) return@setOnClickListener
                    onEvent("yy_yqzbhxqy_sp", "2")
                    Router.getInstance()
                        .navigate(
                            "oblatia://",
                            "/yunyu/motherBabyWeekChanged/videoPlayer",
                            mutableMapOf(
                                "url" to model.video_url,
                                "cover" to model.video_cover,
                                "title" to model.video_title
                            )
                        )
                }
            }
            // Registered regardless of forShare, so trackVideoShow repeats the forShare check.
            MotherHomeBiManager.trackExposure(
                mContext,
                holder.getView<View>(R.id.rl_mom_video),
                "rl_mom_video_${hashCode()}",
                holder.adapterPosition,
                Runnable { trackVideoShow() })
            // Returning here keeps the hide below from undoing the visible state that was just
            // set.
            return
        }
        // Only the outer container is hidden; rl_mom_video keeps whatever visibility it had
        // before.
        holder.getView<View>(R.id.rl_mother_video_content)?.visibility = View.GONE
    }

    private fun trackVideoShow() {
        if (forShare) return
        //展示视频
        onEvent("yy_yqzbhxqy_sp", "1")
    }

    /**
     * Hides tv_content for null or empty content, so a recycled holder does not keep the text from
     * an earlier item.
     */
    private fun bindContent(holder: BaseViewHolder, weekInfo: MotherWeekChangeMomModel.WeekInfo) {
        if (!weekInfo.content.isNullOrEmpty()) {
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            tvContent?.visibility = View.VISIBLE
            val regularTypeface = FontUtil.getInstance().getRegularTypeface()
            if (regularTypeface != null && tvContent != null) {
                tvContent.typeface = regularTypeface
            }
            val content: Spanned
            // API 24+ uses the two-argument fromHtml with legacy mode; older devices fall back to
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                content = Html.fromHtml(weekInfo.content ?: "", Html.FROM_HTML_MODE_LEGACY)
            }else{
                content = Html.fromHtml(weekInfo.content ?: "")
            }
            // The TextView's line height goes to addImageSpans, and 0 is passed when tv_content is
            // missing.
            tvContent?.text = HtmlTextHelper.addImageSpans(
                content,
                tvContent?.lineHeight ?: 0, 12, 5
            )
        }  else {
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            tvContent?.visibility = View.GONE
        }
    }

    /**
     * Items that are not MotherWeekChangeMomModel skip binding but still get exposure tracking
     * below.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val momModel = item as? MotherWeekChangeMomModel
        momModel?.let {
            bindTitle(helper, it)
            it.week_info?.let { weekInfo ->
                bindContent(helper, weekInfo)
            }
        }
        if (!forShare) {
            // The +1 turns the position from getOrigPos into a 1-based index, so 0 is reported as
            // 1.
            val position = helper.getOrigPos(helper.adapterPosition) + 1
            MotherHomeBiManager.trackExposure(
                mContext,
                helper.getView<View>(R.id.bi_view),
                "_bi_feeds_view_week_change_item_type_${itemType}_${hashCode()}", position,
                Runnable {
                    // The listener is read when the exposure fires, not at bind time, so nothing
                    // is sent if it is null by then.
                    listener?.let {
                        BiHelper.sendFeedsAction("1", it.getFeedsParams(position))
                    }
                }
            )
        } else {
            // Share renders set no exposure tracking; they only apply the white_an background
            // through the skin manager.
            SkinManager2.getInstance().setBackground(helper.itemView,R.color.white_an)
        }
    }
}
