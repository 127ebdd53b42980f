/*
 * Renders a topic card's hashtags for view type 58 using two views from one layout: a
 * single-subject view and a multi-subject view. updateItemStyle looks up both and attaches the
 * listener to each. bindContent shows at most one of them, depending on how many hashtags the card
 * has, and hides both when there are none.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.views.FeedsMoreSubjectView
import com.oblatia.community.views.FeedsOneSubjectView

class SubjectDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedModel>(adapter, params, listener) {

    private var oneSubjectView: FeedsOneSubjectView? = null
    private var moreSubjectView: FeedsMoreSubjectView? = null
    override fun getItemType(): Int {
        return 58
    }

    override fun getLayoutRes(): Int {
        return R.layout.community_item_layout_subjectview
    }

    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        oneSubjectView = view?.findViewById(R.id.feedsOneSubejctView)
        moreSubjectView = view?.findViewById(R.id.feedsMoreSubjectView)
        oneSubjectView?.setItemActionClickListener(listener)
        moreSubjectView?.setItemActionClickListener(listener)

    }

    override fun bindContent(
        item: CommunityFeedModel?,
        position: Int
    ) {
        // isEnable is false for a null item, card or hashtag list as well as for an empty list,
        // and size falls back to 0 in those same cases.
        val isEnable: Boolean = item?.card?.hashtags?.isNotEmpty()==true
        val size: Int = item?.card?.hashtags?.size ?: 0
        if(isEnable){
            // For example, three hashtags show the multi view with the whole list, while exactly
            // one hashtag shows the single view with only hashtags[0].
            if(size > 1){
                oneSubjectView?.visibility = View.GONE
                moreSubjectView?.visibility = View.VISIBLE
                moreSubjectView?.setData(position,item?.card?.hashtags,item)

            }else{
                oneSubjectView?.visibility = View.VISIBLE
                // Uses the first cover image when the list has entries, else an empty string. A
                // null first entry is also turned into an empty string by the ?: on the next line.
                val realUrl = if(item?.card?.cover_images?.isNotEmpty()==true) item?.card?.cover_images?.get(0) else ""
                oneSubjectView?.setData(position,realUrl?:"",item?.card?.hashtags?.get(0),item)
                moreSubjectView?.visibility = View.GONE
            }
        }else{
            // Both views are hidden explicitly so that a reused view does not keep the layout of
            // the item it was bound to before.
            oneSubjectView?.visibility = View.GONE
            moreSubjectView?.visibility = View.GONE
        }

    }
}
