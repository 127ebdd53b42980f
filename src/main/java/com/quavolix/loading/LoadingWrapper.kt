/*
 * Attaches a loading holder to a view and ties its cache entry to a lifecycle. bindLifecycle is
 * expected to run first, so that on ON_DESTROY the wrapper unregisters itself and removes its
 * LoadingManager entry under the same toString() key. The wrap and replace methods each insert a
 * FrameLayout next to or around the target view and bind the shared loader with config, but only
 * while the loader is not attached, so repeated calls return the same holder. Exceptions thrown
 * while changing the views are printed and the loader is still returned.
 */
package com.quavolix.loading

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.oblatia.sdk.core.Logger2
import app.loading.LoadingHolder
import app.loading.LoadingViewGenerator

class LoadingWrapper: LifecycleObserver {
    /**
     * One holder per wrapper; every wrap and replace call reuses and returns it.
     */
    var loader = LoadingHolder()
    var lifecycle: Lifecycle? = null
    /**
     * Assigned by LoadingManager after bindLifecycle and passed unchanged to the holder.
     */
    var config: LoadingViewGenerator? = null

    //    activity/fragment onDestroy 后调用remove
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityOrFragmentDestroy() {
        Logger2.error("LoadingDebug","===== 执行onActivityOrFragmentDestroy =====")
        // With a null lifecycle nothing is unregistered or removed from the cache.
        lifecycle?.run {
            removeObserver(this@LoadingWrapper)
            //缓存中移除
            LoadingManager.removeWrapper(this.toString())
        }
    }

    /**
     * 在要覆盖的view上面增加一层 framelayout
     */
    fun wrapLoadingFrame(contentView: View?): LoadingHolder {
        // The new frame is appended as the last child of contentView's parent with the same layout
        // params, so contentView keeps its position; a null view or parent leaves the loader
        // unbound.
        if(loader.isAttached.not()){
            try {
                contentView?.run {
                    parent?.let {
                        val decorView  = FrameLayout(this.context)
                        (it as ViewGroup).addView(decorView, contentView.layoutParams)
                        loader.bindWithStatus(config, decorView, 111101)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return loader
    }

    /**
     * Same steps as wrapLoadingFrame, but binds with bind instead of bindWithStatus.
     */
    fun wrapLoadingOverlay(contentView: View?): LoadingHolder {
        if(loader.isAttached.not()){
            try {
                contentView?.run {
                    parent?.let {
                        val decorView  = FrameLayout(this.context)
                        (it as ViewGroup).addView(decorView, contentView.layoutParams)
                        loader.bind(config, decorView)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return loader
    }

    /**
     * 将该view的 lifecycle的生命周期
     * 绑定到 LoadingWrapper 中 来
     */
    fun bindLifecycle(lifecycle: Lifecycle?): LoadingWrapper {
        // Stored so the destroy handler can find the cache key and remove the observer.
        this.lifecycle = lifecycle
        lifecycle?.addObserver(this)
        return this
    }

    /**
     * 采取替换的方式
     *
     */
    fun replaceWithLoading(view: View?): LoadingHolder {
        // The container takes the view's layout params and its index in the parent, then holds the
        // view stretched to MATCH_PARENT.
        if(loader.isAttached.not()){
            try {
                view?.let { v ->
                    val container = FrameLayout(v.context)
                    val layoutParams = v.layoutParams
                    layoutParams?.let {
                        container.layoutParams = it
                    }
                    //用容器替换v在父控件中的位置
                    v.parent?.let {
                        val parent = it as ViewGroup
                        val index = parent.indexOfChild(v)
                        if(index>=0){
                            //解除绑定
                            parent.removeViewAt(index)
                            parent.addView(container,index)
                        }
                    }
                    val containerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    container.addView(v, containerLayoutParams)
                    loader.bindWithStatus(config, container, 111101)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return loader
    }

}
