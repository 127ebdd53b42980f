/*
 * Opens a tool when its grid cell is clicked. onClick builds an AspectJ join point, wraps this
 * listener, the view and the join point in a ToolClickClosure and passes it to
 * AspectJFix.aroundOnClick; the closure's run calls jumpToTool. jumpToTool asks ToolJumpProtocal,
 * obtained from the default ProtocolInterpreter, to jump using the adapter's context and the
 * model's uri type, uri and attr fields, then records the click through ToolStatistics.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.calendar.procotol.ToolJumpProtocal;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToolClickListener implements android.view.View.OnClickListener {

    final ToolGridAdapter adapter;
    final ToolModel model;

    ToolClickListener(ToolGridAdapter adapter2, ToolModel model2) {
        adapter = adapter2;
        model = model2;
    }

    static {
        // The static join-point part is built when the class loads, so it exists before any
        // onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
                "ToolGridAdapter.java", com.quavolix.calendar.adapter.ToolClickListener.class);
        // Describes the execution of an onClick method with one View parameter named v and a void
        // return.
        joinPointStaticPart = factory
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.adapter.ToolGridAdapter$1", "android.view.View", "v", "", "void"), 75);
    }

    static final void jumpToTool(ToolClickListener listener, View view, org.aspectj.lang.JoinPoint joinpoint) {
    	String uri = listener.model.getUri();
    	ProtocolInterpreter.getDefault().create(ToolJumpProtocal.class).doJump(listener.adapter.context,listener.model.getUri_type(),StringUtils.isEmpty(uri)?listener.model.getUri():uri,listener.model.getAttr_id(),listener.model.getAttr_text());
    	// The click is tracked after the jump call returns.
    	ToolStatistics.trackToolClick("2","9", listener.model);
    }

    @Override
    public void onClick(android.view.View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFix espectj = AspectJFix.getInstance();
            // The order must match what ToolClickClosure.run reads from state: listener, view,
            // join point.
            Object[] args = {this, view, joinpoint};
            espectj.aroundOnClick(new ToolClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the around handler throws as it is, including checked throwables.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
