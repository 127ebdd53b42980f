/*
 * Lazily creates one shared instance on the first getInstance call, passing the context from
 * AppContextHolder and the value 2 to the parent constructor.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;

import app.AppContextHolder;

public class SymptomCustomManager extends SymptomManager {

    public SymptomCustomManager(Context context) {
        super(context, 2);
    }

    private static SymptomCustomManager instance;

    public static SymptomCustomManager getInstance() {
        if (instance == null) {
            Context context = AppContextHolder.getContext();
            instance = new SymptomCustomManager(context);
        }
        return instance;
    }
}
