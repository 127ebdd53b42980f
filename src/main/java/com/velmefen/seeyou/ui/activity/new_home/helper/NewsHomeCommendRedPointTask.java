/*
 * Shared single instance that shows the recommendation red point once. start installs a poll
 * callback and begins polling, and the first poll posts BoolBox(true) on EventBus and stops
 * polling.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import app.event3.BoolBox;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主流关联推荐红点
 */
public class NewsHomeCommendRedPointTask extends HomeRedPointTaskUtil {
	private static final String TAG = "NewsHomeCommendRedPointTask";

	private static class SingletonHolder {
		private static NewsHomeCommendRedPointTask INSTANCE = new NewsHomeCommendRedPointTask();
	}

	public static NewsHomeCommendRedPointTask getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void scheduleRedPoint() {
		setCallback(new PollCallback() {

			@Override
			public void onStopped(int i, Timer timer, TimerTask timerTask) {
			}

			@Override
			public void onPoll() {
				EventBus.getDefault().post(new BoolBox(true));// 显示红点
				stopPolling();
			}
		});
	}

	public void start(long delay, long period) {
		// The callback is set before polling starts, so the very first poll already uses it.
		scheduleRedPoint();
		startPolling(TAG, delay, period);
	}
}
