/*
 * Opens the detail screen for order messages when the right icon of the title bar is tapped.
 * onClick wraps itself, the view and a fresh join point in a DetailClickClosure and passes it to
 * aroundOnClick. When the closure runs, handleDetailClick starts the detail activity with the
 * application context, the order message type and a fixed title.
 */
package com.oblatia.message.ui.msg.yimei;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;
import constants.MessageType;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YiMeiOrderMessageActivity$DetailClickListener implements View.OnClickListener {

    final YiMeiOrderMessageActivity activity;

    /**
     * This static part is built once by the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initPointcuts();
    }

    YiMeiOrderMessageActivity$DetailClickListener(YiMeiOrderMessageActivity activity) {
        this.activity = activity;
    }

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiOrderMessageActivity.java", YiMeiOrderMessageActivity$DetailClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.yimei.YiMeiOrderMessageActivity$2", "android.view.View", "v", "", "void"), 109);
    }

    // Original click body, run through the around advice.
    static final void handleDetailClick(YiMeiOrderMessageActivity$DetailClickListener yiMeiOrderMessageActivity$Clicklistener, View v, JoinPoint joinPoint) {
        YoumaDetailActivity.enterActivity(yiMeiOrderMessageActivity$Clicklistener.activity.getApplicationContext(), MessageType.YIMEI_ORDER, "订单通知");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            // 切面执行声明
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // This order must match the indices read in DetailClickClosure.run.
            Object[] args = new Object[]{this, view, clickJoinPoint};
            aspectJFix.aroundOnClick((new DetailClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, including checked ones, by casting through the generic
     * type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
