/*
 * Gives the adapter and other helpers what the detail page exposes: the data loader, launch
 * parameters, user id, page code, item managers and page views, without depending on the activity
 * class. The view getters are nullable because the host fills them only when it creates its views.
 */
package com.oblatia.community.ui.newsdetail

import androidx.recyclerview.widget.RecyclerView
import community.cache.CacheHolder
import com.oblatia.community.news.layout.NestedScrollLayout
import com.oblatia.community.ui.newsdetail.loader.NewsDetailDataLoader
import com.oblatia.community.ui.newsdetail.manager.WebViewItemManger
import com.oblatia.community.ui.newsdetail.manager.WorkViewItemManger
import com.oblatia.community.ui.newsdetail.view.cell.CellItemPraiseView
import com.oblatia.community.views.PageLoadingView
import ui.host.HostProvider

interface NewsDetailActivityContext:HostProvider{
   fun getDataLoader():NewsDetailDataLoader
   /**
    * The host builds a new holder on every call, so changes to a returned holder are not kept.
    */
   fun getPageParams(): CacheHolder
   fun getPageSimpleName(): String
   fun getPageLoadingView():PageLoadingView?
   fun setPageUserId(id:Long)
   fun getPageUserId():Long
   fun getPageCode():Long
   fun getWebViewItemManger():WebViewItemManger
   fun getWorkViewItemManger():WorkViewItemManger
   fun getNestedScrollLayout():NestedScrollLayout?
   fun getNestedRecyclerView():RecyclerView?
   fun getPraiseView():CellItemPraiseView?
}
