/*
 * An abstract RelativeLayout base whose content is chosen in the constructor: a layout resource
 * inflated through ViewFactory when getLayoutId is nonzero, otherwise the view from getLayoutView,
 * and then onViewInflated. Clicks go through onClick, which wraps the call in a join point and
 * ClickClosure and hands it to AspectJFix.handleClick. The closure ends in dispatchClick, whose
 * body here is empty.
 */
package com.oblatia.period.base.widget.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.ViewFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class SimpleLayout<E> extends RelativeLayout implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        ajc$preClinit();
    }

    public SimpleLayout(Context context) {
        this(context, null);
    }

    public SimpleLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SimpleLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // This runs inside the constructor, so subclass overrides are called before subclass
        // fields are initialized.
        if ( getLayoutId() != 0 ) {
            ViewFactory.from(context).getLayoutInflater().inflate(getLayoutId(), this, true);
        } else {
            View layoutView = getLayoutView();
            if ( layoutView != null ) {
                // Any existing children are cleared so that the supplied view is the only child;
                // if both hooks return defaults, nothing is added.
                removeAllViews();
                addView(layoutView);
            }
        }

        // Called last, after the content is attached, so subclasses can look up child views here.
        onViewInflated();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SimpleLayout.java", SimpleLayout.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.widget.layouts.SimpleLayout", "android.view.View", "v", "",
                        "void"), 52);
    }

    // 被织入切面的 onClick 本体
    static final void dispatchClick(SimpleLayout layout, View view, JoinPoint joinPoint) {}

    public View getLayoutView() {
        return null;
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * 布局inflate完成的回调
     */
    public abstract void onViewInflated();

    /**
     * 绑定数据
     */
    public void bindData(E data) {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        try {
            // The join point records this layout as both this and target, with the clicked view as
            // the argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] closureState = {this, view, joinPoint};
            aspectJFix.handleClick(new ClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the click handling is rethrown unchanged without declaring it.
            throw rethrowUnchecked(throwable);
        }
    }

    // 不声明受检异常地原样抛出
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass as T, inferred as RuntimeException at
        // the call site; the declared return type only lets callers write throw.
        throw (T) thrown;
    }
}
