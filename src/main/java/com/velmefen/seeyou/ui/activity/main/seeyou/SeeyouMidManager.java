/*
 * Coordinates the main screen's bottom tabs. initTabs builds one manager per tab and registers a
 * switch listener with SeeyouSwitchPageManager. Each switch request goes through handleTabSwitch,
 * which holds only the latest request until the splash ad reports back or times out.
 * handleTabSwitchImp then hands a single FragmentTransaction to every tab manager, so each shows
 * or hides its own fragment, and commits it once. A title array indexed by page number feeds the
 * tab-change events, the channel extra and the ad fragment callbacks.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.AdFragmentCallbackManager;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeFragment;
import com.velmefen.seeyou.ui.activity.my.MyFragment;
import com.velmefen.seeyou.ui.application.opt.OpenScreenAdManager;
import com.velmefen.seeyou.ui.fragment.ChatAiFragment;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.home.weather.WeatherHeadController;
import com.oblatia.mate.MateHomeFragment;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;
import pageevent.HomeTipHelper;
import pageevent.TabEnterEvent;

public class SeeyouMidManager {
    private FragmentManager fragmentManager;
    private SeeyouMidHomeManager pageController;
    private CalendarTabManager toolsTab;
    private ChatTabManager giftTab;
    private MainTabManager weatherTab;
    private MyTabManager myTab;
    private SubscribeFragmentController subTab;
    private MateHomeTabManager mateTab;
    private String[] tabTitles;
    /**
     * Latest switch request held back while the ad gate is closed. A newer request overwrites an
     * older one, so only the last is replayed.
     */
    private SwitchPageParams pendingSwitchConfig;
    private FragmentActivity activity;
    private String logTag = "SeeyouMidManager";
    private SeeyouBottomUIManager controllerTab;
    /**
     * Gate for running switches: false until the ad callback, the 3 second timeout, or the no-ad
     * path in waitForAdThenSwitch sets it.
     */
    private boolean adComebacked = false;
    /**
     * Ensures the ad callback acts at most once. The timeout also sets it, so a late callback
     * after the timeout returns early.
     */
    private boolean adCallbackDone = false;


    public SeeyouMidManager(FragmentActivity activity, SeeyouBottomUIManager controllerTab) {
        this.activity = activity;
        this.controllerTab = controllerTab;
    }

    private void notifyTabChanged(String[] tabTitles, int currentPage, int lastPage) {
        // Nothing is posted when the page did not change. Otherwise a HomeTipHelper for the page
        // being left is posted at once, and a TabEnterEvent for the new page 200 ms later.
        if (currentPage != lastPage) {
            String currentTitle = tabTitles[currentPage];
            String lastTitle = tabTitles[lastPage];
            EventBus.getDefault().post(new HomeTipHelper(lastTitle));
            ChannelUtil.setExtra(currentTitle);
            {
                final String finalTitleTracked = currentTitle;
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new TabEnterEvent(finalTitleTracked));
                            }
                        }
                        , 200l
                );
            }
        }
    }

    private void applySubTab(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm, final FragmentTransaction ft) {
        subTab.switchSubscribeFragment(forceRefresh, lastPage, currentPage, fm, ft);
    }

    private void switchTabAndCallback(final String[] tabTitles, final int currentPage, final int lastPage) {
        try {
            // Leaving page 0 delays the tab-change notification by 500 ms, so TabEnterEvent
            // arrives about 700 ms after the switch. The ad callback for the target page name
            // below still runs immediately.
            if (lastPage == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyTabChanged(tabTitles, currentPage, lastPage);
                    }
                }, 500L);
            } else {
                notifyTabChanged(tabTitles, currentPage, lastPage);
            }
            String toPageName = tabTitles[currentPage];
            AdFragmentCallbackManager.getInstance().invokeCallBack(toPageName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleTabSwitch(SwitchPageParams mSwitchPageConfig) {
        try {
            // With the gate open, any held request is dropped and this one runs. With the gate
            // closed, this request replaces the held one and runs later from waitForAdThenSwitch.
            if (adComebacked) {
                Logger2.info(logTag, "isADComebacked 为true直接执行handleTabSwitchImp");
                pendingSwitchConfig = null;
                handleTabSwitchImp(mSwitchPageConfig);
            } else {
                Logger2.info(logTag, "广告还没有回来，缓存mSwitchPageConfig，等广告回来后再执行");
                pendingSwitchConfig = mSwitchPageConfig;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleTabSwitchImp(SwitchPageParams mSwitchPageConfig) {
        try {
            boolean forceRefresh = mSwitchPageConfig.getForceRefresh();
            int lastPage = mSwitchPageConfig.getFromPage();
            int currentPage = mSwitchPageConfig.getPageIndex();
            final FragmentManager fm = activity.getSupportFragmentManager();
            // Every tab manager receives the same transaction. Each adds show or hide steps
            // depending on whether currentPage is its own index, and one commit applies them
            // together. commitAllowingStateLoss avoids the exception a plain commit throws after
            // the activity state has been saved.
            final FragmentTransaction ft = fm.beginTransaction();
            applyPageHead(forceRefresh, lastPage, currentPage, fm, ft);
            applyToolsTab(forceRefresh, lastPage, currentPage, fm, ft);
            applyGiftTab(forceRefresh, lastPage, currentPage, fm, ft);
            applyWeatherTab(forceRefresh, lastPage, currentPage, mSwitchPageConfig.getTracked(), fm, ft);
            applyMyTab(forceRefresh, lastPage, currentPage, fm, ft);
            applySubTab(forceRefresh, lastPage, currentPage, fm, ft);
            applyMateTab(forceRefresh, lastPage, currentPage, fm, ft);


            ft.commitAllowingStateLoss();
            // Tracking events and ad callbacks fire only for switches flagged forceRefresh; other
            // switches just change the visible fragment.
            if (forceRefresh) {
                switchTabAndCallback(getTabTitles(), currentPage, lastPage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Tab switches are held back until the splash ad reports back, or until a 3 second timeout.
    private void waitForAdThenSwitch() {
        // The gate stays closed only when a welcome ad was requested and no ad event has happened
        // yet. Whichever comes first, the callback or the 3000 ms timeout, opens it and replays
        // pendingSwitchConfig. The later one then finds its flag set and returns.
        if (OpenScreenAdManager.getInstance().isWelcomeRequested() && !OpenScreenAdManager.getInstance().isAdEventOccurred()) {
            OpenScreenAdManager.getInstance().addCallback(new OpenScreenAdManager.OpenScreenAdCallback() {
                @Override
                public void onCallback(CRModel ad) {

                    if (adCallbackDone) {
                        Logger2.info(logTag, "已经回调过一次，不再响应");
                        return;
                    }
                    adCallbackDone = true;
                    adComebacked = true;

                    Logger2.info(logTag, " 广告回调回来了");
                    if (pendingSwitchConfig != null) {
                        Logger2.info(logTag, "mSwitchPageConfig!=null 执行handleTabSwitch(mSwitchPageConfig)");
                        handleTabSwitch(pendingSwitchConfig);
                    } else {
                        Logger2.error(logTag, "mSwitchPageConfig==null，说明业务方还没调用切换代码，所以现在什么不干");
                    }


                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adComebacked) {
                        return;
                    }
                    Logger2.info(logTag, "广告3秒超时！！！！");
                    adCallbackDone = true;
                    adComebacked = true;
                    if (pendingSwitchConfig != null) {
                        Logger2.info(logTag, "超时处理！!mSwitchPageConfig!=null 执行handleTabSwitch(mSwitchPageConfig)");
                        handleTabSwitch(pendingSwitchConfig);
                    } else {

                        Logger2.error(logTag, "超时处理！! mSwitchPageConfig==null，说明业务方还没调用切换代码，所以现在什么不干");

                    }
                }
            }, 3000);
        } else {
            adComebacked = true;
        }
    }

    private String[] clearFirstElement(String[] tabTitles) {
        if (tabTitles != null && tabTitles.length > 0) {
            String previousItemIsNull = null;
            if (!TextUtils.isEmpty(previousItemIsNull)) {
                tabTitles[0] = null;
            }
        }
        return tabTitles;
    }


    @Cost
    private String[] getTabTitles() {
        if (tabTitles == null) {
            {

                String[] titleName0 = new String[]{SeeyouSwitchPageManager.getInstance().getCurrentPageName()
                        , CalendarFragment.class.getSimpleName(),
                        getChatAiTabName()
                        , getFirstTabName(),
                        MateHomeFragment.class.getSimpleName()
                        , MyFragment.class.getSimpleName()};
                tabTitles = titleName0;

            }
        } else {
            tabTitles[0] = SeeyouSwitchPageManager.getInstance().getCurrentPageName();
            tabTitles[2] = getChatAiTabName();
            tabTitles[4] = MateHomeFragment.class.getSimpleName();
        }
        return clearFirstElement(tabTitles);
    }


    private void applyToolsTab(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm, final FragmentTransaction ft) {
        toolsTab.switchToCalendar(forceRefresh, lastPage, currentPage, fm, ft);
    }

    private void applyGiftTab(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm, final FragmentTransaction ft) {
        giftTab.switchToChat(forceRefresh, lastPage, currentPage, fm, ft);
    }

    private void applyWeatherTab(boolean forceRefresh, int lastPage, int currentPage, boolean tracked, final FragmentManager fm, final FragmentTransaction ft) {
        weatherTab.onTabSwitched(forceRefresh, lastPage, currentPage, tracked, fm, ft);
    }

    private void applyPlaceholderTab(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm, final FragmentTransaction ft) {
    }

    private void refreshWeatherOnHome(SwitchPageParams mSwitchPageConfig) {

        // Weather is requested only for a forceRefresh switch to page 0. This call is not held
        // back by the ad gate.
        if (mSwitchPageConfig != null) {
            if (mSwitchPageConfig.getForceRefresh()) {
                if (mSwitchPageConfig.getPageIndex() == 0) {
                    WeatherHeadController.Companion.getInstance().requestLocationAndWeather(0, true);
                }
            }
        }

    }


    private void applyPageHead(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm, final FragmentTransaction ft) {
        pageController.switchToPage(forceRefresh, lastPage, currentPage, fm, ft);
    }

    private void applyMyTab(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm, final FragmentTransaction ft) {
        myTab.showMyTab(forceRefresh, lastPage, currentPage, fm, ft);
    }

    private void applyMateTab(boolean forceRefresh, int lastPage, int currentPage, final FragmentManager fm,
                              final FragmentTransaction ft) {
        mateTab.showMateTab(forceRefresh, lastPage, currentPage, fm, ft);
    }

    public void onNewIntent(Intent i) {
        if (pageController != null)
            pageController.readTabId(i);
    }

    public void postCurrentTabEvent() {
        String[] tabTitles = getTabTitles();
        // Looks up the title of SeeyouSwitchPageManager's last page, so that index must fall
        // within the six titles.
        final String finalTitle = tabTitles[SeeyouSwitchPageManager.getInstance().getLastPage()];
        EventBus.getDefault().post(new HomeTipHelper(finalTitle));
    }

    public void commitPendingTransaction() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void loadTabTitleAsync() {
        // onExcute records the last page's title as the channel extra, posts TabEnterEvent and
        // returns the title. onFinish receives that returned title and passes it to the ad
        // fragment callbacks.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String[] tabTitles = getTabTitles();
                final String finalTitle = tabTitles[SeeyouSwitchPageManager.getInstance().getLastPage()];
                ChannelUtil.setExtra(finalTitle);
                EventBus.getDefault().post(new TabEnterEvent(finalTitle));
                return finalTitle;
            }

            @Override
            public void onFinish(Object o) {
                AdFragmentCallbackManager.getInstance().invokeCallBack((String) o);
            }
        });
    }

    /**
     * Must run before any switch is handled or fragmentManager, isPageReady or
     * commitPendingTransaction is used, because those paths dereference the managers and fields
     * set here.
     */
    public void initTabs() {
        pageController = new SeeyouMidHomeManager(activity);
        pageController.attach();
        toolsTab = new CalendarTabManager(activity);
        toolsTab.registerEvents();
        giftTab = new ChatTabManager(activity);
        giftTab.registerEvents();
        weatherTab = new MainTabManager(activity);
        weatherTab.registerEvents();
        myTab = new MyTabManager(activity);
        myTab.register();
        subTab = new SubscribeFragmentController(activity);
        subTab.register();
        mateTab = new MateHomeTabManager(activity);
        mateTab.register();
        activity.findViewById(R.id.rl_man_base).setBackgroundColor(SkinManager2.getInstance().getColor(R.color.black_f));


        fragmentManager = activity.getSupportFragmentManager();
        // The gate is set up before the switch listener below is added, so the first request
        // already sees the gate in its final initial state.
        waitForAdThenSwitch();

        SeeyouSwitchPageManager.getInstance().addOnSwitchListener(new SeeyouSwitchPageManager.OnSwitchToPageListener() {
            @Override
            public void onSwitchToPage(SwitchPageParams params) {
                Logger2.info(logTag, "onSwitchToPage:" + params.getPageIndex());
                // The switch goes through the ad gate, but the weather refresh runs at once either
                // way.
                handleTabSwitch(params);
                refreshWeatherOnHome(params);
            }
        });
    }

    public void onDestroyTabs() {
        if (pageController != null)
            pageController.unregisterAll();
        if (toolsTab != null) {
            toolsTab.unregisterEvents();
        }
        if (giftTab != null) {
            giftTab.unregisterEvents();
        }
        if (weatherTab != null) {
            weatherTab.unregisterEvents();
        }
        if (myTab != null) {
            myTab.unregister();
        }
        if (subTab != null) {
            subTab.unregister();
        }
        // After unregistering the tab managers, the content view is replaced by the view_null
        // layout.
        activity.setContentView(R.layout.view_null);
    }



    public CalendarTabManager getToolsTab() {
        return toolsTab;
    }


    public MainTabManager getWeatherTab() {
        return weatherTab;
    }


    public String getFirstTabName() {
        String firstTab = null;
        // Index 3 of the titles holds the international subscribe fragment name in the
        // international app, and the community fragment name from SeeyouSwitchPageManager
        // otherwise.
        if (AppPackageChecker.isIntlApp()) {
            firstTab = IntlSubscribeFragment.class.getSimpleName();
        } else {
            firstTab = SeeyouSwitchPageManager.getInstance().getCommunityFragmentName();
        }
        return firstTab;
    }

    public SeeyouMidHomeManager getPageController() {
        return pageController;
    }


    public String getChatAiTabName() {
        return ChatAiFragment.class.getSimpleName();

    }


    public void selectPage(int i) {
        if (pageController != null) {
            pageController.setSyberoTab(i);
        }
    }

    public boolean isPageReady() {

        // Needs initTabs first, since pageController is read without a null check.
        return pageController.onPeriodRefresh();
    }

}
