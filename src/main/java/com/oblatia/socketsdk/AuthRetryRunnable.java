/*
 * Delayed main-thread retry of the authorization request: it logs the current attempt count and
 * calls requestAuth again with the original force flag.
 */
package com.oblatia.socketsdk;

import com.oblatia.sdk.core.Logger2;

class AuthRetryRunnable implements Runnable {
    private final AuthRequestTask task;

    AuthRetryRunnable(AuthRequestTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        Logger2.error("SocketAuthManager","requestSocketAuth fail,retry:"+task.manager.retryCount);
        task.manager.requestAuth(task.force);
    }
}
