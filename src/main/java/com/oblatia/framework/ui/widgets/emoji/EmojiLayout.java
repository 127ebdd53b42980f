/*
 * Builds a seven-column emoji grid on demand inside a vertical layout and sends each cell tap into
 * the bound EditText, either inserting the cell's text over the current selection or sending a
 * delete key press. Only init creates the grid, and getEmojiView and showEmojiView call it first,
 * so isEmojiViewShown, hideEmojiView and resetEmojiView treat a grid that was never built as
 * hidden. Showing the panel first hides the soft keyboard; the toggle view and closeEmojiLayout
 * bring the keyboard back. Custom expressions are passed in through onCustomExpressionClick and go
 * either to their listener or into the edit text.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;

/**
 * The emoji panel under an input box. A toggle view (setIbEmojiKeyboard) switches between the
 * soft keyboard and the panel; a tap on an emoji types it into the edit text (setEtContent) at
 * the cursor, the last cell deletes one character. Show and hide are reported to the
 * OnEmojiViewShowListener.
 */
public class EmojiLayout extends LinearLayout {

    /**
     * Grid width in cells; the 35 entries of EMOJIS fill exactly five rows of 7.
     */
    private static final int COLUMNS = 7;
    /**
     * Marks the delete cell; the click handler compares the tapped entry to it with equals rather
     * than by position.
     */
    private static final String DELETE = "\u232B";
    /**
     * Cell texts in display order; an adapter position indexes straight into this array, and
     * DELETE is entry 34, which is the last column of the fifth row.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE1D",
            "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31",
            "\uD83D\uDE33", "\uD83D\uDE37", "\uD83E\uDD14", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F",
            "\uD83C\uDF39", "\uD83C\uDF82", "\uD83C\uDF89", "\uD83D\uDCAA", "\uD83D\uDC76", "\uD83E\uDD70", DELETE
    };

    /**
     * onEmojiViewHide fires only through hideEmojiView and only when the panel was showing, while
     * onEmojiViewShow fires on every showEmojiView call, even when the panel is already visible.
     */
    public interface OnEmojiViewShowListener {
        void onEmojiViewShow();

        void onEmojiViewHide();
    }

    /**
     * When set, this listener takes precedence over typing the expression name into the edit text.
     */
    public interface OnItemCustomExpressionClickListener {
        void onItemClick(ExpressionSubModel item);
    }

    /**
     * Read only by hideKeyboard, to find the focused view when no edit text is bound.
     */
    private Activity activity;
    /**
     * Target of inserts, deletes and keyboard changes; while null, emoji taps and showKeyboard do
     * nothing.
     */
    private EditText etContent;
    private View ibEmojiKeyboard;
    /**
     * Null until init runs; the null check also marks the grid as built once.
     */
    private GridView emojiView;
    /**
     * Controls the fade-in on show only; hiding never animates.
     */
    private boolean animation = true;
    /**
     * When false, onCustomExpressionClick drops every tap.
     */
    private boolean showCustomExpression = true;
    /**
     * Applies only when no custom expression listener is set; false then makes the tap do nothing.
     */
    private boolean showCustomExpressionInEdit = true;
    private OnEmojiViewShowListener onEmojiViewShowListener;
    private OnItemCustomExpressionClickListener onItemCustomExpressionClickListener;

    /**
     * Each constructor sets vertical orientation, so the grid that init appends sits below any
     * children the layout already has.
     */
    public EmojiLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEtContent(EditText etContent) {
        this.etContent = etContent;
    }

    /** The view that switches between keyboard and emoji panel. */
    public void setIbEmojiKeyboard(View view) {
        this.ibEmojiKeyboard = view;
        if (view != null) {
            // This replaces any click listener already on the view. A tap closes the panel and
            // raises the keyboard when the panel is visible; otherwise it opens the panel.
            view.setOnClickListener(v -> {
                if (isEmojiViewShown()) {
                    closeEmojiLayout(true);
                } else {
                    showEmojiView();
                }
            });
        }
    }

    /** Whether showing and hiding the panel fades. */
    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public void setShowCustomExpression(boolean show) {
        this.showCustomExpression = show;
    }

    public void setShowCustomExpressionInEdit(boolean show) {
        this.showCustomExpressionInEdit = show;
    }

    public void setOnEmojiViewShowListener(OnEmojiViewShowListener listener) {
        this.onEmojiViewShowListener = listener;
    }

    public void setOnItemCustomExpressionClickListener(OnItemCustomExpressionClickListener listener) {
        this.onItemCustomExpressionClickListener = listener;
    }

    /**
     * A tapped custom expression: goes to the listener, or, when the panel may type custom
     * expressions into the edit text, is typed there by name.
     */
    public void onCustomExpressionClick(ExpressionSubModel item) {
        // A null item or a disabled panel drops the tap before any listener sees it.
        if (!showCustomExpression || item == null) {
            return;
        }
        // With a listener set, the name is never typed, whatever showCustomExpressionInEdit says.
        if (onItemCustomExpressionClickListener != null) {
            onItemCustomExpressionClickListener.onItemClick(item);
        } else if (showCustomExpressionInEdit) {
            insert(item.name);
        }
    }

