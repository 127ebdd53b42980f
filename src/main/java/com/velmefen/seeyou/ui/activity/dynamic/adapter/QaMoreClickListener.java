/*
 * Handles a tap on the more button of a question-and-answer row. onClick builds a join point and
 * passes a PersonalQaCommentClosure holding this listener, the view and that join point to
 * AspectJFix.aroundOnClick. handleMoreClick asks the adapter for the dialog text of the row's
 * position and shows the delete dialog for that position.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QaMoreClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    private final PersonalQaAdapter adapter;
    /**
     * Captured when the listener is built, so the dialog always targets this index, whatever row
     * sits there at tap time.
     */
    private final int position;

    QaMoreClickListener(PersonalQaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PersonalQaAdapter.java", QaMoreClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalQaAdapter$3", "android.view.View", "v", "", "void"), 144);
    }

    // 点击经切面环绕后再执行 handleMoreClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            AspectJFix.getInstance().aroundOnClick(
                new PersonalQaCommentClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the around call, checked or not, reaches the caller wrapped in a
            // RuntimeException.
            throw new RuntimeException(throwable);
        }

    }

    static final void handleMoreClick(QaMoreClickListener it, View v, JoinPoint joinPoint) {
        String msg = it.adapter.buildDialogText(it.position);
        it.adapter.showDeleteDialog(it.position, msg, false,
                true);
    }
}
