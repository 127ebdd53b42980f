/*
 * Handles taps on a category grid item by passing them through AspectJFix around advice. When the
 * advice proceeds, CategoryClickClosure calls onClickBody. onClickBody notifies the outside
 * listener, writes zero to the item's stored time and refreshes its tag label. The join point's
 * static part is built once in the static initializer and reused for every click.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.SPUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CategoryClickListener implements View.OnClickListener{
    private static JoinPoint.StaticPart joinPoint0;
    final MineGridCategoryView owner;
    final OnCRClickListener listener;
    final CRModel model;
    CategoryClickListener(MineGridCategoryView flexibleSquareView, OnCRClickListener listener, CRModel model) {
        this.owner = flexibleSquareView;
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click gets a new join point with this listener as both this and target, and the
            // view as the argument.
            JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order must match the casts in CategoryClickClosure.run: listener, view,
            // join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new CategoryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice or body throws is rethrown as is, checked exceptions included,
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(CategoryClickListener categoryClickListener, View v, JoinPoint joinPoint) {
        if (categoryClickListener.listener != null) {
            categoryClickListener.listener.onClick(categoryClickListener.model);
        }
        // Storing 0 makes any later checkModifyTag see this item as more than 24 hours old, so its
        // tag stays cleared.
        SPUtil.setAppParam(MineGridCategoryView.getKey(categoryClickListener.model), 0L);
        categoryClickListener.model.tag_title = "";
        categoryClickListener.owner.setAdTag(categoryClickListener.model);
    }

    static {
        Factory factory = new Factory("MineGridCategoryView.java", CategoryClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.MineGridCategoryView$1", "android.view.View", "v", "", "void"), 170);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
