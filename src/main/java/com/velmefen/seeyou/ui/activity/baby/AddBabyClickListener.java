/*
 * Handles taps on MyBabyActivity's add-baby row by routing them through ClickAspect's around
 * advice. onClick builds a join point from the static part that the static initializer prepares
 * once. It packs the listener, view and join point into a MyBabyActivityClickAdvice and hands it
 * to aroundClick. onAddBabyClicked holds the add-baby logic and reads the activity's adapter and
 * addBabyForPeriod flag.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the add-baby row. Clicks pass through ClickAspect into onAddBabyClicked through
 * AddBabyClickClosure.
 */
class AddBabyClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final MyBabyActivity activity;

    static {
        initStaticPart();
    }

    AddBabyClickListener(MyBabyActivity activity) {
        this.activity = activity;
    }

    // 初始化 onClick 切点信息
    private static void initStaticPart() {
        Factory factory = new Factory("MyBabyActivity.java", AddBabyClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.MyBabyActivity$1",
                        "android.view.View", "v", "", "void"), 163);
    }

    /**
     * Caps the list at five. With five or more babies in the adapter only a toast shows. Otherwise
     * period mode closes this screen and normal mode opens BabyAddActivity. The add_baby event
     * with action 2 is sent in every branch, including the capped one.
     */
    static final void onAddBabyClicked(AddBabyClickListener cl, View v, JoinPoint joinPoint) {
        if (cl.activity.adapter.getCount() >= 5) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyActivity_string_2));
        } else {
            if (cl.activity.addBabyForPeriod) {
                cl.activity.finish();
            } else {
                BabyAddActivity.enterActivity(false);
            }
        }
        cl.activity.sendAddBabyEvent(2);
    }

    // 点击事件经切面转发执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new MyBabyActivityClickAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the erased type parameter lets any caught Throwable, checked ones included,
     * leave onClick unchanged without being wrapped or declared. The return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
