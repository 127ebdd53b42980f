/*
 * Base class for one home card module: it holds the module's data plus the ModuleView and
 * ViewHolder it is bound to, and observes the host fragment's lifecycle. bindHolder attaches the
 * item to a holder, registers it as a lifecycle observer (and on EventBus when isEventBusEnabled
 * returns true), then calls onViewBound. update stores new data and, only while the host is
 * visible to the user, binds it to the view and fires onDataChanged followed by onBindData.
 * destroy undoes the registrations once per binding and is also run on ON_DESTROY. Exposure,
 * visibility and persist callbacks are driven from outside, for example by ModuleManager's scroll
 * checks.
 */
package com.oblatia.yunyu.home.fw.module

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.framework.HomeCalendarHelper
import com.oblatia.yunyu.home.framework.CardHomeAdapter.ViewHolder
import com.oblatia.yunyu.home.framework.HomeCardHost
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

abstract class ModuleItem<C : HomeCardHost, T : ModuleData>(
    val context: C,
    val type: Int,
) : HomeCardHost.CalendarListener,
    LifecycleObserver {

    /**
     * Replaced on every update call and read back through getData and getDataInternal.
     */
    private var data: T? = null
    /**
     * Adapter position recorded by the last update call; it stays RecyclerView.NO_POSITION until
     * update has run.
     */
    var position: Int = RecyclerView.NO_POSITION
        protected set

    protected val currentPosition: Int
        get() = position

    /**
     * Built from the runtime subclass name, so each subclass logs under its own tag.
     */
    protected val logTag = "CardHome_${javaClass.simpleName}"

    protected val logTag2: String
        get() = logTag

    open fun getItemSpan(): Int {
        return 0
    }

    /**
     * Set by bindHolder from the holder; while it is null the item counts as unbound, which is one
     * of the two conditions that let bindHolder run.
     */
    var moduleView: ModuleView? = null
        private set

    private var viewHolder: ViewHolder<C>? = null

    private var mainHandler: Handler? = null

    /**
     * Created lazily on the main looper; destroy clears its pending callbacks only if it was ever
     * created, so work posted here stops once the item is destroyed.
     */
    val handler: Handler
        get() {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
            return mainHandler!!
        }

    // 跟随宿主Fragment的生命周期，宿主销毁时释放
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onHostCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onHostStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onHostResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onHostPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onHostStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onHostDestroy() {
       // Ties teardown to the host fragment's ON_DESTROY; because destroy checks its flag, a later
       // explicit destroy call does nothing.
       destroy()
    }

    protected open fun onFullyExposed() {

    }

    /** The item's view came into sight; a composite item passes this on to its children. */
    open fun onVisible() {
    }

    /** The item's view went out of sight. */
    open fun onInvisible() {
    }

    fun performVisible() {
        onVisible()
    }

    fun performInvisible() {
        onInvisible()
    }

    /**
     * ModuleManager calls this with false for the first partial exposure and with true for the
     * first full one; only the true call reaches onFullyExposed.
     */
    open fun onFirstExposed(fullExpose: Boolean) {
        DratevioLog.logDevDebug(logTag2, "onFirstExposed：$fullExpose position=$position")
        if (fullExpose) {
            onFullyExposed()
        }
    }

    /**
     * True until the first bindHolder, which reads it as isFirstInit and clears it, so a rebind
     * after destroy sees isFirstInit false.
     */
    private var initialized = true

    private var destroyed = false

    val isDestroyed: Boolean
        get() = destroyed

    /**
     * isPersistable returns this false value unless a subclass overrides the getter.
     */
    private var persistable = false

    private var exposed = false

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    open val isPersistable: Boolean
        get() = persistable

    val isExposed: Boolean
        get() = exposed

    fun setExposed(exposed: Boolean) {
        this.exposed = exposed
    }

    /**
     * The destroyed flag makes teardown run once per binding; bindHolder clears it again, so a
     * rebound item can be destroyed a second time.
     */
    fun destroy() {
        if (!destroyed) {
            DratevioLog.logDebug(logTag2, "destroy")
            destroyed = true
            mainHandler?.removeCallbacksAndMessages(null)
            context.addCalendarListener(this)
            // Errors from removing the observer, unregistering from EventBus or the subclass
            // onDestroy are logged, not rethrown; an error thrown before onDestroy means onDestroy
            // is skipped.
            try {
                // 删除掉避免内存泄露
                context.fragment.lifecycle.removeObserver(this)
                if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
                onDestroy()
            } catch (e: Exception) {
                DratevioLog.logErrorThrowable(logTag2, "destroy", e)
            }
        }
    }


    protected open fun onDestroy() {

    }

    protected fun getDataInternal(): T? {
        return data
    }

    /**
     * All calendar callbacks are forwarded to HomeCalendarHelper with this item as the target.
     */
    override fun onDateRangeChanged(calendar: Calendar?, calendar1: Calendar?) {
        HomeCalendarHelper.applyDateRange(this, calendar, calendar1)
    }

    override fun onCancel() {
        HomeCalendarHelper.dispatchCancel(this)
    }

    override fun onReset() {
        HomeCalendarHelper.onReset(this)
    }

    fun getData(): T? {
        return data
    }

    protected fun setData(data: T?) {
        this.data = data
    }

    /**
     * Runs just before onBindData on each update made while the host is visible, with the same two
     * flags.
     */
    protected open fun onDataChanged(data: T, objectChanged: Boolean, contentChanged: Boolean) {

    }

    protected open fun onBindData(data: T, objectChanged: Boolean, contentChanged: Boolean) {

    }

    protected open fun onViewCreated(view: ModuleView) {
    }

    /**
     * The default runs onViewCreated on every bind, first or not; an override that skips super
     * also skips onViewCreated.
     */
    protected open fun onViewBound(view: ModuleView, isFirstInit: Boolean) {
        onViewCreated(view)
    }

    open fun createView(parent: ModuleView): View? {
        return null
    }


    /**
     * - 初始化方法，仅在尚未绑定视图或已销毁时执行
     * @param holder 提供 moduleView 的 ViewHolder
     * initialized 是否首次初始化
     */
    fun bindHolder(holder: ViewHolder<C>) {
        // A second bind of a live, already bound item is ignored, even when a different holder is
        // passed.
        if (moduleView == null || destroyed) {
            DratevioLog.logDebug(logTag2, "init")
            // First bind: initialized is true, so isFirstInit is true and the divider is turned
            // on; after a destroy and rebind, isFirstInit is false and hasDivider is left as it
            // is.
            val isFirstInit = initialized
            initialized = false
            destroyed = false
            viewHolder = holder
            moduleView = holder.moduleView
            context.removeCalendarListener(this)
            try {
                context.fragment.lifecycle.addObserver(this)
                if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                if (isFirstInit) {
                    holder.moduleView?.hasDivider = true
                }
                // A holder without a moduleView throws here; the catch logs it, and the bind still
                // ends with attachModule.
                onViewBound(holder.moduleView!!, isFirstInit)
            } catch (e: Exception) {
                DratevioLog.logErrorThrowable(logTag2, "init", e)
            }
            context.attachModule(this)
        }
    }

    /**
     * Walks up the parent chain from the module view; false when there is no view or no
     * RecyclerView ancestor.
     */
    fun isInRecyclerView(): Boolean {
        var p: ViewGroup? = moduleView?.parent as? ViewGroup
        while (p != null) {
            if (p is RecyclerView) {
                return true
            }
            p = p.parent as? ViewGroup
        }
        return false
    }

    open fun onAddedToRecyclerView() {
        DratevioLog.logDevDebug(logTag2, "onAddToRecyclerView")
    }

    open fun onRemovedFromRecyclerView() {
        DratevioLog.logDevDebug(logTag2, "onRemoveFromRecyclerView")
    }

    private var inPersist: Boolean = false

    /**
     * inPersist makes both transitions idempotent: repeated enterPersist calls fire
     * onPersistDetach once until exitPersist runs, and exitPersist does nothing unless the item is
     * in persist mode.
     */
    fun enterPersist() {
        if (!inPersist) {
            inPersist = true
            onPersistDetach()
        }
    }

    fun exitPersist() {
        if (inPersist) {
            inPersist = false
            onPersistAttach()
        }
    }

    protected open fun onPersistAttach() {
        DratevioLog.logDebug(logTag2, "onPersistAttach")
    }

    protected open fun onPersistDetach() {
        DratevioLog.logDebug(logTag2, "onPersistDetach")
    }

    fun isInPersist(): Boolean {
        return inPersist
    }

    override fun isEnabled(): Boolean {
        return HomeCalendarHelper.isListenerAttached(this)
    }

    override fun onItemChanged(index: Int, eventTag: HomeCardHost.HomeEventTag) {
        HomeCalendarHelper.dispatchItem(this, index, eventTag)
    }

    fun hideView() {
        moduleView?.setVisible(false)
    }

    fun showView() {
        moduleView?.setVisible(true)
    }

    /**
     * Holder and position are stored on every call, but data is bound and the callbacks fire only
     * while context.isVisibleToUser is true.
     */
    fun update(holder: ViewHolder<C>, data: ModuleData, position: Int) {
        DratevioLog.logDebug(logTag2, "update：position=$position")
        this.viewHolder = holder
        this.position = position
        val originData = this.data
        try {
            // Assigned before the visibility check, so getData returns the new data even when
            // nothing was bound to the view.
            this.data = data as T?
            if (context.isVisibleToUser) {
                moduleView?.bindData(this.data)
                // A null data throws here and is caught below. objectChanged compares references.
                // contentChanged asks isSameData against the previous data, which is null on the
                // first update.
                val objectChanged = this.data !== originData
                val contentChanged = !this.data!!.isSameData(originData)
                onDataChanged(this.data!!, objectChanged, contentChanged)
                onBindData(this.data!!, objectChanged, contentChanged)
            } else {
                DratevioLog.logVerbose(logTag2, "${context.fragment} is not active")
            }
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(logTag2, "update", e)
        }
        context.detachModule(this)
    }

    fun getViewHolder(): ViewHolder<C>? {
        return viewHolder
    }

}
