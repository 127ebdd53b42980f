/*
 * Shows a full-width dialog that offers to open the system settings, and reports each step through
 * NotifyStatistics. onCreate inflates the layout, sizes the window, binds three views and reports
 * action 1 when the dialog is shown. Every click goes through onClick, which packs the dialog,
 * view and join point into a FeedBackDialogClickAction and hands it to AspectJFix.aroundOnClick.
 * The branching itself lives in the static handleClick. The close icon, the negative button and
 * the back key each report a dismissal, while the positive button opens settings and reports
 * action 2.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import db.LoginStatusUtil;

public class FeedBackDialog extends VelmefenDialog implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Kept because the static handleClick needs it to open settings and to look up the app name
     * string.
     */
    private Context context;
    private TextView positiveView;
    private TextView negativeView;
    private ImageView closeView;

    public FeedBackDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same dismissal report as the close icon and negative
        // button, so every way out is counted.
        NotifyStatistics.reportCloseDialogDismiss();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the join point for this onClick call from the static part, which the static
            // initializer sets when the class loads.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, (Object) this, (Object) this, (Object) v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new FeedBackDialogClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(FeedBackDialog feedBackDialog, View v, JoinPoint joinPoint) {
        // The close icon and the negative button share one path: report the dismissal, then
        // dismiss. Ids other than these and the positive button do nothing.
        if (v.getId() == R.id.close_im || v.getId() == R.id.negtive) {
            NotifyStatistics.reportCloseDialogDismiss();
            feedBackDialog.dismiss();
        } else {
            if (v.getId() == R.id.positive) {
                // Settings are opened first, then action 2 is reported, and the dialog is
                // dismissed last.
                LoginStatusUtil.openSettings(feedBackDialog.context, feedBackDialog.context.getString(R.string.app_name));
                NotifyStatistics.reportCloseDialogAction(2);
                feedBackDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notify_setting_close_dialog);
        // Outside taps cannot close the dialog, so the only exits are the buttons, the close icon
        // and the back key, and each of them reports.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height. With the
            // decor padding cleared above, the dialog spans the full screen width.
            lp.width = -1;
            lp.height = -2;
            window.setAttributes(lp);
        }
        // initView must run before setListener, because setListener dereferences the fields that
        // initView fills.
        initView();
        setListener();
        NotifyStatistics.reportCloseDialogAction(1);
    }

    private void initView() {
        this.positiveView = (TextView) findViewById(R.id.positive);
        this.negativeView = (TextView) findViewById(R.id.negtive);
        this.closeView = (ImageView) findViewById(R.id.close_im);
    }

    private void setListener() {
        this.positiveView.setOnClickListener(this);
        this.negativeView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedBackDialog.java", FeedBackDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.notify_setting.FeedBackDialog", "android.view.View", "v", "", "void"), 70);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked throwables pass through as they are.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
