/*
 * Handles a tap on the test screen's OK view. It builds a join point for the click and passes the
 * click body as a closure to aroundOnClick on the shared getInstance object. When that closure
 * runs, it formats the activity's three input rows into two text views. The static part is made
 * once when the class loads, and each click pairs it with this listener and the view.
 */
package com.velmefen.seeyou.debug;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class ClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and reused by every click; onClick combines it with the
     * per-click target and argument.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Source of the spinner indexes, inputs and output views that onClickInternal reads directly.
     */
    final TestArInfoActivity activity;

    ClickListener(TestArInfoActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("TestArInfoActivity.java", ClickListener.class);
        // Describes the executed method as a void onClick taking one View parameter named view;
        // the first argument string is passed as given.
        final MethodSignature onClick = factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.debug.TestArInfoActivity$4", "android.view.View", "view", "", "void");
        joinPoint = factory.makeSJP("method-execution", onClick, 150);
    }

    /**
     * For each row, reads the selected index and parsed number, then joins the three unit strings
     * with single spaces for the first view and the three period strings for the second. Example:
     * indexes 0, 4, 1 with inputs 3, 2, 5 give "3天 第2天 5周". An exception before the setText calls
     * leaves both views unchanged; it is only printed.
     */
    static final void onClickInternal(final ClickListener listener, final View view, final JoinPoint joinPoint) {
        try {
            String content2 = listener.activity.formatWithUnit(listener.activity.selectedIndex1, StringUtils.toInt(listener.activity.etInput1.getText().toString()));
            content2 = content2 + " " + listener.activity.formatWithUnit(listener.activity.selectedIndex2, StringUtils.toInt(listener.activity.etInput2.getText().toString()));
            content2 = content2 + " " + listener.activity.formatWithUnit(listener.activity.selectedIndex3, StringUtils.toInt(listener.activity.etInput3.getText().toString()));

//                    Intl Text3
            String content3 = listener.activity.formatPeriodText(listener.activity.selectedIndex1, StringUtils.toInt(listener.activity.etInput1.getText().toString()));
            content3 = content3 + " " + listener.activity.formatPeriodText(listener.activity.selectedIndex2, StringUtils.toInt(listener.activity.etInput2.getText().toString()));
            content3 = content3 + " " + listener.activity.formatPeriodText(listener.activity.selectedIndex3, StringUtils.toInt(listener.activity.etInput3.getText().toString()));
            listener.activity.contentView1.setText(content2);
            listener.activity.contentView2.setText(content3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            // A fresh join point per click carries this listener as both this and target, and the
            // view as the single argument.
            final JoinPoint joinPoint = Factory.makeJP(ClickListener.joinPoint, this, this, view);
            final AspectJFix instance = AspectJFix.getInstance();
            // The array order (listener, view, join point) is the order JoinPointClosure.run casts
            // its state back from.
            final Object[] args = {this, view, joinPoint};
            // The click body is handed to the click aspect as a closure
            instance.aroundOnClick(new JoinPointClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from aroundOnClick leave onClick unwrapped, even though onClick
            // declares none.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
