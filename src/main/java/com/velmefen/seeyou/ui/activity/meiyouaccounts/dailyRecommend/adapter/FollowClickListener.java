/*
 * Handles each row's follow-button click by routing it through ClickAspect's around advice before
 * acting. onClick builds a join point from the static part prepared once at class load, packs
 * listener, view and join point into a ClickClosure, and passes it to aroundClick. When the advice
 * proceeds, the closure calls handleFollowClick. That method checks the network and then
 * dispatches on model.isfollow to the adapter's follow, unfollow or confirm-dialog path.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model.DailyRecommendModel;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FollowClickListener implements View.OnClickListener {

    /**
     * Shared by all instances; it is set once by initJoinPoints during class initialization and is
     * reused by every onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    final DailyRecommendAdapter adapter;
    final DailyRecommendModel model;

    static {
        initJoinPoints();
    }

    FollowClickListener(DailyRecommendAdapter adapter, DailyRecommendModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DailyRecommendAdapter.java", FollowClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.adapter.DailyRecommendAdapter$1",
                        "android.view.View", "v", "", "void"), 212);
    }

    /**
     * With no network it shows a toast and stops before reading the model. Otherwise 0, 2 and 5
     * record two events and follow, 1 and 4 unfollow, 3 opens a confirm dialog whose OK goes to
     * UnfollowConfirmListener, and any other value does nothing.
     */
    static final void handleFollowClick(FollowClickListener listener, View view, JoinPoint joinPoint) {
        /** 进行网络是否联通检查 */
        if (!NetworkUtils.isNetworkConnected(listener.adapter.activity)) {
            ToastUtils2.showToastSafe(listener.adapter.activity, listener.adapter.activity.getResources().getString(
                    R.string.not_network));
            return;
        }
        DailyRecommendModel model = listener.model;
        int followStatus = model.isfollow;

        if (followStatus == 0
                        || followStatus == 2 || followStatus == 5) {
            EventsUtils2.getInstance().recordEventField(listener.adapter.activity, "myq-tjgz", -334, null);
            StatisticsManager.recordEvent(listener.adapter.activity, "mrgzlb-gz");
            listener.adapter.followUser(listener.model);

        } else if ( followStatus == 1 || followStatus == 4) {
            // 取消关注
            listener.adapter.unfollowUser(model);

        } else if (followStatus == 3) {
            listener.adapter.showConfirmDialog(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_5), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_6), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_7), new UnfollowConfirmListener(listener));
        }

    }

    @Override
    public void onClick(View view) {
        // The click is handled through the click aspect's around advice
        try {
            // The join point carries this listener as both this and target, with the clicked view
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow uses an unchecked generic cast so that any Throwable from the advice,
            // checked or not, propagates unchanged without wrapping; it always throws, so its
            // return value is never used.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
