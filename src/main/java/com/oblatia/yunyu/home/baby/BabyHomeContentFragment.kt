/*
 * Shows the home card feed for one baby, taken from the "baby" argument that newInstance stores.
 * On post-init and on each refresh, loadData builds request parameters from the current baby and
 * asks the presenter to load them. A negative source also makes it refresh first. LoadCallback
 * receives the results. Cards reach the adapter helper only while the fragment is visible and the
 * recycler view has a positive height. Until the height is known, the submit waits in
 * pendingHeightTask and onHeightChanged runs it. Baby updates from the event bus replace babyArg,
 * reload when the birthday, gender or id changed, and notify the change listeners in taskQueue.
 */
package com.oblatia.yunyu.home.baby

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SaoRecyclerView
import app.dratevio.bridge.DratevioBridge
import com.quavolix.calendar.model.BabyModel
import com.quavolix.crsdk.wallet.BaseHomeCardFragmentWallet
import com.quavolix.crsdk.wallet.library.core.RequiresWallet
import com.oblatia.dratevio.base.utils.LifecycleScope
import com.oblatia.dratevio.base.utils.WeakListenerList
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.baby.module.BabyModules
import com.oblatia.yunyu.home.framework.CardHomeContextFragment
import com.oblatia.yunyu.home.framework.HomeCardHost
import com.oblatia.yunyu.home.framework.HomeModuleBiHandler
import com.oblatia.yunyu.home.framework.ModulePresenter
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.ModuleHelper
import com.oblatia.yunyu.home.fw.module.Modules
import com.oblatia.yunyu.logErrorPassThrough
import app.baby2.BabyList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

