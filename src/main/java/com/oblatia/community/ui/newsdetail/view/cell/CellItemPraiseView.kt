/*
 * Drives the praise, tread and collection controls at the bottom of a news detail page. State
 * arrives through bind, which reads the page model, or through loadPraiseData, which fetches fresh
 * values and rebroadcasts them. onCollectionEvent applies changes made elsewhere. Taps forward the
 * new state to helpers keyed by the page timestamp, and the collected flag drives the save icon.
 * Either bind or loadPraiseData has to set pageContext before the first tap.
 */
package com.oblatia.community.ui.newsdetail.view.cell

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.event.PraiseTreadEvent
import com.oblatia.community.news.helper.CollectionViewModelHelper
import com.oblatia.community.news.helper.NewsTreadBridge
import com.oblatia.community.news.helper.PraiseHelper
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.CommunityFeedBottomView
import com.oblatia.community.views.NewsFeedbackListener
import com.oblatia.community.views.PageFrom
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus

class CellItemPraiseView(context: Context, attrs: AttributeSet?) : CellItemView(context, attrs) {

    private var bottomView: CommunityFeedBottomView? = null // 底部点赞分享
    private var collectionIcon: ImageView? = null

    /**
     * Each helper is created on first access with pageContext's activity at that moment. The lazy
     * value keeps that activity even if pageContext changes later.
     */
    private val praiseHelper by lazy { PraiseHelper(pageContext?.hostActivity) }
    private val treadHelper by lazy { NewsTreadBridge(pageContext?.hostActivity) }
    private val collectionHelper by lazy { CollectionViewModelHelper(pageContext?.hostActivity) }

    private var pageContext: NewsDetailActivityContext? = null
    private var collected = false // false 未收藏  true 已收藏

    override fun onFinishInflate() {
        super.onFinishInflate()
        bottomView = findViewById(R.id.bottomView)
        bottomView?.setOnIFeedBottomOnClickListener(object : NewsFeedbackListener{
            override fun onPraiseClick(praise: Boolean, position: Int, itemType: Int, contentId: Long, userId: Long) {
                // Praise is sent as 1 or 0. Without a page context, the timestamp and the user id
                // are sent as 0.
                praiseHelper.praiseContent(if (praise) 1 else 0, pageContext?.getPageParams()?.timestamp ?: 0L, 1, pageContext?.getPageUserId() ?: 0L)
            }

            override fun onTreadClick(tread: Boolean, position: Int, itemType: Int, contentId: Long) {
                treadHelper.treadContent(if (tread) 1 else 0, pageContext?.getPageParams()?.timestamp ?: 0L, 1 )
            }
        })

        collectionIcon = findViewById(R.id.iv_collection)
        collectionIcon?.setOnClickListener {
            // Offline taps return before collected flips, so the icon and state stay as they were.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils2.showToast(AppContextHolder.getContext(),CommunityHelper.getNetworkBrokenText())
                return@setOnClickListener
            }
            // The state toggles and the icon updates before the request is sent. For example,
            // false becomes true, isSelect becomes 1, and the selected drawable shows.
            collected = !collected
            val isSelect = if(collected) 1 else 0

            updateSaveIcon()
            // The content type falls back to 1 when the page params carry none.
            collectionHelper.submitContent(isSelect,pageContext?.getPageParams()?.timestamp ?: 0L,pageContext?.getPageParams()?.type ?: 1,"pageFromNewsDetail",pageContext?.getPageUserId() ?: 0L)
        }
    }

    private fun updateSaveIcon() {
        val res = if (collected) R.drawable.content_detail_save_sel else R.drawable.content_detail_save_nor
        SkinManager2.getInstance().setImageDrawable(collectionIcon, res)
    }

    fun bind(_ctx: NewsDetailActivityContext) {
        pageContext = _ctx
        // Without a model, the count starts at 0 and praise, tread and collection all read as
        // false.
        bottomView?.setInitialState(_ctx.getPageParams().timestamp, _ctx.getPageParams().model?.praiseCount?: 0, _ctx.getPageParams().model?.isPraise == true, _ctx.getPageParams().model?.isTread == true, PageFrom.NEWS_DETAIL)
        collected = _ctx.getPageParams().model?.isCollection ?: false
        updateSaveIcon()
    }

    fun loadPraiseData(_ctx: NewsDetailActivityContext) {
        pageContext = _ctx
        // 获取点赞信息
        _ctx.getDataLoader().loadPraiseInfo(_ctx.getPageParams().timestamp, 1, { data ->
            bottomView?.setInitialState(pageContext?.getPageParams()?.timestamp ?: 0L, data.like_count, data.isLike, data.isUnlike, PageFrom.NEWS_DETAIL)
            collected = data.isCollect()
            updateSaveIcon()
            // Posting the fetched state lets other PraiseTreadEvent subscribers match this page.
            // The empty failure callback keeps whatever bind set.
            EventBus.getDefault().post(PraiseTreadEvent(data.isLike, data.isUnlike, pageContext?.getPageParams()?.timestamp ?: 0L, data.like_count, 1, PageFrom.NEWS_DETAIL))
        }, { })
    }

    fun onCollectionEvent(event: CollectionEvent) {
        // Updates only the local flag and the icon. Unlike a tap, nothing is submitted.
        collected = event.isCollection
        updateSaveIcon()
    }

}
