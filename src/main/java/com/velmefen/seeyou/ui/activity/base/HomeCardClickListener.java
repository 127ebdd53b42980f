/*
 * Click listener for the send button of BaseHomeCardFragment. onClick builds an AspectJ JoinPoint
 * from the static part prepared when the class loads, then hands a HomeCardClickClosure to
 * ClickAspect's around advice, which decides whether handleClick runs. handleClick opens
 * PublishTopicActivity and records the publish-type click.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.community.ui.publish.PublishTopicActivity;
import com.oblatia.community.ui.publish.helper.PublishStatistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 发布按钮点击监听
 */
class HomeCardClickListener implements View.OnClickListener {
    final BaseHomeCardFragment fragment;

    HomeCardClickListener(BaseHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, v, jp};
            // The state order, this then view then join point, must match what
            // HomeCardClickClosure.run unpacks.
            aspect.aroundClick(new HomeCardClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, including checked ones, is rethrown unchanged through
            // sneakyThrow, because onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown without wrapping;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        // The static part must exist before any click, so it is built once during class
        // initialization.
        createJoinPoints();
    }

    // 织入点击切面所用的连接点
    private static void createJoinPoints() {
        Factory factory = new Factory("BaseHomeCardFragment.java", HomeCardClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment$1", "android.view.View",
                        "v", "", "void"), 190);
    }

    static final void handleClick(final HomeCardClickListener homeCardClickListener, View v, JoinPoint jp) {
        PublishTopicActivity.Companion.start(0, null, true, null);
        PublishStatistics.INSTANCE.trackPublicTypeClick(1);
    }
}
