/*
 * Handles taps on the more button of a replied topic row. onClick builds an AspectJ join point
 * from the static part set up at class load and passes it to AspectJFix.aroundOnClick inside a
 * TopicCommentClickClosure, together with the listener and the view. handleClick marks the row
 * pressed, posts a MorePressResetRunnable on the adapter's handler to clear that state 300 ms
 * later, and opens the adapter's action dialog for the stored topic.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {
    /**
     * Set by ajc$preClinit during class initialization, before any onClick can read it.
     */
    private static JoinPoint.StaticPart staticPart;
    final MyPersonalTopicListAdapter adapter;
    final MyPersonalTopicListAdapter.ViewHolder holder;
    final MyTopicModel model;

    MoreClickListener(MyPersonalTopicListAdapter adapter, MyPersonalTopicListAdapter.ViewHolder holder, MyTopicModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new TopicCommentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(MoreClickListener moreClickListener, View v, JoinPoint joinPoint) {
        moreClickListener.holder.containerLayout.setSelected(true);
        moreClickListener.adapter.handler.postDelayed(new MorePressResetRunnable(moreClickListener), 300L);
        moreClickListener.adapter.showActionDialog(moreClickListener.model);
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("MyPersonalTopicListAdapter.java", MoreClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.MyPersonalTopicListAdapter$3", "android.view.View", "v", "", "void"), 405);
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast means no cast happens at run time, so the original throwable, checked
        // or not, propagates unchanged.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
