/*
 * Opens the personal page of a message's sender when their avatar is tapped, with the click sent
 * through AspectJFix.aroundOnClick. onClick bundles itself, the view and a join point into an
 * array and builds a MessageItemClickAdvice from it. handleClick does the navigation: it takes the
 * adapter's activity application context, the model's usrId and the adapter's personalSource and
 * passes them to PersonalActivity.toPersonalIntent. The join-point static part is set up once in
 * the static initializer.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final DynamicMsgAdapter adapter;
    final DynamicModel model;

    AvatarClickListener(DynamicMsgAdapter adapter, DynamicModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View arg0) {
        try {
            AspectJFix.getInstance().aroundOnClick(new MessageItemClickAdvice(new Object[]{this, arg0, Factory.makeJP(ajc$tjp_0, this, this, arg0)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from aroundOnClick, checked or unchecked, is rethrown as is through
            // the generic cast in rethrow.
            throw rethrow(thrown);
        }
    }

    static final void handleClick(AvatarClickListener avatarClickListener, View arg0, JoinPoint joinPoint) {
        // The user id comes from the model captured when the row was bound. getView creates a new
        // listener on every bind, so a recycled row always opens the user it currently shows.
        PersonalActivity.toPersonalIntent(avatarClickListener.adapter.activity.getApplicationContext(), avatarClickListener.model.usrId, avatarClickListener.adapter.personalSource, null);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicMsgAdapter.java", AvatarClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg.DynamicMsgAdapter$1", "android.view.View", "arg0", "", "void"), 161);
    }

    // 原样抛出advice声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
