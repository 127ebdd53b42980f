/*
 * Dagger module that declares which classes may be injected from the graph and holds the context
 * it was built with; it has no provider methods.
 */
package com.quavolix.calendar.ovulatepaper.entity;

import android.content.Context;

import com.quavolix.calendar.ovulatepaper.OvulatePagerResultActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperHelpActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.quavolix.calendar.ovulatepaper.OvulatePaperShootActivity;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePagerUtil;

import dagger.Module;

/**
 * complete = false lets the listed classes depend on bindings such as ConfigManager and
 * OvulatePagerManager that this module does not provide; library = true means unused bindings
 * raise no error.
 */
@Module(library = true, complete = false, injects = {
        PregnancyToolApp.class,
        OvulatePaperPhotoClipActivity.class,
        OvulatePaperActivity.class,
        OvulatePaperHelpActivity.class,
        OvulatePaperShootActivity.class,
        OvulatePagerUtil.class,
        OvulatePagerResultActivity.class
})
public class ToolBeanModule {

    private final Context context;

    public ToolBeanModule(Context context) {
        this.context = context;
    }
}
