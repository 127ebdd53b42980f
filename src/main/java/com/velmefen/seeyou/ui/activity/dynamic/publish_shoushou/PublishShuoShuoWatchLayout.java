package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the talk-publishing page. It watches its own height: shrinking by more than a
 * quarter of the screen means the soft keyboard came up, growing back means it went down. It also
 * remembers whether the emoji panel is meant to show, which the panel and the switch bars read.
 */
public class PublishShuoShuoWatchLayout extends LinearLayout {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardStatusChanged(boolean show);
    }

    private OnKeyboardStatusChangeListener listener;
    private boolean showEmojiPanel;
    private boolean keyboardShown;

    public PublishShuoShuoWatchLayout(Context context) {
        super(context);
    }

    public PublishShuoShuoWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishShuoShuoWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    public boolean isShowEmojiPanel() {
        return showEmojiPanel;
    }

    public void setShowEmojiPanel(boolean showEmojiPanel) {
        this.showEmojiPanel = showEmojiPanel;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh <= 0 || h == oldh) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        boolean shown;
        if (oldh - h > threshold) {
            shown = true;
        } else if (h - oldh > threshold) {
            shown = false;
        } else {
            return;
        }
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyboardStatusChanged(shown);
            }
        }
    }
}
