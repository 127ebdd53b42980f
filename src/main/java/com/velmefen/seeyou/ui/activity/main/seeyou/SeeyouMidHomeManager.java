/*
 * Chooses and shows the fragment that fills R.id.flContainer for bottom tab position 0. It picks
 * among the dratevio, sybero, mother and period home variants using the mate relation mode, debug
 * flags and the stored role mode. switchToPage is the entry point: the caller passes a
 * FragmentTransaction, and each variant's switchTo adds or shows its own fragment and removes the
 * others within it. showingFragment then records which variant won. The three switcher subclasses
 * each hold a fragment and a tag, while the period variant lives directly in homePeriodFragment.
 * attach registers with EventBus and ExtendOperationDispatcher so the event handlers can refresh
 * identity state and ask SeeyouSwitchPageManager for page switches, and unregisterAll undoes both.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import app.event.AppEventManager;
import babydelete.BabyDeleteEvent;
import app.event2.BabyHolder;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.sybero.card.SyberoHomeFragment;
import com.velmefen.seeyou.ui.activity.main.MainTabHelper;
import com.velmefen.seeyou.ui.activity.main.model.SeeyouJumpModel;
import com.velmefen.seeyou.ui.activity.mother.MotherHomeFragment;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.period.HomePeriodCardFragment;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.crsdk.util.SPUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.baby.bbjtools.floatball.FloatBallWebViewImp;
import com.oblatia.yunyu.home.dratevio.DratevioHomeFragment;
import mate.MateSelectChangeEvent;
import newshome.Navigable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps exactly one home variant in R.id.flContainer for tab position 0: the dratevio, sybero, mother
 * or period fragment. Every switch removes the other variants from the same transaction, so only
 * one stays added.
 */
public class SeeyouMidHomeManager implements ExtendOperationListener {
    /**
     * Also used by the inner switchers, so every switch log line carries this manager's tag.
     */
    private static final String TAG = "SeeyouMidHomeManager";

    /**
     * Static, so resetCounters can clear it without an instance.
     */
    private static int resetCounterOne = 0;

    private static int resetCounterTwo = 0;

    /**
     * Fragment placed by the latest position-0 switch. SyberoSwitcher compares it with its own
     * fragment to choose between reuse and recreation, and onSameBabyChecked compares its value
     * before and after a refresh.
     */
    private Fragment showingFragment;
    /**
     * Period variant, held outside the switcher classes. It is looked up by the tag
     * /tab_home_period_card during a pending re-sync and cleared whenever another variant takes
     * the container.
     */
    private Fragment homePeriodFragment;
    /**
     * Exposed through isLoading(); onPeriodRefresh sets it back to false.
     */
    private boolean isLoading = false;

    /**
     * The switchers are inner (non-static) classes, so they can reach activity, showingFragment,
     * homePeriodFragment and each other.
     */
    private SyberoSwitcher syberoSwitcher = new SyberoSwitcher();
    private DratevioSwitcher dratevioSwitcher = new DratevioSwitcher();
    private MotherSwitcher motherSwitcher = new MotherSwitcher();
    /**
     * Records whether the previous BabyHolder event carried a baby, so onBabyCheckedEvent can tell
     * a first selection, which forces a refresh, from a repeat.
     */
    private boolean hasSelectedBaby = false;

    private boolean autoSwitchEnabled = true;
    /**
     * Cleared on every position-0 switch; when true, onSameBabyChecked hides the showing Navigable
     * even if the showing fragment changed.
     */
    private boolean forceRefresh;
    private String lastTag;

    private FragmentActivity activity;
    private final boolean enableFlag;
    private boolean pendingInit;
    private boolean pageSwitched;
    /**
     * Cycle mode captured during a pending re-sync in switchToPage; onMateSelectChangeEvent
     * compares the current mode against it.
     */
    private int lastMatePosition;
    private boolean initialized;
    private boolean isCached = false;
    /**
     * Set by a forced refresh that arrives while the period page isn't showing, instead of
     * switching pages.
     */
    private boolean needRefresh;
    /**
     * tryResetPending acts only when both this flag and hasPendingStart are set, and then clears
     * both.
     */
    private boolean hasPendingReady;
    private boolean hasPendingStart;
    /**
     * Re-read from NewPageAbTest at the start of every switchToPage.
     */
    private boolean showKnowledgeHome;

