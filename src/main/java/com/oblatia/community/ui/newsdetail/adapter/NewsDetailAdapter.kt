/*
 * Shows the detail page as exactly two rows: the web view header at position 0 and the work view
 * header at position 1. Each header view is obtained once, lazily, from its manager and then
 * reused. Binding does nothing, because the managers fill the views themselves.
 */
package com.oblatia.community.ui.newsdetail.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext

class NewsDetailAdapter(private val ctx: NewsDetailActivityContext) :RecyclerView.Adapter<ViewHolder>(){
   companion object {
      const val TYPE_WEB = 1
      const val TYPE_WORK = 2
   }
   private val webViewHeader by lazy {
      ctx.getWebViewItemManger().ensureView()
   }
   /**
    * While it is attached, the work header is published through the nested scroll layout's
    * activity view model, and it is cleared to null on detach. If createView returns null, no
    * listener is added.
    */
   private val workViewHeader:View? by lazy{
      ctx.getWorkViewItemManger().createView()?.also {
         it.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
               ctx.getNestedScrollLayout()?.obtainActivityViewModel(ctx.getHostActivity())
                  ?.getViewLive()?.value=v
            }

            override fun onViewDetachedFromWindow(v: View) {
               ctx.getNestedScrollLayout()?.obtainActivityViewModel(ctx.getHostActivity())
                  ?.getViewLive()?.value=null
            }
         })
      }
   }
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      // Any type other than TYPE_WEB gets the work header. Each call wraps the same cached view
      // instance.
      return if (viewType == TYPE_WEB) BaseViewHolder(webViewHeader) else BaseViewHolder(workViewHeader)
   }

   /**
    * The count is fixed, so both rows always exist, whatever the loaded data is.
    */
   override fun getItemCount() =2
   override fun getItemViewType(position: Int): Int {
      return if (position==0) TYPE_WEB else TYPE_WORK
   }
   override fun onBindViewHolder(holder: ViewHolder, position: Int) {

   }

}
