/*
 * Process-wide registry that sends text messages and result events out to registered callbacks.
 * Listeners are kept in two LinkedLists in registration order, and add skips any listener already
 * present by equality. Dispatch calls each non-null listener in turn, each with its own exception
 * guard, so one failing callback does not stop the rest. The lists are not synchronized.
 */
package com.oblatia.period.base.controller;

import home.callback.ResultCallback;
import home.callback.StatusInfo;
import home.callback.TextCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * 文本监听注册器
 * 
 */
public class ListenerRegistry {

	private static volatile ListenerRegistry instance = null;
	List<TextCallback> stringListeners = new LinkedList<TextCallback>();
	List<ResultCallback> eventListeners = new LinkedList<ResultCallback>();

	public ListenerRegistry() {
	}

	public static ListenerRegistry getInstance() {
		if (instance == null) {
			synchronized (ListenerRegistry.class) {
				if (instance == null) {
					instance = new ListenerRegistry();
				}
			}
		}
		return instance;
	}

	public void dispatchEvent(String tag, StatusInfo p) {
		try {
			if (eventListeners == null)
				return;
			// The outer catch covers failures of the iteration itself, such as a listener changing
			// the list during the loop, and these end the dispatch early.
			for (ResultCallback k : eventListeners) {
				if (k != null) {
					try {
						k.onResult(tag, p);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dispatchMessage(String msg) {
		try {
			if (stringListeners == null)
				return;
			for (TextCallback k : stringListeners) {
				if (k != null) {
					try {
						k.onText(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addMessageListener(TextCallback l) {
		// A listener already present by equals is skipped, so each is called at most once per
		// dispatch.
		if (!stringListeners.contains(l))
			stringListeners.add(l);
	}

	public void addEventListener(ResultCallback l) {
		try {
			if (!eventListeners.contains(l))
				eventListeners.add(l);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeMessageListener(TextCallback l) {
		if (stringListeners.contains(l))
			stringListeners.remove(l);
	}

	public void removeEventListener(ResultCallback l) {
		try {
			if (eventListeners.contains(l))
				eventListeners.remove(l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
