/*
 * Shows the pregnancy home card list for one selected day index of the cycle computed by
 * DratevioDateHelper. The cached due date, today's index and the cycle length are refreshed
 * whenever events, a system date change or initialisation force a return to today. changeDate
 * stores the selection and posts loadData, which reads cached pages, shows what it has at once and
 * fetches stale indexes online. Today's index is fetched first, through PendingLoadCallback.
 * requestHomeData caches every result, informs the taskQueue listeners and renders a page only
 * while its date is still selected. Rendering waits for the RecyclerView to have a height, and
 * wallet refreshes wait until the adapter helper can update.
 */
package com.oblatia.yunyu.home.dratevio;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SaoRecyclerView;

import com.quavolix.calendar.util.DateUtil;
import com.quavolix.crsdk.intl.wallet.base.BaseHomeCardIntlFragmentWallet;
import com.quavolix.crsdk.manager.OffsetLinearLayoutManager;
import com.quavolix.crsdk.wallet.BaseHomeCardFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.oblatia.app.common.event.ModeDataChangeEvent;
import com.oblatia.common.event.UpdatePregnancyEvent;
import com.oblatia.common.utils.SafeHandler;
import com.oblatia.pregnancy.plugin.utils.Producer;
import com.oblatia.dratevio.base.utils.CalendarFormatter;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.framework.CardHomeContextFragment;
import com.oblatia.yunyu.home.framework.HomeCardHost;
import com.oblatia.yunyu.home.framework.HomeModuleBiHandler;
import com.oblatia.yunyu.home.framework.ModuleList;
import com.oblatia.yunyu.home.framework.ModulePresenter;
import com.oblatia.yunyu.home.fw.module.ModuleData;
import com.oblatia.yunyu.home.fw.module.ModuleHelper;
import com.oblatia.yunyu.home.fw.module.Modules;
import com.oblatia.yunyu.home.fw.widget.CardHomeRootView;
import com.oblatia.yunyu.home.dratevio.module.DratevioModules;

