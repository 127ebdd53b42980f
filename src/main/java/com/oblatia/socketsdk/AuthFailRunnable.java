/*
 * Main-thread step posted once authorization retries are used up; it calls
 * SocketManager.connectInternal with the current uid and true.
 */
package com.oblatia.socketsdk;

class AuthFailRunnable implements Runnable {
    private final AuthRequestTask task;

    AuthFailRunnable(AuthRequestTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        SocketManager.getInstance().connectInternal(SocketManager.getInstance().getUid(), true);

    }
}
