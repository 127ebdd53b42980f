package com.velmefen.seeyou.protocol;

import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.ovulatepaper.controll.PregnancyToolPreference;
import com.oblatia.framework.summer.Protocol;

/**
 * Implements the "Seeyou2Tool" protocol that Seeyou2ToolStub shadows by the same name.
 */
@Protocol("Seeyou2Tool")
public class Seeyou2ToolImp {

    /**
     * 备孕测算，进入，首次记录：保存
     */
    public void saveFirstRecordPaper(){
        PregnancyToolPreference.getInstance().markFirstRecordDone();
    }

    /**
     * The role the app shows now: the calendar's mode (2 pregnant, 3 mother).
     */
    public int getShowingRoleMode() {
        return CalendarDataProvider.getInstance().getCycleManager().getMode();
    }
}
