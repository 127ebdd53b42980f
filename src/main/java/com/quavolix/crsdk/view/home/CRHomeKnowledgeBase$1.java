/*
 * Click listener that CRHomeKnowledgeBase.setData installs for one CRModel. onClick builds a join
 * point for itself and hands a closure over it to AspectJFix.getInstance().aroundOnClick. The
 * closure's run leads to onClick_aroundBody0, which records the card's size in ClickParams. It
 * then reports the click through ViewUtil.clickAdThirdPartyStatistics, with a
 * CRHomeKnowledgeBase$1$1 as the action to perform.
 */
package com.quavolix.crsdk.view.home;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击封装类
 */
// Inner class: wires the click listener and routes clicks through the AspectJ wrapper
class CRHomeKnowledgeBase$1 implements View.OnClickListener {
    /**
     * Built once by the static initializer before any onClick call can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CRHomeKnowledgeBase base;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRHomeKnowledgeBase.java", CRHomeKnowledgeBase$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.home.CRHomeKnowledgeBase$1", "android.view.View", "v", "", "void"), 142);
    }

    final CRModel model;

    CRHomeKnowledgeBase$1(CRHomeKnowledgeBase cRHomeKnowledgeBase, CRModel cRModel) {
        this.base = cRHomeKnowledgeBase;
        this.model = cRModel;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The array order (listener, view, join point) must match the casts in
            // CRHomeKnowledgeBase$1$OnClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new CRHomeKnowledgeBase$1$OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, propagates unchanged to the caller of onClick.
            throw rethrow(undeclared);
        }
    }

    /**
     * 切点的实现
     */
    static final void onClick_aroundBody0(CRHomeKnowledgeBase$1 cRHomeKnowledgeBase$1, View v, JoinPoint thisJoinPoint) {
        // Width and height are read at click time, so they reflect the card's current layout, not
        // its size when setData ran.
        ClickParams cp = new ClickParams(cRHomeKnowledgeBase$1.base.getWidth(), cRHomeKnowledgeBase$1.base.getHeight(), cRHomeKnowledgeBase$1.base);
        ViewUtil.clickAdThirdPartyStatistics(cRHomeKnowledgeBase$1.model, cp, new CRHomeKnowledgeBase$1$1(cRHomeKnowledgeBase$1, cp));
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
