/*
 * Hosts the news detail page: launch extras fill the public fields, onCreate finds the page views,
 * and initView wires the scroll layout, recycler view, adapter and praise view together. The
 * activity also serves as NewsDetailActivityContext, so the adapter, data loader and both item
 * managers get their views, parameters and user id through its getters. Those four helpers are
 * built with this activity before onCreate runs, and every view getter returns null until the
 * lookups in onCreate. The paused flag, switched in onPause and onResume, decides whether
 * buildGaExtra adds the web page scroll metrics.
 */
package com.oblatia.community.ui.newsdetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import community.cache.CacheHolder
import com.oblatia.community.R
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.model.NewCacheModel
import com.oblatia.community.news.layout.NestedScrollLayout
import com.oblatia.community.preload.news.comm.DetailLogHelper
import com.oblatia.community.ui.newsdetail.adapter.NewsDetailAdapter
import com.oblatia.community.ui.newsdetail.loader.NewsDetailDataLoader
import com.oblatia.community.ui.newsdetail.manager.WebViewItemManger
import com.oblatia.community.ui.newsdetail.manager.WorkViewItemManger
import com.oblatia.community.ui.newsdetail.view.cell.CellItemPraiseView
import com.oblatia.community.views.PageLoadingView
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.period.base.activity.TorneViaActivity
import ui.host.FragmentHosts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol("/news/detail")
class NewsDetailActivity :TorneViaActivity(),NewsDetailActivityContext{
   /**
    * Written before the super call in onPause and onResume, so anything that super.onPause
    * triggers already sees the new state.
    */
   private var paused = false

   @ActivityExtra(value = "entrance")
   var extEntrance: Int = 0

   @ActivityExtra(value = "position")
   var extPosition: Int = 0

   @ActivityExtra(value = "content_id")
   var extContentId: Long = 0

   @ActivityExtra(value = "newCacheModel")
   var extCacheModel: NewCacheModel? = null

   /**
    * Stays 0 until a collaborator calls setPageUserId.
    */
   var userId: Long = 0
   private var nestedScrollLayout: NestedScrollLayout? = null
   private var nestedRecyclerView: RecyclerView? = null
   private var praiseView: CellItemPraiseView? = null
   private var pageLoadingView: PageLoadingView? = null
   /**
    * Taken once when the instance is created and never changed, so it identifies this activity
    * instance for its whole life.
    */
   private val pageCode: Long = System.currentTimeMillis()


   /**
    * These helpers get this activity while its fields are still being set up, so any view getter
    * they call at that point returns null.
    */
   private val webViewItemManger: WebViewItemManger = WebViewItemManger(this)
   private val workViewItemManger = WorkViewItemManger(this)

   /**
    * The adapter asks the managers for views only when the recycler view creates holders, which
    * happens after initView.
    */
   private val adapter = NewsDetailAdapter(this)
   private val dataLoader = NewsDetailDataLoader(this)

   @ActivityExtra(value = "url")
   var extUrl: String = ""

   override fun getLifecycleOwner() = FragmentHosts.getHostOwner(this)

   /**
    * 这里加入ga的公有参数
    */
   override fun buildGaExtra(): HashMap<String, Any?> {
      // This method adds String keys only.
      val hashMap = super.buildGaExtra()
      /**
       * 资讯推荐新增 ga 参数
       *  entrance    入口唯一标志
       *  position    坑位信息
       *  info_height  全文信息高度，单位像素
       *  browse_height  页面阅读高度，单位像素
       *  roll_distance   滚动距离，单位像素
       */
      hashMap["entrance"] = extEntrance
      hashMap["position"] = extPosition
      // Scroll metrics are added only after a pause and only once the web page has loaded. While
      // the page is resumed, the map gets just entrance, position and, if present, channel_id.
      if (paused && webViewItemManger.isPageLoaded) {
         hashMap["info_height"] = webViewItemManger.biHelper.getWebViewHeight()
         hashMap["browse_height"] = webViewItemManger.biHelper.getCombinedHeight()
         hashMap["roll_distance"] = webViewItemManger.biHelper.getMaxScrolled()
      }
      // A value of -1 means no channel was supplied. For example, 0 or 5 is sent, but the default
      // -1 is left out.
      if (channelId > -1) {
         hashMap["channel_id"] = channelId
      }
      return hashMap
   }

   @ActivityExtra(value = "item_type")
   var extItemType: Int = 1


   @ActivityExtra(value = "channel_id")
   var channelId = -1


   override fun getHostActivity(): FragmentActivity = this


   override fun getHostFragment(): Fragment? = FragmentHosts.findHostFragment(this)


   override fun getLayoutId(): Int = R.layout.community_newsdetail


   /**
    * Each call builds a new holder: url goes to label, content id to timestamp, the cache model to
    * model and the item type to type.
    */
   override fun getPageParams() = CacheHolder().apply {
      label = extUrl
      timestamp = extContentId
      model = extCacheModel
      type = extItemType
   }

   /**
    * Returns the fully qualified class name, for example
    * com.oblatia.community.ui.newsdetail.NewsDetailActivity.
    */
   override fun getPageSimpleName(): String = this::class.java.name
   override fun getDataLoader() = dataLoader

   override fun getPageUserId(): Long = userId

   override fun setPageUserId(id: Long) {
      userId = id
   }

   override fun getPageCode(): Long = pageCode

   override fun getPageLoadingView(): PageLoadingView? = pageLoadingView

   override fun getWebViewItemManger(): WebViewItemManger = webViewItemManger

   override fun getWorkViewItemManger(): WorkViewItemManger = workViewItemManger

   override fun getNestedScrollLayout(): NestedScrollLayout? = nestedScrollLayout

   override fun getNestedRecyclerView(): RecyclerView? = nestedRecyclerView

   override fun getPraiseView(): CellItemPraiseView? = praiseView


   /**
    * Must run after the lookups in onCreate. Each step uses a safe call, so a view missing from
    * the layout is skipped without error. The scroll layout is bound to the recycler view before
    * the adapter is attached.
    */
   private fun initView() {
      DetailLogHelper.startDetailLog2(NewsDetailActivity::class.java.name)
      pageLoadingView?.showContent()
      nestedScrollLayout?.bindActivity(this, nestedRecyclerView)
      nestedRecyclerView?.setAdapter(adapter)
      praiseView?.bind(this)

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onCollectionEvent(event: CollectionEvent) {
      // The event is dropped if the praise view was not found.
      praiseView?.onCollectionEvent(event)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      titleBarCommon?.setTitle("")
      titleBarCommon?.getViewBottomLine()?.visibility = View.GONE
      // These lookups come after super.onCreate, because before the layout is in the window they
      // would return null.
      nestedScrollLayout = window.decorView.findViewById(R.id.nestedScrollLayout)
      nestedRecyclerView = window.decorView.findViewById(R.id.nestedRecyclerView)
      praiseView = window.decorView.findViewById(R.id.cellItemPraiseView)
      pageLoadingView = window.decorView.findViewById(R.id.pageLoadingView)
      initView()
   }

   override fun onPause() {
      paused = true
      super.onPause()
   }

   override fun onResume() {
      paused = false
      super.onResume()
   }
}
