/*
 * Builds six single-digit EditText boxes in one horizontal row. Each box's text watcher moves
 * focus forward, restyles every box and reports the joined code, while its key listener handles
 * delete on an empty box by stepping back. No code string is stored: getCode reads the boxes each
 * time, so the listener always gets the current text.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Row of one-digit boxes for an emailed verification code. Typing moves to the next box and
 * delete on an empty box goes back; the listener hears the code after every change, as complete
 * once every box holds a digit.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnVerificationCodeCompleteListener {
        void onCodeIncomplete(String verificationCode);

        void onCodeComplete(String verificationCode);
    }

    private static final int CODE_LENGTH = 6;

    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private OnVerificationCodeCompleteListener listener;
    private int emptyBackground;
    private int filledBackground;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = createBox(context, i);
            // Width 0 with weight 1 gives each of the six boxes an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            addView(boxes[i], params);
        }
    }

    private EditText createBox(Context context, final int index) {
        final EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter(1) keeps each box at length 0 or 1, so getCode returns at most six
        // characters.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves only when a box gains a digit; clearing a box leaves focus where it
                // is, and the last box (index 5) has no next box.
                if (s.length() > 0 && index < CODE_LENGTH - 1) {
                    boxes[index + 1].requestFocus();
                }
                updateBackgrounds();
                notifyListener();
            }
        });
        box.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete in an empty box at index i clears box i-1 and focuses it, consuming the
                // event; that clearing fires box i-1's watcher, which notifies the listener. In
                // box 0 or a filled box the key falls through, so the EditText deletes as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.getText().length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            }
        });
        return box;
    }

    public void setOnVerificationCodeCompleteListener(OnVerificationCodeCompleteListener listener) {
        this.listener = listener;
    }

    /** Backgrounds of the boxes: one for an empty box, one for a box holding a digit. */
    public void setItemBackground(int emptyRes, int filledRes) {
        this.emptyBackground = emptyRes;
        this.filledBackground = filledRes;
        updateBackgrounds();
    }

    /** The digits typed so far, in box order. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        return code.toString();
    }

    private void updateBackgrounds() {
        for (EditText box : boxes) {
            int res = box.getText().length() > 0 ? filledBackground : emptyBackground;
            // A resource of 0 means none was set, so boxes keep their default background until
            // setItemBackground supplies non-zero ones.
            if (res != 0) {
                box.setBackgroundResource(res);
            }
        }
    }

    private void notifyListener() {
        if (listener == null) {
            return;
        }
        String code = getCode();
        // Completeness counts digits, not positions: five filled boxes give a five-character code
        // and onCodeIncomplete, and a digit in the sixth gives onCodeComplete.
        if (code.length() == CODE_LENGTH) {
            listener.onCodeComplete(code);
        } else {
            listener.onCodeIncomplete(code);
        }
    }
}
