/*
 * Shows a dialog-styled activity that cannot be dismissed, with HTML policy text and an accept
 * button, in one of two launch modes. enterActivity puts the content, title and launch type into
 * the intent and keeps the callback in a static field. onCreate injects router extras and falls
 * back to the intent extras. It then inflates the layout, sizes the window and renders the HTML,
 * replacing http and https links with PolicyLinkSpan. Accepting in update mode saves the protocol
 * version asynchronously and closes; in first-launch mode it calls the callback with null and
 * closes. Clicks pass through an AspectJ closure and AspectJFix before reaching handleAcceptClick.
 */
package com.velmefen.seeyou.privacypolicy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.LegalUrls;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ActivityProtocol("/user/privacy/policy")
public class PrivacyPolicyDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Static so that enterActivity can pass the callback across the launch. It is invoked only in
     * first-launch mode and is cleared in onDestroy.
     */
    private static callback.ResultCallback resultCallback;

    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * These values match the literals 1 and 2 that the code compares launchType with. Mode 1 bolds
     * the title, narrows the window, makes the link highlight transparent, enables the offline
     * link fallback and calls the callback on accept. Mode 2 saves the protocol version on accept.
     */
    public static final int LAUNCH_TYPE_FIRST = 1;

    public static final int LAUNCH_TYPE_UPDATE = 2;

    private View rootView;

    private ScrollView contentScrollView;

    private TextView titleView;

    private TextView contentView;

    private TextView acceptView;

    /**
     * Filled by Router.inject from the matching extra. readIntentExtras fills it when injection
     * leaves it empty.
     */
    @ActivityProtocolExtra(value = "protocol_content")
    private String protocolContent;

    @ActivityProtocolExtra(value = "dialog_title")
    private String dialogTitle;

    /**
     * Defaults to update mode. readIntentExtras overwrites it using getInt, which yields 0 when
     * the extra is absent; with 0, handleAcceptClick takes neither branch and the dialog stays
     * open.
     */
    @ActivityProtocolExtra(value = "launch_type")
    private int launchType = 2;

    /**
     * 固定内容高度
     */
    private void limitContentHeight(int maxHeight) {
        // Measured height is 0 before layout, so a call made earlier leaves the height unchanged.
        if (this.contentScrollView.getMeasuredHeight() > maxHeight) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.contentScrollView.getLayoutParams();
            layoutParams.height = maxHeight;
            this.contentScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // An exception while sizing the window, binding views or rendering the HTML finishes the
        // activity without calling the callback.
        try {
            setFinishOnTouchOutside(false);
            setupLayout();
            bindAcceptClick();
        } catch (Exception e) {
            finish();
        }
    }

    private void initActivity() {
        // Injection runs first and readIntentExtras second. initActivity is called before
        // setContentView, so launchType and protocolContent are set before the layout code reads
        // them.
        initInjection();
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Intent extras are read only when injection left protocolContent empty. In that case all
        // three fields are overwritten together.
        if (StringUtils.isEmpty(this.protocolContent)) {
            BaseBundle extras = getIntent().getExtras();
            if (extras != null) {
                this.protocolContent = extras.getString("protocol_content");
                this.dialogTitle = extras.getString("dialog_title");
                this.launchType = extras.getInt("launch_type");
            }
        }
    }

    @SuppressLint(value = {"StartActivityUseError"})
    public static void enterActivity(String content, String title, int launchType, callback.ResultCallback callback) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), PrivacyPolicyDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK, required because the start uses the application context.
        intent.addFlags(268435456);
        intent.putExtra("protocol_content", content);
        intent.putExtra("launch_type", launchType);
        intent.putExtra("dialog_title", title);
        // Replaces any earlier callback, and is set before startActivity.
        resultCallback = callback;
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * 注入Activity
     */
    private void injectActivity() {
        Router router = Router.getInstance();
        if (router != null) {
            router.inject(this);
        }
    }

    /**
     * 注入
     */
    private void initInjection() {
        injectActivity();
    }

    /**
     * 绑定点击
     */
    private void bindAcceptClick() {
        this.acceptView.setOnClickListener(this);
    }

    /**
     * 绑定view
     */
    private void bindContentViews() {
        this.acceptView = (TextView) findViewById(R.id.tv_accept);
        this.titleView = (TextView) findViewById(R.id.title);
        // The title text comes from this plugin string in both modes.
        String privacyPolicyUpdateTitle = DynamicLangController.getPluginString(R.string.user_privacy_policy_updatetitle);
        this.titleView.setText(privacyPolicyUpdateTitle);
        // Only first-launch mode (1) draws the title with fake bold.
        if (this.launchType == 1) {
            this.titleView.getPaint().setFakeBoldText(true);
        }
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Caps the text at half the display height using integer division; for example, a 2000px
        // display gives 1000px.
        this.contentView.setMaxHeight(DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) / 2);
        // From API 24 fromHtml takes a flags argument, and 0 is FROM_HTML_MODE_LEGACY. Below 24
        // the one-argument form is used.
        if (Build.VERSION.SDK_INT >= 24) {
            this.contentView.setText(Html.fromHtml(this.protocolContent, 0));
        } else {
            this.contentView.setText(Html.fromHtml(this.protocolContent));
        }
        // Must run after setText, because it rewrites the spans of the text that was just set.
        linkifyUrls(this.contentView);
    }

    /**
     * 预留
     */
    private void placeholderStep() {
    }

    /**
     * 固定Window的宽度
     */
    private void updateWindowWidth() {
        // First-launch mode uses the display width minus 100dp; update mode uses the display width
        // minus 40dp. On a 1080px display where 1dp is 3px, that gives 780px and 960px.
        if (this.launchType == 1) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 100.0f);
            getWindow().setAttributes(attributes);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 40.0f);
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * 设置页面布局
     */
    private void setupLayout() {
        // The window width is set before views are bound. placeholderStep has an empty body.
        updateWindowWidth();
        placeholderStep();
        bindContentViews();
    }

    /**
     * 给url加上点击事件
     */
    private void linkifyUrls(TextView textView) {
        // Set here as well so the replacement spans receive taps on whatever TextView is passed
        // in.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Non-Spannable text skips straight to the highlight step. Spannable text with no URLSpans
        // returns early, so in that case the transparent highlight is not applied.
        if (text instanceof Spannable) {
            int spanEnd = text.length();
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] spans = spannable.getSpans(0, spanEnd, URLSpan.class);
            if (spans.length == 0) {
                return;
            }
            // The spans are edited on a copy, so their start and end positions are still read from
            // the unchanged original.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (URLSpan span : spans) {
                String url = span.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    builder.setSpan(new PrivacyPolicyDialogActivity.PolicyLinkSpan(url, this.launchType), spannable.getSpanStart(span), spannable.getSpanEnd(span), 18);
                    // Removing the URLSpan from the copy leaves PolicyLinkSpan as the only click
                    // handler on that range.
                    builder.removeSpan(span);
                }
            }
            textView.setText(builder);
        }
        if (this.launchType == 1) {
            // In first-launch mode a transparent highlight hides the selection color when a link
            // is tapped.
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * 处理同意按钮点击
     */
    static final void handleAcceptClick(PrivacyPolicyDialogActivity dialog, View view, JoinPoint joinPoint) {
        // Reached through PrivacyClickClosure.run. Update mode (2) saves the version and closes
        // without calling the callback. First-launch mode (1) calls onResult(null) and logs any
        // exception, so the dialog still closes. Any other launchType leaves the dialog open.
        if (view.getId() == R.id.tv_accept) {
            if (dialog.launchType == 2) {
                UserPrivacyPolicyController.getInstance().saveProtocolVersionAsync();
                dialog.finish();
            } else if (dialog.launchType == 1) {
                if (resultCallback != null) {
                    try {
                        resultCallback.onResult(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.finish();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(language.LanguageHelper.wrapContext(context, IntlManager.Companion.getInstance().getCurrentLanguage()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_DOWN of KEYCODE_BACK is consumed, so the back key cannot close the dialog.
        if (event.getAction() == 0 && event.getKeyCode() == 4) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_animation_alpha_out);
    }

    /**
     * Left empty so that a back press reaching this method still does not finish the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        try {
            // Same join point construction as the authority dialog: this as caller and target, the
            // view as argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix.getInstance().aroundOnClick(
                new PrivacyClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView and initDialog, because layout setup reads launchType
        // and protocolContent.
        initActivity();
        setContentView(R.layout.dialog_privacy_policy_dialog_firstlaunch);
        initDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static callback so it does not outlive the dialog.
        if (resultCallback != null) {
            resultCallback = null;
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrivacyPolicyDialogActivity.java", PrivacyPolicyDialogActivity.class);
        // Static signature of the public void onClick(View v) used for this class's click join
        // points.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.privacypolicy.PrivacyPolicyDialogActivity", "android.view.View", "v", "", "void"), 270);
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original Throwable unchanged.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    /**
     * Opens policy links in WebViewNativeActivity with query parameters appended. In mode 1 it
     * replaces the two known legal URLs with bundled asset pages while offline, and restores them
     * once the network is back.
     */
    private static class PolicyLinkSpan extends ClickableSpan {

        private static final String protocolAssetUrl = "file:///android_asset/protocol.htm";

        private static final String privacyAssetUrl = "file:///android_asset/privacy.htm";

        private static final String protocolUrl = LegalUrls.AGREEMENT_URL;

        private static final String privacyUrl = LegalUrls.PRIVACY_URL;

        /**
         * Records which asset page replaced the URL, so a later online click can restore the
         * matching remote URL. It stays empty until the first offline swap.
         */
        private String currentAssetUrl = "";

        private String url;

        /**
         * Launch type copied from the dialog; only mode 1 enables the offline swap.
         */
        private int mode;

        private PolicyLinkSpan(String url, int mode) {
            this.url = url;
            this.mode = mode;
        }

        /**
         * 打开url跳转到webview
         */
        private void openInWebView(Context context, String mUrl) {
            try {
                // A failure to start the activity is logged and the click does nothing more.
                WebViewNativeActivity.enterActivity(context, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // 无网络时改用本地协议页面，恢复网络后切回线上地址
                if (this.mode == 1 && !StringUtils.isEmpty(this.url)) {
                    // Example: an offline click on privacyUrl sets both url and currentAssetUrl to
                    // the privacy asset. A later online click sets url back to privacyUrl, and
                    // currentAssetUrl is kept, so every later online click restores it again. URLs
                    // other than the two legal ones are never swapped.
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        if (this.url.equals(protocolUrl)) {
                            this.currentAssetUrl = protocolAssetUrl;
                            this.url = protocolAssetUrl;
                        } else if (this.url.equals(privacyUrl)) {
                            this.currentAssetUrl = privacyAssetUrl;
                            this.url = privacyAssetUrl;
                        }
                    } else if (protocolAssetUrl.equals(this.currentAssetUrl)) {
                        this.url = protocolUrl;
                    } else if (privacyAssetUrl.equals(this.currentAssetUrl)) {
                        this.url = privacyUrl;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getLanguageForHttp is applied only to a non-null language; a null language is
            // appended as the text null.
            String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
            if (currentLanguage != null) {
                currentLanguage = IntlLanguageType.getLanguageForHttp(currentLanguage);
            }
            // The same parameters are appended to asset URLs too. The result has the form
            // url?noparams=1&imycache_off&platform=android&appid=A&app_id=A&v=V&lang=L, with both
            // app id values taken from getAppId2.
            String longUrl = this.url
                + "?noparams=1&imycache_off&platform=android&appid=" + AppIdResolver.getAppId2()
                + "&app_id=" + AppIdResolver.getAppId2()
                + "&v=" + PackageUtil.getVersionName(AppContextHolder.getContext())
                + "&lang=" + currentLanguage;
            openInWebView(AppContextHolder.getContext(), longUrl);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            try {
                super.updateDrawState(paint);
                // Fixed ARGB link color. The underline that super enables is turned off
                // afterwards.
                paint.setColor(-12016902);
                paint.setUnderlineText(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
