/*
 * Shows log text in a small window added through WindowManager at the top right of the screen.
 * appendLog and setLogText first call initWindow, which on its first successful pass gets the
 * WindowManager through an AspectJ around closure, inflates the layout and adds it; they then
 * store text in logBuilder with a "<br />" after each entry, render it as HTML and scroll down.
 * The close button's CloseClickListener removes that same rootView through a second closure.
 */
package com.oblatia.meetyoucost.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.meetyoucost.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LogView {

    /**
     * Also the guard in initWindow: once set, the window is not built or added again, including
     * after the close button removed it.
     */
    WindowManager windowManager;

    private ScrollView scrollView;
    private TextView logTextView;
    private TextView closeButton;

    private Context context;

    /**
     * Holds HTML, not plain text: entries are separated by "<br />" markers.
     */
    private StringBuilder logBuilder = new StringBuilder();

    private WindowManager.LayoutParams windowParams;
    View rootView;


    public LogView(Context context) {
        this.context = context;
    }

    /**
     * Body run by GetSystemServiceClosure; only the context and the service name are used.
     */
    static final Object fetchSystemService(LogView logView, Context context, String arg0, JoinPoint joinPoint){
        return context.getSystemService(arg0);
    }

    private static JoinPoint.StaticPart joinPoint;
    private static void initJoinPoints() {
        Factory factory = new Factory("LogView.java", LogView.class);

        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 68);
    }

    static {
        // Runs at class load, so joinPoint is set before any initWindow call.
        initJoinPoints();
    }

    /**
     * Exceptions are printed and swallowed, so callers go on with whatever views were found before
     * the failure.
     */
    private void initWindow(Context context) throws Throwable {
        try {
            if (windowManager == null) {
                // "window" is the value of Context.WINDOW_SERVICE; the join point records this
                // LogView, the context and that name.
                JoinPoint j = Factory.makeJP(joinPoint, this, context, "window");
                // The closure carries the call's arguments; whatever the aspect's location method
                // returns is cast to WindowManager.
                windowManager = (WindowManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[]{this, context, "window", j}).linkClosureAndJoinPoint(4112));
                windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                // The type given to the constructor is replaced: API 24 (N) and above use
                // TYPE_PHONE, older levels TYPE_TOAST.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                // Anchored top-right, offset 10 pixels down from the top edge.
                windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
                windowParams.y = 10;

                rootView = LayoutInflater.from(context).inflate(R.layout.view_layout, null);
                scrollView = rootView.findViewById(R.id.scrollView);
                logTextView = rootView.findViewById(R.id.tvLog);
                closeButton = rootView.findViewById(R.id.tvClose);

                closeButton.setOnClickListener(new LogView.CloseClickListener(this));

                windowManager.addView(rootView, windowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static class CloseClickListener implements View.OnClickListener {
        final LogView logView;
        CloseClickListener(LogView logView){
            this.logView = logView;
        }
        @Override
        public void onClick(View v) {
            try {
                // joinPoint here is CloseClickListener's own static field, which hides LogView's,
                // so it describes the onClick execution.
                JoinPoint j = Factory.makeJP(joinPoint, this, this, v);
                // The removal runs inside RemoveViewClosure, which is handed to AspectJFix's
                // aroundOnClick.
                AspectJFix.getInstance().aroundOnClick(new RemoveViewClosure(new Object[]{this, v, j}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // rethrows the aspect's checked throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        private static JoinPoint.StaticPart joinPoint;
        private static void initJoinPoints() {
            Factory factory = new Factory("LogView.java", CloseClickListener.class);

            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.meetyoucost.ui.LogView$1", "android.view.View", "v", "", "void"), 99);
        }
        static {
            initJoinPoints();
        }

        /**
         * Removes the shared rootView; a second removal, or one made before the window was added,
         * throws and is caught here.
         */
        static final void removeLogView(CloseClickListener listener, View v, JoinPoint joinPoint) {
            try {
                listener.logView.windowManager.removeView(listener.logView.rootView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    public void appendLog(String message) throws Throwable {
        initWindow(context);
        // Each entry ends in a line break: appendLog("a") then appendLog("b") builds "a<br />b<br
        // />", shown as two lines, and any markup inside a message is rendered too.
        logBuilder.append(message + "<br />");
        // These views stay null if initWindow failed before finding them, yet the text is still
        // kept in logBuilder.
        if (logTextView != null) {
            logTextView.setText(Html.fromHtml(logBuilder.toString()));
        }
        if(scrollView != null && logTextView != null) {
            // Scrolling to the text view's measured height aims at the end of the log.
            final int offset = logTextView.getMeasuredHeight();
            scrollView.scrollTo(0,offset);
        }
    }
    public String getLogText(){
        return logBuilder.toString();
    }
    /**
     * Replaces the whole buffer instead of appending: setLogText("x") leaves "x<br />", and
     * passing it getLogText's raw HTML adds one more trailing "<br />".
     */
    public void setLogText(String text) throws Throwable {
        initWindow(context);
        logBuilder = new StringBuilder();
        logBuilder.append(text + "<br />");
        if (logTextView != null) {
            logTextView.setText(Html.fromHtml(logBuilder.toString()));
        }
        if(scrollView != null && logTextView != null) {
            final int offset = logTextView.getMeasuredHeight();
            scrollView.scrollTo(0,offset);
        }
    }
}