    /**
     * The activity supplies the FragmentManager, the container and the UI thread that the other
     * methods use.
     */
    public SeeyouMidHomeManager(FragmentActivity activity) {
        this.enableFlag = false;
        this.activity = activity;
        activity.findViewById(R.id.flContainer);
    }

    /**
     * Accepts a null transaction or fragment and does nothing, so callers need not check either.
     */
    private void removeFragment(FragmentTransaction transaction, Fragment fragment) {
        if (transaction == null || fragment == null) {
            return;
        }
        transaction.remove(fragment);
    }

    /**
     * Clearing the field makes the next period show go through addPeriodFragment and build a new
     * fragment.
     */
    private void removeHomePeriodFragment(FragmentTransaction transaction) {
        if (homePeriodFragment != null) {
            transaction.remove(homePeriodFragment).commitAllowingStateLoss();
            homePeriodFragment = null;
        }
    }

    private void cleanupBeforeSwitch(FragmentTransaction transaction) {
    }

    private void cleanupAfterShow(FragmentTransaction transaction) {
    }

    private void cleanupBeforeShow(FragmentTransaction transaction) {
    }

    private void cleanupAfterSwitch(FragmentTransaction transaction) {
    }

    private void resetPending() {
    }

    /**
     * Posts to the UI thread so MineController.applyIdentity runs there. The identity mode is read
     * inside the Runnable, so it reflects the value at run time rather than at post time.
     * Exceptions from either call are swallowed, which ends only this refresh.
     */
    private void refreshIdentifyMode() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int identifyMode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
                    Context context = AppContextHolder.getContext();
                    MineController.getInstance().applyIdentity(context, identifyMode, false, 0);
                } catch (Exception e) {
                }
            }
        });
    }

    private void onSwitchDone() {
    }

    /**
     * Holds one home variant's fragment and applies add, show, hide and remove to it inside a
     * transaction supplied by the caller. Subclasses decide when the variant is enabled, how
     * switchTo behaves and which tag identifies the fragment in the FragmentManager.
     */
    private abstract static class HomeFragmentSwitcher<F extends Fragment> {

        /**
         * Null means the variant isn't held. removeFragment resets it to null, and the next
         * switchTo then creates a new instance.
         */
        public F fragment;
        /**
         * Simple name of the runtime subclass, for example SyberoSwitcher, so each variant's log
         * lines are distinguishable.
         */
        private final String logTag = getClass().getSimpleName();
        public abstract boolean isEnabled();
        public abstract void switchTo(FragmentTransaction transaction, boolean animated, boolean toTop, boolean isCurrentPageAnimated);
        public abstract String getFragmentTag();

        /**
         * Adds under getFragmentTag() so that attachFromManager can later find this same instance
         * by tag. A failure from add is logged instead of rethrown, so the rest of the transaction
         * still gets built.
         */
        public void addFragment(FragmentTransaction transaction) {
            if (fragment != null) {
                DratevioLog.logInfo(logTag, "add");
                try {
                    transaction.add(R.id.flContainer, fragment, getFragmentTag());
                } catch (Throwable e) {
                    DratevioLog.logErrorThrowable(logTag, "add", e);
                }
            }
        }

        public void hideFragment(FragmentTransaction transaction) {
            if (fragment != null) {
                DratevioLog.logDebug(logTag, "hide");
                transaction.hide(fragment);
            }
        }

        /**
         * Re-syncs the held reference with what the FragmentManager has under this tag. Example:
         * the field points to X while the manager holds Y, so X is removed in the transaction and
         * Y is adopted. If nothing is registered under the tag, the field ends up null and the
         * next switchTo creates a fresh fragment.
         */
        public void attachFromManager(FragmentManager fm, FragmentTransaction transaction) {
            Fragment current = fm.findFragmentByTag(getFragmentTag());
            F original = this.fragment;
            if (original != null && original != current) {
                removeFragment(transaction);
            }
            // Unchecked cast; it holds as long as only this switcher adds fragments under its tag.
            this.fragment = (F) current;
        }

        /**
         * The field is nulled even when remove throws, so afterwards the variant is always treated
         * as gone.
         */
        public void removeFragment(FragmentTransaction transaction) {
            if (fragment != null) {
                DratevioLog.logInfo(logTag, "remove");
                try {
                    transaction.remove(fragment);
                } catch (Throwable e) {
                    DratevioLog.logErrorThrowable(logTag, "remove", e);
                }
                fragment = null;
            }
        }

        public void showFragment(FragmentTransaction transaction) {
            if (fragment != null) {
                DratevioLog.logDebug(logTag, "show");
                transaction.show(fragment);
            }
        }
    }

    /**
     * Variant tagged /pregnancyhome. Its switchTo recreates the fragment only when toTop is true,
     * and otherwise reuses the held one.
     */
    private class DratevioSwitcher extends HomeFragmentSwitcher<DratevioHomeFragment> {

        @Override
        public boolean isEnabled() {
            // The debug flag or stored mode 1 enables this variant. switchToPage checks it before
            // sybero, so it wins when both debug flags are on.
            return DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("home_dratevio_mode", false) || RoleModeUtil.getStoredMode()
                    == 1;
        }

        @Override
        public void switchTo(FragmentTransaction transaction, boolean animated, boolean toTop, boolean isCurrentPageAnimated) {
            // A reused fragment receives the same-tab flag and whether the jump came from a
            // notification, and the tab badge is hidden. A new fragment is added, and
            // AppEventManager.onHomeEvent fires once for that creation. Either way, the sybero,
            // mother and period fragments are then removed in the same transaction.
            DratevioLog.logDebug(TAG,"switchToDratevio:" + isCurrentPageAnimated + ", " + toTop);
            TextView tvTabText = SeeyouSwitchPageManager.getInstance().getPrimaryTextView();
            // switchToPage always passes false for toTop, so a fragment reached from there is
            // reused rather than dropped.
            if (fragment != null && toTop) {
                removeFragment(transaction);
            }
            if (fragment != null) {
                SeeyouJumpModel jumpModel = SeeyouSwitchPageManager.getInstance().getJumpModel();
                fragment.handleSameTabClick(animated, isCurrentPageAnimated, jumpModel != null && jumpModel.isFromNotify());
                MainTabHelper.getInstance().hideBadge(activity, tvTabText);
                showFragment(transaction);
            } else {
                fragment = new DratevioHomeFragment();
                addFragment(transaction);
                AppEventManager.getInstance().onHomeEvent();
            }
            cleanupAfterShow(transaction);
            syberoSwitcher.removeFragment(transaction);
            motherSwitcher.removeFragment(transaction);
            cleanupBeforeShow(transaction);
            removeHomePeriodFragment(transaction);
        }

        @Override
        public String getFragmentTag() {
            return "/pregnancyhome";
        }
    }

    /**
     * Period counterpart to the switchers' switchTo. It reuses homePeriodFragment when one is held
     * and adds a new one otherwise. On a same-tab click the badge is only hidden; arriving from
     * another tab, it is hidden and refreshed only when the tab text isn't visible. The other
     * three variants are then removed in the same transaction.
     */
    private void showPeriodFragment(boolean byIndicator2, boolean samePage, FragmentManager supportFragmentManager, FragmentTransaction transaction) {
        TextView tvTabText = SeeyouSwitchPageManager.getInstance().getPrimaryTextView();
        SeeyouJumpModel jumpModel = SeeyouSwitchPageManager.getInstance().getJumpModel();
        if (homePeriodFragment != null) {
            HomePeriodCardFragment columnPeriodContainerFragment = (HomePeriodCardFragment) homePeriodFragment;
            // byIndicator2 receives switchToPage's animated flag, and samePage receives its
            // isSameTab value.
            columnPeriodContainerFragment.handleLoadResult(byIndicator2, samePage, jumpModel != null && jumpModel.isFromNotify());
            transaction.show(homePeriodFragment);
            if (samePage) {
                MainTabHelper.getInstance().hideBadge(activity, tvTabText);
            } else if (tvTabText != null && tvTabText.getVisibility() != View.VISIBLE) {
                MainTabHelper.getInstance().hideBadgeAndRefresh(0, tvTabText);
            }

        } else {
            addPeriodFragment(transaction);
        }
        cleanupAfterShow(transaction);
        dratevioSwitcher.removeFragment(transaction);
        syberoSwitcher.removeFragment(transaction);
        motherSwitcher.removeFragment(transaction);
        cleanupBeforeShow(transaction);
    }

    /**
     * Hides and refreshes the position-0 badge only while the dratevio variant is enabled.
     */
    private void showDratevioTip(Context context, TextView tvTabText) {
        if (dratevioSwitcher.isEnabled()) {
            MainTabHelper.getInstance().hideBadgeAndRefresh(0, tvTabText);
        }
    }

    /**
     * A null text view or a visible one does nothing; only a non-null, non-visible one triggers
     * the daily-tab refresh.
     */
    private void showTipWhenHidden(TextView tvTabText) {
        if (tvTabText != null) {
            if (tvTabText.getVisibility() == View.VISIBLE) {
                return;
            } else {
                MainTabHelper.getInstance().refreshDailyTab(activity);
            }
        }
    }

    /**
     * Registers the new fragment under /tab_home_period_card, the tag that switchToPage looks up
     * when re-syncing. Its initial visibility follows whether the jump came from a notification.
     */
    private void addPeriodFragment(FragmentTransaction transaction) {
        SeeyouJumpModel jumpModel = SeeyouSwitchPageManager.getInstance().getJumpModel();
        HomePeriodCardFragment columnPeriodContainerFragment = new HomePeriodCardFragment();
        if (columnPeriodContainerFragment instanceof Navigable) {
            ((Navigable) columnPeriodContainerFragment).setVisible(jumpModel != null && jumpModel.isFromNotify());
        }
        homePeriodFragment = columnPeriodContainerFragment;
        String tag = "/tab_home_period_card";
        transaction.add(R.id.flContainer, homePeriodFragment, tag);
    }

    /**
     * Variant tagged /beiyunhome. It ignores toTop, and its reuse test is showingFragment rather
     * than that flag.
     */
    private class SyberoSwitcher extends HomeFragmentSwitcher<SyberoHomeFragment> {

        @Override
        public boolean isEnabled() {
            return DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("home_sybero_mode", false) || RoleModeUtil.getStoredMode()
                    == 2;
        }

        @Override
        public void switchTo(FragmentTransaction transaction, boolean animated, boolean toTop, boolean isCurrentPageAnimated) {
            DratevioLog.logDebug(TAG,"switchToSybero:" + isCurrentPageAnimated + ", " + toTop);
            TextView tvTabText = SeeyouSwitchPageManager.getInstance().getPrimaryTextView();
            SeeyouJumpModel jumpModel = SeeyouSwitchPageManager.getInstance().getJumpModel();
            // The fragment is reused only when sybero is what is already showing. Coming from
            // another variant, the held one is dropped and recreated. With both references null,
            // the first-show path below creates it.
            if (showingFragment != fragment) {
                Logger2.debug(TAG, "mode changed, recreate sybero home");
                removeFragment(transaction);
            } else if (fragment != null) {
                // Reuse path: the fragment gets the click details and onTabShown before it is
                // shown.
                fragment.handleTabClick(animated, isCurrentPageAnimated, jumpModel != null && jumpModel.isFromNotify());
                fragment.onTabShown();
                showFragment(transaction);
                // A same-tab click only hides the badge. Arriving from another tab, the badge is
                // hidden and refreshed only when the tab text isn't visible.
                if (isCurrentPageAnimated) {
                    MainTabHelper.getInstance().hideBadge(activity, tvTabText);
                } else if (tvTabText != null && tvTabText.getVisibility() != View.VISIBLE) {
                    MainTabHelper.getInstance().hideBadgeAndRefresh(0, tvTabText);
                }

            }
            // Also reached right after the removal above, so a mode change always ends with a
            // freshly created sybero fragment.
            if (fragment == null) {
                fragment = new SyberoHomeFragment();
                fragment.setVisible(jumpModel != null && jumpModel.isFromNotify());
                addFragment(transaction);
                AppEventManager.getInstance().onHomeEvent();
            }
            dratevioSwitcher.removeFragment(transaction);
            motherSwitcher.removeFragment(transaction);
            cleanupAfterShow(transaction);
            cleanupBeforeShow(transaction);
            removeHomePeriodFragment(transaction);
        }

        @Override
        public String getFragmentTag() {
            return "/beiyunhome";
        }
    }

    /**
     * Variant tagged /motherhome, enabled only for stored role mode 3. Unlike the other two
     * switchers, it consults no debug flag.
     */
    private class MotherSwitcher extends HomeFragmentSwitcher<MotherHomeFragment> {

        @Override
        public boolean isEnabled() {
            return RoleModeUtil.getStoredMode() == 3;
        }

        @Override
        public void switchTo(FragmentTransaction transaction, boolean animated, boolean toTop, boolean isCurrentPageAnimated) {
            DratevioLog.logDebug(TAG,"switchToLama:" + isCurrentPageAnimated + ", " + toTop);
            SeeyouJumpModel jumpModel = SeeyouSwitchPageManager.getInstance().getJumpModel();
            TextView tvTabText = SeeyouSwitchPageManager.getInstance().getPrimaryTextView();
            // As in the dratevio variant, switchToPage passes false here, so the held fragment is
            // reused.
            if (fragment != null && toTop) {
                removeFragment(transaction);
            }
            if (fragment != null) {
                fragment.handleTabClick(animated, isCurrentPageAnimated, jumpModel != null && jumpModel.isFromNotify());
                fragment.onTabShown();
                MainTabHelper.getInstance().hideBadge(activity, tvTabText);
                showFragment(transaction);
            } else {
                fragment = new MotherHomeFragment();
                addFragment(transaction);
                // Fires only when a new fragment is created, not when a held one is shown again.
                AppEventManager.getInstance().onHomeEvent();
            }
            cleanupAfterShow(transaction);
            syberoSwitcher.removeFragment(transaction);
            dratevioSwitcher.removeFragment(transaction);
            cleanupBeforeShow(transaction);
            removeHomePeriodFragment(transaction);
        }

        @Override
        public String getFragmentTag() {
            return "/motherhome";
        }
    }

    /**
     * Captures showingFragment first, so its value after refreshHomeState can be compared with it.
     * If the period page is active and the fragment is the same object, or forceRefresh is set, a
     * Navigable fragment is told to hide().
     */
    private void onSameBabyChecked() {
        Fragment tempShowingFragment = showingFragment;
        refreshHomeState(true);
        if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage() && (showingFragment == tempShowingFragment || forceRefresh)) {
            Logger2.debug(TAG, "onBabyCheckedEvent, not changed, showingFragment: %1$s", showingFragment);
            if (showingFragment instanceof Navigable) {
                Navigable defaultVisibilityControl = (Navigable) showingFragment;
                defaultVisibilityControl.hide();
            }
        }
    }

    /**
     * Stores the login time as the ad new-user id, narrowed by an int cast that keeps only the low
     * 32 bits of the long.
     */
    private void syncAdUserId() {
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        long loginTime = BizHelper.getInstance11().getLoginTime();
        BizHelper.getInstance11().getVirtualUserId();
        int currentNewUserId = (int) loginTime;

        SPUtil.getAdNewUserId();
        SPUtil.saveAdNewUserId(currentNewUserId);
    }

    /**
     * On the period page, a page switch is requested unless the identity mode is 3 and the page is
     * already marked ready. Off the period page no switch happens, and a forced call sets
     * needRefresh instead. Every path then refreshes the dratevio tip and the identity mode and
     * clears pageReady.
     */
    private void refreshHomeState(boolean force) {
        int identifyMode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        syncAdUserId();
        if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage()) {
            // Example: mode 3 with pageReady true skips the switch, and the final
            // setPageReady(false) means a following mode-3 call switches unless something marks
            // the page ready again first.
            if (identifyMode == 3) {
                if (!SeeyouSwitchPageManager.getInstance().getPageReady()) {
                    cleanupBeforeSwitch(activity.getSupportFragmentManager().beginTransaction());
                    SeeyouSwitchPageManager.getInstance().switchPageWith(false, 0, false);
                }
            } else {
                cleanupBeforeSwitch(activity.getSupportFragmentManager().beginTransaction());
                SeeyouSwitchPageManager.getInstance().switchPageWith(false, 0, false);
            }
        } else {
            cleanupBeforeSwitch(activity.getSupportFragmentManager().beginTransaction());
            if (force) {
                needRefresh = true;
            }
        }
        TextView tvTabText = SeeyouSwitchPageManager.getInstance().getPrimaryTextView();
        Context context = AppContextHolder.getContext();
        showDratevioTip(context, tvTabText);
        refreshIdentifyMode();
        SeeyouSwitchPageManager.getInstance().setPageReady(false);
    }

    /**
     * Hidden Navigable fragments are disabled too. The tip refresh is skipped while the dratevio
     * variant is enabled.
     */
    private void hideFragment(Fragment fragment, FragmentTransaction transaction, boolean dratevioTab, TextView tvTabText) {
        if (fragment != null) {
            transaction.hide(fragment);
            if(fragment instanceof Navigable){
                ((Navigable)fragment).setEnabled(false);
            }
        }
        if (!dratevioTab) {
            showTipWhenHidden(tvTabText);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Both signals must arrive, in either order, before resetPending runs. Clearing both flags
     * means the next reset needs both signals again.
     */
    private void tryResetPending() {
        if (hasPendingStart && hasPendingReady) {
            resetPending();
            hasPendingStart = false;
            hasPendingReady = false;
        }
    }

    /**
     * Tests for identity mode 3, the same value that refreshHomeState treats specially.
     */
    private static boolean isSyberoIdentity() {
        int identifyMode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        return identifyMode == 3;
    }

    /**
     * Only the first argument counts: 1 clears resetCounterOne, 2 clears resetCounterTwo, and no
     * argument, null or any other value changes nothing. Example: resetCounters(2, 1) clears only
     * the second counter. The result is false in every case.
     */
    public static boolean resetCounters(int... layers) {
        try {
            int layer = 0;
            if (layers != null && layers.length > 0) {
                layer = layers[0];
            }
            if (layer == 1) {
                resetCounterOne = 0;
            } else if (layer == 2) {
                resetCounterTwo = 0;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return false;
    }

    /**
     * Logs only while the period page is active.
     */
    private void logShowingFragment() {
        if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage()) {
            Logger2.debug(TAG, "onBabyCheckedEvent, showingFragment: %1$s", showingFragment);
        }
    }

    /**
     * Pairs with attach; both registrations are removed so neither EventBus nor the dispatcher
     * keeps calling this manager.
     */
    public void unregisterAll() {
        EventBus.getDefault().unregister(this);
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    /**
     * Each handled type runs in its own try/catch, so a failure is printed and never reaches the
     * dispatcher. Types -12440 and -5000 share the pending-start path, and unlisted types are
     * ignored.
     */
    @Override
    public void excuteExtendOperation(int type, Object obj) {
        switch (type) {
            case -12440:
            case -5000:
                try {
                    hasPendingStart = true;
                    tryResetPending();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1243:
                try {
                    SyberoReminderController.getInstance().refreshPrepareReminder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -4060:
                try {
                    SeeyouSwitchPageManager.getInstance().switchToPeriodPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1239:
                try {
                    // Not forced, so when the period page isn't showing, needRefresh is left
                    // unchanged.
                    refreshHomeState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is a no-op while the sybero fragment is not added.
     */
    public void setSyberoTab(int syberoTab) {
        if (syberoSwitcher.fragment != null) {
            // Like the fragment's onMainTabSwitchEvent: bottom tab 0 is the one showing it.
            syberoSwitcher.fragment.setUserVisibleHint(syberoTab == 0);
        }
    }

    /**
     * Clears the loading flag and scrolls the period fragment back to the top when one is held.
     * The return value is false regardless.
     */
    public boolean onPeriodRefresh() {
        isLoading = false;
        if (homePeriodFragment != null) {
            HomePeriodCardFragment columnPeriodContainerFragment = (HomePeriodCardFragment) homePeriodFragment;
            columnPeriodContainerFragment.tryScrollToTop();
        }
        return false;
    }

    /**
     * Delivered on the main thread by EventBus. A null baby, or the first baby after none, forces
     * a refresh and updates hasSelectedBaby; any further non-null baby goes through
     * onSameBabyChecked. Example: events carrying baby A and then baby B run
     * refreshHomeState(true) and then onSameBabyChecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyCheckedEvent(BabyHolder event) {
        Logger2.debug(TAG, "onBabyCheckedEvent, baby: %1$s, has selected baby: %2$s", event.baby, hasSelectedBaby);
        if (event.baby == null) {
            refreshHomeState(true);
            hasSelectedBaby = false;
        } else if (!hasSelectedBaby) {
            refreshHomeState(true);
            hasSelectedBaby = true;
        } else {
            onSameBabyChecked();
        }
        // Debug 开启切换动画，查看当前页面
        if (FileStorage.getBoolean(activity, "key_baby_switch_effect", false)) {
            // Gated by the stored key_baby_switch_effect flag, which defaults to false.
            logShowingFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyDeleteEvent(BabyDeleteEvent event) {
        // Reloads the float ball web view's data through its static instance.
        FloatBallWebViewImp.instance.refreshData();
    }

    @Cost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandModeChange(HandModeChange event) {
        // Every hand-mode change disables auto switching; only a new mode of 3 also runs
        // resetPending.
        autoSwitchEnabled = false;
        if (event.newMode == 3) {
            resetPending();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        // Acts only when the last page was position 0 and the cycle mode differs from the one
        // captured at the last pending re-sync. Example: lastMatePosition 1 and current mode 2
        // request switchToPeriodPage. lastMatePosition isn't updated here, so repeated events with
        // mode 2 keep requesting the switch until the next re-sync.
        if (SeeyouSwitchPageManager.getInstance().getLastPage() == 0) {
           int position = CalendarController2.getInstance().getCycleManager().getMode();
           if (lastMatePosition != position){
               SeeyouSwitchPageManager.getInstance().switchToPeriodPage();
           }
        }
    }

    /**
     * Runs in two phases. When a switch is pending, held references are first re-synced with the
     * FragmentManager. Then position 0 shows the chosen variant and any other position hides them
     * all. Both phases use the same priority: mate mode with relation mode 1, then sybero, then
     * mother, then period. Keeping that order means the fragment that was re-attached is the one
     * that gets shown.
     */
    public void switchToPage(boolean animated, int fromPosition, int position, FragmentManager supportFragmentManager, FragmentTransaction transaction) {
        Logger2.info(TAG, "switchToPage position: %1$d", position);
        showKnowledgeHome = NewPageAbTest.getInstance().isShowKnowledgeHome();
        pageSwitched = true;
        Logger2.debug(TAG, "mShowKnowledageHome:  " + showKnowledgeHome);
        // Without a pending switch, the held references are used exactly as they are.
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()) {
            lastMatePosition = CalendarController2.getInstance().getCycleManager().getMode();
            if (AccountMateManager.getInstance().isInMateMode2()) {

                // In mate mode, relation mode 1 picks dratevio without consulting its isEnabled.
                if (AccountMateManager.getInstance().getUserFirstRelationInfo().getMode() == 1) { // 孕期模式
                    dratevioSwitcher.attachFromManager(supportFragmentManager, transaction);
                } else if (syberoSwitcher.isEnabled()) {
                    syberoSwitcher.attachFromManager(supportFragmentManager, transaction);
                } else if (motherSwitcher.isEnabled()) {
                    motherSwitcher.attachFromManager(supportFragmentManager, transaction);
                } else {//日历模式
                    // Adopts whatever the manager holds under the period tag, possibly null, after
                    // dropping a held instance that differs from it.
                    Fragment current = supportFragmentManager.findFragmentByTag("/tab_home_period_card");
                    if (homePeriodFragment != null && homePeriodFragment != current) {
                        try {
                            transaction.remove(homePeriodFragment).commitAllowingStateLoss();
                            homePeriodFragment.onDestroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.homePeriodFragment = current;
                }
            } else if (dratevioSwitcher.isEnabled()) {
                dratevioSwitcher.attachFromManager(supportFragmentManager, transaction);
            } else if (syberoSwitcher.isEnabled()) {
                syberoSwitcher.attachFromManager(supportFragmentManager, transaction);
            } else if (motherSwitcher.isEnabled()) {
                motherSwitcher.attachFromManager(supportFragmentManager, transaction);
            } else {// 日历模式
                Fragment current = supportFragmentManager.findFragmentByTag("/tab_home_period_card");
                if (homePeriodFragment != null && homePeriodFragment != current) {
                    try {
                        transaction.remove(homePeriodFragment).commitAllowingStateLoss();
                        homePeriodFragment.onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.homePeriodFragment = null;
                }
                this.homePeriodFragment = current;
            }
        }
        // Example: fromPosition 0 and position 0 count as a same-tab click, passed to switchTo as
        // isCurrentPageAnimated.
        boolean isSameTab = fromPosition == position;
        TextView tvTabText = SeeyouSwitchPageManager.getInstance().getPrimaryTextView();
        if (position == 0) {
            Logger2.info(TAG, "switchToPage position 0 show Fragment");
            pendingInit = false;
            forceRefresh = false;
            if (AccountMateManager.getInstance().isInMateMode2()) {
                if (AccountMateManager.getInstance().getUserFirstRelationInfo().getMode() == 1) {// 孕期模式
                    // toTop is false at every call here, so the dratevio and mother fragments are
                    // reused whenever they are held.
                    dratevioSwitcher.switchTo(transaction, animated, false, isSameTab);
                    showingFragment = dratevioSwitcher.fragment;
                } else if (syberoSwitcher.isEnabled()) {
                    syberoSwitcher.switchTo(transaction, animated, false, isSameTab);
                    showingFragment = syberoSwitcher.fragment;
                } else if (motherSwitcher.isEnabled()) {
                    motherSwitcher.switchTo(transaction, animated, false, isSameTab);
                    showingFragment = motherSwitcher.fragment;
                } else { // 日历模式
                    showPeriodFragment(animated, isSameTab, supportFragmentManager, transaction);
                    showingFragment = homePeriodFragment;
                }
            } else if (dratevioSwitcher.isEnabled()) {
                dratevioSwitcher.switchTo(transaction, animated, false, isSameTab);
                showingFragment = dratevioSwitcher.fragment;
            } else if (syberoSwitcher.isEnabled()) {
                syberoSwitcher.switchTo(transaction, animated, false, isSameTab);
                showingFragment = syberoSwitcher.fragment;
            } else if (motherSwitcher.isEnabled()) {
                motherSwitcher.switchTo(transaction, animated, false, isSameTab);
                showingFragment = motherSwitcher.fragment;
            } else {// 日历模式
                showPeriodFragment(animated, isSameTab, supportFragmentManager, transaction);
                showingFragment = homePeriodFragment;
            }
            if (!pendingInit) {
                onSwitchDone();
            }
            // showingFragment is dereferenced here. Each branch above creates its fragment when
            // none is held, so it is non-null at this point.
            Logger2.error(TAG, "fragmentName showingFragment =>" + showingFragment.getClass().getName());
        } else {
            // For any other position, fragments are only hidden and stay added, so returning to
            // position 0 can show them again instead of rebuilding them.
            if (homePeriodFragment != null) {
                hideFragment(homePeriodFragment, transaction, dratevioSwitcher.isEnabled(), tvTabText);
            }
            syberoSwitcher.hideFragment(transaction);
            dratevioSwitcher.hideFragment(transaction);
            motherSwitcher.hideFragment(transaction);
        }
    }

    public void readTabId(Intent intent) {
        intent.getIntExtra("tab_id",
                0);
    }

    public void attach() {
        registerEventBus();
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public boolean isLoading() {
        return isLoading;
    }
}
