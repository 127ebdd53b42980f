/*
 * Base fragment for one card-style home tab. It builds a data manager and an adapter from subclass
 * factories, wires them into a pull-to-refresh RecyclerView inside a nested scroll layout, and
 * registers itself with the parent tab host. onPause2 and onResume2 flip the `visible` selection
 * flag and call onSelectChanged. Visibility from FragmentStateHelper arrives in onStateChanged,
 * which also runs the tasks that runOnVisible deferred. Refreshes go through refreshShowingData,
 * which checks the network and then calls refreshData either directly or through startRefresh.
 * Date changes and view resets are sent to every listener in taskQueue, and EventBus events adjust
 * bottom padding or trigger refreshes.
 */
package com.oblatia.yunyu.home.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dratevio.bridge.DratevioBridge
import com.quavolix.crsdk.intl.wallet.base.HomeCardBannerInteract
import com.quavolix.news.ui.home.widget.pullListview.RefreshView
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.BaseDratevioFragment
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.FragmentStateHelper
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.WeakListenerList
import com.oblatia.yunyu.event.BottomHeightChangeEvent
import com.oblatia.yunyu.event.UpdateHomeEvent
import com.oblatia.yunyu.home.fw.helper.DateChangeTracker
import com.oblatia.yunyu.home.fw.helper.NoNetHelper
import com.oblatia.yunyu.home.fw.helper.NestedScrollLayoutAttacher
import com.oblatia.yunyu.home.fw.module.ModuleItem
import com.oblatia.yunyu.home.fw.module.Modules
import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabDelegate
import com.oblatia.yunyu.home.fw.tab.TabContent
import com.oblatia.yunyu.home.fw.tab.TabSwitchHost
import com.oblatia.yunyu.home.fw.tab.TopHideHeightProvider
import com.oblatia.yunyu.home.fw.widget.CardHomeRootView
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView
import com.oblatia.yunyu.logErrorPassThrough
import app.state.IntValueHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ADAPTER is the adapter type that createAdapter builds, HAH is the listener type held in
 * taskQueue, and DM is the loader type that createDataManager builds.
 */
abstract class CardHomeContextFragment<ADAPTER : CardHomeAdapter<*>, HAH : HomeCardHost.CalendarListener, DM : ModuleLoader<*,*,*>> : BaseDratevioFragment(), HomeCardHost,FragmentStateHelper.OnStateChangeListener, TabContent,HomeCardBannerInteract {

    override fun getFragment(): BaseDratevioFragment = this@CardHomeContextFragment

    override fun getStateHelper2(): FragmentStateHelper<Any> = stateHelper

    /**
     * Stays true until the first onSelectChanged(true); only later selections call
     * refreshIfNeeded.
     */
    private var firstSelect = true

    private var _nestedScrollLayout : NestedScrollLayout? = null
    private var _recyclerView : DoubleBallRefreshRecyclerView? = null
    private var _refreshView : RefreshView? = null

    private var _adapter  : ADAPTER? = null
    /**
     * Starts as the same object as _adapter and is replaced in initView by a non-null
     * createAdAdapter result when the enable_home_ad debug flag allows it.
     */
    private var _wrappedAdapter : RecyclerView.Adapter<*>? = null
    private var _adapterHelper : AdapterUpdateHelper? = null
    private var _dataManager : DM? = null
    /**
     * Listeners here receive onDateRangeChanged from onSystemDateChanged and onReset from
     * refreshView; the same list is handed to AdapterUpdateHelper.
     */
    @JvmField
    val taskQueue = WeakListenerList<HAH>()

    /**
     * Set true by onPause2 and false by onResume2; isAlive and isSelected report it, and the
     * EventBus handlers check it before refreshing.
     */
    private var visible = false
    /**
     * Set at the end of initView; until then onPause2 stores its work in pendingVisibleTask
     * instead of running it.
     */
    private var viewReady = false
    /**
     * False until releaseContent sets it; isRefreshing and getRefreshing both return it.
     */
    private var adReady = false
    private var pendingVisibleTask : Runnable? = null
    private var _sendImg : ImageView? = null

