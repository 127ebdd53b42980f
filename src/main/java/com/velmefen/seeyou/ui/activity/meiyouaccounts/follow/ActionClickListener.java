/*
 * Handles the unfollow action button on a followed-account row. onClick does not act directly: it
 * packs itself, the view and a join point into an ActionClickClosure and hands that to
 * AspectJFix.aroundOnClick, which runs the closure. The closure then calls cancelFollow, which
 * deletes the follow through MyFollowController using the adapter's activity and this row's model.
 * Finally it records two statistics events, one through StatisticsManager and one through
 * EventsUtils2.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {

    final MyFollowAdapter adapter;
    final MyFollowModel model;

    ActionClickListener(MyFollowAdapter adapter, MyFollowModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    /**
     * Static so the closure can call it with the listener passed explicitly; the joinPoint
     * argument is not read here.
     */
    static final void cancelFollow(ActionClickListener thiz, View view, JoinPoint joinPoint) {
        MyFollowController.getInstance().deleteFollow(thiz.adapter.activity, thiz.model);
        StatisticsManager.onEvent(thiz.adapter.context.getApplicationContext(), "wgz-qxgz");
        EventsUtils2.getInstance().recordEventField(thiz.adapter.context, "qxgz", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFollowAdapter_string_1));

    }


    @Override
    public void onClick(View view) {
        try {
            //点击逻辑交由切面执行
            AspectJFix.getInstance().aroundOnClick(new ActionClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyRethrow lets any Throwable from the aspect, checked ones included, leave
            // onClick unwrapped, even though onClick declares no checked exceptions.
            throw sneakyRethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Called from the static block, so onClickStaticPart is set once, before any onClick passes it
     * to Factory.makeJP.
     */
    private static void initPointcut() {
        Factory factory = new Factory("MyFollowAdapter.java", ActionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.meiyouaccounts.follow.MyFollowAdapter$1", "android.view.View", "view", "", "void"), 176);
    }

    static {
        initPointcut();
    }

}
