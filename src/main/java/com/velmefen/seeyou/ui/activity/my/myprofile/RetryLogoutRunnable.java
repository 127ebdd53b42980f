/*
 * Posted by LogoutFinishRunnable once the rest of the 3000 ms minimum has passed; its only step is
 * logoutCompleted on the controller.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

/**
 * 延迟完成退出
 */
class RetryLogoutRunnable implements Runnable {

    final LogoutFinishRunnable runnable;


    RetryLogoutRunnable(LogoutFinishRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.callback.controller.logoutCompleted();
    }
}
