/*
 * Handles clicks on the right bottom button. Each click builds an AspectJ join point and hands a
 * RightButtonClickJoinPoint to AspectJFix's aroundOnClick. openRightUrl, reached when that closure
 * runs, opens the url stored in the button's tag.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.chat.ChatController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RightButtonClickListener implements View.OnClickListener {
    final FuliActivity activity;
    
    RightButtonClickListener(FuliActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared by all instances and set once in the static initializer.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FuliActivity.java", RightButtonClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.fuli.FuliActivity$7", "android.view.View", "v", "", "void"), 353);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new RightButtonClickJoinPoint(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only satisfies the compiler, so throwables from
            // aroundOnClick leave onClick unwrapped.
            throw sneakyThrow(t);
        }
    }
    
	static final void openRightUrl(RightButtonClickListener listener, View view, JoinPoint joinPoint) {
        try {
            // The tag holds the url of the last welfare_1 entry, set by initBottomViewLogic; a
            // failed cast or open is printed and the click is dropped.
            ChatController.getInstance().openWebView((String)listener.activity.rightButton.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
