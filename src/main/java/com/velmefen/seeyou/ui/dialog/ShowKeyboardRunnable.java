/*
 * A Runnable that MotherEditDialog.show posts with a delay to open the soft keyboard on the
 * dialog's edit field. It fetches the InputMethodManager through AspectjUtil.location with a
 * closure and a join point built from a static descriptor created at class load, then requests the
 * keyboard. Any throwable is rethrown unchecked.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShowKeyboardRunnable implements Runnable {

    private static JoinPoint.StaticPart getSystemServicePointcut;

    /**
     * The dialog whose editText receives the keyboard. It is set once in the constructor.
     */
    final MotherEditDialog dialog;

    static final Object fetchSystemService(ShowKeyboardRunnable showKeyboardRunnable, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @Override
    public void run() {
        try {
            // Uses the dialog's own getContext rather than the mContext that hideKeyboard uses.
            Context context = this.dialog.getContext();
            JoinPoint joinPoint = Factory.makeJP(getSystemServicePointcut, this, context, Context.INPUT_METHOD_SERVICE);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] closureArgs = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
            InputMethodManager manager = (InputMethodManager) aspect.location(new ShowKeyboardClosure(closureArgs).linkClosureAndJoinPoint(4112));
            // Flag 0 requests the keyboard without forcing it, for the field the dialog gave focus
            // in initUI.
            manager.showSoftInput(dialog.editText, 0);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    ShowKeyboardRunnable(MotherEditDialog motherEditDialog) {
        dialog = motherEditDialog;
    }

    // 原样抛出异常，无需声明受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the throwable unchanged, letting checked exceptions escape run, which cannot
        // declare them.
        throw (T) thrown;
    }

    private static void initJoinPoints()
    {
        // The descriptor names MotherEditDialog.java as its source file while binding to this
        // class. The static block below runs this before any run call.
        Factory factory = new Factory("MotherEditDialog.java", ShowKeyboardRunnable.class);
        getSystemServicePointcut = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 249);
    }
    static {
        initJoinPoints();
    }
}
