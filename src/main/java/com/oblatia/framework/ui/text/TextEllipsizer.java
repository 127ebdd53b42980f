/*
 * Shortens text so that it fits a TextView's content width and line limit, ending it with "...".
 * The two synchronous paths measure with a StaticLayout built from a TextPaint at the view's text
 * size and its width minus horizontal padding. They drop one character at a time from the end of
 * the last allowed line until the shortened text plus "..." lays out in exactly maxLines lines.
 * The async path posts a Runnable so that the measured width is used, and estimates in one step
 * how many characters to drop. Two hash-keyed maps tie each running Runnable to its view, so
 * resetView can cancel it.
 */
package com.oblatia.framework.ui.text;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.HashMap;

import emoji.EmojiManager;

/**
 * EllipsizeEnd 省略号优化（同步和异步）
 *
 */
public class TextEllipsizer {

    /**
     * Maps a posted Runnable's hash code to the TextView it was posted on, so that removeRunnable
     * can find the view whose callbacks to remove.
     */
    private HashMap<Integer, TextView> textViews;

    /**
     * Maps a TextView's hash code to its pending Runnable; resetView reads it to cancel that
     * view's earlier async work before new text is applied.
     */
    private HashMap<Integer, Runnable> runnables;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TextEllipsizer instance;

    /**
     * 省略textView文字
     */
    private String ellipsize(final int maxWidth, final float textSize, final String originText) {
        // Gets its result from one width estimate rather than a layout pass, and leaves text that
        // already fits unchanged.
        String text = originText;
        TextPaint textPaint;
        try {
            textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            float realWidth = Layout.getDesiredWidth(text, textPaint);
            final String ellipsizingString = "...";
            if (realWidth > maxWidth) {
                String subStr = text.substring(0, text.length());
                // For example, with realWidth 300, "..." measuring 12 and maxWidth 200, widthLeft
                // is 88; if the plugin string measures 20, N becomes 4 and four characters are
                // dropped.
                float widthLeft = realWidth - Layout.getDesiredWidth(ellipsizingString, textPaint) - maxWidth;
                int N = (int) (widthLeft / Layout.getDesiredWidth(DynamicLangController.getPluginString(R.string.UIKit_TextLineUtil_string_1), textPaint));
                // Whenever the text overflows, at least one character is dropped, even if the
                // division truncates to zero.
                if (N == 0) {
                    N = 1;
                }
                subStr = subStr.substring(0, subStr.length() - N) + ellipsizingString;
                text = subStr;
            }
        } catch (Exception ex) {
            // If a step throws, for example when N exceeds the text length and substring fails,
            // the exception is printed and the original text is returned.
            ex.printStackTrace();
        }
        return text;
    }

    private SpannableString buildSpannable(final Context context, final String text,
                                           final int emojiWidth, final int emojiHeight) {
        // Emoji spans are sized emojiWidth by emojiHeight and built with the application context
        // rather than the view's context.
        SpannableString spannableString = EmojiManager
                .getInstance().getEmojiSpannable(context.getApplicationContext(), text, emojiWidth,
                        emojiHeight);
        return spannableString;
    }

    private TextEllipsizer() {
        runnables = new HashMap<Integer, Runnable>();
        textViews = new HashMap<Integer, TextView>();
    }

    public static TextEllipsizer getInstance() {
        if (instance == null) {
            synchronized (TextEllipsizer.class) {
                if (instance == null) {
                    instance = new TextEllipsizer();
                }
            }
        }
        return instance;
    }

    private StaticLayout createStaticLayout(CharSequence text,
                                            TextPaint textPaint, int width) {
        StaticLayout staticLayout = null;
        // The layout uses a spacing multiplier of 1, no extra spacing and no font padding, so its
        // line count reflects only the width and the paint.
        staticLayout = new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return staticLayout;
    }

    private void cancelCallbacks(TextView view, Runnable runnable) {
        if (view == null || runnable == null){
            return;
        }
        view.removeCallbacks(runnable);
    }

    /**
     * Looks up the view by the Runnable's own hash code, removes any callbacks the Runnable still
     * has on that view, and drops both map entries.
     */
    private void removeRunnable(Runnable runnable) {
        if (runnable != null) {
            int hashcode = runnable.hashCode();
            final TextView textView = textViews.get(hashcode);
            if (textView != null) {
                cancelCallbacks(textView, runnable);
                runnables.remove(Integer.valueOf(textView.hashCode()));
            }
            textViews.remove(Integer.valueOf(hashcode));
        }
    }

