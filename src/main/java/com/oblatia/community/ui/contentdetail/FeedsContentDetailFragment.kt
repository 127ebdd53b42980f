/*
 * Concrete content detail fragment. The helper, data loader and event callback are built around
 * this instance when it is constructed, and views are bound to the helper in initView. Page extras
 * come from the hosting FeedsContentDetailActivity. The browse, info and scroll metrics that the
 * activity reports are delegated to the helper's layoutHelper, with 0 when it is absent. Once the
 * activity is created, the status bar is set to the skin's black_f color in dark mode.
 */
package com.oblatia.community.ui.contentdetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.oblatia.community.R
import com.oblatia.community.extras.FeedsContentDetailActivityExtra
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.ui.contentdetail.helper.FeedsContentDetailFragmentHelper
import com.oblatia.community.ui.contentdetail.helper.ContentEventListener
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDetailDataLoader
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.statusbar.StatusBarController
import contentdetail.FeedsContentDetailView
import ui.host.FragmentHosts

class FeedsContentDetailFragment : FeedsContentFragment(), FeedsContentDetailView {

    /**
     * Taken from the clock once, when the instance is constructed, so the code stays constant for
     * this fragment's lifetime.
     */
    private val pageCode: Long = System.currentTimeMillis()

    override fun getPageCode(): Long = pageCode

    override fun getPageName(): String {
        return FeedsContentDetailFragment::class.java.simpleName
    }

    /**
     * Created at construction with this fragment, before any view exists; bindView in initView
     * attaches the views later.
     */
    private val helper = FeedsContentDetailFragmentHelper(this)

    override fun getFragmentHelper() = helper

    override fun getFeedContent(): CommunityFeedContentModel? = helper.model

    override fun getExtras(): FeedsContentDetailActivityExtra? {
        // Null when the fragment is detached or hosted by another activity type.
        val hostActivity = activity
        return (hostActivity as? FeedsContentDetailActivity)?.activityExtra
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    override fun getLayout(): Int {
        return R.layout.community_feedscontentdetail_fragment
    }

    override fun initView(view: View?) {
        super.initView(view)
        titleBarCommon?.visibility = View.GONE
        helper.bindView(view)
    }

    override fun getHostActivity(): FragmentActivity? = activity

    override fun getHostFragment(): Fragment = this

    /**
     * Also built at construction around this fragment, and the same instance is returned on every
     * getDataLoader call.
     */
    private val dataLoader = FeedsContentDetailDataLoader(this)
    override fun getDataLoader(): FeedsContentDetailDataLoader = dataLoader


    /**
     * Each call builds a new listener, and every listener wraps the same helper.
     */
    override fun getCallback() = ContentEventListener(helper)

    /**
     * Each metric falls back to 0 while the helper has no layoutHelper, for example before views
     * are bound.
     */
    override fun getBrowseHeight(): Int {
        return helper.layoutHelper?.getBrowseHeight() ?: 0
    }

    override fun getInfoHeight(): Int {
        return helper.layoutHelper?.getVisibleContentHeight() ?: 0
    }

    override fun getRollDistance(): Int {
        return helper.layoutHelper?.getMaxScrolledOffset() ?: 0
    }


    companion object {
        fun create() = FeedsContentDetailFragment()
    }

    /**
     * The activity is attached at this point; the same color is passed for both status bar color
     * arguments, and dark mode is enabled.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val color = SkinManager2.getInstance().getColor(R.color.black_f)
        StatusBarController.getInstance().applyStatusBarColor(activity, color, color)
        StatusBarController.getInstance().setStatusBarDarkMode(activity, true, true)
    }
}
