package com.velmefen.seeyou.controller.account;

/**
 * Posted by VirtualLoginCallback after a failed virtual login: asks again with a fresh timestamp
 * (seconds).
 */
class RetryRunnable implements Runnable {
    final VirtualLoginCallback callback;

    RetryRunnable(VirtualLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.accountController.requestVirtualLogin(callback.context, System.currentTimeMillis() / 1000);
    }
}
