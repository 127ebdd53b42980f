/*
 * Manages the AI chat tab fragment, which lives in the shared container under the "/chat" tag.
 * switchToChat queues a show or an add on the caller's transaction when the tab index is 2, and a
 * hide for any other index, then tells the fragment whether it is selected. registerEvents
 * attaches this object to the extend-operation dispatcher, but every id it receives is ignored.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.fragment.ChatAiFragment;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.period.base.activity.TorneViaFragment;

public class ChatTabManager implements ExtendOperationListener {

    private FragmentActivity activity;
    private TorneViaFragment chatFragment;

    public ChatTabManager(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    public void switchToChat(boolean needAdjust, int lastTabIndex, int currentTabIndex, FragmentManager fragmentManager, FragmentTransaction transaction) {
        // When a switch is pending, the fragment the FragmentManager holds under "/chat" replaces
        // the cached one, which stops a duplicate add. If no fragment has that tag, the reference
        // becomes null.
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()){
            chatFragment = (TorneViaFragment)fragmentManager.findFragmentByTag(
                    "/chat");
        }

        if (currentTabIndex == 2) {
            if (chatFragment != null) {
                transaction.show(chatFragment);
            } else {
                chatFragment = new ChatAiFragment();
                transaction.add(R.id.flContainer, chatFragment,
                        "/chat");
            }

            // Selection is reported for both a reused fragment and a new one.
            if (chatFragment instanceof ChatAiFragment) {
                ((ChatAiFragment) chatFragment).setAiTabSelected(true);
            }
        } else {
            if (chatFragment != null) {
                transaction.hide(chatFragment);
            }

            // When no fragment exists yet, the instanceof check is false, so leaving the tab sends
            // nothing.
            if (chatFragment instanceof ChatAiFragment) {
                ((ChatAiFragment) chatFragment).setAiTabSelected(false);
            }
        }
    }

    public void registerEvents() {
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public void unregisterEvents() {
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int id, Object data) {
    }

}
