package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Reply box of a feed: an edit text that remembers what it is replying to. The page sets the
 * dynamic and comment it answers (and their ids) each time it opens the box; getOldDynamicId and
 * getOldCommentId give the ids of the previous target, so the page keeps a draft when the same
 * target is answered again. anchorView is the row the box was opened from.
 */
public class CursorWatcherEditText extends AppCompatEditText {

    public Object dynamicModel;
    public Object commentModel;
    public int dynamicId;
    public int commentId;
    public View anchorView;
    private boolean mReplyToSomeOne;

    public CursorWatcherEditText(Context context) {
        super(context);
    }

    public CursorWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getOldDynamicId() {
        return dynamicId;
    }

    public int getOldCommentId() {
        return commentId;
    }

    /** Whether the box answers a comment (true) or the dynamic itself (false). */
    public void setmReplyToSomeOne(boolean replyToSomeOne) {
        this.mReplyToSomeOne = replyToSomeOne;
    }

    public boolean ismReplyToSomeOne() {
        return mReplyToSomeOne;
    }
}
