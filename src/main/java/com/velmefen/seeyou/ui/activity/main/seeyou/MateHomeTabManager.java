/*
 * Shows or hides the mate home fragment for tab index 4 and reacts to events that concern that
 * tab. The main-screen coordinator passes in one shared FragmentTransaction and commits it itself,
 * so showMateTab only adds add, show or hide steps to it. register has to be called before any
 * EventBus delivery can reach the two subscriber methods, and unregister removes both the EventBus
 * and dispatcher registrations.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.controller.GroupController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.mate.MateHomeFragment;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.task.TaskManager;

import tabevent.TabSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.result.SuccessResult;

public class MateHomeTabManager implements ExtendOperationListener {
    /**
     * Fragment for tab 4. It is created on the first show and rebound from the FragmentManager by
     * tag while a switch is pending.
     */
    private TorneViaFragment mateHomeFragment;
    private FragmentActivity activity;

    public MateHomeTabManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showMateTab(boolean forceRefresh, int lastPage, int currentPage, FragmentManager fm,
                            FragmentTransaction ft) {
        // While a switch is pending, the field is replaced by whatever fragment the
        // FragmentManager holds under the tag. Later show and hide calls then act on that instance
        // instead of adding a second one. The lookup can yield null, which leads to a fresh add
        // below.
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()) {
            mateHomeFragment = (TorneViaFragment) fm.findFragmentByTag("/tab_home_mate");
        }
        if (currentPage == 4) {
            if (mateHomeFragment != null) {
                ft.show(mateHomeFragment);
            } else {
                mateHomeFragment = new MateHomeFragment();
                ft.add(R.id.flContainer, mateHomeFragment,
                        "/tab_home_mate");
            }
            // Reselected is true only when tab 4 is chosen while already current. For example,
            // lastPage 4 and currentPage 4 pass true, while a switch from 0 to 4 passes false.
            if (mateHomeFragment instanceof MateHomeFragment) {
                ((MateHomeFragment) mateHomeFragment).setReselected(lastPage == currentPage);
            }
        } else {
            if (mateHomeFragment != null) {
                ft.hide(mateHomeFragment);
            }
            if (mateHomeFragment instanceof MateHomeFragment) {
                ((MateHomeFragment) mateHomeFragment).setReselected(false);
            }
        }
    }

    public void register() {
        // The EventBus registration is submitted as a task, while the dispatcher listener below is
        // added directly. The subscriber methods receive nothing until that task has run.
        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                registerEventBus();
            }
        });
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int requestCode, Object obj) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateModeSetFinishEvent(SuccessResult result) {
        GroupController.getInstance().refreshGroup();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeeyouTabEvent(TabSwitchEvent event) {
        int lastPage = SeeyouSwitchPageManager.getInstance().getLastPage();
        if (event != null) {
            int currentPage = event.tab;
            // Acts only on a real change to tab 4. With last page 0 and event tab 4 it switches;
            // with last page 4 and event tab 4, or with event tab 2, it does nothing.
            if (currentPage != lastPage) {
                if (currentPage == 4) {
                    SeeyouSwitchPageManager.getInstance().switchToTabFour();
                }
            }
        }
    }
}
