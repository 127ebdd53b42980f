/*
 * Click listener for an option card's title. onClick builds an AspectJ join point for this call
 * and passes the listener, view and join point, packed in a closure, to AspectJFix.aroundOnClick.
 * handleClick holds the click's effect: it reports the option type to the adapter's select
 * listener and then logs the card click. The three fields are captured when the row is bound.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OptionClickListener implements View.OnClickListener {
    final YiMeiOptionsAdapter adapter;
    final YiMeiOptionModel model;
    final RecyclerView.ViewHolder holder;

    OptionClickListener(YiMeiOptionsAdapter adapter, YiMeiOptionModel model, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            // The static part comes from the static initializer below, so it is already set when
            // the first click arrives.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new YiMeiOptionsAdapterClick(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(OptionClickListener listener, View view, JoinPoint joinPoint){
        if (listener.adapter.selectListener != null) {
            listener.adapter.selectListener.onOptionSelected(listener.model.type);
        }
        // The position is read at click time, so it follows moves made since binding. RecyclerView
        // gives -1 when the holder has no position, and logCardClick then turns that into
        // card_position 0.
        listener.adapter.logCardClick(listener.model, listener.holder.getAdapterPosition());
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable leaves unchanged, whether checked or
        // not; the return type only lets callers write throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("YiMeiOptionsAdapter.java", OptionClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.YiMeiOptionsAdapter$1", "android.view.View", "v", "", "void"), 54);
    }
}
