/*
 * Opens the personal page of a message's sender when their name is tapped, with the click routed
 * through AspectJFix.aroundOnClick. onClick wraps itself, the view and a join point in a
 * UserNameClickClosure. When the closure runs, handleClick calls PersonalActivity.toPersonalIntent
 * with the adapter's application context, the model's usrId and the adapter's personalSource. The
 * join-point static part is created once in the static initializer.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserNameClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final DynamicMsgAdapter adapter;
    final DynamicModel model;

    UserNameClickListener(DynamicMsgAdapter adapter, DynamicModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View arg0) {
        try {
            AspectJFix.getInstance().aroundOnClick(new UserNameClickClosure(new Object[]{this, arg0, Factory.makeJP(ajc$tjp_0, this, this, arg0)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever aroundOnClick throws, checked or not, is rethrown unchanged through
            // rethrow's generic cast.
            throw rethrow(thrown);
        }
    }

    static final void handleClick(UserNameClickListener userNameClickListener, View arg0, JoinPoint joinPoint) {
        // The model is the one captured for this row at bind time. A recycled row gets a new
        // listener, so a tap always targets the user currently shown.
        PersonalActivity.toPersonalIntent(userNameClickListener.adapter.activity.getApplicationContext(), userNameClickListener.model.usrId, userNameClickListener.adapter.personalSource, null);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicMsgAdapter.java", UserNameClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg.DynamicMsgAdapter$2", "android.view.View", "arg0", "", "void"), 172);
    }

    // 原样抛出advice声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
