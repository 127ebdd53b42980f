/*
 * Shows or hides the "mine" fragment for tab index 5 inside the shared transaction built by the
 * main-screen coordinator. It also listens on ExtendOperationDispatcher for request codes that
 * either switch to this tab or refresh it. register and unregister bracket that listener.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.my.MyFragment;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;

import app.AppContextHolder;

public class MyTabManager implements ExtendOperationListener {
    private MyFragment myFragment;
    private FragmentActivity activity;

    public MyTabManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showMyTab(boolean forceRefresh, int lastPage, int currentPage, FragmentManager fm,
                          FragmentTransaction ft) {
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()) {
            myFragment = (MyFragment) fm.findFragmentByTag("/mine");
        }
        // True when tab 5 is reselected while already showing. The existing fragment uses it to
        // pick its refresh behaviour.
        boolean isRestore = lastPage == currentPage;
        if (currentPage == 5) {
            // The saved "has new" flag is cleared every time tab 5 is shown, whether the fragment
            // is new or reused.
            MineController.saveHasNew(AppContextHolder.getContext(), false);
            if (myFragment != null) {
                ft.show(myFragment);
                myFragment.onUserIdentifyChanged();
                // Only a reused fragment is refreshed here; a newly added one gets no
                // onUserIdentifyChanged or refreshOnDisplay call on this path.
                myFragment.refreshOnDisplay(isRestore);
            } else {
                myFragment = new MyFragment();
                ft.add(R.id.flContainer, myFragment, "/mine");
            }
        } else {
            if (myFragment != null) {
                ft.hide(myFragment);
            }
        }
    }

    public void register() {
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public void unregister() {
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int requestCode, Object obj) {
        try {
            // -106 routes through SeeyouSwitchPageManager to tab 5, and -1239 is ignored until the
            // fragment exists. Any exception is printed and swallowed, so a failing call never
            // reaches the dispatcher.
            switch (requestCode) {
                case -106:
                    SeeyouSwitchPageManager.getInstance().switchToTabFive();
                    break;
                case -1239:
                    if (myFragment != null) {
                        myFragment.onUserIdentifyChanged();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