@RequiresWallet(value = BaseHomeCardFragmentWallet::class)
class BabyHomeContentFragment :
    CardHomeContextFragment<BabyHomeCardAdapter, BabyHomeView.BabyChangeListener, BabyHomePresenter>(),
    BabyHomeView, SaoRecyclerView.OnHeightChangedListener {
    // -10000 marks that the root view's original bottom padding has not been captured yet
    private var bottomInset: Int = -10000
    /**
     * Null until onPrepareViews reads the argument; getCurrentBaby falls back to a new BabyModel
     * while it is null.
     */
    private var babyArg: BabyModel? = null
    /**
     * Last known recycler view height; zero means the list has not been measured yet.
     */
    private var contentHeight: Int = 0
    private val mModuleManager: BabyModuleManager by lazy { BabyModuleManager(this) }
    private val biHandler: BabyHomeModuleBiHandler by lazy { BabyHomeModuleBiHandler(this) }
    /**
     * A card submit waiting for a height; onHeightChanged runs it once and clears it, or does a
     * plain refresh when none is waiting.
     */
    private var pendingHeightTask: Runnable? = null
    /**
     * Set only in createAdAdapter, so visibility changes and wallet refreshes before that are
     * skipped by the safe calls.
     */
    private var contentAdapter: BabyHomeAdHelper? = null

    init {
        noNetHelper.toastEnabled = false
    }

    override fun createAdapter(): BabyHomeCardAdapter {
        return BabyHomeCardAdapter(this)
    }

    override fun createAdAdapter(): RecyclerView.Adapter<*>? {
        // The helper is stored before createAdapter runs, and the adapter it returns is built
        // around recyclerView and getAdapter().
        return BabyHomeAdHelper(this).also {
            contentAdapter = it
        }.createAdapter(
            recyclerView,
            getAdapter()
        )
    }

    override fun getPageIndex(): Int {
        // Visible height minus the hidden top part, e.g. contentHeight 1800 and topHideHeight 200
        // give 1600.
        return contentHeight - getTopHideHeightProvider().topHideHeight
    }

    override fun getModuleManager(): BabyModuleManager {
        return mModuleManager
    }

    override fun onPrepareViews() {
        super.onPrepareViews()
        // The safe cast yields null when the argument is missing or is not a BabyModel.
        babyArg = arguments?.getSerializable("baby") as? BabyModel
        DratevioLog.logDebug(TAG, "init: birthday=${getCurrentBaby().birthdayStr}, id=${getCurrentBaby().babyId}, virtualId=${getCurrentBaby().babyVirtualId}")
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        recyclerView.setPullToRefreshEnable(DratevioBridge.instance.isIntelCommunityFeeds2())
    }

    override fun addCalendarListener(action: HomeCardHost.CalendarListener?) {
        (action as? BabyHomeView.BabyChangeListener)?.let {
            taskQueue.add(it)
        }
    }

    override fun bindRootViews(view: View) {
        super.bindRootViews(view)
        // Below API 35 the layout keeps its own padding and no inset listener is installed.
        if (Build.VERSION.SDK_INT<35){
            return
        }
        getRootView()?.let {
            // The original padding is captured only once, so each inset pass adds the bar height
            // to that value instead of stacking. For example, an original 16 plus a 48 bar gives
            // 64 every time, not 112.
            if (bottomInset == -10000) {
                bottomInset = it.paddingBottom
            }
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                try {
                    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                    it.setPadding(
                        it.paddingLeft,
                        it.paddingTop,
                        it.paddingRight,
                        insets.bottom + bottomInset
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The insets are returned unchanged, so child views still receive them.
                windowInsets
            }
        }
    }

    override val toolsItemPos: Int
        get() = 1

    override val fluxSwitch: Int
        get() = -1

    override fun onStateChanged(visible: Boolean, scene: Int) {
        super.onStateChanged(visible, scene)
        contentAdapter?.onVisibilityChanged(visible, scene)
    }

    override fun onSystemDateChanged(
        current: Calendar,
        origin: Calendar
    ) {
        super.onSystemDateChanged(current, origin)
        // A date change reloads silently with reason 2.
        refreshShowingData(2, true)
    }

    override fun onHeightChanged(oldHeight: Int, newHeight: Int) {
        contentHeight = newHeight
        // A waiting card submit takes the place of the helper's refresh for this height change.
        if (pendingHeightTask != null) {
            pendingHeightTask?.run()
            pendingHeightTask = null
        } else {
            getAdapterHelper().refresh()
        }
    }

    override fun onPostInit() {
        super.onPostInit()
        // Exposure reporting stays off until LoadCallback receives network data.
        getBiHandler().canExpose = false
        scheduleRefreshOnLayout()
        // Source -1 marks the initial load, which takes the refresh branch in loadData.
        loadData(-1)
    }

    override fun refreshShowingData(
            reason: Int,
            silence: Boolean,
            updateTabStatus: Boolean,
            badNetCallback: (() -> Boolean)?
    ) {
        // The caller's badNetCallback is ignored; on a bad network onRefreshFailed runs and the
        // lambda reports the case as handled by returning true.
        super.refreshShowingData(reason, silence, updateTabStatus, {
            onRefreshFailed()
            true
        })
    }

    override fun refreshData(reason: Int) {
        loadData(reason)
    }

    override fun removeCalendarListener(action: HomeCardHost.CalendarListener?) {
        (action as? BabyHomeView.BabyChangeListener)?.let {
            taskQueue.remove(it)
        }
    }

    private fun loadData(source: Int) {
        LifecycleScope(this@BabyHomeContentFragment).launch {
            val param = BabyHomeRequestParams.fromBaby(getCurrentBaby())
            param.fallbackOnMiss = false
            // Only the initial load (negative source) refreshes the presenter and submits the
            // current cards before loading. Reasons from refreshData go straight to load.
            if (source < 0) {
                getDataManager().refresh(param)
                scheduleRefreshOnLayout()
            }
            // The source travels into LoadCallback as the position that listeners are told about.
            getDataManager().load(param, LoadCallback(this@BabyHomeContentFragment, source, getHandler()))
        }
    }

    override fun getModuleData(type: Int): ModuleData {
        // When the module list is null or has no module of this type, a fresh default data object
        // from BabyModules is returned.
        val module = ModuleHelper.findByType(getDataManager().getEmptyData()?.moduleList, type)
        return module ?: BabyModules.getModule(type).newData()
    }

    override fun getHeaderView2(): View? {
        return if (getModuleManager()?.getModuleItem(Modules.NEWS.type) != null) {
            getModuleManager()?.getModuleItem(Modules.NEWS.type)?.moduleView
        } else {
            null
        }
    }

    override fun createDataManager(): BabyHomePresenter {
        return BabyHomePresenter()
    }

    private fun scheduleRefreshOnLayout() {
        // When the fragment is not visible nothing is scheduled; a later load or refresh calls
        // this again.
        if(isVisibleToUser()){
            // An unknown height is first read from the recycler view, which is still zero before
            // layout.
            if(contentHeight<=0){
                contentHeight=recyclerView.height
            }
            pendingHeightTask = Runnable { refreshCards() }
            if (contentHeight > 0) {
                pendingHeightTask!!.run()
            } else {
                // With no height yet, the submit waits until the recycler view reports one through
                // onHeightChanged.
                recyclerView.setHeightChangedListener(this)
            }
        }
    }

    private fun refreshCards() {
        // A null module list submits an empty list, which leaves no cards.
        getAdapterHelper().submitModules(getDataManager().getEmptyData()?.moduleList ?: emptyList())
    }

    override fun isModuleEnabled(type: Int): Boolean {
        // A module type counts as enabled only if it appears in the presenter's module list.
        return getDataManager().getEmptyData()?.moduleList?.find { it.type == type } != null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBabyLoadedEvent(event: BabyList) {
        event.babies?.forEach {
            handleBabyUpdate(it)
        }
    }

    private fun handleBabyUpdate(model: BabyModel) {
        val babyLocal = babyArg
        // Only the baby this fragment was opened for, matched by babyVirtualId, is handled; every
        // other baby, and any update while babyArg is null, is ignored.
        if (babyLocal != null && model.babyVirtualId == babyLocal.babyVirtualId) {
            // The update is deferred until the fragment is visible.
            this@BabyHomeContentFragment.runOnVisible("babyModelUpdate") {
                // The old model is captured before babyArg is replaced, so listeners receive both
                // the new and the previous baby.
                val oldValue = getCurrentBaby()
                // A reload is needed only when birthday, gender or babyId differ. Changes to other
                // fields just replace the model.
                val needLoad = babyArg.let { it == null || model.birthday != it.birthday || model.gender != it.gender || model.babyId != it.babyId }
                babyArg = model
                if (needLoad) {
                    refreshShowingData(101, true)
                }
                // Listeners are notified on every matching update, whether or not a reload ran.
                taskQueue.forEachItem(object : WeakListenerList.Action<BabyHomeView.BabyChangeListener> {
                    override fun accept(action: BabyHomeView.BabyChangeListener) {
                        notifyBabyChanged(oldValue, action)
                    }
                })
            }

        }
    }

    private fun notifyBabyChanged(oldValue: BabyModel, action: BabyHomeView.BabyChangeListener) {
        action.onBabyChanged(getCurrentBaby(), oldValue)
    }

    override fun getBiHandler(): HomeModuleBiHandler {
        // The current babyId is written on each access, so BI events follow baby updates.
        return biHandler.apply { babyId = getCurrentBaby().babyId }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Set at attach time, before the views and root insets are bound.
        disableAndroid15EdgeToEdge = true
    }


    override val baby: BabyModel
        get() = getCurrentBaby()

    override val dataStatus: BabyDataStatus = BabyDataStatus()

    fun getCurrentBaby(): BabyModel {
        return babyArg ?: BabyModel().logErrorPassThrough()
    }

    /**
     * The position is the load source; values above -1 come from refreshes, not the initial load.
     */
    private class LoadCallback(private val fragment: BabyHomeContentFragment, private val postition: Int, handler: Handler) :
            ModulePresenter<BabyHomeModuleList, BabyHomeRequestParams>(fragment, handler) {
        override fun onError(statusCode: Int, message: String?) {
            fragment.onRefreshFailed()
        }

        override fun handleData(data: BabyHomeModuleList) {
            // Only network results turn exposure reporting on and call onRefreshFailed; cached
            // results leave both untouched.
            if(data.isFromNetwork){
                fragment.getBiHandler().canExpose = true
                fragment.onRefreshFailed()
            }
            // Cards are resubmitted for cached and network results alike.
            fragment.scheduleRefreshOnLayout()
            // After a non-initial network load with the feeds switch on, each listener is told 300
            // ms later that the item at that position changed.
            if(data.isFromNetwork&&postition>-1 && DratevioBridge.instance.isIntelCommunityFeeds2()) {
                getHandler().postDelayed({
                    fragment.taskQueue.forEachItem(object : WeakListenerList.Action<BabyHomeView.BabyChangeListener> {
                        override fun accept(action: BabyHomeView.BabyChangeListener) {
                            action.onItemChanged(postition, HomeCardHost.HomeEventTag())
                        }
                    })
                }, 300)
            }
            if(data.isFromNetwork){
                fragment.contentAdapter?.refreshWallet()
            }
        }
    }

    companion object {
        const val BABY_TYPE = "baby"

        /**
         * The model is stored under "baby", the key onPrepareViews reads back.
         */
        fun newInstance(baby : BabyModel): BabyHomeContentFragment {
            val fragment = BabyHomeContentFragment()
            val args = Bundle()
            args.putSerializable("baby", baby)
            fragment.arguments = args
            return fragment
        }
    }
}
