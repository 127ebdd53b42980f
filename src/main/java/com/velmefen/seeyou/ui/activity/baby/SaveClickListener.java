package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Save-button listener for BabyNickNameEditActivity whose clicks go through
 * ClickAspect.aroundClick rather than running directly. The static block builds the onClick join
 * point description once for the class. Each click wraps this listener, the view and a fresh join
 * point in a SaveClickClosure for the aspect. onSaveClicked holds the save decision itself.
 */
class SaveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final BabyNickNameEditActivity activity;

    static {
        initStaticPart();
    }

    SaveClickListener(BabyNickNameEditActivity activity) {
        this.activity = activity;
    }

    // 初始化 onClick 切点信息
    private static void initStaticPart() {
        Factory factory = new Factory("BabyNickNameEditActivity.java", SaveClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.BabyNickNameEditActivity$4",
                        "android.view.View", "v", "", "void"), 149);
    }

    static final void onSaveClicked(SaveClickListener cl, View v, JoinPoint joinPoint) {
        // Submits when either nickname is null or the two differ, and otherwise just closes.
        // Example: "Ann" against "Anna" submits; "Ann" against "Ann" finishes with no request.
        if (cl.activity.originalNickname == null || cl.activity.nickname == null
                || !cl.activity.originalNickname.equals(cl.activity.nickname)) {
            cl.activity.submitNickname();
        } else {
            cl.activity.finish();
        }
    }

    // 点击事件经切面转发执行
    @Override
    public void onClick(View v) {
        try {
            // A new join point is made on every click from the shared static part, with this
            // listener as both this and target and the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it. The unchecked cast to T lets
     * onClick rethrow what the aspect threw while declaring no checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
