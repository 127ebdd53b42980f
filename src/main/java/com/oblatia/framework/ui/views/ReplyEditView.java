/*
 * Builds a reply bar in code: a row with an emoji button, a stretching edit text and a send label,
 * plus an EmojiLayout under it bound to that same edit text and button. Send passes the field's
 * current Editable to the listener. showKeyboard and hideInput change the bar's visibility along
 * with the keyboard and emoji panel, and the bar stays shown while always-visible is on.
 */
package com.oblatia.framework.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;

/**
 * 回复输入栏：表情按钮、输入框、发送按钮，下面是表情面板。点击发送时把输入内容交给
 * OnReplyEditViewListener。没有设置常显时，收起输入（键盘和表情面板）后整栏隐藏。
 */
public class ReplyEditView extends LinearLayout {

    public interface OnReplyEditViewListener {
        void onSend(Editable editable);
    }

    private EditText editText;
    private ImageView ivEmoji;
    private TextView tvSend;
    private EmojiLayout emojiLayout;
    private boolean enableAlwayVisibility;
    private OnReplyEditViewListener onReplyEditViewListener;

    public ReplyEditView(Context context) {
        this(context, null);
    }

    public ReplyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        bar.setPadding(pad, pad, pad, pad);

        ivEmoji = new ImageView(context);
        ivEmoji.setImageResource(android.R.drawable.ic_menu_gallery);
        bar.addView(ivEmoji, new LayoutParams(dp(32), dp(32)));

        editText = new EditText(context);
        // Width 0 with weight 1 lets the edit text take whatever width the fixed-size icon and the
        // wrapped send label leave.
        LayoutParams editParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        editParams.leftMargin = pad;
        editParams.rightMargin = pad;
        bar.addView(editText, editParams);

        tvSend = new TextView(context);
        tvSend.setText("发送");
        tvSend.setGravity(Gravity.CENTER);
        tvSend.setPadding(pad, pad, pad, pad);
        bar.addView(tvSend, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emojiLayout = new EmojiLayout(context);
        // setActivity is called only for an Activity context; for any other context the
        // EmojiLayout never receives one.
        if (context instanceof Activity) {
            emojiLayout.setActivity((Activity) context);
        }
        emojiLayout.setEtContent(editText);
        emojiLayout.setIbEmojiKeyboard(ivEmoji);
        emojiLayout.init();
        addView(emojiLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener gets the field's live Editable rather than a copy, and the field is not
        // cleared here; with no listener a tap does nothing.
        tvSend.setOnClickListener(v -> {
            if (onReplyEditViewListener != null) {
                onReplyEditViewListener.onSend(editText.getText());
            }
        });
    }

    /**
     * Rounds to the nearest pixel: 32dp at density 1.3 is 41.6, and adding 0.5 before truncating
     * gives 42 rather than 41.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getIvEmoji() {
        return ivEmoji;
    }

    public TextView getTvSend() {
        return tvSend;
    }

    public EmojiLayout getEmojiLayout() {
        return emojiLayout;
    }

    /** 常显：收起输入后输入栏仍然显示。 */
    public void setEnableAlwayVisibility(boolean enableAlwayVisibility) {
        // Passing false does not hide the bar; the next hideInput does.
        this.enableAlwayVisibility = enableAlwayVisibility;
        if (enableAlwayVisibility) {
            setVisibility(VISIBLE);
        }
    }

    public void setOnReplyEditViewListener(OnReplyEditViewListener listener) {
        this.onReplyEditViewListener = listener;
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** 键盘或表情面板是否正在显示。 */
    public boolean isInputVisible() {
        return isKeyboardActive() || emojiLayout.isEmojiViewShown();
    }

    /** 收起键盘和表情面板；没有常显时整栏隐藏。 */
    public void hideInput() {
        emojiLayout.hideEmojiView();
        hideKeyboard();
        if (!enableAlwayVisibility) {
            setVisibility(GONE);
        }
    }

    /** 显示输入栏并弹出键盘。 */
    public void showInput() {
        // Same as showKeyboard, which also makes the bar visible.
        showKeyboard();
    }

    /**
     * Shows the bar, closes the emoji panel and focuses the field before asking for the keyboard.
     * If the input method manager is null, only the visibility and focus change.
     */
    public void showKeyboard() {
        setVisibility(VISIBLE);
        emojiLayout.hideEmojiView();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the edit text's window token, so it closes the keyboard for the window that holds this
     * bar.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Counts the keyboard as up when the field has focus and the input method manager reports it
     * as the active input target. It does not measure the keyboard itself.
     */
    private boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && editText.hasFocus() && imm.isActive(editText);
    }
}
