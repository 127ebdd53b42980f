package com.quavolix.calendar.util.panel;

import android.content.Context;

/**
 * The pregnancy tools entry that PanelHelper appends to the panel list (ensureToolGridItem): the
 * PregnancyToolView row, kept up to date while the panel scrolls.
 */
public class PregnancyToolGridView extends PregnancyToolView {

    public PregnancyToolGridView(Context context) {
        super(context);
    }

    /**
     * Called on every scroll change of the panel, so it only switches the row on or off for the
     * current day (shown on pregnancy days).
     */
    public void refreshOnScroll() {
        if (mCalendarModel == null) {
            return;
        }
        if (mCalendarModel.isPregnancy()) {
            show();
        } else {
            hide();
        }
    }
}
