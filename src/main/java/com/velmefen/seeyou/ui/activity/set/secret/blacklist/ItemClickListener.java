/*
 * Opens the profile of the tapped blocked user, sending each tap through AspectJFix's around-click
 * advice before the real handler runs. onItemClick packs its arguments into a JoinPoint and a
 * BlacklistItemClickClosure. The closure then calls onItemClickJoinPoint, which looks up the model
 * in the activity's list by position.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Built once in the static initializer and shared by every click; it describes the intercepted
     * onItemClick method.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    final BlacklistActivity activity;

    static {
        ajc$initAjcClinit();
    }

    ItemClickListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    private static void ajc$initAjcClinit() {
        Factory factory = new Factory("BlacklistActivity.java", ItemClickListener.class);
        // The strings give the method's name, its parameter types and names, and its return type,
        // in the form the AspectJ Factory expects.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.set.secret.blacklist.BlacklistActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 99);
    }

    static final void onItemClickJoinPoint(ItemClickListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        // The position indexes models_blacklist directly, which works because the adapter shows
        // that same list in the same order.
        AddFriendModel model = listener.activity.models_blacklist.get(position);
        if (model != null) {
            // An ItemFollowListener for this model is handed to the profile screen, so changes
            // made there update this list.
            PersonalActivity.toPersonalIntent(listener.activity.activity, model.fuid, 0, new ItemFollowListener(listener, model));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match the indices the closure reads: listener, parent, view,
            // position, id, join point.
            Object[] state = {this, parent, view, Conversions.intObject(position),
                    Conversions.longObject(id), joinPoint};
            aspectJFix.aroundOnItemClick(new BlacklistItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is not checked at runtime, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
