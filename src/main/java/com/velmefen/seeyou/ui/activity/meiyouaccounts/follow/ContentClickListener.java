/*
 * Handles a tap on the content area of a followed-account row. As with the action button, onClick
 * routes the click through AspectJFix.aroundOnClick using a ContentClickClosure, and that closure
 * calls handleContentClick. handleContentClick opens the account's personal page for the stored
 * position and then reports the click statistic through the adapter.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContentClickListener implements View.OnClickListener {

    final int position;
    final MyFollowAdapter adapter;
    final MyFollowModel model;

    ContentClickListener(MyFollowAdapter adapter, MyFollowModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    /**
     * Any Exception from opening the page or reporting is printed and swallowed; because
     * openPersonal runs first, a failure there also skips reportClick.
     */
    static final void handleContentClick(ContentClickListener thiz, View view, JoinPoint joinPoint) {
        try {
            thiz.adapter.openPersonal(thiz.model, thiz.position);
            thiz.adapter.reportClick(thiz.model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            //点击逻辑交由切面执行
            AspectJFix.getInstance().aroundOnClick(new ContentClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the aspect's original Throwable without wrapping it in another exception.
            throw sneakyRethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Runs from the static initializer, so the static part is ready before the first click.
     */
    private static void initPointcut() {
        Factory factory = new Factory("MyFollowAdapter.java", ContentClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.meiyouaccounts.follow.MyFollowAdapter$2", "android.view.View", "view", "", "void"), 186);
    }

    static {
        initPointcut();
    }

}