    private var _rootView : CardHomeRootView? = null
    /**
     * ConcurrentHashMap rejects null keys and values, so setExtra with a null value throws
     * NullPointerException.
     */
    private val extras: MutableMap<String, Any?> = ConcurrentHashMap()

    @JvmField
    protected val noNetHelper = NoNetHelper(stateHelper).apply {
        toastEnabled = true
    }

    /**
     * Changed only by onSystemDateChanged and passed as the origin on the next date change.
     */
    protected var currentCalendar: Calendar = Calendar.getInstance()
        private set

    @JvmField
    protected val dateHelper = DateChangeTracker()


    protected abstract fun createDataManager(): DM

    protected abstract fun createAdapter(): ADAPTER


    /**
     * Unkeyed tasks all run, in the order they were added; keyedTasks keeps only the latest task
     * for each key.
     */
    private val visibleTasks = mutableListOf<() -> Unit>()
    private val keyedTasks = mutableMapOf<Any, () -> Unit>()
    /**
     * The handler's visible flag is seeded from the current user visibility on first access;
     * onStateChanged updates it after that.
     */
    private val biHandlerLazy = lazy {
        HomeModuleBiHandler(this).also {
            it.visible = stateHelper2.isUserVisible
        }
    }

    private fun getBiHandler2(): HomeModuleBiHandler = biHandlerLazy.value

    protected open fun createAdAdapter(): RecyclerView.Adapter<*>? = null



    protected open fun onPrepareViews() {
    }
    override fun getNestedScrollLayout2(): NestedScrollLayout = getNestedScrollLayout()

    protected open fun bindViews(v: View) {
        this._nestedScrollLayout = v.findViewById(R.id.nested_scroll_container)
        this._recyclerView = v.findViewById(R.id.recyclerView)
        this._refreshView = v.findViewById<RefreshView>(R.id.refresh_header)?.apply { setTipTextShow(false) }
        val adapter = createAdapter()
        this._wrappedAdapter = adapter
        this._adapter = adapter
        // Built after _adapter is assigned, so getAdapter() returns that instance instead of
        // creating another one.
        _adapterHelper = AdapterUpdateHelper(this, taskQueue, getAdapter())

        recyclerView.adapter = getAdapter()
        NestedScrollLayoutAttacher.attach(this, getNestedScrollLayout(), recyclerView)

        recyclerView.setRefreshView(getRefreshView())
        // A pull gesture runs a non-silent refresh with reason 0, which goes through startRefresh.
        recyclerView.setOnRefreshListener {
            refreshShowingData(0, false)
        }
    }



    protected open fun bindRootViews(v: View) {
        // Assigned before setBottomPadding because that method reads the root through
        // getRootView2.
        this._rootView = v.findViewById(R.id.root)
        setBottomPadding(0)
        bindViews(v)
    }

