/*
 * Keeps an EditText within a length limit. On every text change it reads the field's whole text.
 * If UiDateHelper.getDisplayLength exceeds maxLength, it may show a toast, truncates the text,
 * drops an unclosed trailing '[' fragment, and writes the result back with the cursor at the end.
 * A TextChangeListener, if given, is then told of the change.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.R;
import app.AppContextHolder;

/**
 * 编辑时监听编辑框内容超出时，截断
 */
public class CutOffTextWatcher implements TextWatcher {

    // 提示语句
    private String overflowTip;
    private EditText editText;
    private int maxLength;
    private boolean showToast;
    private TextChangeListener listener;

    public CutOffTextWatcher(EditText editText, int maxLength) {
        // Short form: shows the toast and has no listener.
        this(editText, maxLength, true, null);
    }

    public void setOverflowTip(String overflowTip) {
        this.overflowTip = overflowTip;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    /**
     * 当字符串长度超过限制时截断字符串
     *
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Reads the field itself rather than s, so the check covers the full current content.
            String editable = editText.getText().toString();
            if (UiDateHelper.getDisplayLength(editable) > maxLength) {
                if (showToast) {
                    // A tip set through setOverflowTip wins; otherwise a default message is built
                    // from two localized strings placed around the limit number.
                    String text = TextUtils.isEmpty(overflowTip) ? DynamicLangController.getPluginString(R.string.period_base_CommunityCutOffTextWatcher_string_1) + maxLength+DynamicLangController.getPluginString(R.string.period_base_CommunityCutOffTextWatcher_string_2) : overflowTip;
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), text);
                }
                String str = StringUtil.truncateToBytes(editable, maxLength);

                //查找str里面是否有未闭合的‘[’
                int startPosition = str.lastIndexOf("[");
                // Cutting may split a bracketed token. For "ab[sm", lastIndexOf gives 2 and the
                // tail "[sm" has no ']', so the result becomes "ab"; "a[b]c" is kept whole.
                if(startPosition != -1){
                    String lastText = str.substring(startPosition,str.length());
                    if ( !lastText.contains("]")){
                        str = str.substring(0,startPosition);
                    }
                }
                // setText fires this watcher again with the shortened text; setSelection then puts
                // the cursor after the last character.
                editText.setText(str);
                editText.setSelection(str.length());
            }
            if (listener != null) {
                listener.onTextChanged(s, start, before, count);
            }
        } catch (Exception e) {
            // An exception is only printed, so the text may stay unchanged and the listener may
            // not be called.
            e.printStackTrace();
        }
    }

    public CutOffTextWatcher(EditText editText, int maxLength, boolean showToast, TextChangeListener listener) {
        super();
        this.editText = editText;
        this.maxLength = maxLength;
        this.showToast = showToast;
        this.listener = listener;
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
