/*
 * Drives the header card that shows one page per baby in a ViewPager2, with a date-style tab strip
 * above it. Setup happens in two steps: onViewCreated finds views and registers callbacks, then
 * the first onLayoutComputed from the host's recycler view posts initAfterLayout. That step builds
 * the adapters in bindTabs and jumps to the host's current index. Tab clicks, arrow clicks, the
 * today view and visibility changes all move the pager through scrollToPage. Page selection then
 * flows back through onPageChanged into host.setCurrentIndex.
 */
package com.oblatia.yunyu.home.dratevio.module.head;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SaoRecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.AppContextHolder;
import app.bi.BiHelper;

import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.Logger;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;
import com.oblatia.dratevio.base.utils.FragmentStateHelper;
import com.oblatia.dratevio.base.utils.ViewUtils;
import com.oblatia.dratevio.base.utils.ViewUtilsKt;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.fw.module.ModuleView;
import com.oblatia.yunyu.home.view.TodayView;
import com.oblatia.yunyu.home.view.date.DateNavigator;
import com.oblatia.yunyu.home.view.date.EdgeListener;
import com.quavolix.utils.MagicIndicatorViewPage2Helper;
import com.oblatia.yunyu.home.dratevio.DratevioHost;
import com.oblatia.yunyu.home.dratevio.module.BabyData;
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.jetbrains.annotations.NotNull;

public class BabyInfoModuleItem extends DratevioModuleItem<BabyData> implements SaoRecyclerView.LayoutComputeCallback, FragmentStateHelper.OnVisibilityChangeListener, DratevioHost.DratevioHostListener {
    private static final String TAG = "Dratevio_BabyInfoModuleItem";
    private BabyInfoAdapter adapter;
    private ViewPager2 viewPager;
    private MagicIndicator magicIndicator;
    private DateNavigator titleNavigator;
    private WeekDayPicker titleAdapter;
    private TodayView todayView;
    private Runnable delayedRunnable;

    /**
     * True until the first layout pass arrives; onLayoutComputed clears it so the deferred setup
     * is posted only once.
     */
    private boolean layoutPending = true;
    /**
     * Initialized after the superclass constructor, so getContext() already returns the host here;
     * it tracks the last selected page and is the base for the arrow clicks.
     */
    private int currentIndex = getContext().getBabyIndex();

    public static int getLayoutRes() {
        return R.layout.item_dratevio_card_home_head_babyinfo2;
    }

    private boolean compact;

    public BabyInfoModuleItem(@NotNull DratevioHost context, int module, boolean compact) {
        super(context, module);
        this.compact = compact;
    }

