/*
 * Dialog that says a reminder comes every morning at 8 and lets the user close it, acknowledge it
 * or go change the reminder time. onCreate sets a full-width layout, finds the three buttons and
 * makes this dialog their click listener. onClick does not act directly: it builds a join point,
 * wraps it in a WeightNotifyDialogClickClosure and passes that to AspectJFix's around advice.
 * onClickBody does the real work. show and each handled button send an analytics event through
 * trackClick.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class WeightNotifyDialog extends VelmefenDialog implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        ajc$preClinit();
    }

    public WeightNotifyDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private TextView messageView;
    private View uploadWeight;
    private View updateView;
    private View closeView;

    /**
     * Sends one event to the "/event" path with action set to type and a fixed event name.
     * public_type is added only for a non-empty sub_entrance, so show's call with null logs a bare
     * action "1", while button clicks log action "2" with the button's label.
     */
    private void trackClick(String type, String sub_entrance) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", type);
        hashMap.put("event", "xgj_yqtzfxy_kqtxtc");
        if (StringUtils.isNotEmpty(sub_entrance)) {
            hashMap.put("public_type", sub_entrance);
        }

        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", hashMap);
    }

    /**
     * Runs once when the class loads and builds the onClick static part that every click's join
     * point reuses.
     */
    private static void ajc$preClinit() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("WeightNotifyDialog.java", WeightNotifyDialog.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.WeightNotifyDialog", "android.view.View", "v", "",
                "void"), 94);
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content.
     * setListener then relies on these fields being non-null.
     */
    private void initView() {
        uploadWeight = findViewById(R.id.positive);
        updateView = findViewById(R.id.negtive);
        closeView = findViewById(R.id.close_im);
        messageView = findViewById(R.id.message);
        messageView.setText(buildMessage());
    }

    /**
     * Joins five pieces and styles two of them. The colour span covers both characters of "8点" and
     * the bold span all seven characters of the bracketed name, since each end index equals that
     * piece's length.
     */
    private SpannableStringBuilder buildMessage() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString message1 = new SpannableString("每天早上 ");
        ssb.append(message1);
        SpannableString message2 = new SpannableString("8点");
        message2.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_b)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(message2);
        SpannableString message3 = new SpannableString(" 准时提醒您，\n可前往" );
        ssb.append(message3);
        SpannableString message4 = new SpannableString("「小提醒工具」");
        message4.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(message4);
        SpannableString message5 = new SpannableString("更改时间");
        ssb.append(message5);
        return ssb;
    }

    /**
     * 点击事件的实际处理，由切面经闭包调用
     */
    static final void onClickBody(WeightNotifyDialog dialog, View v, JoinPoint joinPoint) {
        // Ids other than the three buttons are ignored. Each handled button logs its label first
        // and then dismisses. The positive button also opens the weight reminder activity through
        // the router stub, using the dialog's context before it is dismissed.
        if (v.getId() == R.id.close_im) {
            dialog.trackClick("2", "取消");
            dialog.dismiss();
        } else if (v.getId() == R.id.negtive) {
            dialog.trackClick("2", "我知道啦");
            dialog.dismiss();
        } else if (v.getId() == R.id.positive) {
            dialog.trackClick("2", "更改提醒时间");
            ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class).enterWeightReminderActivity(dialog.getContext());
            dialog.dismiss();
        }
    }

    private void setListener() {
        uploadWeight.setOnClickListener(this);
        updateView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new WeightNotifyDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Throwables from the advice are rethrown unchecked through rethrow$, so the signature
            // of onClick stays unchanged.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_notify_setting_weight_dialog);
        // A touch outside the dialog does not cancel it; the three buttons dismiss it.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            // With zero decor padding and a MATCH_PARENT width, the dialog spans the full window
            // width, and WRAP_CONTENT fits its height to the layout.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        initView();
        setListener();
    }

    /**
     * Logs the display event only after super.show and once per call, so showing the dialog again
     * logs again.
     */
    @Override
    public void show() {
        super.show();
        trackClick("1", null);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