    /** Builds the panel (once); it starts hidden. */
    public void init() {
        // Repeat calls return here, so getEmojiView and showEmojiView can call init every time
        // without adding a second grid.
        if (emojiView != null) {
            return;
        }
        emojiView = new GridView(getContext());
        emojiView.setNumColumns(COLUMNS);
        emojiView.setGravity(Gravity.CENTER);
        // 8 dp, converted to pixels, is used both as inner padding and as the gap between rows.
        int pad = dp(8);
        emojiView.setPadding(pad, pad, pad, pad);
        emojiView.setVerticalSpacing(pad);
        emojiView.setAdapter(new EmojiAdapter());
        emojiView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter maps each position to the EMOJIS entry of the same index, so position is
            // used directly.
            String emoji = EMOJIS[position];
            if (DELETE.equals(emoji)) {
                deleteOne();
            } else {
                insert(emoji);
            }
        });
        // The grid is full width, 220 dp tall, and appended after any existing children.
        addView(emojiView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        // It starts GONE so the panel takes no space until showEmojiView runs.
        emojiView.setVisibility(GONE);
    }

    public View getEmojiView() {
        init();
        return emojiView;
    }

    public boolean isEmojiViewShown() {
        // A grid never built counts as hidden, so callers need not call init first.
        return emojiView != null && emojiView.getVisibility() == VISIBLE;
    }

    /** Hides the keyboard and shows the panel. */
    public void showEmojiView() {
        init();
        hideKeyboard();
        // The outer layout is made visible as well, because a VISIBLE grid inside a hidden parent
        // would still not show.
        setVisibility(VISIBLE);
        emojiView.setVisibility(VISIBLE);
        if (animation) {
            // A 200 ms fade from transparent to opaque, started on each show while animation is
            // true.
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(200);
            emojiView.startAnimation(fade);
        }
        if (onEmojiViewShowListener != null) {
            onEmojiViewShowListener.onEmojiViewShow();
        }
    }

    public void hideEmojiView() {
        // Returning early keeps onEmojiViewHide from firing when the panel was never shown or is
        // already hidden.
        if (!isEmojiViewShown()) {
            return;
        }
        // Only the grid goes GONE; the outer layout stays visible.
        emojiView.setVisibility(GONE);
        if (onEmojiViewShowListener != null) {
            onEmojiViewShowListener.onEmojiViewHide();
        }
    }

    /** Hides the panel; with showKeyboard the keyboard comes up for the edit text. */
    public void closeEmojiLayout(boolean showKeyboard) {
        hideEmojiView();
        // showKeyboard runs no matter what hideEmojiView did, so closeEmojiLayout(true) also
        // raises the keyboard when the panel was already hidden.
        if (showKeyboard) {
            showKeyboard();
        }
    }

    /** Hides the panel; true when it was showing. */
    public boolean closePanel() {
        // The state is read before hiding, because hideEmojiView changes the visibility this
        // result reports.
        boolean shown = isEmojiViewShown();
        hideEmojiView();
        return shown;
    }

    /** Puts the panel back to its first state: hidden, scrolled to the top, nothing reported. */
    public void resetEmojiView() {
        if (emojiView != null) {
            emojiView.setVisibility(GONE);
            // setSelection(0) moves the grid back to its first item.
            emojiView.setSelection(0);
        }
    }

    private void insert(String text) {
        if (etContent == null || text == null) {
            return;
        }
        Editable editable = etContent.getText();
        // The selection getters return -1 when the text has no cursor; clamping to 0 then inserts
        // at the start.
        int start = Math.max(etContent.getSelectionStart(), 0);
        int end = Math.max(etContent.getSelectionEnd(), 0);
        // min and max order the range because a selection dragged backwards has start after end;
        // with start 5 and end 2, the text from 2 to 5 is replaced.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void deleteOne() {
        if (etContent != null) {
            // A down and an up event for KEYCODE_DEL go to the edit text, so the deletion follows
            // the edit text's own key handling.
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The bound edit text comes first; only without one does the activity's focused view
        // supply the window token.
        View focus = etContent != null ? etContent : (activity != null ? activity.getCurrentFocus() : null);
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        if (etContent == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on a focused view.
        etContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; at density 2.0, dp(8) is 16 and dp(220) is 440.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Serves EMOJIS as one text cell per position, using the position itself as the item id.
     */
    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EMOJIS.length;
        }

        @Override
        public Object getItem(int position) {
            return EMOJIS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView; every setter below is applied
            // again, so a reused cell never keeps the text of its earlier position.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            view.setText(EMOJIS[position]);
            return view;
        }
    }
}
