/*
 * Handles taps on the more button of a published topic whose deleted_status is 1, 2, 4 or 5.
 * onClick builds an AspectJ join point from the static part and passes it to
 * AspectJFix.aroundOnClick inside a TopicItemClickClosure, together with the listener and the
 * view. handleClick does the row work. It marks the row pressed, posts a DeletedPressResetRunnable
 * on the adapter's handler to clear that state 300 ms later, and opens the adapter's action dialog
 * for the stored topic.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeletedTopicClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer. makeJP in onClick reads it, so it must be set before
     * any click.
     */
    private static JoinPoint.StaticPart staticPart;
    final MyPersonalTopicListAdapter adapter;
    final MyPersonalTopicListAdapter.ViewHolder holder;
    final MyTopicModel model;

    DeletedTopicClickListener(MyPersonalTopicListAdapter adapter, MyPersonalTopicListAdapter.ViewHolder holder, MyTopicModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new TopicItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(DeletedTopicClickListener deletedTopicClickListener, View v, JoinPoint joinPoint) {
        deletedTopicClickListener.holder.containerLayout.setSelected(true);
        deletedTopicClickListener.adapter.handler.postDelayed(new DeletedPressResetRunnable(deletedTopicClickListener), 300);
        deletedTopicClickListener.adapter.showActionDialog(deletedTopicClickListener.model);
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("MyPersonalTopicListAdapter.java", DeletedTopicClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.MyPersonalTopicListAdapter$2", "android.view.View", "v", "", "void"), 387);
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so nothing is checked at run time and the
        // original throwable propagates, checked or not.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
