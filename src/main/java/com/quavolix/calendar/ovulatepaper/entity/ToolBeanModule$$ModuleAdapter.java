/*
 * Runtime description of ToolBeanModule for Dagger: the members keys of the seven classes its
 * injects list names, with no static injections and no included modules.
 */
package com.quavolix.calendar.ovulatepaper.entity;

import dagger.internal.ModuleAdapter;

public final class ToolBeanModule$$ModuleAdapter extends ModuleAdapter<ToolBeanModule> {

    /**
     * Each entry uses the members/ prefix, so ObjectGraph.inject accepts instances of these
     * classes.
     */
    private static final String[] INJECTS = new String[]{
            "members/com.quavolix.calendar.ovulatepaper.PregnancyToolApp",
            "members/com.quavolix.calendar.ovulatepaper.OvulatePaperPhotoClipActivity",
            "members/com.quavolix.calendar.ovulatepaper.OvulatePaperActivity",
            "members/com.quavolix.calendar.ovulatepaper.OvulatePaperHelpActivity",
            "members/com.quavolix.calendar.ovulatepaper.OvulatePaperShootActivity",
            "members/com.quavolix.calendar.ovulatepaper.utils.OvulatePagerUtil",
            "members/com.quavolix.calendar.ovulatepaper.OvulatePagerResultActivity",
    };

    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[]{

    };

    private static final Class<?>[] INCLUDES = new Class<?>[]{

    };

    public ToolBeanModule$$ModuleAdapter() {
        // The flags, in order, are overrides false, complete false and library true, matching the
        // module's annotation.
        super(ToolBeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }
}
