/*
 * Lifecycle hooks for the PregnancyBase module, declared through Usopp annotations. The
 * application hook stores the framework Context in PregnancyBaseApp.context. The background,
 * foreground and main-activity hooks only write a debug log line.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.usopp.annotations.Activity;
import com.oblatia.usopp.annotations.AppBackground;
import com.oblatia.usopp.annotations.AppForground;
import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

@Usopp("PregnancyBaseModule")
public class PregnancyBaseModuleInit {

    @ModuleApplication
    public void runAtApplication() {
        Logger2.debug("PregnancyBase", "PregnancyBase---runAtApplication");
        // PregnancyBaseHttpProtocol obtains its context through PregnancyBaseApp.getContext(), so
        // this assignment has to happen before any protocol is constructed.
        PregnancyBaseApp.context = FrameworkApplication.getContext();

    }

    @AppBackground
    public void runWhenAppBackground() {
        Logger2.debug("PregnancyBase", "PregnancyBase---runWhenAppBackground");
    }

    @AppForground
    public void runWhenAppBacktoFront() {
        Logger2.debug("PregnancyBase", "PregnancyBase---runWhenAppBacktoFront");
    }

    @Activity("com.oblatia.pregnancy.ui.main.MainActivity")
    public void runWhenAppStartMainActivity() {
        Logger2.debug("PregnancyBase", "PregnancyBase---runWhenAppStartMainActivity");
    }
}
