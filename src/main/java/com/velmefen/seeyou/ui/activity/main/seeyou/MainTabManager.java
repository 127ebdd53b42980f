/*
 * Routes tab events and extend-operation ids to SeeyouSwitchPageManager for the Sybero page, tab
 * four and the message page. registerEvents adds the dispatcher listener straight away, while the
 * EventBus registration is submitted as a TaskManager "frame-opt" runnable. The activity and
 * tab-switch callbacks have empty bodies.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.task.TaskManager;

import tabevent.TabSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabManager implements ExtendOperationListener {

    private FragmentActivity activity;

    public MainTabManager(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Cost
    public void onActivityReady(Activity activity) {
    }


    public void onTabSwitched(boolean needAdjust, int lastTabIndex, int currentTabIndex, boolean needAnim, FragmentManager fragmentManager, FragmentTransaction transaction) {
    }

    public void registerEvents() {
        // EventBus registration happens whenever TaskManager runs this runnable, not inside this
        // call.
        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                registerEventBus();
            }
        });
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeeyouTabEvent(TabSwitchEvent event) {
        int curTab = SeeyouSwitchPageManager.getInstance().getLastPage();
        // Only tabs 2 and 4 act here, and only when they differ from the last page. Tab 1 is
        // handled by CalendarTabManager.
        if (event != null && event.tab != curTab) {
            if (event.tab == 2) {
                SeeyouSwitchPageManager.getInstance().switchToSyberoPage();
            }else if (event.tab == 4) {
                SeeyouSwitchPageManager.getInstance().switchToTabFour();
            }
        }
    }

    @Override
    public void excuteExtendOperation(int id, Object data) {
        // SeeyouJumpManager dispatches -105 for tips jumps and community pushes, and -1060 for
        // message jumps. The data argument is not read.
        switch (id) {
            // 社区通知
            case -105:
                try {
                    SeeyouSwitchPageManager.getInstance().switchToSyberoPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // 消息通知
            case -1060:
                try {
                    SeeyouSwitchPageManager.getInstance().showMessagePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
