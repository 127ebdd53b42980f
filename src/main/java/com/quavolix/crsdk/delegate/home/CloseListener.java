/*
 * Starts the feedback flow when the close view of a knowledge item is pressed. onClick wraps this
 * listener, the view and a join point in a CloseListenerClosure and passes it to the AspectJFix
 * aspect's aroundOnClick. When the closure runs, onClickBody hands the view and the captured model
 * to FeedBackManager's clickFeedBack, together with a CloseFeedBackListener built around this
 * listener.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.manager.FeedBackManager;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseListener implements View.OnClickListener {
    /**
     * Created once by the static initializer and shared by the join points of every instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final BaseKnowledgeAMultiAdapterDelegate delegate;
    final CRModel item;
    final BaseViewHolder holder;

    CloseListener(BaseKnowledgeAMultiAdapterDelegate paramBaseKnowledgeAMultiAdapterDelegate, CRModel paramCRModel, BaseViewHolder paramBaseViewHolder) {
        this.delegate = paramBaseKnowledgeAMultiAdapterDelegate;
        this.item = paramCRModel;
        this.holder = paramBaseViewHolder;
    }


    @Override
    public void onClick(View paramView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, paramView);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order must match what CloseListenerClosure casts back: listener at 0, view
            // at 1, join point at 2.
            Object[] state = {this, paramView, joinPoint};
            // onClickBody runs only if the aspect runs this closure.
            aspect.aroundOnClick(new CloseListenerClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(CloseListener paramCloseListener, View paramView, JoinPoint paramJoinPoint) {
        // Passes null as the second argument; the item is not removed here.
        FeedBackManager.Companion.getInstance().clickFeedBack(paramView, null, paramCloseListener.item, new CloseFeedBackListener(paramCloseListener));
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseKnowledgeAMultiAdapterDelegate.java", CloseListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.home.BaseKnowledgeAMultiAdapterDelegate$1", "android.view.View", "v", "", "void"), 41);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
