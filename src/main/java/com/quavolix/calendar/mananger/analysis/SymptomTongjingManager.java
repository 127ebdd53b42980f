/*
 * Lazily created singleton SymptomManager fixed to type 1, so its analyses count each record's
 * tongjing flags into the 12 tongjing symptom slots.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;
import app.AppContextHolder;

public class SymptomTongjingManager  extends SymptomManager{
    private static SymptomTongjingManager instance;
    int tongjingType = 1;

    public static SymptomTongjingManager getInstance() {
        if (instance == null) {
            instance = new SymptomTongjingManager(AppContextHolder.getContext());
        }
        return instance;
    }

    public SymptomTongjingManager(Context context) {
        super(context, 1);
    }
}
