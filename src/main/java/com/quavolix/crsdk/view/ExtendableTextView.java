package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows at most the fold line count while folded; a tap unfolds it to its full length.
 * The unfold text is the label the folded text ends with (the caller puts it into the text).
 */
public class ExtendableTextView extends TextView {

    private int foldLine = 1;
    private boolean folded = true;
    private String unFoldText;

    public ExtendableTextView(Context context) {
        this(context, null);
    }

    public ExtendableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folded) {
                    folded = false;
                    setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        applyFold();
    }

    public void setFoldLine(int foldLine) {
        this.foldLine = foldLine;
        applyFold();
    }

    public int getFoldLine() {
        return foldLine;
    }

    public void setUnFoldText(String unFoldText) {
        this.unFoldText = unFoldText;
    }

    public String getUnFoldText() {
        return unFoldText;
    }

    public boolean isFolded() {
        return folded;
    }

    private void applyFold() {
        if (folded) {
            setMaxLines(foldLine);
        }
    }
}
