/*
 * Deferred step that calls exitDiary on the listener's activity after the keyboard has been
 * hidden.
 */
package com.quavolix.calendar.activity;

class BackRunnable implements Runnable {
	final MooddiaryBackClickListener listener;
    BackRunnable(MooddiaryBackClickListener listener)
    {
        this.listener = listener;
    }
	@Override
	public void run() {
		listener.activity.exitDiary();
	}

}
