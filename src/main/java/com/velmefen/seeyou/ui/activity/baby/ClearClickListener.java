/*
 * Handles taps on the nickname editor's delete button by passing them to ClickAspect.aroundClick
 * as a ClearClickClosure. The closure holds the listener, the view and a join point made from the
 * static part prepared once in the static initializer. The effect, clearText, empties the
 * EditText. That fires the activity's TextWatcher, so nickname becomes empty, the delete button
 * hides and saving is disabled.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the delete button. The click is passed to ClickAspect, which runs clearText
 * through ClearClickClosure.
 */
class ClearClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final BabyNickNameEditActivity activity;

    static {
        initStaticPart();
    }

    ClearClickListener(BabyNickNameEditActivity activity) {
        this.activity = activity;
    }

    // 初始化 onClick 切点信息
    private static void initStaticPart() {
        Factory factory = new Factory("BabyNickNameEditActivity.java", ClearClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.BabyNickNameEditActivity$3",
                        "android.view.View", "v", "", "void"), 142);
    }

    static final void clearText(ClearClickListener cl, View v, JoinPoint joinPoint) {
        cl.activity.nicknameEdit.setText("");
    }

    // 点击事件经切面转发执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ClearClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Casting to the erased type parameter rethrows any caught Throwable, checked or not,
     * unchanged from onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
