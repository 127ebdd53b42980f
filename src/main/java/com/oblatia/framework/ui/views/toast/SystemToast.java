/*
 * Adapts the platform Toast to ToastApi. Each setView discards the current Toast and builds a new
 * one, so gravity and duration only apply if set after setView. When
 * ToastUtils2.isSystemToastSupported returns false, reflection swaps the new Toast's internal
 * handler for one that logs WindowManager.BadTokenException instead of letting it propagate.
 */
package com.oblatia.framework.ui.views.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.lang.reflect.Field;

public class SystemToast implements ToastApi {

    private Toast toast;
    private View view;
    private Context context;

    public SystemToast(Context context) {
        // Keeps the application context, which recreateToast also uses for every new Toast.
        this.context = context.getApplicationContext();
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
    }

    private void recreateToast() {
        toast = new Toast(context);
        if (ToastUtils2.isSystemToastSupported()) {
            return;
        }
        try {
            // Reads Toast's private mTN object and then its mHandler field; any reflection failure
            // leaves the plain Toast in place.
            Field mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object mTNObj = mTN.get(toast);

            Field field = mTN.getType().getDeclaredField("mHandler");
            field.setAccessible(true);
            Handler oldHandler = (Handler) field.get(mTNObj);
            field.set(mTNObj, new BadTokenSafeHandler(oldHandler));
        } catch (Exception ignored) {
            // ignore
        }
    }

    @Override
    public void setView(View view) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        recreateToast();
        this.view = view;
        toast.setView(view);
    }

    @Override
    public void setText(String text) {
        if (view != null) {
            // Text only reaches a view containing a TextView with id tvToast; otherwise the call
            // does nothing.
            TextView tv_toast = view.findViewById(R.id.tvToast);
            if (tv_toast != null) {
                tv_toast.setText(text);
            }
        }
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setDuration(int duration) {
        // Passed straight to Toast.setDuration, which takes LENGTH_SHORT or LENGTH_LONG rather
        // than milliseconds as QuavolixToast does.
        toast.setDuration(duration);
    }

    public Toast getToast() {
        return toast;
    }

    @Override
    public int getDuration() {
        return toast.getDuration();
    }

    @Override
    public void show() {
        toast.show();
    }




    private static final class BadTokenSafeHandler extends Handler {
        private Handler wrappedHandler;

        private BadTokenSafeHandler(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Each message goes to the original handler. Only BadTokenException is caught and
                // logged; other exceptions still propagate.
                wrappedHandler.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                Log.w(SystemToast.class.getSimpleName(), e.getMessage());
            }
        }
    }
}
