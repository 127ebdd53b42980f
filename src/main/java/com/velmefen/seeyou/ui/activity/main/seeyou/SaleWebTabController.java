/*
 * Shows or hides one web-view fragment for the sale tab while the caller's fragment transaction
 * switches tabs, and reacts to one dispatched extended operation. applyTab gets the caller's
 * FragmentManager and an open transaction and only adds hide, show or add steps to it, so
 * committing is left to the caller. The fragment is created the first time tab index 4 is applied
 * and is added under the "/sale" tag, which lets it be found again later. register and unregister
 * attach the controller to the global extended-operation dispatcher and detach it, and while
 * attached, operation type -138 switches to the mother page.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.AppContextHolder;
import com.velmefen.seeyou.R;
import com.oblatia.framework.config.ConfigManager;

/**
 * Seeyou 优惠综合页 Tab 控制器。
 */
public class SaleWebTabController implements com.oblatia.app.common.util.ExtendOperationListener {

    private FragmentActivity activity;
    private EcoMainWebViewFragment saleFragment;
    private SeeyouBottomUIManager bottomUIManager;

    public SaleWebTabController(FragmentActivity activity, SeeyouBottomUIManager bottomUIManager) {
        this.activity = activity;
        this.bottomUIManager = bottomUIManager;
    }

    private void hideFragment(FragmentTransaction ft) {
        if (saleFragment != null) {
            ft.hide(saleFragment);
        }
    }

    public void applyTab(boolean needRefresh, int old_tab, int cur_tab, FragmentManager fm, FragmentTransaction ft) {
        // While a page switch is pending, the cached reference is replaced by whatever the
        // fragment manager holds under "/sale". If nothing is found it becomes null, and case 4
        // then builds a new fragment.
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()) {
            saleFragment = (EcoMainWebViewFragment) fm.findFragmentByTag("/sale");
        }
        // Only index 4 shows the sale fragment. Every other index, including unknown ones through
        // default, just hides it when one exists.
        switch (cur_tab) {
            case 0: {
                hideFragment(ft);
                break;
            }
            case 1: {
                hideFragment(ft);
                break;
            }
            case 2: {
                hideFragment(ft);
                break;
            }
            case 3: {
                hideFragment(ft);
                break;
            }
            case 4: {
                if (saleFragment != null) {
                    ft.show(saleFragment);
                } else {
                    saleFragment = new EcoMainWebViewFragment();
                    Bundle tabBundle = new Bundle();
                    // The page address is chosen by whether the config manager reports a test
                    // environment.
                    String mywtbName = ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() ?
                            "https://test-www.shop.example/mtdiscounts/home.html?mywtb_name=mtdiscounts" :
                            "https://www.shop.example/mtdiscounts/home.html?mywtb_name=mtdiscounts";
                    tabBundle.putString("url", mywtbName);
                    tabBundle.putBoolean("title_use_web", true);
                    tabBundle.putBoolean("isIgnoreNight", true);
                    tabBundle.putBoolean("isfresh", false);
                    tabBundle.putBoolean("is_from_street", false);
                    tabBundle.putBoolean("show_back_button", false);
                    tabBundle.putBoolean("is_show_title_bar", true);
                    tabBundle.putBoolean("isfresh", true);
                    saleFragment.setArguments(tabBundle);
                    // Adding with the "/sale" tag is what lets the pending-switch lookup above
                    // find this fragment again.
                    ft.add(R.id.flContainer, saleFragment, "/sale");
                }
                break;
            }
            default: {
                hideFragment(ft);
            }
        }
    }

    public void register() {
        com.oblatia.app.common.util.ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public void unregister() {
        com.oblatia.app.common.util.ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int type, Object object) {
        switch (type) {
            // Any exception from the page switch is caught and printed here rather than passed
            // back to the dispatcher.
            case -138: {
                try {
                    SeeyouSwitchPageManager.getInstance().switchToMotherPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
