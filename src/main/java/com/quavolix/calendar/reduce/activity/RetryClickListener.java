/*
 * Handles taps on the loading view. Each tap goes to the AspectJFix aspect as a
 * FoodAnalysisRetryAdvice closure, and that closure's run calls onClickAdvice. onClickAdvice shows
 * loading again and reruns requestData on the activity. The static join-point part is built once,
 * when the class loads.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart staticPart;

    final FoodAnalysisActivity activity;

    static {
        initStaticPart();
    }

    RetryClickListener(FoodAnalysisActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FoodAnalysisActivity.java", RetryClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.activity.FoodAnalysisActivity$4",
                        "android.view.View", "v", "", "void"), 393);
    }

    /**
     * Calls requestData directly, not loadData, so it depends on dayFoodWrap and dayType set by an
     * earlier load.
     */
    static final void onClickAdvice(RetryClickListener listener, View view, JoinPoint joinPoint) {
        //加载中点击事件，只响应重新发起请求操作
        listener.activity.loadingView.setStatus(111101);
        listener.activity.requestData();
    }

    @Override
    public void onClick(View v) {
        // 点击经 AspectJFix 切面处理后执行 onClickAdvice
        try {
            // Join point with this listener as this and target and v as its argument. It has the
            // same shape FoodAnalysisRetryAdvice unpacks.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order listener, view, join point must match the indexes that
            // FoodAnalysisRetryAdvice reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new FoodAnalysisRetryAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
