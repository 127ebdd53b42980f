/*
 * Attaches TextWatchers to an EditText that cut its text back to a limit after each change,
 * counted either in GB2312 bytes or in Java chars. Each watcher can optionally show a toast naming
 * the limit. Each watcher acts only in afterTextChanged: it reads the whole text, truncates it,
 * sets it back and moves the cursor to the end. A null EditText is ignored and gets no watcher.
 */
package com.quavolix.calendar.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.io.UnsupportedEncodingException;

public class EditTextLimiter {
    /**
     * Cuts inputText so its GB2312 encoding fits in byteSize bytes. It decodes the first byteSize
     * bytes, then re-encodes that many chars of the original text. If that fits, the decoded
     * string is returned; if not, the cut split a multibyte char, so one char fewer is kept. E.g.
     * "ab中" (4 bytes) with byteSize 3: the decoded prefix has 3 chars, "ab中" re-encodes to 4
     * bytes, which is more than 3, so "ab" is returned.
     */
    private static String truncateToBytes(String inputText, int byteSize) {
        try {
            byte[] bytes = inputText.getBytes("GB2312");
            if (bytes.length > byteSize) {
                byte[] newBytes = new byte[byteSize];
                for (int i = 0; i < newBytes.length; i++) {
                    newBytes[i] = bytes[i];
                }
                String string = new String(newBytes, "GB2312");
                int lastStrLength = string.length();
                byte[] oldBytes = inputText.substring(0, lastStrLength)
                        .getBytes("GB2312");
                int newLength = oldBytes.length;// newStr的字节数
                if (newLength <= byteSize) {// 说明newStr字节数没有发生改变
                    return string;
                } else if (newLength > byteSize) {
                    // 说明被截取的newStr的最后一个字符是占2个或2个以上字节的字符，它的字节数都明显小于byteLen.
                    return inputText.substring(0, lastStrLength - 1);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached when the text already fits or GB2312 is unsupported; the text is then returned
        // as it is.
        return inputText;
    }

    /**
     * Same byte limit, without a toast.
     */
    public static void addByteLimit(final EditText editText, final int byteLimit) {
        addByteLimitWithTip(editText, byteLimit, false);
    }

    /**
     * With showTips, the toast is built from two plugin strings around the byte limit number.
     */
    public static void addByteLimitWithTip(final EditText editText, final int byteLimit, final boolean showTips) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String newText = editText.getText().toString();
                    String limitedText = truncateToBytes(newText, byteLimit);
                    // Comparing lengths skips setText when nothing was cut. The setText below
                    // fires this watcher again, and that second pass therefore ends here.
                    if (newText.length() > limitedText.length()) {
                        editText.setText(limitedText);
                        // The text was replaced as a whole, so the cursor is placed after the kept
                        // text.
                        editText.setSelection(limitedText.length());
                        if(showTips){
                            ToastUtils2.showToastSafe(
                                    editText.getContext(),
                                    DynamicLangController.getPluginString(R.string.calendar_AddTextChangedUtile_string_1)
                                            + byteLimit
                                            + DynamicLangController.getPluginString(R.string.calendar_AddTextChangedUtile_string_2)
                            );
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts Java chars, not bytes. With showTips, the toast uses the _3 and _4 plugin strings
     * around the limit.
     */
    public static void addCharLimit(final EditText editText, final int strLimit, final boolean showTips) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String newText = editText.getText().toString();
                    // E.g. strLimit 5 and "abcdefg" becomes "abcde" with the cursor at 5; the
                    // second pass through the watcher then finds length 5 and does nothing.
                    if (newText.length() > strLimit) {
                        editText.setText(newText.substring(0, strLimit));
                        editText.setSelection(strLimit);
                        if (showTips) {
                            ToastUtils2.showToastSafe(
                                    editText.getContext(),
                                    DynamicLangController.getPluginString(R.string.calendar_AddTextChangedUtile_string_3) + strLimit
                                            + DynamicLangController.getPluginString(R.string.calendar_AddTextChangedUtile_string_4)
                            );
                        }
                    }
                }
            });
        }
    }

    /**
     * Same char-count cut as addCharLimit; only the toast differs, reusing the _1 and _2 strings
     * of the byte limit.
     */
    public static void addCharLimitWithTip(final EditText editText, final int strLimit, final boolean showTips) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String newText = editText.getText().toString();
                    if (newText.length() > strLimit) {
                        editText.setText(newText.substring(0, strLimit));
                        editText.setSelection(strLimit);
                        if (showTips) {
                            ToastUtils2.showToastSafe(
                                    editText.getContext(),
                                    DynamicLangController.getPluginString(R.string.calendar_AddTextChangedUtile_string_1)
                                            + strLimit
                                            + DynamicLangController.getPluginString(R.string.calendar_AddTextChangedUtile_string_2)
                            );
                        }
                    }
                }
            });
        }
    }

}
