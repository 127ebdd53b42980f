/*
 * Wires the tab slots of the bottom bar and keeps their look in step with the page shown. init
 * must run first, since it finds viewRoot, which bindSlot and styleTabs read. After init, a page
 * switch reaches switchListener, which restyles every slot through styleTabs and then tells
 * heightListener the page index. EventBus events received on the main thread each refresh one or
 * two tab managers. unregisterEvents undoes both registrations made in init.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.model.ChatAiRedDotEvent;
import com.oblatia.period.base.event.MessageChangeEvent;

import app.billing.PurchaseInfo;
import app.event2.ToggleValue;
import abtest.ABTestEvent;
import common.result.MateSkinChangeEvent;
import mate.MateSelectChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen's bottom bar (llSeeyouBottom): binds the tab slots to their managers, reports a
 * tapped slot to the child click listener, and restyles every slot when the shown page changes,
 * after which the height listener hears the new page index.
 * Slots: rlOne home (0), rlTwo calendar (1), rlSix chat (2), rlThree community (3), rlFive my (5).
 */
public class SeeyouBottomUIManager {

    public interface OnHeightChangeListener {
        void onChange(int i);
    }

    public interface OnChildClickListener {
        void onChildClick(int index);
    }

    private final FragmentActivity activity;
    /**
     * Each manager finds its own views inside viewRoot when init passes it the activity and the
     * bar.
     */
    private final HomeTabManager homeManager = new HomeTabManager();
    private final SeeyouBottomUICalendarManager calendarManager = new SeeyouBottomUICalendarManager();
    private final SeeyouBottomUIChatManager chatManager = new SeeyouBottomUIChatManager();
    private final CommunityTabManager2 communityManager = new CommunityTabManager2();
    private final EcoTabManager ecoManager = new EcoTabManager();
    private OnHeightChangeListener heightListener;
    private OnChildClickListener childClickListener;
    private ViewGroup viewRoot;

    /**
     * Kept in a field so the same instance can be removed again in unregisterEvents.
     */
    private final SeeyouSwitchPageManager.OnSwitchToPageListener switchListener =
            new SeeyouSwitchPageManager.OnSwitchToPageListener() {
                @Override
                public void onSwitchToPage(SwitchPageParams params) {
                    selectTab(params.getPageIndex());
                }
            };

    public SeeyouBottomUIManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setHeightListener(OnHeightChangeListener heightListener) {
        this.heightListener = heightListener;
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void init() {
        viewRoot = activity.findViewById(R.id.llSeeyouBottom);
        homeManager.initView(activity, viewRoot);
        calendarManager.init(activity, viewRoot);
        chatManager.init(activity, viewRoot);
        communityManager.initView(activity, viewRoot);
        // The community slot's visibility is set as soon as its views are found and again on
        // premium and mate-select events.
        communityManager.updateVisibility();
        ecoManager.initView(activity, viewRoot);
        // These indexes are what the child click listener receives. No slot is bound to 4, and
        // rlFive reports 5.
        bindSlot(R.id.rlOne, 0);
        bindSlot(R.id.rlTwo, 1);
        bindSlot(R.id.rlSix, 2);
        bindSlot(R.id.rlThree, 3);
        bindSlot(R.id.rlFive, 5);
        SeeyouSwitchPageManager.getInstance().addOnSwitchListener(switchListener);
        // The check keeps a second init from registering twice, which greenrobot EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // First styling uses the page shown now. It calls styleTabs, not selectTab, so
        // heightListener is not told at init.
        styleTabs(SeeyouSwitchPageManager.getInstance().getCurrentPage());
    }

    private void bindSlot(int id, final int index) {
        View slot = viewRoot.findViewById(id);
        // A slot missing from the layout is skipped and gets no listener.
        if (slot != null) {
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after init. A click
                    // while it is null does nothing.
                    if (childClickListener != null) {
                        childClickListener.onChildClick(index);
                    }
                }
            });
        }
    }

    /**
     * Each manager gets the page index and styles its own slot. The my slot has no manager and is
     * selected only when the index is 5.
     */
    private void styleTabs(int index) {
        homeManager.onPageSelected(index);
        calendarManager.onTabChanged(index);
        chatManager.onTabChanged(index);
        communityManager.onPageSelected(index);
        ecoManager.onPageSelected(index);
        View my = viewRoot.findViewById(R.id.rlFive);
        if (my != null) {
            my.setSelected(index == 5);
        }
    }

    private void selectTab(int index) {
        styleTabs(index);
        // Slots are restyled before heightListener runs, so it sees the bar already in the new
        // state.
        if (heightListener != null) {
            heightListener.onChange(index);
        }
    }

    /**
     * On resume: the slots take the styles of the page shown now.
     */
    public void refreshMyManager() {
        // Before init viewRoot is null and nothing is restyled.
        if (viewRoot != null) {
            styleTabs(SeeyouSwitchPageManager.getInstance().getCurrentPage());
        }
    }

    public void unregisterEvents() {
        // After this, page switches and bus events no longer reach the bar until init runs again.
        SeeyouSwitchPageManager.getInstance().removeOnSwitchListener(switchListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntlPremiumChangedEvent(PurchaseInfo event) {
        communityManager.updateVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntlMateSkinChangeEvent(MateSkinChangeEvent event) {
        // A skin change restyles every slot for the current page.
        refreshMyManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChangeEvent(MessageChangeEvent event) {
        chatManager.updatePromotion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatAiRedDotEvent(ChatAiRedDotEvent event) {
        chatManager.updateRedDot(event.isShowChatAiRedDot());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onABTestEvent(ABTestEvent event) {
        chatManager.updateVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChange(ToggleValue event) {
        // A mode toggle refreshes the calendar slot's state and the home slot's text.
        calendarManager.refreshState();
        homeManager.updateHomeTabText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        communityManager.updateVisibility();
    }
}
