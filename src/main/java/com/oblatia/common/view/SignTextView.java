/*
 * Shows text prefixed by a small sign label and optionally ended by a tag, trimming characters
 * until the whole fits within a line limit. The sign is a separate SignView stacked over a
 * MeasureLineTextView, and a WidthSpan as wide as the sign reserves its room at the start of the
 * text. A ContentStrategy does the work: SignStrategy waits for a laid-out width, measures lines
 * and shortens the text until it fits, while PlainStrategy just sets the raw text. When trimming
 * fails, a static flag makes this view and every instance created later use PlainStrategy.
 */
package com.oblatia.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;
import com.oblatia.dratevio.base.utils.TextSpacingUtils;
import com.oblatia.dratevio.base.utils.ViewUtils;
import com.oblatia.dratevio.base.utils.ViewUtilsKt;
import com.oblatia.dratevio.base.utils.DratevioLog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 带签名的文本显示控件
 *
 * @see #setSignedText
 */
public class SignTextView extends FrameLayout {
    /**
     * Modes control character spacing: updateText adds spacing only for MODE_NONE, while fitLines
     * adds it during trimming for every mode except MODE_LINE_LIMIT.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_LINE_LIMIT = 1;
    public static final int MODE_END_TAG = 2;
    private String signText;
    private String content;
    private SignStyle style;
    private ContentStrategy strategy;
    private String endTag;
    private int signResId;
    private int signMode = 0;
    private MeasureLineTextView textView;
    static final String TAG = "SignTextView";
    /**
     * Static, so once any instance degrades, each SignTextView created afterwards in the process
     * starts with PlainStrategy.
     */
    private static boolean degraded = false;

    /**
     * 创建contentView，并初始化属性
     */
    private MeasureLineTextView createTextView() {
        MeasureLineTextView textView = new MeasureLineTextView(getContext());
        // A line height takes precedence; lineSpacing is added as extra pixels (multiplier 1) only
        // when no line height is set.
        if (style.lineHeight > 0) {
            ViewUtils.INSTANCE.setLineHeight(textView, (int) style.lineHeight);
        } else if (style.lineSpacing > 0) {
            textView.setLineSpacing(style.lineSpacing, 1);
        }
        textView.setTextColor(style.contentColor);
        // Ellipsis at the end marks text cut off by the line limit on the plain path.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        return textView;
    }

