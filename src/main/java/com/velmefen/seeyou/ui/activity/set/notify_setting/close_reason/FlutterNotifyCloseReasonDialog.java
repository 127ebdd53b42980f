/*
 * Shows a bottom-anchored dialog that loads close reasons from ShowProcessController into a
 * two-column grid. On confirm it saves the ticked ids with the adapter's switch type and logs an
 * event. onCreate sets up the window and then calls initView, setListener and loadReasons in that
 * order, because the listeners and the load callback use the views found in initView. Button
 * clicks pass through AspectJFix.aroundClick inside a FlutterCloseClickClosure, which calls
 * onClick_aroundBody0. A ResultCallback receives true on confirm, or false on any other dismissal,
 * and only once.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.controller.ShowProcessController;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import callback.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class FlutterNotifyCloseReasonDialog extends VelmefenDialog implements View.OnClickListener {

    /**
     * Static part of the onClick join point, built once in ajc$preClinit and reused for every
     * click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private TextView titleView;
    private CloseReasonAdapter adapter;
    private TextView cancelView;
    private TextView closeNotifyView;
    private RecyclerView reasonList;
    private LoadingView loadingView;
    /**
     * One-shot: notifyResult clears it after its first call.
     */
    private ResultCallback resultCallback;

    static {
        ajc$preClinit();
    }

    public FlutterNotifyCloseReasonDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    /**
     * Describes onClick as public, taking one View named v and returning void, for the join points
     * that onClick builds.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FlutterNotifyCloseReasonDialog.java", FlutterNotifyCloseReasonDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.FlutterNotifyCloseReasonDialog",
                        "android.view.View", "v", "", "void"), 132);
    }

    /**
     * Every successful load builds a new adapter, so ticks made before a reload are lost.
     * switch_type rides along in the adapter until confirm passes it to saveSetting.
     */
    private void bindReasons(CloseReasonBean.DataBean item) {
        adapter = new CloseReasonAdapter(item.complaints);
        adapter.setSwitchType(item.switch_type);
        reasonList.setAdapter(adapter);
        reasonList.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
    }

    /**
     * Sends one statistics event and also writes it to the Logger2 debug output. onCreate sends
     * action 1 and confirm sends action 2. Only action 2 carries ques_id: logEvent(2, "3,7") adds
     * ques_id "3,7".
     */
    public static void logEvent(int action,String quesId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("event","xxsz_fcgbts");
        params.put("action",action);
        if (action==2){
            params.put("ques_id",quesId);
        }
        Logger2.debug("FlutterNotifyCloseReasonDialog",params.toString());
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event",params);
    }

    final void loadReasons() {
        // Only the first entry of result.data is shown. A null list, an empty list or null
        // complaints puts the loading view into its empty status instead of binding.
        ShowProcessController.getInstance().requestCloseReasons(new NotifyCloseReasonDialog.LoadCallback() {
            @Override
            public void onSuccess(CloseReasonBean result) {
                if (result.data != null && result.data.size() > 0 && result.data.get(0).complaints != null) {
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    if (reasonList != null) {
                        reasonList.setVisibility(View.VISIBLE);
                        bindReasons(result.data.get(0));
                    }
                }else{
                    if (loadingView != null) {
                        loadingView.setStatus(20200001);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (loadingView != null) {
                    loadingView.setStatus(50500001);
                }
            }
        });

    }

    /**
     * Delivers at most one result. Confirm calls this with true before dismiss, so the dismiss
     * listener's later call with false finds the callback already null.
     */
    private void notifyResult(boolean result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
            resultCallback = null;
        }
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title_tv);
        cancelView = (TextView) findViewById(R.id.cancle_tv);
        closeNotifyView = (TextView) findViewById(R.id.close_notify_tv);
        reasonList = (RecyclerView) findViewById(R.id.close_reason_rc);
        loadingView = (LoadingView) findViewById(R.id.load_view);
        // The loading view keeps this status until loadReasons replaces it.
        loadingView.setStatus(111101);

        titleView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterNotifyCloseReasonDialog_string_1));
        closeNotifyView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FlutterNotifyCloseReasonDialog_string_2));
    }

    // Woven body of onClick, run through the click aspect
    static final void onClick_aroundBody0(FlutterNotifyCloseReasonDialog dialog, View v, JoinPoint joinPoint) {
        // Confirm saves the selection with an empty third argument and logs action 2. If the
        // reasons never loaded, so adapter is null, nothing is saved, but the callback still gets
        // true. Cancel only dismisses, which makes the dismiss listener report false.
        if (v.getId() == R.id.close_notify_tv) {
            if(dialog.adapter!=null){
                ShowProcessController.getInstance().saveSetting(dialog.adapter.getSwitchType(),dialog.adapter.getSelectedIds(),"");
                logEvent(2,dialog.adapter.getSelectedIds());
            }
            dialog.notifyResult(true);
            dialog.dismiss();
        } else if (v.getId() == R.id.cancle_tv) {
            dialog.dismiss();
        }
    }

    private void setListener() {
        cancelView.setOnClickListener(this);
        closeNotifyView.setOnClickListener(this);
        loadingView.setOnClickListener(new FlutterReloadClickListener(this));
        // Any dismissal, including back or a touch outside, reports false unless confirm has
        // already delivered true.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyResult(false);
            }
        });
    }


    /**
     * Set this before the dialog closes; the callback is dropped after its single call.
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds this click's join point with the dialog as this and target and v as the
            // argument. It packs the join point with the dialog and the view for the closure and
            // hands it to AspectJFix.aroundClick. onClick_aroundBody0 runs when the advice invokes
            // the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new FlutterCloseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ lets any Throwable from the advice leave onClick unchanged, including
            // checked ones that onClick cannot declare.
            throw rethrow$(thrown);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_notify_setting_close_reason_dialog);

        // Full width, content height and anchored at the bottom. The decor padding is zeroed so
        // the content can reach the screen edges.
        Window window = getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        initView();
        setListener();
        loadReasons();
        // Opening event, action 1, with no ques_id.
        logEvent(1,"");
    }

    /**
     * Casts to the caller-inferred T, so the compiler treats the throw as unchecked. It never
     * returns; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
