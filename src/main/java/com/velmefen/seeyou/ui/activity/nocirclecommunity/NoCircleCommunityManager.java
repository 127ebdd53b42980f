/*
 * Keeps a single page-switch listener in a singleton and adds or removes it on
 * SeeyouSwitchPageManager through register and unregister. The listener's onSwitchToPage body is
 * empty.
 */
package com.velmefen.seeyou.ui.activity.nocirclecommunity;

import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SwitchPageParams;

/**
 * 不带圈子的社区Manager
 */
public class NoCircleCommunityManager {

    private NoCircleCommunityManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance, thread-safely and without locking, the first
     * time getInstance reads it.
     */
    private static class SingletonHolder {
        private static NoCircleCommunityManager instance = new NoCircleCommunityManager();
    }

    public static NoCircleCommunityManager getInstance() {
        return NoCircleCommunityManager.SingletonHolder.instance;
    }

    /**
     * A single listener instance is kept, so the add and remove calls always refer to the same
     * object.
     */
    private SeeyouSwitchPageManager.OnSwitchToPageListener listener = new SeeyouSwitchPageManager.OnSwitchToPageListener() {
        @Override
        public void onSwitchToPage(SwitchPageParams switchPageParams) {

        }
    };


    public void register() {
        SeeyouSwitchPageManager.getInstance().removeOnSwitchListener(listener);
    }


    public void unregister() {
        SeeyouSwitchPageManager.getInstance().addOnSwitchListener(listener);
    }


}
