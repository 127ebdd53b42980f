/*
 * Agreement row with a checkbox and a text holding clickable links to protocol documents. init
 * inflates the layout and keeps the public agreed flag in step with the checkbox. The setup
 * methods build a SpannableString from localized fragments and attach a ProtocolClickableSpan to
 * each link range, with offsets computed from the fragment lengths. checkAgreement is the gate
 * callers use before going on, and onWindowVisibilityChanged restores the checkbox from agreed.
 */
package com.velmefen.seeyou.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.widget.ProtocolClickableSpan;
import com.oblatia.sdk.core.StringUtils;

@SuppressLint("AppCompatCustomView")
public class ProtocolView extends RelativeLayout {

    /**
     * The fragments are looked up once, when the instance is constructed. The added spaces count
     * toward the span offsets below, so changing them shifts every span.
     */
    private String prefixText = DynamicLangController.getPluginString(R.string.account_ProtocolView_string_1) + " ";
    private String linkText = DynamicLangController.getPluginString(R.string.account_ProtocolView_string_2);
    private String separatorText = " " + DynamicLangController.getPluginString(R.string.account_ProtocolView_string_3) + " ";
    private String middleText = DynamicLangController.getPluginString(R.string.account_ProtocolView_string_4);
    private String privacyText = DynamicLangController.getPluginString(R.string.account_ProtocolView_string_5) + " ";
    private String agreeText = DynamicLangController.getPluginString(R.string.account_ProtocolView_string_14) + " ";
    private String suffixText = DynamicLangController.getPluginString(R.string.account_ProtocolView_string_15) + " ";
    /**
     * Package-visible so that ToggleClickListener can flip it directly.
     */
    CheckBox checkBox;
    private TextView protocolText;
    private Context context;
    /**
     * Mirrors the checkbox through its change listener and is also written by ToggleClickListener.
     */
    public boolean agreed = false;

    /**
     * Passed into each ProtocolClickableSpan when the span is created, so setWebViewNative must be
     * called before a setup method for the value to reach the links.
     */
    private boolean webViewNative;

    public enum LoginType {
        DEFAULT_QUAVOLIX,
        CMCC,
        CHINANET
    }

    private LoginType loginType;

    private ObjectAnimator shakeAnimator;

    public ProtocolView(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's views to it, so findViewById can
        // find cb, tv and fl_cb right afterwards.
        inflate(context, R.layout.layout_common_privacy, this);
        checkBox = findViewById(R.id.cb);
        protocolText = findViewById(R.id.tv);
        // Clicks on the frame around the checkbox toggle it through ToggleClickListener.
        findViewById(R.id.fl_cb).setOnClickListener(new ToggleClickListener(this));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // Syncs the checkbox to agreed, which starts false.
        checkBox.setChecked(agreed);
    }

    /**
     * Hides the checkbox and removes the text's left margin and left padding, so the plain
     * sentence starts at the edge.
     */
    public void showSimpleText(boolean web) {
        checkBox.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) protocolText.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        protocolText.setPadding(0, protocolText.getPaddingTop(), protocolText.getPaddingRight(), protocolText.getPaddingBottom());
        protocolText.setText(DynamicLangController.getPluginString(R.string.account_ProtocolView_string_11));
    }

    public void setupDefaultText() {
        // The text is prefix, link, separator and privacy. Span 1 covers linkText and span 2
        // covers privacyText; the spaces around separatorText are excluded, but privacyText's own
        // trailing space falls inside span 2.
        SpannableString spannableString = new SpannableString(prefixText + linkText + separatorText + privacyText);
        int start = prefixText.length();
        int end = start + linkText.length();
        spannableString.setSpan(new ProtocolClickableSpan(1, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Example: if the link span ends at offset 12 and separatorText is 5 characters long, the
        // privacy span starts at 17.
        start = end + separatorText.length();
        end = start + privacyText.length();
        spannableString.setSpan(new ProtocolClickableSpan(2, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spannableString);
        // LinkMovementMethod is needed for the TextView to dispatch clicks to its ClickableSpans.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 在默认两个协议后追加第三个协议链接；text 为空时显示默认文案
     */
    public void setupTextWithLink(String text, int protocolIndex) {
        if (StringUtils.isEmpty(text)) {
            setupDefaultText();
            return;
        }

        // The first two links are joined here by the single character '、' and followed by
        // middleText and the caller's text, which gets a third span built with protocolIndex.
        SpannableString spannableString = new SpannableString(prefixText + linkText + "、" + privacyText + middleText + text);

        int start = prefixText.length();
        int end = start + linkText.length();
        spannableString.setSpan(new ProtocolClickableSpan(1, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets step over each fixed fragment: with a 5-character prefix and a 4-character link,
        // the privacy span starts at 10, after the one-character separator.
        start = end + "、".length();
        end = start + privacyText.length();
        spannableString.setSpan(new ProtocolClickableSpan(2, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = end + middleText.length();
        end = start + text.length();
        spannableString.setSpan(new ProtocolClickableSpan(protocolIndex, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 已阅读协议就不进行勾选
     */
    public void setupAgreedText() {
        // The checkbox is hidden but checked, which also sets agreed through its listener, so
        // checkAgreement passes without any user action.
        checkBox.setVisibility(GONE);
        checkBox.setChecked(true);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) protocolText.getLayoutParams();
        // Only the left margin is dropped; the text's padding stays as it is, unlike in
        // showSimpleText.
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

        SpannableString spannableString = new SpannableString(agreeText + linkText + separatorText + privacyText + suffixText);
        int start = agreeText.length();
        int end = start + linkText.length();
        spannableString.setSpan(new ProtocolClickableSpan(1, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = end + separatorText.length();
        end = start + privacyText.length();
        spannableString.setSpan(new ProtocolClickableSpan(2, webViewNative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spannableString);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns true when the box is unchecked, so callers stop on true; in that case the row shakes
     * and a toast is shown. Returns false once the box is checked.
     */
    public boolean checkAgreement() {
        boolean agreement = checkBox.isChecked();
        if (!agreement) {
            // A new shake starts only if none is running, so repeated taps don't stack animations,
            // while the toast appears on every failed call.
            if (shakeAnimator == null || !shakeAnimator.isRunning()) {
                // translationX swings right by 60, 42 and then 24 px, returning to 0 between each
                // swing, over 600 ms.
                shakeAnimator = ObjectAnimator.ofFloat(ProtocolView.this, "translationX", 0, 60, 0, 42, 0, 24, 0).setDuration(600);
                shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                shakeAnimator.start();
            }
            ToastUtils2.show(getContext(), DynamicLangController.getPluginString(R.string.account_ProtocolView_string_8));
        }
        return !agreement;
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reapplies agreed to the checkbox each time the window's visibility changes.
        checkBox.setChecked(agreed);
    }


    public ProtocolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setWebViewNative(boolean webViewNative) {
        this.webViewNative = webViewNative;
    }
}