import award.ActivityAwardPrizeEvent;
import home.today.TodayBannerManager;
import app.dratevio.bridge.DratevioBridge;
import mate.MateSelectChangeEvent;
import netcallback.NetResultCallback;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@RequiresWallet(BaseHomeCardFragmentWallet.class)
public class DratevioHomeContentFragment extends CardHomeContextFragment<DratevioHomeCardAdapter,
        DratevioHost.DratevioHostListener, DratevioHomeLoader> implements DratevioHost, DratevioHomeCardAdapter.NewsVisibilityCallback, SaoRecyclerView.OnHeightChangedListener {

    private static final String LOG_TAG = "CardHomeFw_DratevioHomeCardFragment";

    private Calendar ycq; // 预产期
    private int todayIndex; // 今天在周期内的下标
    private int range; // 周期范围
    private DratevioHomePage homeData; // 首页卡片数据，包含所有模块的数据

    private HomeModuleBiHandler moduleBiHandler = new HomeModuleBiHandler(this);
    private DratevioModuleManager moduleManager;
    private int recyclerHeight; // RecyclerView 的高度
    /**
     * The sentinel -10000 marks the root's own bottom padding as not yet captured. It is captured
     * once, so each inset pass adds the bar height to the same base instead of piling up.
     */
    private int basePaddingBottom = -10000;
    /**
     * Holds the render of the most recent page given to applyCardData. onHeightChanged runs it
     * once the list has a height and then clears it.
     */
    private Runnable pendingHeightAction = null;

    private void forceMoveToTodayAndRefresh(int source, boolean isScrollTop, Runnable onComplete, Producer<Boolean> skipCondition) {
        // Old values are kept only for the log line and for the listener notices sent after the
        // switch.
        Calendar oldYcq = ycq;
        ycq = DratevioDateHelper.getYcqDate();
        int oldTodayIndex = todayIndex;
        todayIndex = DratevioDateHelper.getTodayIndex();
        int oldRange = range;
        range = DratevioDateHelper.getCycleLength();

        // Read before changeDate moves the selection, so dispatchDateUpdate can tell listeners
        // whether the selected index actually changed.
        int oldIndex = getBabyIndex();
        DratevioLog.logDebug(LOG_TAG, "forceMoveToTodayAndRefresh：reason=" + source + ", lastYcq=" + formatDate(oldYcq)
                + ", curYcq=" + formatDate(ycq) + ", lastToday=" + oldTodayIndex + ", curToday=" + todayIndex
                + ", lastCurrent=" + oldIndex + ", curCurrent=" + todayIndex + ", lastRange=" + oldRange
                + ", curRange=" + range);

        // SOURCE_RELOAD with neighbour scope. Because the mode is not SOURCE_SELECT, changeDate
        // still posts a reload when today is already selected.
        changeDate(todayIndex, new DratevioHomeContentFragment.LoadRequest(2, 0, 0, onComplete, skipCondition));
        taskQueue.forEachItem(listener -> dispatchToday(oldTodayIndex, listener));
        // 强制刷新首页，更新卡片数据
        if (isScrollTop) {
            refreshView();
            getRefreshView().scrollToTop();
        }
        // dispatchDateUpdate always returns false, so this anyMatch pass never stops on a match.
        taskQueue.anyMatch(listener -> dispatchDateUpdate(source, oldIndex, listener));
    }

    @Override
    @Nullable
    protected RecyclerView.Adapter<?> createAdAdapter() {
        // The wallet wraps the card adapter. If that throws, null is returned and the RecyclerView
        // keeps whatever adapter it had.
        RecyclerView.Adapter<?> outerAdapter;
        try {
            outerAdapter = getFragment().getWallet().initAdapter(getRecyclerView(), getAdapter());
        } catch (Exception e) {
            DratevioLog.logErrorThrowable(LOG_TAG, "init", e);
            return null;
        }
        if (outerAdapter != null) {
            getAdapter().bindAdapter(outerAdapter, this);
            getRecyclerView().setLayoutManager(new OffsetLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            getRecyclerView().setAdapter(outerAdapter);
        }
        return outerAdapter;
    }

    @Override
    public int getPageIndex() {
        // Visible list height: the RecyclerView height minus the part hidden at the top.
        return recyclerHeight - getTopHideHeightProvider().getTopHideHeight();
    }

    @Override
    protected void onPrepareViews() {
        super.onPrepareViews();
        // Seeds the cached due date and today's index, against which onYcqChanged later detects a
        // change.
        ycq = DratevioDateHelper.getYcqDate();
        todayIndex = DratevioDateHelper.getTodayIndex();
        // 首页默认显示今天
        getDataManager().setSelectedDate(todayIndex);
        range = DratevioDateHelper.getCycleLength();
        DratevioLog.logDebug(LOG_TAG, "init: ycq=" + CalendarFormatter.formatDate(getYcq())
                + ", today=" + CalendarFormatter.formatDate(Calendar.getInstance())
                + ", todayIndex=" + todayIndex + ", range=" + range);
    }

    @NotNull
    @Override
    public DratevioModuleManager getModuleManager() {
        return moduleManager;
    }

    @Override
    public com.oblatia.yunyu.home.dratevio.module.DratevioModuleManager getDratevioModuleManager() {
        return moduleManager;
    }

    @Override
    protected void bindViews(@NonNull View view) {
        super.bindViews(view);
        getRecyclerView().setPullToRefreshEnable(DratevioBridge.instance.isIntelCommunityFeeds2());
    }

    @Override
    public void setCurrentIndex(int index) {
        // A user pick loads only the current page. The same date picked again does nothing,
        // because changeDate ignores SOURCE_SELECT when nothing moved.
        changeDate(index, new LoadRequest(0, 0, 1));
    }

    @Override
    public boolean isTabSwitchable() {
        return DratevioIndexUtils.isBabySelected(this);
    }

    @Override
    public void addCalendarListener(HomeCardHost.CalendarListener listener) {
        // Listeners of any other type are silently ignored, and removeCalendarListener mirrors
        // this check.
        if (listener instanceof DratevioHost.DratevioHostListener) {
            taskQueue.add((DratevioHostListener) listener);
        }
    }

    @Override
    protected void bindRootViews(@NonNull View rootView) {
        super.bindRootViews(rootView);
        // On API 35 and above the bottom system bar space is added to the root manually through an
        // insets listener.
        if (Build.VERSION.SDK_INT >= 35) {
            CardHomeRootView root = getRootView2();
            if (root != null) {
                if (basePaddingBottom == -10000) {
                    basePaddingBottom = root.getPaddingBottom();
                }
                ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                        try {
                            // The systemBars inset is used despite the variable name. With a base
                            // padding of 0 and a 48 px bar, the bottom padding becomes 48.
                            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                            // 底部留出系统栏的高度
                            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), basePaddingBottom + statusBars.bottom);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return insets;
                    }
                });
            }
        }
    }

    @Override
    public DratevioHomePage getItem(int index) {
        return getDataManager().getPageForDate(index);
    }

    @Override
    public void onStateChanged(boolean isSystemSwitch, int oldRunState) {
        super.onStateChanged(isSystemSwitch, oldRunState);
        BaseHomeCardIntlFragmentWallet.onFragmentVisibleChanged(getFragment().getWallet(), isSystemSwitch);
    }

    @Override
    protected void onSystemDateChanged(@NotNull Calendar oldDate, @NotNull Calendar newDate) {
        super.onSystemDateChanged(oldDate, newDate);
        // Reason 2 moves back to today without scrolling the list to the top.
        forceRefresh(2, false);
    }

    @Override
    public int getTabCount() {
        // Also serves as the upper clamp for the neighbour index in loadData.
        return DratevioIndexUtils.getLastBabyIndex(this);
    }

    @Override
    protected void refreshData(int reason) {
        // Listeners are told of the refresh only when this bridge flag is on, while the reload
        // itself always happens.
        if (DratevioBridge.instance.isIntelCommunityFeeds2()) {
            taskQueue.forEachItem(listener -> dispatchDateChanged(reason, listener));
        }
        postLoadData(new LoadRequest(2, 1, 0));
    }

    @Override
    public void removeCalendarListener(HomeCardHost.CalendarListener listener) {
        if (listener instanceof DratevioHostListener) {
            taskQueue.remove((DratevioHostListener) listener);
        }
    }

    @Override
    public int getBabyCount() {
        // The cycle length cached by the last refresh, normally 280 and at most 294.
        return range;
    }

    @Override
    public int getTodayIndex() {
        return DratevioIndexUtils.getCurrentIndexLabel(this);
    }

    @Override
    public void refreshData() {
        postLoadData(new LoadRequest(2, 1, 0));
    }

    @Override
    public int getBabyIndex() {
        return getDataManager().getSelectedDate();
    }

    @Override
    public int getDefaultIndex() {
        return DratevioIndexUtils.getBabyIndexLabel(this);
    }

    @NotNull
    @Override
    public ModuleData getModuleData(int type) {
        return getDataManager().getModuleData(type);
    }

    @Nullable
    @Override
    public View getHeaderView2() {
        // The NEWS module's view serves as the header, or null before moduleManager exists or when
        // that module is absent.
        if (moduleManager != null && moduleManager.getModuleItem(Modules.NEWS.type) != null) {
            return moduleManager.getModuleItem(Modules.NEWS.type).getModuleView();
        }
        return null;
    }

    @Override
    public int getFluxSwitch() {
        return -1;
    }

    @Override
    public int getToolsItemPos() {
        return 0;
    }

    @Override
    public Calendar getYcq() {
        return ycq == null ? DratevioDateHelper.getYcqDate() : ycq;
    }

    @Override
    public String getNamespace() {
        return "DratevioHomeCard";
    }

    @Override
    public int getFirstIndex() {
        return DratevioIndexUtils.getFirstIndex(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityAwardPrizeEvent(ActivityAwardPrizeEvent event) {
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        disableAndroid15EdgeToEdge = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHeightChanged(int width, int height) {
        // The stored height lets applyCardData render without waiting again. A queued page render
        // is run once and cleared, while a plain height change only refreshes the adapter.
        recyclerHeight = height;
        if (pendingHeightAction != null) {
            pendingHeightAction.run();
            pendingHeightAction = null;
        } else {
            getAdapterHelper().refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        // Reload with current scope: only the selected date is forced online.
        postLoadData(new LoadRequest(2, 1, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeDataChangeEvent(ModeDataChangeEvent event) {
        DratevioLog.logDebug(LOG_TAG, "onModeDataChangeEvent");
        // Both due-date events go through runOnVisible under the key "YcqChanged", and
        // onYcqChanged then refreshes only if something really changed.
        scheduleYcqChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePregnancyEvent(UpdatePregnancyEvent event) {
        DratevioLog.logDebug(LOG_TAG, "onUpdatePregnancyEvent");
        scheduleYcqChanged();
    }

    @Override
    public int getCurrentIndex() {
        // Today's index, unlike getBabyIndex, which returns the selected date.
        return todayIndex;
    }

    @Override
    public boolean isModuleEnabled(int type) {
        // Checks the page currently applied, not the one for the selected date.
        return ModuleHelper.hasType(homeData, type);
    }

    @NotNull
    @Override
    public HomeModuleBiHandler getBiHandler() {
        return moduleBiHandler;
    }

    @NotNull
    @Override
    protected DratevioHomeLoader createDataManager() {
        return new DratevioHomeLoader(this);
    }

    @Override
    protected boolean onSceneVisible(boolean visible, int level) {
        if (visible) {
            // Each time the scene becomes visible, a banner module in the applied page is dropped.
            removeTodayBanner();
        }
        return super.onSceneVisible(visible, level);
    }

    @NonNull
    @Override
    protected DratevioHomeCardAdapter createAdapter() {
        return new DratevioHomeCardAdapter(this);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // moduleManager exists only from here on, so getModuleManager returns null before
        // onPostInit.
        moduleManager = new DratevioModuleManager(this);
        // Shows whatever page the data manager already holds before any load. The SOURCE_INIT load
        // that follows forces every loaded index online.
        applyCardData(getDataManager().getCurrentPage());
        postLoadData(new LoadRequest(1, 0, 0));
        // Exposure stays off until a network page is applied for the selected date.
        getBiHandler().setCanExpose(false);
    }

    /**
     * Each call reads either the cache or the network; loadData and requestHomeDataBatch never
     * pass both flags. The params carry the requested index plus today's index, and fallbackOnMiss
     * is switched off.
     */
    private void requestHomeData(int index, LoadRequest request, boolean cache, boolean network, Producer<Boolean> skipCondition, NetResultCallback<DratevioHomePage> callback) {
        if (cache) {
            DratevioLog.logDebug(LOG_TAG, "getHomeDataCache：" + index);
        } else if (network) {
            DratevioLog.logDebug(LOG_TAG, "getHomeDataOnline：" + index);
        }

        if (network) {
            // Only network loads announce a start, through onTabReselected with the index.
            taskQueue.forEachItem(listener -> dispatchLoadStart(index, listener));
        }
        DratevioHomeParams param = new DratevioHomeParams(index, getCurrentIndex());
        param.setCacheData(cache);
        param.setOnlineData(network);
        param.setFallbackOnMiss(false);
        getDataManager().load(param, new ModulePresenter<DratevioHomePage, DratevioHomeParams>(this, getHandler(), param) {
            @Override
            public void handleData(@NonNull DratevioHomePage page) {
                if (param.getDate() == getBabyIndex() && page.isFromNetwork()) {
                    onRefreshFailed();
                }
                // 缓存数据
                getDataManager().cachePage(page);
                // Every listener gets every page, whatever its date.
                taskQueue.forEachItem(listener -> listener.onItemBound(page));
                // skipCondition lets the caller veto the render. The page is read back after
                // caching, so what is shown is what the data manager keeps for that date.
                if (param.getDate() == getBabyIndex() // 仍是当前选中的日期时才更新
                        && (skipCondition == null || !skipCondition.call())) {
                    getBiHandler().setCanExpose(page.isFromNetwork());
                    DratevioHomePage carePage = getDataManager().getPageForDate(param.getDate());
                    if (carePage != null) {
                        applyCardData(carePage);
                    }
                    // Only network pages refresh the wallet; cached pages leave it alone.
                    if (page.isFromNetwork()) {
                        refreshWalletAfterLoad(request);
                    }
                }
                if (callback != null) {
                    callback.handleData(page);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failure ends the refresh state only when its date is still selected. Listeners
                // always get onPageScrollDone for the index.
                if (param.getDate() == getBabyIndex()) {
                    onRefreshFailed();
                }
                taskQueue.forEachItem(listener -> listener.onPageScrollDone(index));
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    private Unit onYcqChanged() {
        // Refreshes with reason 100 only when the due date moved by at least a day or today's
        // index changed; otherwise the event is a no-op.
        if (DateUtil.daysBetween(ycq, DratevioDateHelper.getYcqDate()) != 0
                || todayIndex != DratevioDateHelper.getTodayIndex()) {
            DratevioLog.logDebug(LOG_TAG, "onYcqChanged");
            forceRefresh(100, false);
        }
        // Returns a Unit for the Kotlin callback that runOnVisible takes.
        return null;
    }

    private boolean dispatchDateUpdate(int reason, int oldIndex, DratevioHostListener listener) {
        listener.onItemChanged(reason, new DratevioHost.HostState(oldIndex != getBabyIndex()));
        return false;
    }

    /**
     * mode takes a SOURCE_* value and scope a SCOPE_* value. onComplete runs when loadData starts,
     * not after the requests finish. skipCondition is checked before each render, and toString
     * gives "mode_scope" for logs, e.g. "2_0".
     */
    static class LoadRequest {
        /**
         * 触发来源 - 选择日期
         */
        static final int SOURCE_SELECT = 0;
        /**
         * 触发来源 - 初始化
         */
        static final int SOURCE_INIT = 1;
        /**
         * 触发来源 - 重载数据
         */
        static final int SOURCE_RELOAD = 2;

        /**
         * 数据加载范围 - 相邻日期
         */
        static final int SCOPE_NEIGHBORS = 0;
        /**
         * 数据加载范围 - 当前
         */
        static final int SCOPE_CURRENT = 1;

        // 标志位
        static final int FLAG_NONE = 0x0;
        static final int FLAG_VISIBLE = 0x1;

        int mode;
        int scope;
        int flags;
        Runnable onComplete;
        Producer<Boolean> skipCondition;

        LoadRequest(int mode, int scope, int flags) {
            this.mode = mode;
            this.scope = scope;
            this.flags = flags;
        }

        @Override
        public String toString() {
            return mode + "_" + scope;
        }

        LoadRequest(int mode, int scope, int flags, Runnable onComplete, Producer<Boolean> skipCondition) {
            this(mode, scope, flags);
            this.onComplete = onComplete;
            this.skipCondition = skipCondition;
        }
    }

    private void dispatchToday(int oldTodayIndex, DratevioHostListener listener) {
        listener.onBabyChanged(oldTodayIndex, todayIndex);
    }

    private static void dispatchLoadStart(int index, DratevioHostListener listener) {
        listener.onTabReselected(index);
    }

    private void callWalletRefresh() {
        getFragment().getWallet().callWallet(276, null, null);
    }

    /**
     * Network-only loads for each index. The raw set holds Integer values from loadData's
     * onlineSet.
     */
    private void requestHomeDataBatch(Set indexes, LoadRequest request) {
        for (Object obj : indexes) {
            requestHomeData((Integer) obj, request, false, true, request.skipCondition, null);
        }
    }

    private void loadData(LoadRequest request) {
        DratevioLog.logDebug(LOG_TAG, "loadData：" + request);
        // onComplete runs first, before any page is read or requested.
        if (request.onComplete != null) {
            request.onComplete.run();
        }
        int currentIndex = getBabyIndex();
        // The set removes duplicates when a clamp hits the current index. With current 0 and first
        // index 0 it holds {0, 1}; with current 279 and tab count 279 it holds {278, 279}.
        Set<Integer> loadSet = new HashSet<>();
        loadSet.add(currentIndex);
        if (request.scope == LoadRequest.SCOPE_NEIGHBORS) {
            loadSet.add(Math.max(currentIndex - 1, getFirstIndex()));
            loadSet.add(Math.min(currentIndex + 1, getTabCount()));
        }
        Set<Integer> onlineSet = new HashSet<>();
        for (int index : loadSet) {
            ModuleList pageData = getDataManager().getPageForDate(index);
            // && binds tighter than ||. Init forces every index online, reload forces only the
            // current one, and any other index goes online only when it has no network page.
            if (request.mode == LoadRequest.SOURCE_INIT || request.mode == LoadRequest.SOURCE_RELOAD && index == currentIndex
                    || pageData == null || !pageData.isFromNetwork()) {
                // 初始化、重载当前页或没有网络数据时需要在线请求
                onlineSet.add(index);
            }

            // The cache is read only for an index with no page or with a page whose getFrom() is
            // 0.
            if (pageData != null && pageData.getFrom() != 0) {
                DratevioLog.logDebug(LOG_TAG, "getHomeDataCache interrupt：" + index);
                continue;
            }
            requestHomeData(index, request, true, false, request.skipCondition, null);
        }

        DratevioHomePage lastPageData = getDataManager().getPageForDate(currentIndex);
        if (lastPageData != null) {
            boolean finished = lastPageData.isFromNetwork();
            // Selecting a date that already has a network page skips refetching it.
            if (request.mode == LoadRequest.SOURCE_SELECT && finished) {
                onlineSet.remove(currentIndex);
            }
            // Shows the held page at once unless that date is already applied. This avoids a blank
            // list while requests are still running.
            if (homeData == null || homeData.getDate() != currentIndex) {
                if (request.skipCondition == null || !request.skipCondition.call()) {
                    DratevioLog.logDebug(LOG_TAG, "Use last data update：" + getBabyIndex() + ", from=" + lastPageData.getFrom());
                    getBiHandler().setCanExpose(finished);
                    applyCardData(lastPageData);
                    if (finished) { // 本地数据不需要刷新钱包
                        refreshWalletAfterLoad(request);
                    }
                }
            }
        }

        // Today's index is loaded first and removed from the set so it is not requested twice.
        // After it succeeds, PendingLoadCallback runs the batch of the remaining indexes. When
        // today's page is already from the network and not in the set, the batch runs directly.
        int index = getCurrentIndex();
        Runnable loadRunnable = () -> requestHomeDataBatch(onlineSet, request);
        boolean setContains = onlineSet.contains(index);
        if (!getDataManager().getCurrentPage().isFromNetwork() || setContains) {
            if (setContains) {
                onlineSet.remove(index);
            }
            requestHomeData(index, request, false, true, request.skipCondition, new PendingLoadCallback(this, this, getHandler(), loadRunnable, onlineSet));
        } else {
            loadRunnable.run();
        }
    }

    private void retryWhenReady(Runnable retry) {
        runWhenReady(retry);
    }

    private static void dispatchDateChanged(int reason, DratevioHostListener listener) {
        listener.onItemChanged(reason, new DratevioHost.HostState(false));
    }

    private void dispatchCurrentIndex(DratevioHostListener listener) {
        listener.onBabySelected(getBabyIndex());
    }

    private void loadAfterDateChange(LoadRequest request) {
        taskQueue.forEachItem(listener -> dispatchCurrentIndex(listener));
        postLoadData(request);
    }

    private void reloadAfterSameDate(LoadRequest request) {
        postLoadData(request);
    }

    private void applyHomeData(DratevioHomePage pageData) {
        getAdapterHelper().submitModules(pageData.getModuleList());
    }

    private void refreshWalletAfterLoad(LoadRequest request) {
        scheduleWalletRefresh();
    }

    private void scheduleWalletRefresh() {
        runWhenReady(() -> callWalletRefresh());
    }

    private void postLoadData(@NotNull LoadRequest request) {
        // Every loadData call enters through here, so loads always run on the main thread.
        runOnMainThread(() -> loadData(request));
    }

    private void runWhenReady(Runnable runnable) {
        // While the adapter cannot update, the runnable is posted again every delayMillis until it
        // can.
        if (getAdapterHelper().canUpdateAdapter()) {
            runnable.run();
        } else {
            mainHandler.postDelayed(() -> retryWhenReady(runnable), delayMillis);
        }
    }

    private void changeDate(int targetDate, LoadRequest request) {
        int currentDate = getBabyIndex();
        // A new date is stored at once, so getBabyIndex reflects it before the posted load. The
        // same date reloads only for non-select requests.
        if (currentDate != targetDate) {
            DratevioLog.logDebug(LOG_TAG, "change date：" + currentDate + " -> " + targetDate);
            getDataManager().setSelectedDate(targetDate);
            getHandler().post(() -> loadAfterDateChange(request));
        } else if (request.mode != LoadRequest.SOURCE_SELECT) {
            getHandler().post(() -> reloadAfterSameDate(request));
        }
    }

    private void applyCardData(@NotNull DratevioHomePage pageData) {
        // homeData changes at once even when rendering is deferred, so isModuleEnabled and
        // removeTodayBanner see the new page immediately.
        homeData = pageData;
        if (recyclerHeight <= 0) {
            recyclerHeight = getRecyclerView().getHeight();
        }
        pendingHeightAction = () -> applyHomeData(pageData);
        if (recyclerHeight > 0) {
            pendingHeightAction.run();
        } else {
            // With no height yet, rendering waits for onHeightChanged to run pendingHeightAction.
            getRecyclerView().setHeightChangedListener(this);
        }
    }

    private void removeTodayBanner() {
        // Acts only when a today banner is held and the applied page has modules. Only the first
        // module of the TODAY_BANNER type is removed, then the page is re-applied.
        if (TodayBannerManager.INSTANCE.getTodayBanner() != null && homeData != null && homeData.getModuleList() != null && !homeData.getModuleList().isEmpty()) {
            for (ModuleData moduleData : homeData.getModuleList()) {
                if (moduleData.getType() == DratevioModules.TODAY_BANNER.newData().getType()) {
                    homeData.getModuleList().remove(moduleData);
                    applyCardData(homeData);
                    // Stops right after removing, since the for-each loop must not continue over
                    // the list it just changed.
                    break;
                }
            }
        }
    }

    /**
     * Posts the runWhenReady retries on the main looper, delayMillis (100 ms) apart.
     */
    private Handler mainHandler = new SafeHandler(this, Looper.getMainLooper());
    private long delayMillis = 100L;

    private void scheduleYcqChanged() {
        runOnVisible("YcqChanged", () -> onYcqChanged());
    }

    private void forceRefresh(int reason, boolean isScrollTop) {
        forceMoveToTodayAndRefresh(reason, isScrollTop, null, null);
    }
}
