/*
 * Builds one line of consent text with up to three clickable parts: the protocolPrefix string, the
 * protocolText string and, for the CMCC, CHINANET or UM login types, a provider name joined by an
 * ideographic comma. Every constructor loads the same seven strings through DynamicLangController.
 * Each public setter may replace frontText, makes the view visible and then calls
 * buildSpannedText. That method works out each span's offsets from the string lengths, in
 * concatenation order, and attaches a ProtocolClickableSpan carrying a numeric type. setFrontTxt
 * also hides the view unless the channel id is "201".
 */
package com.oblatia.period.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.period.base.R;

@SuppressLint({"AppCompatCustomView"})
public class ProtocolPrivacyHighlightTextView extends TextView {
    // Leading text. The setters overwrite it with their argument plus a trailing space; when a
    // later call passes an empty argument, it keeps the value from the earlier call.
    private String frontText;
    private String protocolPrefix;
    private String middleText;
    private String protocolText;
    // Provider names appended after protocolText; buildSpannedText picks one by login type.
    private String cmccName;
    private String chinanetName;
    private String umName;
    // Kept only for the channel lookup in setFrontTxt.
    private Context context;
    private LoginType loginType;

    public ProtocolPrivacyHighlightTextView(Context context) {
        super(context);
        this.frontText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_1);
        this.protocolPrefix = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_2);
        this.middleText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_3);
        this.protocolText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_4);
        this.cmccName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_5);
        this.chinanetName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_6);
        this.umName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_7);
        initContext(context);
    }

    // Inflation path. It loads the same seven strings as the other two constructors, so a change
    // to one must be copied to all three.
    public ProtocolPrivacyHighlightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.frontText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_1);
        this.protocolPrefix = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_2);
        this.middleText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_3);
        this.protocolText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_4);
        this.cmccName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_5);
        this.chinanetName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_6);
        this.umName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_7);
        initContext(context);
    }

    public ProtocolPrivacyHighlightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.frontText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_1);
        this.protocolPrefix = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_2);
        this.middleText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_3);
        this.protocolText = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_4);
        this.cmccName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_5);
        this.chinanetName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_6);
        this.umName = DynamicLangController.getPluginString(R.string.period_base_ProtocolPrivacyHighlightTextView_string_7);
        initContext(context);
    }

    /**
     * 构建点击状态
     */
    private void buildSpannedText(LoginType loginType) {
        SpannableString spannedText = null;
        // Stays empty for DEFAULT_QUAVOLIX or a null loginType, since neither matches any branch.
        // In that case no provider part and no third span are added.
        String provideName = "";
        if (loginType == LoginType.CMCC) {
            provideName = cmccName;
        } else if (loginType == LoginType.CHINANET) {
            provideName = chinanetName;
        } else if (loginType == LoginType.UM) {
            provideName = umName;
        }
        //整个TextView的文字
        if (TextUtils.isEmpty(provideName)) {
            spannedText = new SpannableString(frontText + protocolPrefix + middleText + protocolText);
        } else {
            spannedText = new SpannableString(frontText + protocolPrefix + middleText + protocolText+"\u3001"+provideName);
        }
        //协议文字的起始位置
        int protocolTxtStart = frontText.length();
        //协议文字的结束位置
        int protocolTxtEnd = protocolTxtStart + protocolPrefix.length();
        // Offsets follow the concatenation order. With frontText, protocolPrefix, middleText and
        // protocolText of lengths 5, 4, 3 and 6, type 1 covers 5 to 9 and type 2 covers 12 to 18.
        // A provider name then starts at 19, after the one-character separator.
        spannedText.setSpan(new ProtocolClickableSpan(1), protocolTxtStart, protocolTxtEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //中间文字之后第二段协议文字的开始位置
        int middleTmpStart = protocolTxtEnd + middleText.length();
        spannedText.setSpan(new ProtocolClickableSpan(2), middleTmpStart, middleTmpStart + protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(provideName)){
            //运营商协议文字的起始位置
            int privacyStart = (frontText + protocolPrefix + middleText + protocolText+"\u3001").length();
            // Type 3 is CMCC, 4 is CHINANET and 5 is UM. Only those three login types can reach
            // this point, because provideName is empty for any other value.
            int type = 3;
            if (loginType == LoginType.UM){
                type = 5;
            }else {
                if (loginType == LoginType.CHINANET){
                    type = 4;
                }
            }
            spannedText.setSpan(new ProtocolClickableSpan(type), privacyStart, privacyStart+provideName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannedText);
        // Taps on the spans are handled through the movement method set here. It is reapplied on
        // every rebuild, and getInstance returns one shared object each time.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initContext(Context context) {
        this.context = context;
    }

    /**
     * 设置协议文字
     */
    public void setProtocolText(String protocolFrontText,LoginType loginType) {
        // Always shows the view, unlike setFrontTxt. It rebuilds the whole text, so the previous
        // spans are discarded.
        setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(protocolFrontText)) {
            frontText = protocolFrontText + " ";
        }
        buildSpannedText(loginType);
    }
    /**
     * 设置协议文字文字布局
     */
    public void setProtocolTextWithGravity(String protocolFrontText,LoginType loginType,int gravity) {
        setVisibility(View.VISIBLE);
        // Gravity is applied before the text is rebuilt; otherwise this does the same as
        // setProtocolText.
        this.setGravity(gravity);
        if (!TextUtils.isEmpty(protocolFrontText)) {
            frontText = protocolFrontText + " ";
        }
        buildSpannedText(loginType);
    }

    /**
     * 设置协议文字
     */
    @Deprecated
    public void setFrontTxt(String protocolFrontText) {
        // For any channel other than "201", this hides the view and returns without rebuilding, so
        // the text stays whatever it was.
        if (!ChannelUtil.getChannelId(context).equals("201")) {
            this.setVisibility(View.GONE);
            return;
        } else {
            this.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(protocolFrontText)) {
            frontText = protocolFrontText + " ";
        }
        // DEFAULT_QUAVOLIX produces only the two protocol spans and no provider name.
        buildSpannedText(LoginType.DEFAULT_QUAVOLIX);
    }

    /**
     * 设置协议文字，忽略渠道
     */
    public void setFrontTxt4AllChannels(String protocolFrontText) {
        // Same as setFrontTxt but without the channel check.
        this.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(protocolFrontText)) {
            frontText = protocolFrontText + " ";
        }
        buildSpannedText(LoginType.DEFAULT_QUAVOLIX);
    }

    /**
     * 登录类型
     */
    public enum LoginType {
        /**
         * 默认
         */
        DEFAULT_QUAVOLIX,
        /**
         * 移动
         */
        CMCC,
        /**
         * 电信
         */
        CHINANET,
        /**
         * Selects umName and span type 5 in buildSpannedText.
         */
        UM
    }

}