    // tabHeight<=0 时使用底部tab的高度
    private fun setBottomPadding(tabHeight: Int) {
        val bottom = if (tabHeight <= 0) YunyuHomeCsiManager.getContext().bottomTabHeight else tabHeight
        val root = getRootView2()
        // Only the bottom padding changes. For example, a BottomHeightChangeEvent with newHeight 0
        // falls back to bottomTabHeight, while 120 sets 120.
        root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, bottom)
    }

    override fun isAlive(): Boolean {
        return visible
    }

    /**
     * Returns whether initView has finished setting up views, not a scroll position.
     */
    override fun isAtTop(): Boolean = viewReady

    override fun isVisibleToUser(): Boolean = stateHelper.isUserVisible


    /**
     * Null while _dataManager is still unset, that is, before initView creates it.
     */
    override fun getCalendarBridge(): ModuleList? = _dataManager?.getEmptyData()

    override fun getLayout(): Int = R.layout.layout_yunyu_home_content

    override fun getNestedScrollLayout(): NestedScrollLayout = _nestedScrollLayout ?: NestedScrollLayout(hostActivity).logErrorPassThrough()

    override fun getRecyclerView(): DoubleBallRefreshRecyclerView = _recyclerView ?: DoubleBallRefreshRecyclerView(hostActivity).logErrorPassThrough()
    override fun getSendImg(): ImageView? = _sendImg

    /**
     * The data manager is created before onPrepareViews and bindRootViews so those hooks can use
     * it. The ad adapter is considered after the adapter is bound so that it can replace the
     * wrapped adapter.
     */
    override fun initView(view: View) {
        DratevioLog.logDebug(TAG, "onInitView")
        super.initView(view)

        titleBarCommon.setCustomTitleBar(-1)
        _sendImg = view.findViewById(R.id.iv_send_img)
        val sendIcon = DratevioBridge.instance.getSendIconId2()
        val img = _sendImg
        // An icon id of -1 leaves the image without a skin drawable; the click listener is still
        // attached.
        if(img != null && sendIcon != -1){
            SkinManager2.getInstance().setImageDrawable(img,sendIcon)
        }
        _sendImg?.setOnClickListener {
            DratevioBridge.instance.onSendImgClick()
        }

        rootView.setBackgroundResource(R.color.bg_transparent)

        _dataManager = createDataManager()

        onPrepareViews()

        bindRootViews(view)


        if(DratevioDebugSettings.debugConfig.getBool("enable_home_ad",true)){
            val adAdapter = createAdAdapter()
            if(adAdapter != null){
                this._wrappedAdapter = adAdapter
            }
        }
        onPostInit()
        stateHelper.addStateListener(this)
        viewReady = true
        // Binding to the parent host and the selection work deferred by onPause2 wait for this
        // posted message, after initView has returned.
        handler.post {
            getParentTabHost().bindContent(this)
            pendingVisibleTask?.run()
            pendingVisibleTask = null
        }
    }

    override fun getTopHideHeightProvider(): TopHideHeightProvider = recyclerView

    protected open fun onPostInit(){
    }

    protected open fun onRefreshFailed(){
        recyclerView.setRefreshComplete("")
    }

    protected abstract fun refreshData(reason: Int)

    //是否是第一次select
    protected val isFirstSelect: Boolean
        get() = firstSelect

    /**
     * A second call while already visible does nothing. Before the views are ready, the selection
     * is stored and run by initView's posted message.
     */
    override fun onPause2() {
        if (!this.visible) {
            this.visible = true
            if (viewReady) {
                onSelectChanged(true)
            }else{
                // Only one pending task is held, so repeated early calls replace each other.
                pendingVisibleTask = Runnable {
                    onSelectChanged(true)
                }
            }
        }
    }

    //判断是否处于刷新状态
    protected val hasPendingRefresh : Boolean
        get() = getRefreshView().isRefreshing || recyclerView.isRefreshing

    override fun onStateChanged(visible: Boolean, scene: Int) {
        DratevioLog.logDebug(TAG, "onFragmentVisibleChanged: $visible $scene")
        biHandler.visible = visible
        onSceneVisible(visible, scene)

        if(DratevioDebugSettings.debugConfig.getBool("yunyu_home_rv_area")){
            DratevioLog.logDebug(TAG, ViewUtils.describeViewTree(recyclerView))
        }

        // Visible tasks run only when visibility becomes true: unkeyed tasks first, then keyed
        // ones. Both collections are cleared so that each task runs once.
        if(visible){
            visibleTasks.forEach { it() }
            visibleTasks.clear()
            keyedTasks.values.forEach { it() }
            keyedTasks.clear()
        }

    }

    /**
     * Returns true when a date change was found and handled, so overrides can skip further work.
     */
    protected open fun onSceneVisible(visible: Boolean , scene: Int): Boolean {
        if(visible && dateHelper.updateDate()){// 可见时日期可能已经变化
            onSystemDateChanged(Calendar.getInstance(),currentCalendar)
            return true
        }
        return false
    }

    protected open fun onSelectChanged(selected: Boolean){
        DratevioLog.logDebug(TAG, "onSelectStateChanged: $selected")
        if(selected){
            val previous = firstSelect
            if(firstSelect) {
                firstSelect = false
            }
            // The news module's view, if any, is handed to the mother/baby switch manager on every
            // selection.
            val item = moduleManager.getModuleItem(Modules.NEWS.type)
            item?.moduleView?.let { view ->
                getParentTabHost().getMotherBabySwitchManager().newsView = view
            }
            // On the first selection previous is true, so nothing refreshes; on the second
            // selection previous is false, so refreshIfNeeded runs.
            if(!previous){//非首次选中时刷新
                refreshIfNeeded()
            }
        }
    }

    private fun refreshIfNeeded(){
        if(RequestHandler.isNetworkAvailable()){
            val data = getDataManager().getEmptyData()
            // Skips the refresh when the data manager's data has from == 2; otherwise it runs a
            // silent refresh with reason 3. Without a network connection it does nothing.
            if(!(data!=null && data.from == 2)){
                refreshShowingData(3, true)
            }
        }
    }

    protected open fun onSystemDateChanged(current: Calendar, origin: Calendar) {
        DratevioLog.logDebug(TAG, "onSystemDateChanged：${formatDate(origin)} -> ${formatDate(current)}")
        // A clone is stored so that later changes to the caller's Calendar do not alter the saved
        // date; listeners get the old date first, then the new one.
        currentCalendar = current.clone() as Calendar

        taskQueue.forEachItem { it.onDateRangeChanged(origin,current) }
    }


    protected open fun refreshShowingData(t: Int, silence: Boolean ,updateTabStatus : Boolean = true,badNetCallback:(() -> Boolean)? = null) {
        DratevioLog.logDebug(TAG, "refreshShowingData: $t")
        // When there is no network, a badNetCallback that returns true suppresses onRefreshFailed
        // and the toast. The method returns in both cases.
        if (noNetHelper.checkNoNet(false)) {
            if(badNetCallback==null || !badNetCallback.invoke()){
                onRefreshFailed()
                noNetHelper.showNetBrokenToast()
            }
            return
        }

        // A silent refresh calls refreshData at once, with no scroll reset and no header
        // animation.
        if(silence){
            refreshData(t)
        }else{
            startRefresh(updateTabStatus,null){  refreshData(t) }
        }
    }

    /**
     * The check and the queueing happen on the main thread, which is where onStateChanged flushes
     * the queues. Reusing a key replaces the task queued earlier under it.
     */
    protected fun runOnVisible(key: Any? = null, task: () -> Unit){
        runOnMainThread {
            if (stateHelper2.isUserVisible) {
                task()
            } else if (key == null) {
                visibleTasks.add(task)
            } else {
                keyedTasks[key] = task
            }
        }
    }

    protected open fun startRefresh(updateTabStatus : Boolean,interrupter: (() -> Boolean)? = null, callback: () -> Unit) {
        // When the date has changed, callback never runs. An interrupter that returns true also
        // suppresses onSystemDateChanged.
        if (dateHelper.updateDate()) {
            if(interrupter == null || !interrupter.invoke()){
                onSystemDateChanged(Calendar.getInstance(), currentCalendar)
            }
            return
        }

        refreshView()

        // If no refresh is running, the header reset runs callback when it completes; if one is
        // running, callback is called directly.
        if (!hasPendingRefresh) {
            getRefreshView().reset(false) { _ -> callback() }
        } else {
            callback()
        }
    }


    override fun onResume2() {
        // Clearing the flag makes a later onPause2 count as a new selection.
        if (this.visible) {
            this.visible = false
            onSelectChanged(false)
        }
    }


    override fun getTabHost(): TabSwitchHost = getParentTabHost()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBottomHeightChangeEvent(event: BottomHeightChangeEvent) {
        DratevioLog.logDebug(TAG, "onTabHeightChanged: ${event.originHeight} to ${event.newHeight}")
        setBottomPadding(event.newHeight)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When super returns no view, the fragment is not attached to the tab host.
        val contentView = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        return contentView.also { getParentTabHost().attachContent(this, it) }
    }

    override fun onDestroyView() {
        DratevioLog.logDebug(TAG, "onDestroyView")
        super.onDestroyView()
    }

    protected fun getRefreshing(): Boolean {
        return adReady
    }

    override fun releaseContent(){
        adReady = true
    }

    override fun refreshView() {
        // The list is reset and the fling stopped before scrolling to position 0; listeners
        // receive onReset afterwards.
        recyclerView.reset()
        getNestedScrollLayout().stopFling()
        recyclerView.scrollToPosition(0)
        taskQueue.forEachItem { it.onReset() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder) {
        // Uses the same conditions as a re-selection: network available and data not marked from
        // == 2.
        if (visible) { //可见重新请求
            refreshIfNeeded()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateHomeEvent(event: UpdateHomeEvent) {
        if(!visible) return
        DratevioLog.logDebug(TAG, "onUpdateHomeEvent")
        // Reason 1 refresh, skipped while the header or the list is already refreshing.
        if(!hasPendingRefresh){
            refreshShowingData(1,false)
        }
    }

    override fun getBiHandler(): HomeModuleBiHandler = getBiHandler2()


    protected fun getDataManager(): DM {
        // The fallback instance is not stored, so each call made before initView builds a new
        // loader.
        return _dataManager ?: createDataManager().logErrorPassThrough()
    }


    override fun setExtra(key: String, value: Any?) {
        extras[key] = value

    }
    override fun getExtra(key : String): Any? {
        return extras[key]
    }

    override fun getFragment3(): Fragment {
        return this
    }

    override fun getActivity3(): FragmentActivity {
        return hostActivity
    }

    override fun isRefreshing(): Boolean {
        return adReady
    }

    open fun isNewsVisible() : Boolean{
        // Delegates to AdapterUpdateHelper.canUpdateAdapter.
        return getAdapterHelper().canUpdateAdapter()
    }

    protected fun getAdapterHelper(): AdapterUpdateHelper {
        return _adapterHelper ?: AdapterUpdateHelper(this, taskQueue, getAdapter()).logErrorPassThrough()
    }

    /** An attached news module's view becomes the view the mother/baby switch follows. */
    override fun attachModule(item: ModuleItem<*, *>) {
        if (item.type == Modules.NEWS.type) {
            item.moduleView?.let { getParentTabHost().getMotherBabySwitchManager().newsView = it }
        }
    }

    override fun detachModule(item: ModuleItem<*, *>) {
        if(item.type == Modules.NEWS.type){
            val manager = getParentTabHost().getMotherBabySwitchManager()
            val view = item.moduleView
            // With no module view, a new blank View passed through logErrorPassThrough is assigned
            // to the switch manager.
            manager.newsView = view ?: View(hostActivity).logErrorPassThrough()
        }
    }

    protected fun getWrappedAdapter(): RecyclerView.Adapter<*> {
        return _wrappedAdapter ?: getAdapter().logErrorPassThrough()
    }

    override fun getAdapter(): ADAPTER {
        return _adapter ?: createAdapter().logErrorPassThrough()
    }

    protected open fun getParentTabHost(): TabSwitchHost {
        // Uses the parent fragment when it implements TabSwitchHost; otherwise each call builds a
        // new YunyuHomeTabDelegate.
        return (parentFragment as? TabSwitchHost) ?: YunyuHomeTabDelegate(this).logErrorPassThrough()
    }


    protected fun getRefreshView(): RefreshView {
        return _refreshView ?: RefreshView(hostActivity).logErrorPassThrough()
    }

    protected fun getRootView2(): CardHomeRootView {
        return _rootView ?: CardHomeRootView(hostActivity).logErrorPassThrough()
    }

    val isSelected: Boolean
        get() = visible

    protected fun formatDate(date: Calendar?): String {
        // Formats as year-month-day with a new SimpleDateFormat on each call; a null date gives
        // "Unknown date".
        return date?.run {SimpleDateFormat("yyyy-MM-dd").format(time)} ?: "Unknown date"
    }
}
