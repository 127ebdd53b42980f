/*
 * Shows a dialog that loads close reasons into a two-column grid and lets the user tick reasons
 * and type up to 200 characters. On confirm it saves both and reports statistics through
 * NotifyStatistics. It fills BaseDialog's hooks getLayoutId, getRootView and initUI; initUI calls
 * initView, setListener and loadReasons in that order, because the last two use the views found
 * first. Button clicks pass through AspectJFix.aroundClick with a ConfirmClickClosure. The
 * submitted flag links the confirm path to the dismiss listener, so a cancel is reported only when
 * nothing was submitted.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.controller.ShowProcessController;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifyStatistics;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import db.LoginStatusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NotifyCloseReasonDialog extends BaseDialog implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    private CloseReasonAdapter adapter;
    private EditText reasonEdit;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * The text watcher in setListener enforces this limit.
     */
    private int maxLength = 200;
    private RecyclerView reasonList;
    private LoadingView loadingView;
    /**
     * Confirm sets this before dismissing, and the dismiss listener reads it.
     */
    private boolean submitted;

    static {
        ajc$preClinit();
    }

    public NotifyCloseReasonDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NotifyCloseReasonDialog.java", NotifyCloseReasonDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.NotifyCloseReasonDialog",
                        "android.view.View", "v", "", "void"), 143);
    }

    private void initView() {
        cancelView = (TextView) findViewById(R.id.cancle_tv);
        confirmView = (TextView) findViewById(R.id.close_notify_tv);
        reasonList = (RecyclerView) findViewById(R.id.close_reason_rc);
        loadingView = (LoadingView) findViewById(R.id.load_view);
        reasonEdit = (EditText) findViewById(R.id.reason_edit_et);
        // The loading view keeps this status until the request answers.
        loadingView.setStatus(111101);
    }

    /**
     * Every successful load builds a new adapter, so ticks made before a reload are lost.
     */
    private void bindReasons(CloseReasonBean.DataBean item) {
        adapter = new CloseReasonAdapter(item.complaints);
        adapter.setSwitchType(item.switch_type);
        reasonList.setAdapter(adapter);
        reasonList.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
    }

    final void loadReasons() {
        // Only the first entry of result.data is bound. A null list, an empty list or null
        // complaints puts the loading view into its empty status.
        ShowProcessController.getInstance().requestCloseReasons(new LoadCallback() {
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

    // Woven body of onClick, run through the click aspect
    static final void onClick_aroundBody0(NotifyCloseReasonDialog dialog, View v, JoinPoint joinPoint) {
        // Only the confirm view saves. Every click that reaches here, cancel included, ends in
        // dismiss.
        if (v.getId() == R.id.close_notify_tv) {
            if (dialog.adapter != null) {
                // If adapter is null because the reasons never loaded, neither the save nor the
                // statistics run, but the login status update and the submitted flag still do.
                ShowProcessController.getInstance().saveSetting(dialog.adapter.getSwitchType(), dialog.adapter.getSelectedIds(), dialog.reasonEdit.getText().toString());
                String reasonTags = dialog.adapter.getSelectedReasonTags();
                //增加埋点.没有填写文字时 额外记录 gbyy101
                if (StringUtils.isEmpty(dialog.reasonEdit.getEditableText().toString())) {
                    // Example: ids 3 and 7 ticked with no text give "gbyy3,gbyy7,gbyy101". Nothing
                    // ticked and no text give "gbyy0,gbyy101".
                    reasonTags = reasonTags + ",gbyy101";
                }
                NotifyStatistics.reportPublicTypeAction(2, reasonTags);
            }
            LoginStatusUtil.updateLoginStatus(dialog.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
            // This must happen before dismiss, so the dismiss listener skips the cancel report.
            dialog.submitted = true;
        }
        dialog.dismiss();
    }

    private void setListener() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        loadingView.setOnClickListener(new ReloadClickListener(this));
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Truncates to maxLength and moves the cursor to the end, so pasting 250
                // characters keeps the first 200. setText runs this watcher again with exactly 200
                // characters, which is not over the limit, so the truncation stops there.
                if (s.length() > maxLength) {
                    reasonEdit.setText(s.subSequence(0, maxLength));
                    reasonEdit.setSelection(maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //提交过，过滤掉；否则，用户取消了弹窗，埋点
                if(!submitted){
                    NotifyStatistics.reportPublicTypeCancel();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_notify_setting_close_reason_dialog;
    }

    @Override
    public View getRootView() {
        // The root view is looked up by the id rootView in the inflated layout.
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... params) {

    }

    @Override
    public void initUI(Object... params) {
        initView();
        setListener();
        loadReasons();
        // Opening statistic: action 1 with no tags.
        NotifyStatistics.reportPublicTypeAction(1, "");
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs the dialog, the view and the join point in the order ConfirmClickClosure.run
            // unpacks them. The click body runs when AspectJFix's advice invokes the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ConfirmClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything from the advice unchanged, checked exceptions included.
            throw rethrow$(thrown);
        }
    }

    /**
     * Never returns. The RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Callback handed to ShowProcessController.requestCloseReasons. Both dialogs' loadReasons
     * implement it, and onSuccess receives the parsed reasons.
     */
    public interface LoadCallback {
        void onSuccess(CloseReasonBean result);

        void onFailure();
    }

}