    /**
     * Builds the tab adapter and the pager adapter on the first call and reuses them later. Every
     * call refreshes the tab count and selection, the indicator's top margin, the pager's item
     * range and the indicator binding, so it can be rerun when the baby count changes.
     */
    private void bindTabs() {
        long t = System.currentTimeMillis();
        if (titleAdapter == null) {
            titleAdapter = new WeekDayPicker(getContext().getActivity3(), this::onTitleClick);
            titleNavigator.setAdapter(titleAdapter);
            // Half of the display width plus the adapter's padding: a 1080 px display with a
            // padding of 40 gives (1080 + 40) / 2 = 560 px.
            titleNavigator.setLeftPadding((DeviceUtils.getDisplayWidth(getContext().getActivity3()) + titleAdapter.getLeftPadding()) / 2);
            titleNavigator.setRightPadding((DeviceUtils.getDisplayWidth(getContext().getActivity3()) + titleAdapter.getRightPadding()) / 2);
            magicIndicator.setNavigator(titleNavigator);
        }
        titleAdapter.update(getContext().getBabyCount(), getContext().getCurrentIndex(), true);
        DratevioLog.logDebug(TAG, "titleAdapter.update cost " + (System.currentTimeMillis() - t));
        if (adapter == null) {
            // Measured with unspecified size so its height is known before the adapter is built
            // from it.
            magicIndicator.measure(0, 0);
            // The value passed is the container height plus half the remaining indicator height; a
            // 40 px container in a 60 px indicator gives 40 + 10 = 50.
            adapter = new BabyInfoAdapter(getContext(), (titleAdapter.getContainerHeight() + (magicIndicator.getMeasuredHeight() - titleAdapter.getContainerHeight()) / 2), compact);
            adapter.setItemClickListener(new BabyInfoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 steps back one page, clamped at 0, and position 2 steps forward,
                    // clamped at the last item; other positions do nothing.
                    if (position == 0) {
                        scrollToPage(Math.max(0, currentIndex - 1), true);
                    } else if (position == 2) {
                        scrollToPage(Math.min(adapter.getItemCount() - 1, currentIndex + 1), true);
                    }
                }
            });
            viewPager.setAdapter(adapter);
        }
        // Top margin in dp, converted to pixels below: 12 in compact mode, 20 otherwise.
        int top = compact ? 12 : 20;
        if (magicIndicator != null) {
            ViewGroup.LayoutParams params = magicIndicator.getLayoutParams();
            // Only margin-capable layout params carry a top margin; with any other params the
            // margin is left as it was.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = DeviceUtils.dpToPx(AppContextHolder.getContext(), top);
                magicIndicator.setLayoutParams(params);
                magicIndicator.requestLayout();
            }
        }
        adapter.setItemRange(getContext().getBabyCount());
        MagicIndicatorViewPage2Helper.INSTANCE.bind(magicIndicator, viewPager);
    }

    private void scrollToIndexSilently(int index) {
        scrollToPage(index, false);
    }

    /**
     * A click on the tab that matches the baby index does nothing; any other tab scrolls there
     * with animation.
     */
    private void onTitleClick(int index) {
        if (index != getContext().getBabyIndex()) {
            scrollToPage(index, true);
        }
    }

    /**
     * Runs the pending task at most once and clears it, so a later onVisible does not post it
     * again.
     */
    private void runDelayed() {
        DratevioLog.logDebug(TAG, "delayRunnable execute");
        if (delayedRunnable != null) {
            delayedRunnable.run();
            delayedRunnable = null;
        }
    }

    /**
     * Jumps without animation to the host's current index and refreshes the tab edge states; the
     * debug flag only adds a dump of the indicator's view tree to the log.
     */
    private void onTodayClick(View view) {
        BiHelper.sendEventAction("yy_sy_hjt", BiHelper.MODE_SECONDARY);
        scrollToPage(getContext().getCurrentIndex(), false);
        updateTitleStates();
        if (DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("dratevio_home_baby_area", false)) {
            DratevioLog.logDebug(TAG, ViewUtils.INSTANCE.describeViewTree(magicIndicator));
        }
    }

    private void initAfterLayout() {
        Logger.debug(TAG, "onLayoutComputed initData");
        bindTabs();
        scrollToIndexSilently(getContext().getCurrentIndex());
    }

    /**
     * Tabs before the host's current index get onEdgeReached(true) and tabs after it get false;
     * the tab at that index is not touched. Nothing happens until the navigator has a title
     * container.
     */
    private void updateTitleStates() {
        if (titleNavigator.getTitleContainer() == null) {
            return;
        }
        int itemCount = titleAdapter.tabCount();
        int babyIndex = getContext().getCurrentIndex();
        for (int i = 0; i < babyIndex; i++) {
            View view = titleNavigator.getTitleContainer().getChildAt(i);
            if (view instanceof EdgeListener) {
                ((EdgeListener) view).onEdgeReached(true);
            }
        }
        for (int i = babyIndex + 1; i < itemCount; i++) {
            View view = titleNavigator.getTitleContainer().getChildAt(i);
            if (view instanceof EdgeListener) {
                ((EdgeListener) view).onEdgeReached(false);
            }
        }
    }

    /**
     * The analytics click fires only when the page differs from the last one seen, but the host is
     * updated on every call.
     */
    private void onPageChanged(int index) {
        if (currentIndex != index) {
            currentIndex = index;
            getContext().getBiHandler().click(66, null);
        }
        getContext().setCurrentIndex(index);
        ViewUtilsKt.setVisible(todayView, index == getContext().getCurrentIndex());
    }

    /**
     * Every scroll, animated or not, first reports an exposure event with the target index; if the
     * page changes, ViewPager2 then calls onPageSelected, which reports again and updates the
     * host.
     */
    private void scrollToPage(int index, boolean smooth) {
        getContext().getBiHandler().expose("dratevio_home_module_mother_baby_change_" + index, 117, null);
        viewPager.setCurrentItem(index, smooth);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The pending task runs through the module's handler 500 ms after the card becomes
        // visible.
        if (delayedRunnable != null) {
            getHandler().postDelayed(this::runDelayed, 500);
        }
    }

    @Override
    protected void onViewCreated(@NotNull ModuleView view) {
        Logger.debug(TAG, "life#onInit");
        viewPager = view.findViewById(R.id.infoPager);
        magicIndicator = view.findViewById(R.id.tabs_header);
        todayView = view.findViewById(R.id.tv_today);
        titleNavigator = new DateNavigator(getContext().getActivity3());
        titleNavigator.setSkimOver(true);
        // The first onLayoutComputed from this recycler view starts the deferred setup.
        getContext().getRecyclerView().setLayoutComputeCallback(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                getContext().getBiHandler().expose("dratevio_home_module_mother_baby_change_" + position, 117, null);
                onPageChanged(position);
            }
        });
        getContext().getStateHelper2().addVisibilityListener(this);
        todayView.setOnClickListener(this::onTodayClick);
        getContext().removeCalendarListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only when the card becomes visible and the host allows tab switching does the pager snap
        // back, without animation, to the host's current index.
        if (visible && getContext().isTabSwitchable()) {
            scrollToPage(getContext().getCurrentIndex(), false);
        }
    }

    @Override
    public void onLayoutComputed(SaoRecyclerView recyclerView) {
        if (layoutPending) {
            layoutPending = false;
            // Posting defers the setup until the current layout pass has finished.
            recyclerView.post(this::initAfterLayout);
        }
    }

    @Override
    public void onLayoutComputing(SaoRecyclerView recyclerView) {
        // falls back to the callback's default handling
        SaoRecyclerView.LayoutComputeCallback.super.onLayoutComputing(recyclerView);
    }

    @Override
    public void onBabyChanged(int oldBaby, int newBaby) {
        // Rebuilds the tabs and the pager range for the new baby count, then moves to the new
        // baby's page without animation.
        bindTabs();
        scrollToIndexSilently(newBaby);
    }

    @Override
    protected void onFullyExposed() {
        super.onFullyExposed();
        getContext().getBiHandler().expose("dratevio_home_module_date", 66, null);
    }

    @Override
    public boolean isEnabled() {
        // The item counts as enabled only while the pager is idle, not while it is being dragged
        // or settling.
        return viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
    }
}
