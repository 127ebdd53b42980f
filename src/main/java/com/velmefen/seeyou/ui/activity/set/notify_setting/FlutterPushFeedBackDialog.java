/*
 * Shows the same close-prompt layout, but hands the user's choice to a caller-supplied
 * ResultCallback instead of acting on it. The title, message and positive text come from
 * DynamicLangController plugin strings. onClick routes each click through AspectJFix.aroundOnClick
 * with a FlutterPushFeedBackDialogClickAction, whose run calls handleClick. Once set, the callback
 * fires at most once: true from the positive button, or false from the dismiss listener on any
 * other dismissal. After that it is cleared. Showing the dialog reports action 1 and the positive
 * button reports action 2.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;

import callback.ResultCallback;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

public class FlutterPushFeedBackDialog extends VelmefenDialog implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView closeView;
    /**
     * Null means no one is waiting for a result. It is cleared after its first use.
     */
    private ResultCallback resultCallback;

    public FlutterPushFeedBackDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    /**
     * Logs the map, then sends the event name and action to GaController under "/event".
     */
    private void reportAction(int action) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "xxsz_tcgbts");
        map.put("action", action);
        Logger2.i("FlutterPushFeedBackDialog", map.toString());
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

    /**
     * Clearing after the call stops the dismiss listener from sending false right after the
     * positive button has already sent true.
     */
    private void invokeCallback(boolean flag) {
        if (resultCallback != null) {
            resultCallback.onResult(flag);
            resultCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The state order (dialog, view, join point) matches the casts in
            // FlutterPushFeedBackDialogClickAction.run.
            aspect.aroundOnClick(new FlutterPushFeedBackDialogClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(FlutterPushFeedBackDialog dialog, View v, JoinPoint jp) {
        // Close and negative send no report. The callback still gets false through the dismiss
        // listener.
        if (v.getId() == R.id.close_im || v.getId() == R.id.negtive) {
            dialog.dismiss();
        } else if (v.getId() == R.id.positive) {
            // Order matters: report, then answer true, then dismiss. The dismiss listener then
            // finds the callback already null and does nothing.
            dialog.reportAction(2);
            dialog.invokeCallback(true);
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notify_setting_close_dialog);
        // Outside taps are ignored, so the dialog stays until a button, the close icon or another
        // dismissal path closes it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();

        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // MATCH_PARENT width and WRAP_CONTENT height, applied after the decor padding is
            // zeroed.
            lp.width = -1;
            lp.height = -2;
            window.setAttributes(lp);
        }

        initView();
        setListener();
        // Reported only after the views are bound and the listeners attached.
        reportAction(1);
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        positiveButton = (Button) findViewById(R.id.positive);
        negativeButton = (Button) findViewById(R.id.negtive);
        closeView = (ImageView) findViewById(R.id.close_im);
        // The views must be found before setText is called. Only the title, positive button and
        // message are set here, so the negative button keeps whatever text the layout gives it.
        titleView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterPushFeedBackDialog_string_1));
        positiveButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterPushFeedBackDialog_string_2));
        messageView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterPushFeedBackDialog_string_3));
    }

    private void setListener() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Covers every path to dismissal, so a callback still pending when the dialog closes is
        // answered false.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                invokeCallback(false);
            }
        });
    }

    /**
     * Must be set before the dialog is dismissed to receive a result. Setting a new callback arms
     * it again after an earlier one was used.
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FlutterPushFeedBackDialog.java", FlutterPushFeedBackDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.notify_setting.FlutterPushFeedBackDialog", "android.view.View", "v", "", "void"), 83);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same rethrow as elsewhere: the erased cast lets checked throwables pass through
        // undeclared.
        throw (T) thrown;
    }
}
