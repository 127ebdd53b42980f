/*
 * Tracks the home tab selection and passes each switch to registered listeners before telling
 * HomeFlow. Every switch method builds SwitchPageParams and hands it to dispatchSwitch.
 * dispatchSwitch drops the switch while switching is disabled, may redirect the first switch, and
 * skips a repeat switch to page 1. It then stamps the page being left, notifies listeners in
 * order, and only afterwards records the new page. The remaining fields are plain values that
 * other code stores and reads here.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.text.TextUtils;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.sybero.card.HomeSyberoCardFragment;
import com.velmefen.seeyou.ui.activity.main.controller.SeeyouNewUserController;
import com.velmefen.seeyou.ui.activity.main.model.SeeyouJumpModel;
import com.velmefen.seeyou.ui.activity.period.HomePeriodCardFragment;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.home.dratevio.DratevioHomeFragment;

import app.AppContextHolder;
import app.home.flow.HomeFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the home tab state. The indices used are 0 period, 1 dratevio, 2 sybero, 3
 * mother, plus 4 and 5.
 */
public class SeeyouSwitchPageManager {

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static SeeyouSwitchPageManager instance;
    private static final String TAG = "SeeyouSwitchPageManager";

    public SeeyouSwitchPageManager() {
        Logger2.log(TAG, "Seeyou 流程：SeeyouSwitchPageManager 创建");
    }

    /**
     * Tab页高度
     */
    private int tabHeight;
    /**
     * 历史页
     */
    private int lastPage = 0;
    /**
     * 当前页面
     */
    private int currentPage = 0;
    /**
     * Read by resolvePageIndex on the first switch. Each switch that gets past the repeat check
     * and its listeners clears this model's fromNotify flag.
     */
    private SeeyouJumpModel jumpModel;
    /**
     * 我可以实现 OnSwitchToPageListener 接口在关注页面
     */
    private List<OnSwitchToPageListener> listeners = new ArrayList<>();

    private boolean pageReady;
    /**
     * False by default, so every dispatch is dropped until setSwitchEnabled(true) is called.
     */
    private boolean switchEnabled;
    /**
     * Cleared by the first dispatch that gets past the enabled and null checks, whatever its
     * index.
     */
    private boolean firstSwitch = true;
    private boolean pendingSwitch = false;
    private boolean skipAnimation = false;


    private TextView primaryTextView;
    private TextView secondaryTextView;

    public static synchronized SeeyouSwitchPageManager getInstance() {
        if (null == instance) {
            instance = new SeeyouSwitchPageManager();
        }
        return instance;
    }

    /**
     * isTracked is stored as forceRefresh, and the switch runs without animation.
     */
    private void switchPageSilently(boolean isTracked, int pageIndex) {
        switchPageWith(isTracked, pageIndex, false);
    }

    /**
     * Returns false only when both values are 1. A switch from 1 to 1 is skipped, while 0 to 0 or
     * 2 to 2 still notifies listeners and switches.
     */
    private boolean shouldSwitch(int lastPage, int currentPage) {
        return !((lastPage == 1) && (currentPage == 1));
    }

    private String getMotherFragmentName() {
        return "MotherHomeFragment";
    }

    /**
     * Only the first dispatched index 0 can change, and only to 1. That needs a jumpModel that is
     * not both from a notification and marked to jump home, and a new-user guide that should show.
     * Example: fromNotify true with bJumpHome true stays at 0; fromNotify false with the guide due
     * gives 1.
     */
    @Cost
    private int resolvePageIndex(int pageIndex) {
        if (firstSwitch && (pageIndex == 0)) {
            if(jumpModel != null && (!jumpModel.isFromNotify() || !jumpModel.isbJumpHome()) && SeeyouNewUserController.getInstance().shouldShowNewUserGuide()) {
                pageIndex = 1;
            }
        }
        firstSwitch = false;
        return  pageIndex;
    }

