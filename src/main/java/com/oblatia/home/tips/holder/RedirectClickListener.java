/*
 * Opens a topic when its row is tapped. onClick passes itself, the view and a join point in a
 * RedirectClickClosure to the shared instance's aroundOnClick. handleClick marks the topic read
 * through the holder's ReadHistoryManager and then navigates to the topic's redirect URL with
 * Router.
 */
package com.oblatia.home.tips.holder;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.home.sybero.model.SyberoTopicList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

class RedirectClickListener implements View.OnClickListener {
    final CircleViewHolder holder;
    final SyberoTopicList list;

    RedirectClickListener(CircleViewHolder holder, SyberoTopicList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        try {
            // The state order of listener, view, join point must match the casts in
            // RedirectClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new RedirectClickClosure(new Object[]{
                    this,
                    view,
                    Factory.makeJP(onClickStaticPart, this, this, view)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(RedirectClickListener listener, View view, JoinPoint joinPoint) {

        String redirectUrl = listener.list.getRedirect_url();

        // Without a redirect URL the topic is neither marked read nor opened.
        if (!TextUtils.isEmpty(redirectUrl)) {
            //标记为已读
            listener.holder.readHistoryManager.markRead(listener.list.getId());
            Router router = Router.getInstance();
            router.navigate(redirectUrl);
        }
    }

    private static StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("CircleViewHolder.java", RedirectClickListener.class);
        // Built once when the class loads; every join point for a row tap reuses it.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.CircleViewHolder$2", "android.view.View", "view", "", "void"), 194);
    }

    //不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
