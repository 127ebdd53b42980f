/*
 * Checks that ClickAspect's around advice runs the click it wraps. The test builds a
 * method-execution join point for onClick(View) by hand with AspectJ's Factory. It wraps a closure
 * that counts its runs, passes it to aroundClick, and expects exactly one run.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import static org.junit.Assert.assertEquals;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;

public class ClickAspectTest {

    /** A woven onClick reaches its handler only through the aspect's advice. */
    @Test
    public void adviceRunsTheClick() throws Throwable {
        Factory factory = new Factory("ClickAspectTest.java", ClickAspectTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "ClickAspectTest", "android.view.View", "v", "", "void"), 1);
        final int[] clicks = {0};
        // The closure's state: this object, a null View argument and the join point made from the
        // static part above.
        Object[] state = {this, null, Factory.makeJP(part, this, this, (Object) null)};
        ClickAspect.aspectOf().aroundClick(new AroundClosure(state) {
            @Override
            public Object run(Object[] args) {
                clicks[0]++;
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
        // One run means the advice called proceed once; zero means it blocked the click, two means
        // it ran it twice.
        assertEquals(1, clicks[0]);
    }
}
