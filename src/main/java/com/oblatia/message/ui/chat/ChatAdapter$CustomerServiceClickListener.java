/*
 * Records a statistics event and opens the resend dialog when the error icon of a sent message is
 * tapped. onClick wraps the listener, the view and a join point into a closure for
 * AspectJFix.handleClick, and onClickBody does the work. The join point static part is created
 * once when the class loads.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.message.model.ChatModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CustomerServiceClickListener implements
        View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final ChatAdapter adapter;
    final ChatModel model;

    CustomerServiceClickListener(ChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    static final void onClickBody(CustomerServiceClickListener listener, View v, JoinPoint
            joinPoint) {
        // The event is recorded before the dialog opens, so taps are counted even when the user
        // then cancels.
        StatisticsManager.recordEvent(listener.adapter.activity.getApplicationContext(), "sl-cxfs");
        // The adapter's activity is the dialog context; showResendDialog casts it to Activity, and
        // confirming resends this message.
        listener.adapter.showResendDialog(listener.adapter.activity, listener.model);
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory aspectJWeaving = new Factory("ChatAdapter.java", CustomerServiceClickListener.class);
        // The values are passed to the factory unchanged and describe the execution of
        // onClick(View).
        staticPart = aspectJWeaving.makeSJP("method-execution", aspectJWeaving.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatAdapter$3", "android.view.View", "view", "", "void"), 475);
    }

    public void onClick(View view) {
        try {
            JoinPoint join_point = Factory.makeJP(staticPart, this, this, view);
            AspectJFix curInstance = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, join_point};
            // The constant goes to linkClosureAndJoinPoint as given; onClickBody is not called
            // directly here.
            curInstance.handleClick(new ChatSetSecondClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
