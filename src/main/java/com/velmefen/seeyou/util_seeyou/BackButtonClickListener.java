/*
 * Handles taps on the floating back button that SchemeUtil.showBackButton adds. Each click is
 * wrapped in a join point and passed to AspectJFix.aroundOnClick inside an OnClickClosure, whose
 * run calls performBackClick. performBackClick reads the URL string kept in the button's tag,
 * opens it from the stored activity with an ACTION_VIEW intent, and then hides the button. The
 * static join-point part is built once, when the class loads, and every instance shares it.
 */
package com.velmefen.seeyou.util_seeyou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackButtonClickListener implements View.OnClickListener {

    /**
     * The button whose tag holds the URL to open. It is hidden only after startActivity returns.
     */
    final TextView view;

    final Activity activity;

    private static JoinPoint.StaticPart joinPoint;

    static {
        // Must run before any onClick, because makeJP needs the static part.
        createJoinPoints();
    }

    BackButtonClickListener(TextView textView, Activity activity2) {
        this.view = textView;
        this.activity = activity2;
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("QuavoLixSchemeUtil.java", BackButtonClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.util_seeyou.QuavoLixSchemeUtil$1", "android.view.View", "v", "", "void"), 105);
    }

    /**
     * Any exception is printed and swallowed, for example a null tag making Uri.parse throw, or no
     * activity handling the intent. The button then stays visible, because hiding comes after the
     * launch.
     */
    static final void performBackClick(BackButtonClickListener _this, View v, JoinPoint joinPoint2) {
        try {
            String url = (String) _this.view.getTag();
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
            _this.activity.startActivity(it);
            _this.view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("StartActivityUseError")
    public void onClick(View v) {
        try {
            // The listener serves as both this and target, and the clicked view is the only
            // argument.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix instance = AspectJFix.getInstance();
            Object[] objArr = {this, v, clickJoinPoint};
            instance.aroundOnClick(new OnClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A checked throwable from the around call leaves onClick unchanged, even though
            // onClick cannot declare it.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
