/*
 * Applies the app's gray filter to the share list dialog. An AspectJ pointcut matches every
 * execution of ShareListDialog.show, and advice that runs afterwards passes the dialog window's
 * decor view to GrayColorFilterManager.makeGray. The static instance with getInstance and
 * hasInstance forms the aspect's singleton, created once when the class loads.
 */
package com.velmefen.seeyou.resource;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.oblatia.framework.ui.utils.GrayColorFilterManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AspectJForGray {

    public static AspectJForGray instance = null;

    private static Throwable initError = null;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            // A failure here is kept rather than thrown, so loading the class still succeeds and
            // getInstance can report the error later as the cause.
            initError = e;
        }
    }

    private static void initInstance() {
        instance = new AspectJForGray();
    }

    public static AspectJForGray getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.velmefen.seeyou.resource.AspectJForGray", initError);
        } else {
            return instance;
        }
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    @Pointcut("execution(* com.oblatia.framework.share.ui.ShareListDialog.show(..))")
    public void shareListDialogShow() {
    }

    @After("shareListDialogShow()")
    public void onShareListDialogShown(JoinPoint joinPoint) {
        if (joinPoint != null) {
            Object obj = joinPoint.getTarget();
            if (obj instanceof Dialog) {
                Window dialog_window = ((Dialog) obj).getWindow();
                if (dialog_window != null) {
                    View root = dialog_window.getDecorView();
                    GrayColorFilterManager.getInstance().makeGray(root);
                }
            }
        }
    }
}
