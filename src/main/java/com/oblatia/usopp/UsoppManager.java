package com.oblatia.usopp;

import com.oblatia.usopp.data.TimerData;
import com.oblatia.usopp.data.UsoppDataFileCalendarInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the modules that the usopp data files name with {@link Usopp}.
 */
public class UsoppManager {
    private static final UsoppManager INSTANCE = new UsoppManager();

    private List<String> processList = new ArrayList<>();

    public static UsoppManager getInstance() {
        return INSTANCE;
    }

    public void setProcessList(List<String> processes) {
        processList = processes == null ? new ArrayList<String>() : processes;
    }

    /** Registers, in a new instance, each named module class that is present and handles an event. */
    public void init() {
        for (String className : UsoppDataFileCalendarInit.getUsoppData().values()) {
            try {
                Class<?> clazz = Class.forName(className);
                if (Usopp.handlesEvents(clazz)) {
                    Usopp.getInstance().register(clazz.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                e.printStackTrace();
            }
        }
    }

    /** The modules' method timings; clear empties them. */
    public static List<TimerData> getTimerDatas(boolean clear) {
        return Usopp.getInstance().getTimers(clear);
    }

    /** Off: the app's events no longer run the modules' methods. */
    public static void setEnabled(boolean enabled) {
        Usopp.getInstance().enabled = enabled;
    }
}
