/*
 * Turns a TorreVelTab controller's view into a home feed card and syncs that card's height through
 * a NestedViewModel. The controller is built once while the object is constructed, and createView
 * hands out its view. onViewCreated then hooks the host list and adds listeners that publish the
 * card's container and measured height to the view model. Each onDataChanged rebinds the view
 * model from the host fragment and loads the controller. Heights coming back from the model or
 * from the host list are written into the card's layout params.
 */
package com.oblatia.yunyu.home.dratevio.news

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SaoRecyclerView
import com.quavolix.news.ui.knowleage.widget.NestedViewModel
import com.oblatia.community.news.TorreVelTab
import com.oblatia.framework.skin.SkinEvent
import com.oblatia.sdk.core.Logger
import com.oblatia.dratevio.base.utils.FragmentStateHelper
import com.oblatia.yunyu.home.framework.HomeCardHost
import com.oblatia.yunyu.home.fw.module.ModuleItem
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.fw.module.Modules
import com.oblatia.yunyu.home.fw.module.news.NewsData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home feed module whose view is the view of a TorreVelTab controller. It keeps that view's
 * height in step with a NestedViewModel shared through the host fragment.
 */
abstract class NewsModuleItem<C : HomeCardHost>(context: C) :
    ModuleItem<C, NewsData>(context, Modules.NEWS.type), SaoRecyclerView.OnHeightChangedListener, FragmentStateHelper.OnStateChangeListener {
    private var itemView: View? = null
    private var viewModel: NestedViewModel? = null
    /**
     * Invokes the subclass override before the subclass's own fields are initialised.
     */
    private var controller: TorreVelTab? = createController()
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }
    }
    
    /**
     * Registers for visibility changes, which arrive in onStateChanged.
     */
    init {
        context.removeCalendarListener(this)
        context.stateHelper2.addStateListener(this)
    }

    protected abstract fun isFeedEnabled(): Boolean
    protected abstract fun isCardEnabled(): Boolean

    /**
     * When this returns null, createView returns null and every controller call is skipped.
     */
    protected open fun createController(): TorreVelTab? = null

    fun getController(): TorreVelTab? = controller

    protected val controllerInternal: TorreVelTab?
        get() = controller

    protected fun setController(value: TorreVelTab?) {
        controller = value
    }

    fun getFeedRecyclerView(): RecyclerView? = controller?.recyclerView

    /**
     * Needs itemView, so it must run after createView; with a null itemView no listener is added.
     */
    private fun initNestedScroll() {
        itemView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Publishes the parent when it is a View, and otherwise the card itself.
                viewModel?.view?.value = (itemView?.parent as? View).let {
                    if (it != null)
                        it
                    else
                        itemView
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                viewModel?.view?.value = null
            }
        })
        itemView?.viewTreeObserver?.addOnGlobalLayoutListener {
            val view = itemView
            if (view != null && viewModel != null) {
                var pagerHeight = view.measuredHeight
                // Example: the card measures 800 and nestedScrollLayout2 measures 1200; with
                // refresh enabled, 1200 is posted.
                if (controller != null && controller!!.isRefreshEnabled) {
                    pagerHeight = context.nestedScrollLayout2.measuredHeight
                }
                Logger.debug(TAG, "NewsModuleItem.initNestedScroll.pagerHeight设置=$pagerHeight")
                viewModel!!.position.value = pagerHeight
            }
        }
    }

    private val heightObserver = Observer<Int> {
        // Null values and heights equal to the current one are ignored, so no extra layout pass is
        // requested.
        if (it != null && itemView?.height != it) {
            itemView?.layoutParams?.height = it
            itemView?.requestLayout()
        }
    }

    private fun bindViewModel() {
        val fragment = context.fragment
        // The model is scoped to the host fragment, so it is shared with anything else that asks
        // that fragment for it.
        viewModel = ViewModelProviders.of(fragment).get(NestedViewModel::class.java)
        viewModel?.apply {
            // Removing first means that calling this on every onDataChanged leaves a single
            // registration of heightObserver.
            position.removeObserver(heightObserver)
            position.observe(fragment, heightObserver)
            position.value?.also {
                // A value already present is applied without requesting layout.
                itemView?.layoutParams?.height = it
            }
        }
    }

    override fun createView(parent: ModuleView): View? {
        itemView = controller?.view
        return itemView
    }

    override fun onStateChanged(visible: Boolean, scene: Int) {
        // Forwards visibility to the controller only.
        controller?.setVisibleToUser(visible)
    }

    override fun onViewCreated(view: ModuleView) {
        view.hasDivider = false
        context.recyclerView.addOnScrollListener(mOnScrollListener)
        context.recyclerView.setHeightChangedListener(this)
        initNestedScroll()
    }

    override fun onDestroy() {
        // Removed before super, so the host list drops the listener added in onViewCreated.
        context.recyclerView.removeOnScrollListener(mOnScrollListener)
        super.onDestroy()
    }

    override fun onHostDestroy() {
        super.onHostDestroy()
        // super runs first, then the controller is torn down.
        controller?.onDestory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkinUpdateEvent(event: SkinEvent?) {
        controller?.onHide()
    }


    override fun onFullyExposed() {
    }

    /**
     * Runs on every data change, so the view model is rebound each time before loading.
     */
    override fun onDataChanged(data: NewsData, objectChanged: Boolean, contentChanged: Boolean) {
        bindViewModel()
        controller?.onLoad()
    }

    override fun onHeightChanged(oldHeight: Int, newHeight: Int) {
        @Suppress("IfThenToSafeAccess")
        if (itemView != null && itemView!!.height == newHeight) return
        itemView?.layoutParams?.height = newHeight
        itemView?.requestLayout()
    }

    companion object {
        private const val TAG = "NewsModuleItem"
    }
}
