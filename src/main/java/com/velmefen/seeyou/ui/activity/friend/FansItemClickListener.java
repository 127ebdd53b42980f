/*
 * Handles taps on rows of the FansActivity list. onItemClick boxes position and id into a join
 * point and a closure passed to AspectJFix.aroundOnItemClick. onItemClickAdvice opens the tapped
 * user's profile through PersonalActivity.toPersonalIntent and supplies a FansItemFollowListener,
 * so a follow change made there updates this list.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class FansItemClickListener
        implements AdapterView.OnItemClickListener {
    /**
     * Signature description for onItemClick, built once when the class loads.
     */
    private static JoinPoint.StaticPart staticPart;
    final FansActivity fansActivity;

    static {
        initStaticPart();
    }

    FansItemClickListener(FansActivity fansActivity) {
        this.fansActivity = fansActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FansActivity.java", FansItemClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.friend.FansActivity$4",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "",
                        "void"), 153);
    }

    static final void onItemClickAdvice(FansItemClickListener listener, AdapterView parent,
                                        View v, int position, long id,
                                        JoinPoint joinPoint) {
        try {
            List<AddFriendModel> models_fans = listener.fansActivity.models_fans;
            if (models_fans == null || models_fans.size() == 0)
                return;
            // Positions outside the data, such as a footer row, are ignored; with 10 models, any
            // position of 10 or more returns.
            if (position >= listener.fansActivity.models_fans.size()) {
                return;
            }
            AddFriendModel friend = listener.fansActivity.models_fans.get(position);
            if (friend == null) {
                return;
            }
            // The listener keeps the tapped model instance, so a later status change edits this
            // exact row.
            PersonalActivity.toPersonalIntent(listener.fansActivity.activity,
                    friend.fuid, listener.fansActivity.fromId, new FansItemFollowListener(listener, friend));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position and id are boxed because the join point and closure take Object arrays.
            JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, new Object[]{parent, view,
                    Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix.getInstance().aroundOnItemClick(new FansItemClosure(new Object[]{this, parent, view,
                    Conversions.intObject(position), Conversions.longObject(id), localJoinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
