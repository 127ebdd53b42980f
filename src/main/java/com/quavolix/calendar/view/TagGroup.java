package com.quavolix.calendar.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own tags laid out in rows, with an input tag at the end while appendMode is on. A
 * typed tag is added when the keyboard's done key is pressed or when submitInputTag is called; it
 * is refused when it is already there or when the same-tag listener says so. Tapping a tag marks
 * it, tapping the marked tag removes it.
 */
public class TagGroup extends ViewGroup {

    /** Asked whether a typed tag is the same as one the screen already has. */
    public interface TagInputListener {
        boolean onSame(String label);
    }

    /** Whether the input tag is shown at the end of the tags. */
    public boolean appendMode = true;

    private final int spacing;
    private final int tagPadding;
    private final EditText inputTag;
    private TextView hintTextView;
    private TagInputListener sameListener;
    private TextView checkedTag;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = (int) (8 * density);
        tagPadding = (int) (12 * density);
        inputTag = new EditText(context);
        inputTag.setSingleLine(true);
        inputTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        inputTag.setPadding(tagPadding, tagPadding / 2, tagPadding, tagPadding / 2);
        inputTag.setMinWidth((int) (80 * density));
        inputTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitInputTag();
                    return true;
                }
                return false;
            }
        });
        inputTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHint();
            }
        });
        addView(inputTag);
    }

    /** The view telling the user to type a tag; shown while there is nothing typed. */
    public void setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        updateHint();
    }

    public void setOnSameListener(TagInputListener listener) {
        this.sameListener = listener;
    }

    /** The input tag being typed. */
    public TextView getInputTag() {
        return inputTag;
    }

    public void setTags(List<String> tags) {
        setTags(tags == null ? new String[0] : tags.toArray(new String[0]));
    }

    public void setTags(String... tags) {
        removeAllViews();
        checkedTag = null;
        if (tags != null) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    addTag(tag);
                }
            }
        }
        if (appendMode) {
            addView(inputTag);
        }
        updateHint();
    }

    /** The tags added, without the one being typed. */
    public String[] getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != inputTag && child instanceof TextView) {
                tags.add(((TextView) child).getText().toString());
            }
        }
        return tags.toArray(new String[0]);
    }

    /**
     * Adds the typed tag. True when there was nothing to add or the tag was added; false when it
     * was refused (already there, or the same as one of the screen's).
     */
    public boolean submitInputTag() {
        String text = inputTag.getText().toString().trim();
        if (text.length() == 0) {
            return true;
        }
        if (Arrays.asList(getTags()).contains(text)) {
            return false;
        }
        if (sameListener != null && sameListener.onSame(text)) {
            return false;
        }
        addTag(text);
        inputTag.setText("");
        updateHint();
        return true;
    }

    private void addTag(String label) {
        final TextView tag = new TextView(getContext());
        tag.setText(label);
        tag.setSingleLine(true);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(tagPadding, tagPadding / 2, tagPadding, tagPadding / 2);
        tag.setOnClickListener(new ItemClickListener(this, tag));
        int index = inputTag.getParent() == this ? indexOfChild(inputTag) : getChildCount();
        addView(tag, index);
    }

    private void updateHint() {
        if (hintTextView != null) {
            boolean empty = inputTag.getText().length() == 0;
            hintTextView.setVisibility(appendMode && empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Click on a tag: the first click checks it (unchecking the one checked before), a click on
     * the checked tag removes it.
     */
    static class ItemClickListener implements OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint;

        static {
            Factory factory = new Factory("TagGroup.java", ItemClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.TagGroup$ItemClickListener", "android.view.View", "v", "", "void"), 0);
        }

        final TagGroup group;
        final TextView tag;

        ItemClickListener(TagGroup group, TextView tag) {
            this.group = group;
            this.tag = tag;
        }

        static final void handleClick(ItemClickListener listener, View v, JoinPoint joinPoint) {
            TagGroup group = listener.group;
            TextView tag = listener.tag;
            if (group.checkedTag == tag) {
                group.removeView(tag);
                group.checkedTag = null;
                group.updateHint();
            } else {
                if (group.checkedTag != null) {
                    group.checkedTag.setSelected(false);
                }
                group.checkedTag = tag;
                tag.setSelected(true);
            }
        }

        /** Runs handleClick at once; TagGroupItemClickAction runs the same body for the click aspect. */
        @Override
        public void onClick(View v) {
            handleClick(this, v, Factory.makeJP(clickJoinPoint, this, this, v));
        }
    }
}
