/*
 * Click listener for a hot-question row. It passes the click through AspectJFix.aroundOnClick
 * inside a YiMeiQuestionClickClosure, with a join point built from a static part made once at
 * class load. handleClick does the work: it hands the item to the holder's QuestionSelectListener,
 * then logs the click with the holder's current adapter position and the hospital id captured when
 * the row was bound.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuestionClickListener implements View.OnClickListener {
    final YiMeiQuestionViewHolder holder;
    final MultiItemEntity item;
    final int hospitalId;

    QuestionClickListener(YiMeiQuestionViewHolder holder, MultiItemEntity item, int hospitalId) {
        this.holder = holder;
        this.item = item;
        this.hospitalId = hospitalId;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new YiMeiQuestionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(QuestionClickListener listener, View view, JoinPoint joinPoint){
        // Precondition: item must be a YiMeiHotQuestionModel, because the cast is not guarded
        // here, even though bind attaches this listener to any item.
        listener.holder.listener.onQuestionClick((YiMeiHotQuestionModel) listener.item);
        listener.holder.logQuestionClick(listener.item, listener.holder.getAdapterPosition(), listener.hospitalId);
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the caught Throwable is rethrown as it is.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("YiMeiQuestionViewHolder.java", QuestionClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.YiMeiQuestionViewHolder$1", "android.view.View", "v", "", "void"), 47);
    }
}
