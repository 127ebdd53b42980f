/*
 * Handles a tap on the follow button of a row whose follow status is 3. It logs a statistics
 * event, then checks for a network connection and a logged-in user, and shows a toast and stops if
 * either is missing. Otherwise it asks DynamicFollowController.checkFollowStatus for the user's
 * current follow state and hands the answer to BlacklistFollowResultCallback, which decides what
 * happens next. As with the other row listeners, onClick only wraps the call in an AspectJ join
 * point for AspectJFix.aroundOnClick, and onClickImpl holds the logic.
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

class BlacklistFollowClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    /**
     * The adapter supplies the activity, the listener and the follow actions that the result
     * callback reaches through this field.
     */
    final DynamicFollowAdapter outer;
    final MessageAdapterModel model;
    /**
     * The row index captured at bind time, which the callback later passes to onItemStop.
     */
    final int position;

    BlacklistFollowClickListener(DynamicFollowAdapter adapter, MessageAdapterModel model, int index) {
        this.outer = adapter;
        this.model = model;
        this.position = index;
    }

    // 点击的实际处理，由切面闭包回调
    static final void onClickImpl(BlacklistFollowClickListener target, View v, JoinPoint jp) {
        // The event is recorded before the checks, so it counts every tap, including those that
        // end in a toast.
        StatisticsManager.onEvent(target.outer.activity, "xdhy-gz");
        // The network check runs first, so a user who is offline and logged out only sees the
        // network message.
        if (!NetworkUtils.isNetworkAvailable(target.outer.activity.getApplicationContext())) {
            ToastUtils2.showToastSafe(target.outer.activity.getApplicationContext(),
                    "咦？网络不见了，请检查网络后重新申请");
        } else if (!MessageController.getInstance().isUserLoggedIn()) {
            ToastUtils2.showToastSafe(target.outer.activity, DynamicLangController.getPluginString(R.string.login_if_youwant_something));
        } else {
            // The numeric user id becomes a string through concatenation with an empty string. The
            // row's cached isfollow value goes along with it, so the controller can compare it
            // with the current state.
            DynamicFollowController.getInstance().checkFollowStatus(target.outer.activity,
                    target.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id() + "",
                    target.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow(),
                    new BlacklistFollowResultCallback(target));
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicFollowAdapter.java", BlacklistFollowClickListener.class);
        // Describes a public void onClick(View) method for the join point, and runs once from the
        // static block.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowAdapter$3", "android.view.View", "v", "", "void"), 256);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener serves as both this and target, and the clicked view is the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArray = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new ClickClosureG(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged. The cast only hides checked exceptions from the
        // compiler.
        throw (T) thrown;
    }

    static {
        BlacklistFollowClickListener.initJoinPoints();
    }
}
