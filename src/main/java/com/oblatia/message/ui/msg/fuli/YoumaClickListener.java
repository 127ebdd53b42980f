/*
 * Handles clicks on the title bar's right icon. Each click builds an AspectJ join point and passes
 * a YoumaClickJoinPoint to AspectJFix's aroundOnClick. enterYouma, reached when that closure runs,
 * opens YoumaDetailActivity.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YoumaClickListener implements View.OnClickListener {
    final FuliActivity activity;
    
    YoumaClickListener(FuliActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FuliActivity.java", YoumaClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.fuli.FuliActivity$2", "android.view.View", "v", "", "void"), 125);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new YoumaClickJoinPoint(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only satisfies the compiler, so throwables from
            // aroundOnClick leave onClick unwrapped.
            throw sneakyThrow(t);
        }
    }
    
	static final void enterYouma(YoumaClickListener listener, View view, JoinPoint joinPoint) {
        // Uses the application context with this screen's type and title, which were read from the
        // intent in onCreate.
        YoumaDetailActivity.enterActivity(listener.activity.getApplicationContext(), listener.activity.type,listener.activity.title);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
