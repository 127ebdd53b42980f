/*
 * Switches a content TextView between a six-line view ending in an ellipsis and its full text,
 * using the toggle TextView's own label as the only record of which state it is in.
 * ViewUtilController.handleTextExpand creates one of these on each call, with both views and an
 * optional ResultListener. A click builds a join point from ajc$tjp_0, which the class initializer
 * prepares once. It passes that join point, this listener and the clicked view in an
 * ExpandToggleClickClosure to AspectJFix.aroundOnClick, and onClickBody does the switch.
 */
package com.oblatia.app.common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.listener.ResultListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpandToggleListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final ViewUtilController controller;
    final TextView toggleView;
    final TextView textView;
    final ResultListener listener;

    static {
        ajc$preClinit();
    }

    ExpandToggleListener(ViewUtilController controller, TextView toggleView, TextView contentView, ResultListener onToggleListener) {
        this.controller = controller;
        this.toggleView = toggleView;
        this.textView = contentView;
        this.listener = onToggleListener;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ViewUtilController.java", ExpandToggleListener.class);
        // The static part describes the execution of a public void onClick method taking one View
        // parameter named view.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.app.common.util.ViewUtilController$1", "android.view.View", "view", "", "void"), 127);
    }

    /**
     * The label decides the direction. The expand text lifts the line limit, clears ellipsizing,
     * shows the collapse text and reports TRUE. The collapse text restores 6 lines with an END
     * ellipsis, shows the expand text and reports FALSE. A label matching neither string leaves
     * both views as they are and the listener is not called. Exceptions are printed and swallowed.
     */
    static final void onClickBody(ExpandToggleListener expandListener, View view, JoinPoint joinPoint) {
        try {
            if (expandListener.toggleView.getText().toString().equals(ViewUtilController.getExpandText())) {
                expandListener.textView.setMaxLines(Integer.MAX_VALUE);
                expandListener.textView.setEllipsize(null);
                expandListener.toggleView.setText(ViewUtilController.getCollapseText());
                if (expandListener.listener != null) {
                    expandListener.listener.onResult(Boolean.TRUE);
                }
            } else if (expandListener.toggleView.getText().toString().equals(ViewUtilController.getCollapseText())) {
                expandListener.textView.setMaxLines(6);
                expandListener.textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                expandListener.toggleView.setText(ViewUtilController.getExpandText());
                if (expandListener.listener != null) {
                    expandListener.listener.onResult(Boolean.FALSE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The click is routed through the click aspect, which runs onClickBody via the closure.
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            aspect.aroundOnClick(new ExpandToggleClickClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow casts the Throwable to an unchecked type parameter and rethrows it
            // unchanged, so checked throwables from aroundOnClick leave onClick without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
