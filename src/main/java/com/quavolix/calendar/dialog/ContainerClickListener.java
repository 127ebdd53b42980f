/*
 * Click listener set on LoveDialog's outer container. Its onClick sends the click through
 * AspectJFix.aroundOnClick inside a ContainerClickClosure, the same way the cancel and confirm
 * listeners do. The handler it finally reaches has an empty body, so a container click only goes
 * through the advice.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContainerClickListener implements View.OnClickListener {
    /**
     * Static join point description created once when the class loads.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final LoveDialog dialog;

    static {
        ajc$preClinit();
    }

    ContainerClickListener(LoveDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Labels the join point as an onClick method execution taking one View named v.
        onClickStaticPart = (factory = new Factory("LoveDialog.java", ContainerClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.LoveDialog$1", "android.view.View", "v", "", "void"),
                204);
    }

    /**
     * Takes no action on the dialog.
     */
    static final void handleClick(ContainerClickListener _this, View v, JoinPoint point) {
        // 点击容器不做处理
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // This order must match what ContainerClickClosure.run reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ContainerClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows the caught Throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
