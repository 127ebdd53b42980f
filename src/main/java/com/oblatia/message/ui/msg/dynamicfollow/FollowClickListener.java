/*
 * Handles a tap on the follow button of a row whose follow status is 0 or 2. It logs a statistics
 * event, then checks for a network connection and a logged-in user, and shows a toast and stops if
 * either is missing. Otherwise it asks DynamicFollowController.checkFollowStatus for the current
 * follow state and lets FollowResultCallback choose between following, confirming or refusing.
 * onClick only wraps the call in an AspectJ join point for AspectJFix.aroundOnClick, and
 * onClickImpl holds the logic.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FollowClickListener implements View.OnClickListener {
    /**
     * Created once by the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart staticPart;
    final DynamicFollowAdapter outer;
    final MessageAdapterModel model;
    /**
     * The row index captured at bind time, which FollowResultCallback passes to onItemStop when
     * the follow is refused.
     */
    final int position;

    FollowClickListener(DynamicFollowAdapter outer, MessageAdapterModel model, int position) {
        this.outer = outer;
        this.model = model;
        this.position = position;
    }

    // 点击的实际处理，由切面闭包回调
    static final void onClickImpl(FollowClickListener target, View v, JoinPoint jp) {
        // The event is counted before any check, so taps that end in a toast are counted too.
        StatisticsManager.onEvent(target.outer.activity, "xdhy-gz");
        // The network check comes before the login check, so an offline user only sees the network
        // message.
        if (!NetworkUtils.isNetworkAvailable(target.outer.activity.getApplicationContext())) {
            ToastUtils2.showToastSafe(target.outer.activity.getApplicationContext(),
                    "咦？网络不见了，请检查网络后重新申请");
        } else if (!MessageController.getInstance().isUserLoggedIn()) {
            ToastUtils2.showToastSafe(target.outer.activity, DynamicLangController.getPluginString(R.string.login_if_youwant_something));
        } else {
            // The user id is sent as a string, together with the status cached in the row, so the
            // controller can see whether it has changed.
            DynamicFollowController.getInstance().checkFollowStatus(target.outer.activity,
                    target.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id() + "",
                    target.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow(),
                    new FollowResultCallback(target));
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicFollowAdapter.java", FollowClickListener.class);
        // Builds the onClick(View) method signature once, for every join point this class creates.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowAdapter$2", "android.view.View", "v", "", "void"), 191);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener serves as both this and target, and the view is the only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArray = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new ClickClosureF(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged. The return type only allows callers to write
        // throw.
        throw (T) thrown;
    }

    static {
        FollowClickListener.initJoinPoints();
    }
}
