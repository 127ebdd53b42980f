/*
 * Turns each tap on the dialog's grid into a flip of that item's selection. onItemClick boxes the
 * click arguments with a static join-point descriptor into an ItemClickClosure and passes it to
 * AspectJFix.aroundOnItemClick. When that closure runs, it calls toggleSelection, which changes
 * the shared dialog's models, adapter and confirm state. The descriptor is built once in the
 * static initializer, before any click can arrive.
 */
package com.oblatia.period.base.feedback;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FeedBackItemClickListener implements AdapterView.OnItemClickListener {

    final NewsHomeCloseFeedBackDialog dialog;

    FeedBackItemClickListener(NewsHomeCloseFeedBackDialog _this) {
        dialog = _this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The slot order is what ItemClickClosure.run reads back: listener, parent, view,
            // boxed position, boxed id, join point.
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspectJFix.aroundOnItemClick(new ItemClickClosure(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * position indexes dialog.models directly. adapter is null when the dialog was built with no
     * models, hence the check. handleUpdateData then recounts the selected items to refresh the
     * title and the confirm button.
     */
    static final void toggleSelection(FeedBackItemClickListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        //选中对象标志取反
        NewsCloseFeedBackModel m = listener.dialog.models.get(position);
        m.isSelect = !m.isSelect;
        if (listener.dialog.adapter != null) {
            listener.dialog.adapter.notifyDataSetChanged();
        }
        listener.dialog.handleUpdateData();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeCloseFeedBackDialog.java", FeedBackItemClickListener.class);

        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1"
                , "onItemClick", "com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog$5"
                , "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 562);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so the original throwable propagates
        // unchanged while callers can still write throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart  clickJoinPoint;

    static {
        initJoinPoints();
    }
}
