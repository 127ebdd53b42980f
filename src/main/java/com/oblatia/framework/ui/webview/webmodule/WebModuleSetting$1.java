/*
 * Click listener for the activity's current-module-info button, which opens WebModuleInfoActivity
 * as a new task. onClick does not run the body itself. It builds a join point from the static part
 * prepared when the class loads. It then packs this, the view and the join point into a closure
 * and hands it to the AspectJFix aspect's aroundClick, so whether the body runs is up to the
 * aspect. Any throwable from the aspect is rethrown without wrapping.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebModuleSetting$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final WebModuleSetting setting;

    static {
        ajc$preClinit();
    }

    WebModuleSetting$1(WebModuleSetting webModuleSetting) {
        this.setting = webModuleSetting;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebModuleSetting.java", WebModuleSetting$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.webmodule.WebModuleSetting$1", "android.view.View", "v", "", "void"), 56);
    }

    static final void onClick_aroundBody0(WebModuleSetting$1 listener, View view, JoinPoint joinPoint) {
        UiDateHelper.startActivityNewTask(listener.setting.getApplicationContext(), WebModuleInfoActivity.class);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // the click body runs through the click-handling aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new WebModuleSetting$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so checked throwables pass out of
     * onClick without wrapping or a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
