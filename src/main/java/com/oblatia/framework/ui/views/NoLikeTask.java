/*
 * Posted after a no-like tap; reads the helper's listener when it runs and calls onNoLike unless
 * the listener is null.
 */
package com.oblatia.framework.ui.views;

class NoLikeTask implements Runnable {
    final AdCloseHelper helper;

    NoLikeTask(AdCloseHelper helper) {
        this.helper = helper;
    }

    public void run() {
        if(AdCloseHelper.getCallback(helper) != null) {
            AdCloseHelper.getCallback(helper).onNoLike();
        }
    }
}
