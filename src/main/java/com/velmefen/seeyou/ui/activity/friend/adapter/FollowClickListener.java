/*
 * Handles a tap on a row's follow button by routing it through AspectJFix.aroundOnClick as an
 * AspectJ around-advice call, then acting on the model's followStatus. The static join point is
 * built once, when the class loads. onClick pairs it with this listener and the view. ClickClosure
 * then unpacks them into handleFollowClick, which logs statistics by list type and calls the
 * adapter's follow or unfollow.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FollowClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final FansFriendAdapter adapter;
    final AddFriendModel model;

    FollowClickListener(FansFriendAdapter adapter, AddFriendModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match ClickClosure.run: listener, then view, then join point.
            Object[] args = {this, v, joinPoint};
            // handleFollowClick runs only if the advice proceeds through the closure.
            aspectJFix.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // the around advice may throw checked exceptions
            throw sneakyThrow(throwable);
        }
    }

    static final void handleFollowClick(FollowClickListener self, View v, JoinPoint joinPoint) {
        // Statuses 0, 2 and 5 follow, and 1 and 4 unfollow, matching the buttons bindFollowState
        // shows; any other status, such as 3, does nothing.
        switch (self.model.followStatus) {
            case 0:
            case 2:
            case 5:
                if (self.adapter.listType == 0) {
                    StatisticsManager.onEvent(self.adapter.activity.getApplicationContext(), "gzlb-gz");
                } else {
                    StatisticsManager.onEvent(self.adapter.activity.getApplicationContext(), "fslb-gz");
                }
                EventsUtils2.getInstance().recordEventField(self.adapter.activity, "myq-tjgz", -334, null);
                self.adapter.follow(self.model);
                break;
            case 1:
            case 4:
                if (self.adapter.listType == 0) {
                    StatisticsManager.onEvent(self.adapter.activity.getApplicationContext(), "gzlb-qxgz");
                } else {
                    StatisticsManager.onEvent(self.adapter.activity.getApplicationContext(), "fslb-qxgz");
                }
                self.adapter.unfollow(self.model);
                break;
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FansFriendAdapter.java", FollowClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.friend.adapter.FansFriendAdapter$1", "android.view.View", "v", "", "void"), 222);
    }

    /**
     * The unchecked cast lets the original throwable, checked or not, propagate without wrapping.
     * It always throws, so the throw at the call site is never reached.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so clickJoinPoint is set before any onClick.
        initJoinPoints();
    }
}
