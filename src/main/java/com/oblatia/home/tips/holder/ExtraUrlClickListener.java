/*
 * Opens the holder's extra URL when the load-more footer is tapped. onClick passes itself, the
 * view and a join point through an ExtraUrlClickClosure to the shared instance's aroundOnClick.
 * handleClick then routes to holder.extraUrl with Router.
 */
package com.oblatia.home.tips.holder;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

/**
 * 更多的点击事件
 */
class ExtraUrlClickListener implements View.OnClickListener {
    final CircleViewHolder holder;

    ExtraUrlClickListener(CircleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The state order of listener, view, join point must match the casts in
            // ExtraUrlClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new ExtraUrlClickClosure(new Object[]{
                    this,
                    v,
                    Factory.makeJP(onClickStaticPart, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so checked and unchecked failures leave onClick
            // unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(ExtraUrlClickListener listener, View v, JoinPoint joinPoint) {
        // extraUrl is read at tap time, so a value set after bind still applies; a null or empty
        // value means no navigation.
        if (!TextUtils.isEmpty(listener.holder.extraUrl)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("event", "jrmb_byjl_ckgd");
            Router router = Router.getInstance();
            router.navigate(listener.holder.extraUrl);
        }
    }

    private static StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("CircleViewHolder.java", ExtraUrlClickListener.class);
        // Created once per class load and shared by the join points of all instances.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.CircleViewHolder$3", "android.view.View", "v", "", "void"), 213);
    }

    //不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
