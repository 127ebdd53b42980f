/*
 * Drives the personal recommendation setting on a settings screen. setup reads a remote config
 * value and either wires the switch or hides its row and description. The switch shows the saved
 * preference and hands changes to PersonalRecommendSwitchListener, which may show a confirm dialog
 * whose body is built by setupAgreementText and linkifyUrls. Accepted changes end in
 * applyRecommendSwitch, which writes the preference, sends the user settings to the server in a
 * task, and on failure restores both the preference and the switch. The preference in
 * DataSaverPrefs is the state shared between the switch, the task and the upload.
 */
package com.velmefen.seeyou.ui.activity.set.secret.personalrecommend;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import app.AppContextHolder;
import app.FrameworkClient;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.set.SetActivity;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.LegalUrls;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import event.PersonalRecommendChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 个性化推荐
 */
public class PersonalRecommendHelper {
    /**
     * 功能开关配置
     */
    public static final String SWITCH_CONFIG_KEY = "personalized_recommend_switch";
    /**
     * Value of the is_enable config field that shows the switch; it is also the fallback when the
     * config value is not an Integer.
     */
    public static final int DEFAULT_ENABLED = 1;
    /**
     * Package-visible so PersonalRecommendSwitchListener can use it as the dialog's owner; it is
     * also used to find views and as the task context.
     */
    Activity activity;
    private DataSaverPrefs userSettings;

    /**
     * Link span for the agreement text that opens its URL in the in-app web view, swapping the two
     * known online pages for bundled asset copies while the device is offline.
     */
    private static class AgreementSpan extends ClickableSpan {
        private static final String ONLINE_USER_AGREEMENT_URL = "http://view.demoapp.example/help/user_agreement_protocol.html";
        private static final String ONLINE_PRIVACY_URL = LegalUrls.PRIVACY_URL;
        private static final String PRIVACY_ASSET_URL = "file:///android_asset/privacy.htm";
        private static final String PROTOCOL_ASSET_URL = "file:///android_asset/protocol.htm";

        /**
         * Current target; onClick rewrites it, so a swap persists across later clicks on the same
         * span.
         */
        private String url;
        /**
         * Remembers which bundled asset replaced the online page, so the online URL can be
         * restored once the network returns; empty means no swap has happened.
         */
        private String assetUrl = "";

        private AgreementSpan(String url) {
            this.url = url;
        }