    /**
     * 获取省略号的文本
     *
     * @param textViewWidth 宽度
     */
    public SpannableString getEllipsizedSpannable(TextView textView, int textViewWidth,
                                                  String text, int maxLines, int emojiWidth, int emojiHeight) {
        // Returned only when the text overflows and no shortened candidate lays out in exactly
        // maxLines lines.
        SpannableString resultS = new SpannableString("");
        Context context = textView.getContext();
        resetView(textView);
        textView.setMaxLines(maxLines);
        // Padding is subtracted so that the measurement uses the same content width the TextView
        // wraps at.
        textViewWidth = textViewWidth - (textView.getPaddingLeft() + textView.getPaddingRight());
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textView.getTextSize());
        SpannableString spannable = buildSpannable(context, text, emojiWidth, emojiHeight);
        StaticLayout staticLayout = createStaticLayout(spannable, textPaint, textViewWidth);
        // For example, with maxLines 2 and a four-line layout, the loop takes text up to the end
        // of line index 1. It then tries that text minus 1, 2, 3… characters, each followed by
        // "...".
        if (staticLayout.getLineCount() > maxLines) {
            int lineStart = staticLayout.getLineStart(0);
            int lineEnd = staticLayout.getLineEnd(maxLines - 1);
            CharSequence sequence = spannable.subSequence(lineStart, lineEnd);
            int length = sequence.length();
            for (int i = 1; i < length; i++) {
                CharSequence sequence1 = sequence.subSequence(lineStart, lineEnd - i);
                // Concatenating with "..." yields a plain String without spans, so the emoji spans
                // are built again for each candidate.
                SpannableString spannableString = buildSpannable(context, sequence1 + "...", emojiWidth, emojiHeight);

                // The first match is the longest prefix that fits, because candidates shrink by
                // one character per step.
                if (createStaticLayout(spannableString, textPaint, textViewWidth).getLineCount() == maxLines) {
                    return spannableString;
                }
            }
        } else {
            return spannable;
        }
        return resultS;
    }

    /**
     * 重置textview，防止显示错乱
     */
    public void resetView(TextView textView) {
        if (textView == null) {
            return;
        }
        // Cancels the Runnable that is registered for this view and clears both of its map
        // entries. Removing by the view's hash code is harmless when nothing is registered.
        int hashcode = textView.hashCode();
        Runnable runnable = runnables.get(hashcode);
        if (runnable != null) {
            cancelCallbacks(textView, runnable);
            textViews.remove(Integer.valueOf(runnable.hashCode()));
        }
        runnables.remove(Integer.valueOf(hashcode));
    }

    /**
     * 同步方法，请在主线程调用，注意主动调用resetView
     */
    public void setEllipsizedSpannable(TextView textView, int textViewWidth,
                                       String text, int maxLines, int emojiWidth, int emojiHeight) {
        // getEllipsizedSpannable already resets the view and applies maxLines, so a caller needs
        // no separate setup.
        CharSequence str = getEllipsizedSpannable(textView, textViewWidth, text,
                maxLines, emojiWidth, emojiHeight);
        textView.setText(str);
    }

    /**
     * 同步方法，请在主线程调用，注意主动调用resetView
     */
    public void setEllipsizedText(TextView textView, int textViewWidth,
                                  String text, int maxLines) {
        resetView(textView);
        textView.setMaxLines(maxLines);
        TextPaint textPaint;
        textViewWidth = textViewWidth - (textView.getPaddingLeft() + textView.getPaddingRight());
        textPaint = new TextPaint();
        textPaint.setTextSize(textView.getTextSize());
        StaticLayout staticLayout = createStaticLayout(text, textPaint, textViewWidth);
        // Text that fits is set unchanged. When it overflows but no candidate lays out in exactly
        // maxLines lines, setText is never called and the view keeps its previous text.
        if (staticLayout.getLineCount() > maxLines) {
            int lineStart = staticLayout.getLineStart(0);
            int maxLinesWidthIndex = maxLines - 1;
            int lineEnd = staticLayout.getLineEnd(maxLinesWidthIndex);
            String originalText = text.substring(lineStart,
                    lineEnd);
            int length = originalText.length();
            for (int i = 1; i < length; i++) {
                // Same trimming as the spannable path, on a plain String without emoji handling.
                String strFilter = originalText.substring(lineStart, lineEnd - i)
                        + "...";
                if (createStaticLayout(strFilter, textPaint, textViewWidth)
                        .getLineCount() == maxLines) {
                    textView.setText(strFilter);
                    return;
                }
            }
        } else {
            textView.setText(text);
        }
    }

    /**
     * 异步方法
     */
    public void setEllipsizedTextAsync(final TextView textView,
                                       final String text, final int maxLines) {
        resetView(textView);
        textView.setMaxLines(maxLines);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The Runnable registers itself only once it runs. Inside this anonymous class,
                // hashCode() is the Runnable's own hash, which is the key removeRunnable looks up.
                runnables.put(textView.hashCode(), this);
                textViews.put(Integer.valueOf(hashCode()), textView);
                // The measured width is read when the posted Runnable runs, after the view has
                // been measured.
                int maxWidth = textView.getMeasuredWidth()
                        - (textView.getPaddingLeft() + textView.getPaddingRight());
                textView.setText(ellipsize(maxWidth, textView.getTextSize(), text));
                // Unregisters itself after setting the text, so the maps hold no entry for
                // finished work.
                removeRunnable(this);
            }
        };
        textView.post(runnable);
    }

}
