/*
 * Lazily creates one shared AnalysisManager from AppContextHolder's context on the first
 * getInstance call; the constructor stores nothing.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;

import app.AppContextHolder;

public class AnalysisManager {
	
	private static AnalysisManager instance = null;

	public AnalysisManager(Context context) {
		
	}
	
	public static AnalysisManager getInstance() {
		if(instance == null) {
			Context context = AppContextHolder.getContext();
			instance = new AnalysisManager(context);
		}
		return instance;
	}

}