    /**
     * Each listener is timed and logged, and a listener that throws is printed without stopping
     * the rest. The same params object reaches each listener in turn, so a change made by one is
     * seen by the later ones.
     */
    private void notifyListeners(SwitchPageParams params) {
        for (OnSwitchToPageListener listener : listeners) {
            try {
                long l = System.currentTimeMillis();
                listener.onSwitchToPage(params);
                Logger2.log(TAG, "Cost onSwitchToPage逻辑耗时：" + (System.currentTimeMillis() - l) + "ms =>" + listener.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否是宝妈身份
     */
    private boolean isMotherIdentity() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue() == 3;
    }

    /**
     * Null or unregistered listeners are ignored.
     */
    public void removeOnSwitchListener(OnSwitchToPageListener listener) {
        if (null != listener && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Zero means unset; getTabHeight then falls back to 50 dp.
     */
    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    public void setSecondaryTextView(TextView secondaryTextView) {
        this.secondaryTextView = secondaryTextView;
    }

    public void setPrimaryTextView(TextView primaryTextView) {
        this.primaryTextView = primaryTextView;
    }

    public void setSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
    }

    public void setJumpModel(SeeyouJumpModel jumpModel) {
        this.jumpModel = jumpModel;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public void setPendingSwitch(boolean pendingSwitch) {
        this.pendingSwitch = pendingSwitch;
    }

    public void switchToDratevioPage() {
        switchPageWith(false, 1, true);
    }

    public void switchToSyberoPage() {
        switchPageWith(false, 2, true);
    }
    /**
     * Unlike the other switch methods, this one marks the params as tracked and leaves
     * forceRefresh false.
     */
    public void switchToSyberoPageDirect() {
        SwitchPageParams params = SwitchPageParams.builder()
                .setForceRefresh(false)
                .setTracked(true)
                .setPageIndex(2)
                .setAnimated(true)
                .build();
        dispatchSwitch(params);
    }

    public void switchToMotherPage() {
        switchPageWith(false, 3, true);
    }


    public void switchToPeriodPage() {
        switchPageWith(false, 0,true);
    }

    /**
     * The message activity opens even when the silent switch to page 0 is dropped or skipped.
     */
    public void showMessagePage() {
        switchPageSilently(false, 0);
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(AppContextHolder.getContext(), null);
    }

    public void switchToTabFive() {
        switchPageWith(false, 5, true);
    }

    public void switchToTabFour() {
        switchPageWith(false, 4, true);
    }

    public void dispatchSwitch(SwitchPageParams params) {
        try {
            if (!switchEnabled) {
                return;
            }
            if (null == params) {
                return;
            }
            int pageIndex = resolvePageIndex(params.getPageIndex());
            // Set before the repeat check and the listeners, so it already holds the new index
            // during callbacks.
            currentPage = pageIndex;
            if (!shouldSwitch(lastPage, pageIndex)) {
                return;
            }
            // Listeners see the page being left in fromPage, and lastPage keeps that value until
            // they return.
            params.setFromPage(lastPage);
            notifyListeners(params);
            lastPage = pageIndex;
            if (null != jumpModel) {
                jumpModel.setFromNotify(false);
            }
            // HomeFlow is told only after all listeners have run.
            HomeFlow.switchTab(lastPage);
        } catch (Exception e) {
            // Exceptions are printed and a toast is shown. If one occurs before the listeners
            // finish, lastPage keeps its old value.
            e.printStackTrace();
            ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getString(R.string.app_SeeyouSwitchPageManager_string_2));
        }
    }

    /**
     * isTracked is stored as forceRefresh, and the params' tracked flag stays false.
     */
    public void switchPageWith(boolean isTracked, int pageIndex, boolean isAnimated) {
        SwitchPageParams params = SwitchPageParams.builder()
                .setForceRefresh(isTracked)
                .setPageIndex(pageIndex)
                .setAnimated(isAnimated)
                .build();
        dispatchSwitch(params);
    }

    public boolean isSwitchBlocked() {
        return false;
    }

    /**
     * Null and already registered listeners are ignored, so each listener is notified once per
     * switch.
     */
    public void addOnSwitchListener(OnSwitchToPageListener onSwitchToPageListener) {
        Logger2.log(TAG, "Seeyou 流程：addOnSwitchToPageListener :" + onSwitchToPageListener);
        if (null != onSwitchToPageListener && !listeners.contains(onSwitchToPageListener)) {
            listeners.add(onSwitchToPageListener);
        }
    }

    /**
     * The isOn checks read lastPage, which changes only after the listeners return.
     */
    public boolean isOnDratevioPage() {
        return lastPage == 1;
    }

    public boolean isOnSyberoPage() {
        return lastPage == 2;
    }

    public boolean isOnPeriodPage() {
        return lastPage == 0;
    }

    public boolean isOnMotherPage() {
        return lastPage == 3;
    }

    public boolean isOnTabFive() {
        return lastPage == 5;
    }

    /**
     * A zero height shows a toast in debug mode and falls back to 50 dp converted by DeviceUtils2.
     * The result is cached, so later calls skip both steps.
     */
    public int getTabHeight() {
        if (0 == tabHeight) {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getString(R.string.app_SeeyouSwitchPageManager_string_1));
            }
            tabHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50.0F);
        }
        return tabHeight;
    }

    /**
     * Unlike lastPage, this is updated before the listeners run, and also when the repeat check
     * skips the switch.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public String getCommunityFragmentName() {
        return "CommunityMainFragment";
    }

    public String getSaleFragmentName() {
        return EcoMainWebViewFragment.class.getSimpleName();
    }

    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }

    public int getLastPage() {
        return lastPage;
    }

    public TextView getPrimaryTextView() {
        return primaryTextView;
    }

    public SeeyouJumpModel getJumpModel() {
        return jumpModel;
    }

    /**
     * The name depends on the identify model value, not on the current tab. A value of 3 gives the
     * mother fragment name; 1, 2 and 0 give the dratevio, sybero and period fragment class names;
     * any other value gives an empty string.
     */
    public String getCurrentPageName() {
        int identityModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        String fragmentName = "";
        if (identityModelValue == 3) {
            fragmentName = getMotherFragmentName();
            if (!TextUtils.isEmpty(fragmentName)) {
                return fragmentName;
            }
        } else if (identityModelValue == 1) {
            fragmentName = DratevioHomeFragment.class.getSimpleName();
        } else if (identityModelValue == 2) {
            fragmentName = HomeSyberoCardFragment.class.getSimpleName();
        } else if (identityModelValue == 0) {
            fragmentName = HomePeriodCardFragment.class.getSimpleName();
        }
        return fragmentName;
    }

    public String getDefaultPageName() {
        return "";
    }

    public boolean getSwitchEnabled() {
        return switchEnabled;
    }

    public boolean getPageReady() {
        return pageReady;
    }

    public boolean getSkipAnimation() {
        return skipAnimation;
    }

    public boolean getPendingSwitch() {
        return pendingSwitch;
    }


    /**
     * Called on the thread that calls dispatchSwitch, once for each switch that passes the repeat
     * check.
     */
    public interface OnSwitchToPageListener {
        void onSwitchToPage(SwitchPageParams params);
    }
}