        private void openWebPage(Context context, String url) {
            try {
                WebViewParams params = WebViewParams.newBuilder()
                        .withUrl(url)
                        .withUseWebTitle(true)
                        .withIsShowLoadingViewIfNoNetwork(false)
                        .withIsNoUseNewWebviewStyle(true)
                        .build();
                // Starts the web view with the application context rather than the context
                // argument; any failure is only logged.
                WebViewActivity.enterActivity(AppContextHolder.getContext(), params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View widget) {
            try {
                if (!StringUtils.isEmpty(url)) {
                    // Example: tapping the privacy link offline turns url into the privacy asset
                    // and records it in assetUrl. A later tap with the network back finds that
                    // asset in assetUrl and sets url to LegalUrls.PRIVACY_URL again. URLs matching
                    // neither online page are left unchanged.
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        if (url.equals(ONLINE_USER_AGREEMENT_URL)) {
                            assetUrl = PROTOCOL_ASSET_URL;
                            url = PROTOCOL_ASSET_URL;
                        } else if (url.equals(ONLINE_PRIVACY_URL)) {
                            assetUrl = PRIVACY_ASSET_URL;
                            url = PRIVACY_ASSET_URL;
                        }
                    } else {
                        if (PROTOCOL_ASSET_URL.equals(assetUrl)) {
                            url = ONLINE_USER_AGREEMENT_URL;
                        } else if (PRIVACY_ASSET_URL.equals(assetUrl)) {
                            url = ONLINE_PRIVACY_URL;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the URL is empty or the rewrite threw, so the page opens with
            // whatever url holds.
            openWebPage(AppContextHolder.getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            try {
                // Draws the link in the red_bt color without an underline; super runs first so
                // these settings override the default link style.
                super.updateDrawState(ds);
                ds.setColor(AppContextHolder.getContext().getResources().getColor(R.color.red_bt));
                ds.setUnderlineText(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public PersonalRecommendHelper(Activity activity) {
        this.activity = activity;
        userSettings = DataSaverPrefs.getInstance(AppContextHolder.getContext());
    }

    /**
     * Looks up a view in the activity's layout; it returns null when the id is not present, which
     * callers check.
     */
    private View findView(int resId) {
        return activity.findViewById(resId);
    }

    private int getRecommendSwitchConfig() {
        // Reads the is_enable field of the SWITCH_CONFIG_KEY config, with DEFAULT_ENABLED as the
        // default; any non-Integer value also yields DEFAULT_ENABLED.
        Object value = ConfigHelper.Companion.getValue(AppContextHolder.getContext(), SWITCH_CONFIG_KEY, "is_enable", DEFAULT_ENABLED);
        return value instanceof Integer ? (int) value : DEFAULT_ENABLED;
    }

    /**
     * Hides both the switch row and its explanatory text when the feature is configured off.
     */
    private void hideViews() {
        hideView(R.id.rl_personal_recommend);
        hideView(R.id.tv_desc_personal_recommend);
    }

    private void hideView(@IdRes int id) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the confirm dialog's body with the consent prompt plus a privacy link, then turns that
     * link into an AgreementSpan; a null TextView is ignored. It is package-visible for
     * PersonalRecommendSwitchListener.
     */
    final void setupAgreementText(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
        textView.setTextSize(14);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String text;
        String prefix = "您是否同意保留使用DemoApp过程中产生的个性化数据，用于DemoApp提升产品使用体验？选择同意保留，我们将严格遵照";
        // the localized string supplies the rest of the anchor tag
        String protocol = "<a href=\"" + LegalUrls.PRIVACY_URL + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalRecommendViewModel_string_4);
        text = prefix + protocol;
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(text));
        }
        // Must run after setText, since it reads the spans Html.fromHtml produced from the anchor
        // tag.
        linkifyUrls(textView);
    }


    private void setupSwitchButton() {
        SwitchNewButton switchButton = (SwitchNewButton) findView(R.id.btn_personal_recommend);
        if (switchButton == null) {
            return;
        }
        // Sets the saved state without notifying, so opening the screen does not fire the listener
        // or start a server update.
        boolean checked = userSettings.isPersonalRecommendOpen();
        switchButton.setCheckWithoutNotify(checked);
        switchButton.setOnSwitchCheckListener(new PersonalRecommendSwitchListener(this, switchButton));
    }

    /**
     * Replaces each http or https URLSpan in the text with an AgreementSpan over the same range,
     * so taps go to the in-app web view instead of the default link handler; links with other
     * schemes keep their URLSpan.
     */
    private void linkifyUrls(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Only spanned text can hold URLSpans; plain text goes straight to setting the highlight
        // color.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // With no links the method returns before the highlight color is set.
            if (urlSpans.length == 0) {
                return;
            }
            // Spans are rewritten on a copy, and the copy then replaces the view's text as a
            // whole.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    AgreementSpan span = new AgreementSpan(url);
                    style.setSpan(span, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style.removeSpan(urlSpan);
                }
            }
            textView.setText(style);
        }
        // A transparent highlight removes the colored flash on a tapped link.
        textView.setHighlightColor(AppContextHolder.getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * 1.操作同步到服务端
     * 2.更新EventBus
     */
    final void applyRecommendSwitch(SwitchNewButton switchButton, boolean checked, @androidx.annotation.Nullable Boolean rollback) {
        // Falls back to the application context when the helper has no activity.
        Context context = activity == null ? AppContextHolder.getContext() : activity;
        // Queues a task that shows a progress message. onFinish treats the Integer 0 from onExcute
        // as meaning nothing was changed.
        TaskGroupHelper.addTaskWithMsg(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalRecommendViewModel_string_5),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // Skips all work when the preference already matches the requested state.
                        if (userSettings.isPersonalRecommendOpen() != checked) {
                            // The preference is written before the upload and reverted in onFinish
                            // if the upload fails.
                            userSettings.setPersonalRecommendOpen(checked);
                            MineMainControllerProtocol service = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                            // rollback is passed through unchanged: null from the switch-on path,
                            // FALSE or TRUE from the dialog buttons.
                            HttpResult result = service.putUserSet(SetActivity.getUserSet(AppContextHolder.getContext(), rollback), AppContextHolder.getContext());
                            if (null != result && result.isSuccess()) {
                                return result;
                            }
                            // A failed or null result is returned after a one-second pause; an
                            // interruption is only logged and the result is still returned.
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return result;
                        }
                        return 0;
                    }

                    @Override
                    public void onFinish(Object object) {
                        // An Integer marks the no-change case from onExcute, so nothing is
                        // reverted or announced.
                        if (object instanceof Integer) {
                            return;
                        }
                        HttpResult result = (HttpResult) object;
                        // Example: saved value true, the user switches off, so checked is false.
                        // If the upload fails, the preference and the switch both go back to true
                        // without firing the listener, and a toast appears.
                        if (null == object || !result.isSuccess()) {
                            userSettings.setPersonalRecommendOpen(!checked);
                            switchButton.setCheckWithoutNotify(!checked);
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalRecommendViewModel_string_6));
                            return;
                        }
                        // Other screens are told about the change only after the server accepted
                        // it.
                        EventBus.getDefault().post(new PersonalRecommendChangedEvent());
                    }
                });
    }

    private void updateNotifySetting() {
        NotifySettingController.getInstance()
                .uploadClientInfo(AppContextHolder.getContext(),
                        FrameworkClient.getInstance().getUserId(),
                        FrameworkClient.getInstance().getToken(),
                        NotifySettingController.getInstance().isNotifyOpen(AppContextHolder.getContext()),
                        NotifySettingController.getInstance().isNoDisturb(AppContextHolder.getContext()),
                        true);
    }

    public void setup() {
        // Any config value other than 1 hides the feature.
        if (DEFAULT_ENABLED == getRecommendSwitchConfig()) {
            setupSwitchButton();
        } else {
            hideViews();
        }
    }
}
