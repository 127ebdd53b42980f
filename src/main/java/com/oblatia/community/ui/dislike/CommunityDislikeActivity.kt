/*
 * Bottom menu screen for a community item that shows collect, report and not-interested actions
 * and carries out the chosen one. The item id, position and page source arrive as separate extras,
 * and the page_extra object overwrites them when present. initSub, which the base class calls
 * during onCreate, reads the intent and loads the page_extra action list into the shared list and
 * adapter. Each click either submits a collect change, opens the report screen or posts an
 * EventBus event, and then closes the menu.
 */
package com.oblatia.community.ui.dislike

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.AppContextHolder
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.extras.DislikeActivityExtra
import com.oblatia.community.extras.ReportDetailActivityExtra
import com.oblatia.community.news.helper.CollectionViewModelHelper
import com.oblatia.community.ui.dislike.report.ReportDetailActivity
import com.oblatia.community.util.CommunityHelper
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus

/**
 * 描述：社区底部菜单类的页面
 *
 */
@ActivityProtocol(value = ["/community/dislike"])
class CommunityDislikeActivity : BottomMenuActivity() {

    /**
     * 当前页面的item id
     */
    @ActivityExtra("item_id")
    private var itemId: Long = 0
    /**
     * Item 的点击位置
     */
    @ActivityExtra("position")
    private var position: Int = -1

    /**
     * 单页面对象
     */
    @ActivityExtra("page_extra")
    private var pageExtra: DislikeActivityExtra? = null

    /**
     * pageFrom 页面来源 区分页面
     */
    @ActivityExtra("page_from")
    private var pageFrom: String = "pageFromCommunityFeeds"
    /**
     * 收藏相关workerHelper
     */
    private var newsHelper: CollectionViewModelHelper? = null


    /**
     * Nothing is loaded when pageExtra is null, which leaves the menu empty. A null or empty datas
     * list also yields an empty menu.
     */
    private fun initData() {
        // 初始化子菜单内容
        pageExtra?.let {
            getActions().clear()
            if (!it.datas.isNullOrEmpty()) {
                getActions().addAll(it.datas!!)
            }
            // The adapter is given the shared list itself, so the indexes passed to onItemClick
            // line up with getActions.
            getAdapter()?.setNewData(getActions())
        }
    }

    private fun initIntentData() {
        // When page_extra is present, its values replace the separately injected extras. They fall
        // back to 0, -1 and the feeds page if the object or its fields are null.
        if (intent.hasExtra("page_extra")) {
            pageExtra = intent.getSerializableExtra("page_extra") as? DislikeActivityExtra
            itemId = pageExtra?.contentId ?: 0
            position = pageExtra?.position ?: -1
            pageFrom = pageExtra?.pageFrom ?: "pageFromCommunityFeeds"
        }
    }

    override fun initSub() {
        newsHelper = CollectionViewModelHelper(this)
        // Intent data must be read before initData, so that pageExtra is set when the actions are
        // loaded.
        initIntentData()
        initData()
    }
    /**
     * item点击，业务相关，可继承BottomMenuActivity，差异化处理
     */
    override fun onItemClick(view: View, position: Int) {
        // Guards against a click position beyond the list, for example position 3 on a menu with
        // three entries.
        if(getActions().size <= position) return
        val action = getActions()[position]
        when (action.id) {
            // 收藏操作
            1 -> {
                Logger2.info("community_dislike", "点击了收藏===mPageFrom===$pageFrom")
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    Logger2.info("community_dislike", "点击了收藏===有网络")
                    // dealType is the state after the click. An uncollected entry (isSelected
                    // false) gives true, which submits 1 and posts a collect event. A collected
                    // entry submits 0.
                    val dealType = !action.isSelected // true收藏,false取消收藏
                    action.isSelected = !action.isSelected
                    // The row is refreshed so its icon shows the new state during the exit
                    // animation.
                    getAdapter()?.notifyItemChanged(position)
                    EventBus.getDefault().post(CollectionEvent(true, dealType, itemId))
                    newsHelper?.submitContent(if (dealType) 1 else 0, itemId, pageExtra?.itemType ?: 0, pageFrom, pageExtra?.userId ?: 0)
                    onCloseActivity()
                } else {
                    Logger2.info("community_dislike", "点击了收藏===无网络提示")
                    // Offline, nothing changes and the menu stays open.
                    ToastUtils2.show(AppContextHolder.getContext(), CommunityHelper.getNetworkBrokenText())
                }

            }
            // 举报操作
            2 -> {
                Logger2.info("community_dislike", "点击了举报按钮")
                val bundle = Bundle()
                val extraBean = ReportDetailActivityExtra().apply {
                    contentId = pageExtra?.contentId ?: 0
                    contentTitle = pageExtra?.contentTitle ?: ""
                    userId = pageExtra?.userId ?: 0
                    userScreenName = pageExtra?.userScreenName ?: ""
                    contentBody = pageExtra?.contentBody ?: ""
                }
                bundle.putSerializable("page_extra", extraBean)
                // Failures to start the report screen are only printed, so the menu still closes.
                try {
                    val context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity() ?: AppContextHolder.getContext()
                    val intent = Intent(context, ReportDetailActivity::class.java)
                    // NEW_TASK is required when the context is the application context rather than
                    // an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                onCloseActivity()
            }
            // 取消兴趣
            3 -> {
                Logger2.info("community_dislike", "点击了不感兴趣按钮")
                // mPosition,mPageFrom 不感兴趣类型的
                val notIntestedEvent = CommunityDislikeEvent(this.itemId, 1, this.position, pageFrom)
                EventBus.getDefault().post(notIntestedEvent)
                onCloseActivity()
            }
        }
    }

}
