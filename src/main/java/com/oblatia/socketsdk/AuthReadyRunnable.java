/*
 * Main-thread step posted after a new signature is saved; it triggers SocketManager.reconnect.
 */
package com.oblatia.socketsdk;

class AuthReadyRunnable implements Runnable {
    private final AuthRequestTask task;

    AuthReadyRunnable(AuthRequestTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        SocketManager.getInstance().reconnect();
    }
}
