/*
 * Shows a confirmation screen that slides up from the bottom, with three rows that each toggle a
 * checkbox; the confirm button is enabled only while all three boxes are checked. Row taps go to
 * separate listener classes that flip the boxes, and each box change updates a flag and the button
 * state. Confirm and the age-error text report through a static Callback2 set by enterActivity,
 * then finish the screen. finish always reports onFinished with whether one of those two was
 * tapped, then clears the callback.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.LegalUrls;
import com.quavolix.circle.R;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

import app.AppContextHolder;

@ActivityProtocol("/young/chaperon")
public class ChaperonDialogActivity extends TorneViaActivity implements View.OnClickListener{

    /**
     * Static, so it is shared across instances: a second enterActivity replaces the first caller's
     * callback, and finish sets it back to null.
     */
    private static Callback2 callback;
    public static final String TAG = "ChaperonDialogActivity";
    private TextView confirmBtn, ageErrorTv, deleteTitleTv;
    private ImageView closeIv;
    private RelativeLayout collectRl, deleteRl, useRl;

    /**
     * Starts the screen from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void enterActivity(Context context, Callback2 callback2) {
        ChaperonDialogActivity.callback = callback2;
        Intent intent = new Intent(context, ChaperonDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_chaperon;
    }

    //用于记录是否点击了提交按钮
    private boolean confirmed = false;
    /**
     * These mirror the three checkboxes; updateConfirmEnabled needs all three to be true.
     */
    private boolean collectChecked = false;
    private boolean deleteChecked = false;
    private boolean useChecked = false;

    //记录三个钩钩选中状态
    CheckBox collectCb, deleteCb, useCb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must look up the views before setListener attaches listeners to
        // them.
        setTransparentBackground();
        initTitle();
        initView();
        setListener();
    }

    private void initView() {
        collectRl = findViewById(R.id.chaperon_collect_rl);
        deleteRl = findViewById(R.id.chaperon_delete_rl);
        useRl = findViewById(R.id.chaperon_use_rl);

        collectCb = findViewById(R.id.chaperon_collect_cb);
        deleteCb = findViewById(R.id.chaperon_delete_cb);
        useCb = findViewById(R.id.chaperon_use_cb);

        confirmBtn = findViewById(R.id.tv_btn);
        ageErrorTv = findViewById(R.id.age_error_tv);
        deleteTitleTv = findViewById(R.id.chaperon_delete_title_tv);
        closeIv = findViewById(R.id.iv_close);
        setDeleteTitle();

        // Logs that the screen was shown, with action 1; a tap on confirm logs the same event with
        // action 2. A failure here is only printed.
        try {
            HashMap<String, Object> gaParams = new HashMap<String, Object>();
            gaParams.put("action", 1);
            gaParams.put("event", "zcdl_guardian_confirm");
            GaIntlController.INSTANCE.onEvent("/event", gaParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDeleteTitle() {
        try {
            // The privacy text is formatted into the content and then searched for again to place
            // the link.
            String privacyText = DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_about_string_8);
            String content = DynamicLangController.getPluginFormattedString(R.string.young_delete_content, privacyText);
            ClickableSpan clickableSpan = new ClickableSpan() {

                private static final String LOCAL_PRIVACY_URL = "file:///android_asset/privacy.htm";

                private String url = "";
                private String offlineUrl = "";
                private final String privacyUrl = LegalUrls.PRIVACY_URL;


                @Override
                public void onClick(View widget) {
                    // With no network, the link opens the privacy page bundled in assets;
                    // otherwise it opens the online privacy URL.
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        offlineUrl = LOCAL_PRIVACY_URL;
                        url = LOCAL_PRIVACY_URL;
                    } else {
                        url = privacyUrl;
                    }
                    WebViewParams params = WebViewParams.newBuilder()
                            .withUrl(url).withUseWebTitle(true)
                            .withIsShowLoadingViewIfNoNetwork(false).withIsNoUseNewWebviewStyle(true)
                            .build();
                    WebViewActivity.enterActivity(AppContextHolder.getContext(), params);
                }

                /**
                 * 重新设置颜色
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        super.updateDrawState(ds);
                        // Colors the link text and removes the underline; the try keeps a drawing
                        // error from breaking the text view.
                        ds.setColor(0xff48a2fa);
                        ds.setUnderlineText(false);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };
            SpannableString spannableString = new SpannableString(content);
            // The span covers one character before and one after the privacy text, clamped to the
            // content's end. Example: privacy text of length 4 at index 10 gives start 9 and end
            // 15. If the text is missing or sits at index 0, start is negative, setSpan throws,
            // and the catch leaves the title unset.
            int start = content.indexOf(privacyText) - 1;
            int end = start + privacyText.length() + 2;
            spannableString.setSpan(clickableSpan, start, end > content.length() ? content.length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deleteTitleTv.setText(spannableString);
            // A transparent highlight avoids a colored flash on tap; LinkMovementMethod is what
            // lets the ClickableSpan receive clicks.
            deleteTitleTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            deleteTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this activity, the view and a join point built from clickJoinPoint into a
            // closure passed to AspectJFix.aroundOnClick; anything thrown is rethrown unchanged.
            AspectJFix.getInstance().aroundOnClick(new ChaperonDialogClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this,v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    //点击事件封装
    static final void handleClick(ChaperonDialogActivity activity, View v, JoinPoint jp) {
        // Static, taking the activity explicitly to match the arguments onClick packs. Only the
        // confirm button and the age-error text are handled; any other id does nothing.
        int id = v.getId();

        if (id == R.id.tv_btn) {
            // Set before finish so that onFinished reports true.
            activity.confirmed = true;
            try {
                HashMap<String, Object> gaParams = new HashMap<String, Object>();
                gaParams.put("action", 2);
                gaParams.put("event", "zcdl_guardian_confirm");
                GaIntlController.INSTANCE.onEvent("/event", gaParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onConfirm runs before finish, so the caller receives onConfirm and then
            // onFinished(true).
            if (ChaperonDialogActivity.callback != null) {
                ChaperonDialogActivity.callback.onConfirm();
            }
            activity.finish();
        } else if (id == R.id.age_error_tv) {
            activity.confirmed = true;
            if (ChaperonDialogActivity.callback != null) {
                ChaperonDialogActivity.callback.onAgeError();
            }
            activity.finish();
        }
    }

    /**
     * Built once in the static block and reused for every click's join point.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("ChaperonDialogActivity.java", ChaperonDialogActivity.class);
        clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity", "android.view.View", "v", "", "void"), 274);
    }

    //设置监听
    private void setListener() {
        ageErrorTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        collectRl.setOnClickListener(new CollectClickListener(this));
        deleteRl.setOnClickListener(new DeleteClickListener(this));
        useRl.setOnClickListener(new UseClickListener(this));

        // A tap on the box itself or on its row both land here, so the flag and the button stay in
        // step.
        collectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collectChecked = isChecked;
                updateConfirmEnabled();

            }
        });
        deleteCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deleteChecked = isChecked;
                updateConfirmEnabled();

            }
        });
        useCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                useChecked = isChecked;
                updateConfirmEnabled();

            }
        });
        // The close icon finishes without setting confirmed, so onFinished receives false unless
        // confirm or the age-error text was tapped first.
        closeIv.setOnClickListener(new CloseClickListener(this));
    }

    //设置透明
    private void setTransparentBackground() {
        // The background is cleared only when a parent view exists; the slide-in animation is set
        // here, and the matching slide-out is set in finish.
        if (getParentView() != null)
            getParentView().setBackgroundColor(getResources().getColor(R.color.transparent));
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
    }

    //更新提交按钮是否可点击的状态
    private void updateConfirmEnabled() {
        // Example: with collect and delete checked but use unchecked, the button stays disabled.
        confirmBtn.setEnabled(collectChecked && deleteChecked && useChecked);
    }

    //覆写滑窗关闭动画
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after super.finish to apply to this exit.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out);
        if (callback != null) {
            callback.onFinished(confirmed);
        }
        // Cleared after reporting, so the caller is notified once and is no longer held by the
        // static field.
        callback = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Stretches the window to the full display width.
        int w = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());
        wl.width = w;
        getWindow().setAttributes(wl);
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so any Throwable, checked or not,
        // passes through without wrapping; the RuntimeException return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Reports the screen's outcome: onConfirm on a confirm tap, onAgeError on an age-error tap,
     * and onFinished on every finish.
     */
    public interface Callback2 {
        void onConfirm();

        void onFinished(boolean confirmed);

        void onAgeError();
    }
}
