/*
 * Handles the title bar's right icon. onClick packs this listener, the view and a join point built
 * from a static part prepared when the class loads into an OnClickClosure, and passes it to
 * AspectJFix.aroundOnClick. The detail screen opens only when that closure runs.
 */
package com.oblatia.message.ui.msg.community;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;

import constants.MessageType;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//标题栏按钮的点击，进入有码详情
class YoumaClickListener implements View.OnClickListener {
    final CommuntiyNewActivity activity;

    YoumaClickListener(CommuntiyNewActivity activity) {
        this.activity = activity;
    }

    static final void openYoumaDetail(YoumaClickListener listener, View v, JoinPoint joinPoint) {
        // Opens the detail screen with the application context, the YOUZIJIE message type and the
        // title the activity read from its intent.
        YoumaDetailActivity.enterActivity(listener.activity.getApplicationContext(), MessageType.YOUZIJIE,listener.activity.title);
    }

    private static /* synthetic */ JoinPoint.StaticPart joinPoint;

    static {
        init();
    }

    /**
     * Called once from the static initializer, so every click reuses the same StaticPart.
     */
    private static /* synthetic */ void init() {
        Factory factory = new Factory("CommuntiyNewActivity.java", YoumaClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.community.CommuntiyNewActivity$1", "android.view.View", "v", "", "void"), 77);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(YoumaClickListener.joinPoint, this, this, v);
            AspectJFix arrayOfAspectJFix = AspectJFix.getInstance();

            arrayOfAspectJFix.aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the type parameter lets a checked Throwable leave onClick without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
