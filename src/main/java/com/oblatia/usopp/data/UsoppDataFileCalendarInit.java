/*
 * Returns a new HashMap on each call that maps two fixed keys to fully qualified class name
 * strings. No class is loaded here, and callers may change the map freely.
 */
package com.oblatia.usopp.data;

import java.util.HashMap;
import java.util.Map;

public class UsoppDataFileCalendarInit {
    public static Map<String, String> getUsoppData() {
        Map<String, String> usoppData = new HashMap<String, String>();
        usoppData.put("ApplicationInit", "com.velmefen.seeyou.ui.application.usopp.ApplicationInit");
        usoppData.put("CalendarInit", "com.velmefen.seeyou.ui.application.usopp.CalendarInit");
        return usoppData;
    }
}
