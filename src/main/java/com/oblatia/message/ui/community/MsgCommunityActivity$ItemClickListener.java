/*
 * Item-click listener for the community list that sends each tap through
 * AspectJFix.aroundOnItemClick. A descriptor for the four-argument onItemClick is built once at
 * class load. Each click boxes position and id with Conversions, because join-point arguments and
 * closure state are object arrays. It then packs listener, parent, view, position, id and join
 * point, in that order, into a CommunityItemClickClosure.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MsgCommunityActivity$ItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickPointcut;

    final MsgCommunityActivity activity;

    static {
        initJoinPoint();
    }

    MsgCommunityActivity$ItemClickListener(MsgCommunityActivity msgCommunityActivity) {
        this.activity = msgCommunityActivity;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MsgCommunityActivity.java", MsgCommunityActivity$ItemClickListener.class);
        onItemClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.message.ui.community.MsgCommunityActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 211);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickPointcut, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix.getInstance().aroundOnItemClick(new CommunityItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the advice is rethrown as is, checked exceptions included,
            // without a throws clause.
            throw rethrow(throwable);
        }
    }

    static final void onItemClickBody(MsgCommunityActivity$ItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // Only the position is used: it is forwarded to the adapter, and parent, view, id and the
        // join point are ignored.
        listener.activity.adapter.onItemClick(position);
    }

    /** 不经声明地抛出任意异常 */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