    public SignTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        style = new SignStyle(context, attrs);
        // 不设置时，默认用系统的最大值
        if (style.maxLines < 0) {
            style.maxLines = Integer.MAX_VALUE;
        }
        textView = createTextView();
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero lines or zero maxLines leaves nothing to fit, so the plain path is used.
        if (degraded || style.maxLines == 0 || style.lines == 0) {
            strategy = new PlainStrategy();
        } else {
            strategy = new SignStrategy();
        }
    }

    static void log(String msg) {
        // Debug logging is off unless the "log_SignTextView" debug flag is set.
        if (DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("log_SignTextView", false)) {
            DratevioLog.logDebug(TAG, msg);
        }
    }

    private class PlainStrategy implements ContentStrategy {

        PlainStrategy() {
            // Applies the line limits right away so the plain text view is constrained before any
            // text arrives.
            applyLines();
        }

        @Override
        public void updateText() {
            // Raw content only: no sign, spacing or end tag.
            textView.setText(content);
        }

        @Override
        public void applyLines() {
            textView.setMaxLines(style.maxLines);
            if (style.lines >= 0) { // 优先使用 lines，覆盖 maxLines
                textView.setLines(style.lines);
            }
        }
    }

    public String getText() {
        return content;
    }

    /**
     * 对文字进行签名修饰，Signed Text
     *
     * @param signText 签名
     * @param text     文字内容
     */
    public void setSignedText(String signText, String text) {
        // Uses MODE_END_TAG with an empty end tag, which buildSpannable then skips.
        setSignedTextWithMode(signText, text, MODE_END_TAG);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // Exceptions from laying out the children are logged instead of propagating.
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            DratevioLog.logErrorThrowable(TAG, "onLayout", e);
        }
    }

    /**
     * 对文字进行签名修饰，Signed Text，以及签名的布局模式
     *
     * @param signText 签名
     * @param text     文字内容
     * @param mode     签名布局模式
     */
    public void setSignedTextWithMode(String signText, String text, int mode) {
        setSignedTextWithEndTag(signText, text, mode, "");
    }

    public void setSignedTextWithSignRes(String signText, String text, int mode, int signRes) {
        this.signText = signText;
        // Null text becomes "" so the isEmpty and substring calls in SignStrategy can run on it.
        this.content = text == null ? "" : text;
        this.signMode = mode;
        this.signResId = signRes;
        // With no end tag string, SignStrategy uses ">>" as the end tag text while signResId is
        // positive and draws the resource over it.
        this.endTag = null;
        strategy.updateText();
    }

    /**
     * 对文字进行签名修饰，Signed Text，以及签名的布局模式
     *
     * @param signText 签名
     * @param text     文字内容
     * @param mode     签名布局模式
     * @param endTag   签名尾巴，如结束 >> 文字等
     */
    public void setSignedTextWithEndTag(String signText, String text, int mode, String endTag) {
        this.signText = signText;
        this.content = text == null ? "" : text;
        this.signMode = mode;
        this.endTag = endTag;
        // Cleared so a resource from an earlier setSignedTextWithSignRes call does not replace
        // this end tag.
        this.signResId = 0;
        strategy.updateText();
    }

    public void setContentColor(int contentColor) {
        // Values of zero or below are ignored.
        if (contentColor > 0) {
            SkinManager2.getInstance().setTextColor(textView, contentColor);
        }
    }

    public void setLineHeight(int lineHeight) {
        // SignStrategy's oneLineHeight keeps the value measured at construction; only the
        // multi-line sample measured in applyLines picks up the new height.
        style.lineHeight = lineHeight;
        ViewUtils.INSTANCE.setLineHeight(textView, lineHeight);
        strategy.applyLines();
    }

    public void setLineSpacing(int lineSpacing) {
        style.lineSpacing = lineSpacing;
        textView.setLineSpacing(lineSpacing, 1);
        strategy.applyLines();
    }

    public void setLines(int lines) {
        if (style != null) {
            style.lines = lines;
            strategy.applyLines();
        }
    }

    public void setMaxLines(int maxLines) {
        if (style != null) {
            style.maxLines = maxLines;
            strategy.applyLines();
        }
    }

    private class SignStrategy implements ContentStrategy, MeasureLineTextView.MeasureCallback {
        /**
         * Upper bound on trim iterations; after the first cut each iteration drops one more
         * character.
         */
        private static final int MAX_TRY_COUNT = 100;
        /**
         * Height of one sample line, measured once; it centers the sign vertically and is the
         * minimum per-line height in measureHeight.
         */
        private final int oneLineHeight;
        /**
         * Base top padding captured before addSignView may enlarge it.
         */
        private final int paddingTop;
        private String endTagText;
        private final SignView signView;
        /**
         * Effective line limit: style.lines when positive, otherwise style.maxLines.
         */
        private int maxLinesCount;
        /**
         * AT_MOST with Integer.MAX_VALUE lets the sample text measure at its natural size.
         */
        private final int unlimitedSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, View.MeasureSpec.AT_MOST);

        @SuppressLint("SetTextI18n")
        SignStrategy() {
            this.paddingTop = textView.getPaddingTop();
            signView = new SignView(getContext(), style);
            // Must run before applyLines, which passes oneLineHeight to measureHeight.
            oneLineHeight = measureHeight(1, 0);
            log("oneLineHeight=" + oneLineHeight);

            applyLines();
        }

        private void addSignView() {
            // Removing first keeps repeated updates from adding the sign twice; an empty sign
            // leaves it removed.
            removeView(signView);
            if (!TextUtils.isEmpty(signText)) {
                int signHeight = signView.getVisibleHeight();
                log("signHeight=" + signHeight);
                int h = oneLineHeight - signHeight;
                // Worked cases with oneLineHeight 40: a 24px sign gives offsetTop 8 and a top
                // margin of 8; a 50px sign gives -10/2 = -5, so text padding grows by 5; a 41px
                // sign gives -1/2 = 0, so padding stays paddingTop.
                int offsetTop = h / 2;
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (offsetTop > 0) { // Sign 比行高小的情况
                    // 居中
                    lp.topMargin = offsetTop;
                } else { // Sign 不比行高小的情况
                    // 增加 text_view 的顶部内边距
                    textView.setPadding(textView.getPaddingLeft(), paddingTop - offsetTop, textView.getPaddingRight(), textView.getPaddingBottom());
                }

                addView(signView, lp);
            }
        }

        private int measureHeight(int lines, int minLineHeight) {
            if (lines <= 0) {
                return 0;
            }
            // Sample line mixes a CJK character, a digit, punctuation and descender letters so the
            // measured height covers tall and low glyphs.
            String template = StringExtKt.getString(R.string.yunyu_home_baby_change) + "我1,fg";
            StringBuilder t = new StringBuilder();
            // Copies are joined by newlines, and the unbounded width keeps each copy on one line,
            // so the height is that of exactly `lines` lines.
            for (int i = 0; i < lines; i++) {
                if (i > 0) {
                    t.append("\n");
                }
                t.append(template);
            }
            MeasureLineTextView textView = createTextView();
            textView.setLayoutParams(new ViewGroup.LayoutParams(unlimitedSpec, unlimitedSpec));
            textView.setText(t.toString());
            textView.measure(unlimitedSpec, unlimitedSpec);
            int measuredHeight = textView.getMeasuredHeight();
            // Enforces the minimum: with minLineHeight 40, 3 lines and a measured 110 (< 120), it
            // returns (40 + 1dp) * 3, e.g. 129 when 1dp is 3px.
            if (minLineHeight > 0 && measuredHeight < minLineHeight * lines) {
                return (minLineHeight + DeviceUtils2.dpToPx(getContext(), 1)) * lines;
            }
            return measuredHeight;
        }

        private void degrade(Map<String, List<Pair<Integer, Integer>>> allTries) {
            // Logs every attempt, the original and its formatted form, before switching
            // strategies.
            for (Map.Entry<String, List<Pair<Integer, Integer>>> entry : allTries.entrySet()) {
                if (entry.getKey() != null) {
                    String text = entry.getKey();
                    log("origin：" + text.length() + " " + text);
                    CharSequence signText = formatText(text, signMode != MODE_LINE_LIMIT);
                    log("format：" + signText.length() + " " + signText);
                }
                if (entry.getValue() != null) {
                    logLines(entry.getValue());
                }
            }
            DratevioLog.logError(TAG, "降级处理");
            // Static, so the switch also applies to SignTextViews created later.
            degraded = true;
            removeView(signView);
            // PlainStrategy's constructor reapplies the line limits, then updateText shows the raw
            // content.
            strategy = new PlainStrategy();
            strategy.updateText();
        }

        private CharSequence formatText(String text, boolean addEndTag) {
            // The boolean only decides whether TextSpacingUtils adds spacing; buildSpannable
            // appends the end tag whenever endTagText is non-empty.
            return buildSpannable(addEndTag ? TextSpacingUtils.INSTANCE.addSpacing(text) : text);
        }

        private CharSequence buildSpannable(String text) {
            // Builds sign + text + end tag; for sign "AB", text "hello" and tag ">>" the result is
            // "ABhello>>", with the WidthSpan on [0, 2) and the tag span on [7, 9).
            StringBuilder spannableBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(signText)) {
                spannableBuilder.append(signText);
            }
            spannableBuilder.append(text);

            if (!TextUtils.isEmpty(endTagText)) {
                spannableBuilder.append(endTagText);
            }

            SpannableString spannableString = new SpannableString(spannableBuilder.toString());

            if (!TextUtils.isEmpty(signText)) {
                // The sign characters take the SignView's width so the text starts after the
                // overlaid label.
                spannableString.setSpan(new WidthSpan(signView.getVisibleWidth()), 0, signText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(endTagText)) {
                // With a sign resource the tag characters are drawn as that drawable, aligned
                // using oneLineHeight, endTagPadding and the view's layout direction; otherwise
                // they are just colored.
                if (signResId > 0) {
                    Drawable signicon = SkinManager2.getInstance().getDrawable(signResId);
                    signicon.setBounds(0, 0, signicon.getIntrinsicWidth(), signicon.getIntrinsicHeight());
                    spannableString.setSpan(new AlignedImageSpan(signicon, 3, oneLineHeight, (int) style.endTagPadding, ViewUtilsKt.getDirection(SignTextView.this)),
                            spannableBuilder.length() - endTagText.length(), spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(style.endTagColor), spannableBuilder.length() - endTagText.length(), spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableString;
        }

        private void logLines(List<Pair<Integer, Integer>> lines) {
            if (DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("log_SignTextView", false)) {
                StringBuilder linesBuilder = new StringBuilder();
                linesBuilder.append("{ ");
                for (Pair<Integer, Integer> pair : lines) {
                    // Each line is printed as a half-open [start, end) range.
                    linesBuilder.append("[")
                            .append(pair.first)
                            .append(", ")
                            .append(pair.second)
                            .append(") ");
                }
                linesBuilder.append("}");
                log(linesBuilder.toString());
            }
        }

        /**
         * Trims content until the formatted text fits in maxLinesCount lines: the first cut ends
         * near the last allowed line, and each later try drops one character and re-measures. With
         * maxLinesCount 2, line ends 20, 41, 50, tag ">>" and offset 1, the first cut is
         * content.substring(0, 41 - (1 + 1)) = first 39 characters.
         */
        private void fitLines(List<Pair<Integer, Integer>> linePositions) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            boolean addSpaceBetweenChars = signMode != MODE_LINE_LIMIT;
            int offset = addSpaceBetweenChars ? 1 : 0;
            boolean startAutoDegrade = false;
            // Null comes from updateText; onLinesMeasured passes positions already taken at
            // layout.
            if (linePositions == null) {
                linePositions = textView.measureLines();
            }
            logLines(linePositions);
            Map<String, List<Pair<Integer, Integer>>> allTries = new LinkedHashMap<>();
            allTries.put(content, linePositions);
            // Already fits; allTries is only kept for degrade's log.
            if (linePositions.size() <= maxLinesCount) return;

            String tryingText = null;
            int tryCount = 0;
            while (linePositions.size() > maxLinesCount && tryCount < MAX_TRY_COUNT) {
                if (tryingText == null) {
                    int lastLineEnd = linePositions.get(maxLinesCount - 1).second;
                    int substringEnd = lastLineEnd - (endTagText.length() / 2 + offset);
                    // Keeps at least one character dropped when the last visible line reaches the
                    // end of the content.
                    if (substringEnd >= content.length()) {
                        substringEnd = content.length() - 1; // 处理尾行文字占满可视区域的情况
                    }
                    tryingText = content.substring(0, substringEnd);
                } else {
                    // Running out of characters without fitting triggers the fallback.
                    if (tryingText.length() == 0) {
                        DratevioLog.logError(TAG, "length is 0");
                        startAutoDegrade = true;
                        break;
                    }
                    tryingText = tryingText.substring(0, tryingText.length() - 1);
                }
                textView.setText(formatText(tryingText, addSpaceBetweenChars));
                linePositions = textView.measureLines();
                tryCount++;
                // Copied because measureLines returns the shared reused list; without the copy
                // every entry would show the final positions.
                allTries.put(tryingText, new LinkedList<>(linePositions));
                log("tryingText=" + tryingText + ", lines=" + linePositions);
            }

            // && binds tighter than ||: degrade after MAX_TRY_COUNT tries that still overflow, or
            // when the text ran out.
            if (tryCount == MAX_TRY_COUNT && linePositions.size() > maxLinesCount || startAutoDegrade) {
                degrade(allTries);
            }
        }

        @Override
        public void onLinesMeasured(List<Pair<Integer, Integer>> linePositions) {
            log("onMeasureActive：" + SignTextView.this);
            fitLines(linePositions);
        }

        @Override
        public void updateText() {
            // Order matters: the sign and padding are set before the limits and text, and the
            // callback before any layout triggers it.
            log("updateContent: " + content);
            signView.setSignText(signText);
            addSignView();
            applyLines();

            // lines takes precedence over maxLines.
            if (style.lines > 0) {
                maxLinesCount = style.lines;
            } else {
                maxLinesCount = style.maxLines;
            }
            log("maxLines=" + maxLinesCount);
            textView.setMinLines(0);
            // One extra line lets overflow show up as a line count above maxLinesCount so fitLines
            // can detect it; Integer.MAX_VALUE is left as is, since adding one would overflow.
            textView.setMaxLines(maxLinesCount == Integer.MAX_VALUE ? maxLinesCount : maxLinesCount + 1);
            textView.setMeasureCallback(this);

            if (signResId > 0) {
                endTagText = ">>";
            } else {
                endTagText = endTag;
            }
            boolean addSpaceBetweenChars = signMode == MODE_NONE;
            if (content.isEmpty()) {
                textView.setText(content);
            } else {
                textView.setText(formatText(content, addSpaceBetweenChars));
            }
            // Line positions need a real width, so before the first layout the fit is left to the
            // callback; after it, fitting happens right away.
            if (textView.hasLaidOutWidth()) {
                fitLines(null);
            } else {
                log("requestLayout");
                textView.forceLayout();
                textView.requestLayout();
            }
        }

        @Override
        public void applyLines() {
            // lines fixes the text view's height, while maxLines only caps it through
            // MeasureLineTextView.setMaxHeight.
            if (style.lines > 0) {
                int linesHeight = measureHeight(style.lines, oneLineHeight);
                if (linesHeight != textView.getLayoutParams().height) {
                    log("content height=" + linesHeight + ", oneLineHeight=" + oneLineHeight);
                    ViewUtils.setViewSize(textView, textView.getLayoutParams().width, linesHeight);
                }
            } else if (style.maxLines != Integer.MAX_VALUE) {
                int maxHeight = measureHeight(style.maxLines, oneLineHeight);
                if (maxHeight != textView.getMaxHeight()) {
                    log("content max height=" + maxHeight + ", oneLineHeight=" + oneLineHeight);
                    textView.setMaxHeight(maxHeight);
                }
            }
        }

        @Override
        public void onWidthChanged() {
            // Reruns the whole update from the untrimmed content so the fit matches the new width.
            updateText();
        }
    }

    private interface ContentStrategy {
        void updateText();

        void applyLines();
    }


    public SignTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SignTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
