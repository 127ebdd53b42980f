/*
 * Handles the unblock button on a row, holding the adapter and the model captured when the row was
 * bound. Each click builds a JoinPoint and a BlacklistAdapterClickClosure and hands them to
 * AspectJFix.aroundOnClick. When the advice proceeds, onClickJoinPoint calls removeBlacklistFriend
 * for that model.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.view.View;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UnblockClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart;
    final BlacklistAdapter adapter;
    /**
     * Fixed for the life of this listener. getView makes a new listener on every bind, so the
     * model always matches the row's current data.
     */
    final AddFriendModel model;

    static {
        ajc$initAjcClinit();
    }

    UnblockClickListener(BlacklistAdapter adapter, AddFriendModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    private static void ajc$initAjcClinit() {
        Factory factory = new Factory("BlacklistAdapter.java", UnblockClickListener.class);
        // Created once when the class loads; it describes the intercepted onClick(View) method.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.secret.blacklist.BlacklistAdapter$1", "android.view.View", "v", "", "void"), 125);
    }

    static final void onClickJoinPoint(UnblockClickListener listener, View v, JoinPoint joinPoint) {
        listener.adapter.removeBlacklistFriend(listener.model);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match the indices the closure reads: listener at 0, view at 1, join
            // point at 2.
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new BlacklistAdapterClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
