/*
 * Shows, hides or creates the single IntlSubscribeFragment in the activity's container as the
 * selected page changes. It also listens on ExtendOperationDispatcher for one operation that
 * clears the fragment's pending load. switchSubscribeFragment only adds operations to the caller's
 * transaction, so the caller must commit it. register adds this controller to the dispatcher and
 * unregister removes it again.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeFragment;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ExtendOperationDispatcher;

import app.AppContextHolder;

public class SubscribeFragmentController implements ExtendOperationListener {

    private FragmentActivity activity;
    private IntlSubscribeFragment subscribeFragment;

    public SubscribeFragmentController(FragmentActivity activity) {
        this.activity = activity;

    }

    public void switchSubscribeFragment(boolean isMyFragment, int lastPageId, int currentPageId, FragmentManager suppFm, FragmentTransaction trans) {

        // During a pending switch, the field is refreshed from the FragmentManager by the
        // /subscribe tag. A null result leads to a fresh fragment being added below.
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()) {
            subscribeFragment = (IntlSubscribeFragment) suppFm.findFragmentByTag("/subscribe");
        }

        // True when the same page is selected again, for example lastPageId 3 and currentPageId 3.
        // The flag is passed on to onVisibleChanged.
        boolean visable = lastPageId == currentPageId;

        //订阅tab
        if (currentPageId == 3) {
            // Clears the has-new flag, then either shows the existing fragment and clears its
            // pending load, or adds a new one under the /subscribe tag that the lookup above
            // depends on.
            MineController.saveHasNew(AppContextHolder.getContext(), false);
            if (subscribeFragment != null) {
                trans.show(subscribeFragment);
                subscribeFragment.clearPendingLoad();
                subscribeFragment.onVisibleChanged(visable);
            } else {
                subscribeFragment = new IntlSubscribeFragment();
                trans.add(R.id.flContainer, subscribeFragment, "/subscribe");
            }
        } else {
            if (subscribeFragment != null) {
                trans.hide(subscribeFragment);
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
    public void excuteExtendOperation(int operation, Object param) {
        // Only operation -1239 is handled. The fragment's pending load is cleared if a fragment
        // exists, and any Exception is printed instead of reaching the dispatcher.
        if (operation == -1239) {
            try {
                if (subscribeFragment != null) {
                    subscribeFragment.clearPendingLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
