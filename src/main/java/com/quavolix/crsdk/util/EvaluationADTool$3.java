/*
 * Click listener for an ad row that sends its click through an AspectJ around advice in
 * AspectJFix. onClick packs itself, the View and a join point into an
 * EvaluationADTool$3$AjcClosure1 and hands it to the advice, which can then run
 * onClick_aroundBody0 through that closure. That body marks the model clicked and posts a CLICK
 * stat. It then opens the ad's jump unless ViewUtil.interceptJump handles it.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EvaluationADTool$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final CRModel val$crModel;
    final Context val$context;

    static {
        Factory factory = new Factory("EvaluationADTool.java", EvaluationADTool$3.class);
        // Static join point describing execution of onClick(View), shared by every click on every
        // instance.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.util.EvaluationADTool$3", "android.view.View", "v", "", "void"), 358);
    }

    EvaluationADTool$3(CRModel crModel, Context context) {
        this.val$crModel = crModel;
        this.val$context = context;
    }

    static final void onClick_aroundBody0(EvaluationADTool$3 evaluationADTool$3, View v, JoinPoint rjp) {
        // Marking isClicked and posting CLICK come before the jump check, so a click is counted
        // even when interceptJump takes over.
        evaluationADTool$3.val$crModel.isClicked = true;
        CRController.getInstance().postStatics(evaluationADTool$3.val$crModel, ACTION.CLICK);
        if (!ViewUtil.interceptJump(evaluationADTool$3.val$context, evaluationADTool$3.val$crModel)) {
            // The jump is handed to the ICRCommonSend implementation together with the application
            // context.
            ProtocolInterpreter.getDefault().create(ICRCommonSend.class).handleADJump(evaluationADTool$3.val$context.getApplicationContext(), evaluationADTool$3.val$crModel);
        }
    }

    public void onClick(View v) {
        // 点击逻辑交由切面包装后执行
        try {
            // The array order must match the indexes AjcClosure1.run reads: listener, view, join
            // point.
            AspectJFix.getInstance().aroundOnClick(new EvaluationADTool$3$AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked or not, without wrapping; sneakyThrow
            // never returns, so the outer throw is never reached.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none; at the
     * call site T is inferred as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
