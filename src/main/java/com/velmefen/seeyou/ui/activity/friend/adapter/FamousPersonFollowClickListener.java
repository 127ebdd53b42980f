/*
 * Turns a click on the follow button into a follow or unfollow request for one row's
 * AddFriendModel, routed through AspectJ around advice. onClick makes a JoinPoint from the static
 * part built once at class load. It packs this, the View and the JoinPoint into a
 * FamousPersonClickClosure and passes it to AspectJFix.aroundOnClick. If the advice proceeds, the
 * closure calls onFollowClick.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FamousPersonFollowClickListener implements View.OnClickListener {
    final FamousPersonFriendAdapter adapter;
    final AddFriendModel model;
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    FamousPersonFollowClickListener(FamousPersonFriendAdapter adapter, AddFriendModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    private static void initJoinPoints() {
         Factory joinPointFactory = new Factory("FamousPersonFriendAdapter.java", FamousPersonFollowClickListener.class);
         joinPoint = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.friend.adapter.FamousPersonFriendAdapter$1", "android.view.View", "v", "", "void"), 136);
    }


    static final void onFollowClick(final FamousPersonFollowClickListener followClickListener, View v, JoinPoint JoinPoint) {
        AddFriendModel model = followClickListener.model;
        // Status 0 or 2 means not followed, so a statistics event is logged and the follow request
        // is sent. Status 1 or 4 unfollows, and any other status does nothing. bindFollowStatus
        // uses the same 0/2 test for the button label, so the two must change together.
        if (model.followStatus != 0 && model.followStatus != 2) {
            if (model.followStatus == 1 || model.followStatus == 4) {// unfollow
                followClickListener.adapter.deleteFriend(model);
            }
        } else {// follow
            StatisticsManager.recordEvent(followClickListener.adapter.activity.getApplicationContext(), "mrlb-gz");
            followClickListener.adapter.addFriend(followClickListener.model);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint JoinPoint = Factory.makeJP(joinPoint, this,this,v);
            // The array order listener, View, JoinPoint must match the indexes
            // FamousPersonClickClosure.run reads.
            AspectJFix.getInstance().aroundOnClick(new FamousPersonClickClosure(new Object[]{this,v,JoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked throwables from the around advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable escape unchanged; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
