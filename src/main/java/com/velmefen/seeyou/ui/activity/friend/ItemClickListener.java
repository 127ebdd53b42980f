/*
 * Handles taps on InterestFriendFragment's list rows. onItemClick builds a join point from the
 * static descriptor and the call's arguments, packs them into an InterestFriendItemClosure and
 * passes it to AspectJFix.aroundOnItemClick. handleItemClick takes those same arguments, looks up
 * the tapped model in the fragment's friendList and opens PersonalActivity for its fuid with a
 * FollowCallback, so follow changes made there flow back into the cache and the list.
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

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Built once in the static block and combined with each call's target and arguments in
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final InterestFriendFragment fragment;

    ItemClickListener(InterestFriendFragment interestFriendFragment) {
        fragment = interestFriendFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix.getInstance().aroundOnItemClick(new InterestFriendItemClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), localJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleItemClick(ItemClickListener itemClickListener, AdapterView paramAdapterView, View paramView, int paramInt, long paramLong, JoinPoint paramJoinPoint) {
        try {
            List<AddFriendModel> list = itemClickListener.fragment.friendList;
            // A null or empty list, or a position at or past its size, ends the tap quietly; with
            // 5 rows, position 5 returns here.
            if (list == null || list.size() == 0 || paramInt >= itemClickListener.fragment.friendList.size()) {
                return;
            }
            AddFriendModel local1 = itemClickListener.fragment.friendList.get(paramInt);
            if (local1 != null) {
                PersonalActivity.toPersonalIntent(itemClickListener.fragment.hostActivity, local1.fuid, 4, new FollowCallback(itemClickListener, local1));
            }
        } catch (Exception localException) {
            // Failures while opening the page are only printed, so a tap never crashes the list.
            localException.printStackTrace();
        }
    }

    static {
        Factory localFactory = new Factory("InterestFriendFragment.java", ItemClickListener.class);
        ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.friend.InterestFriendFragment$4", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 166);
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is while callers
     * need not declare it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
