package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The emoji panel under the input box. It takes room only while the page's watch layout says the
 * emoji panel is to show; otherwise it measures to no height, leaving the room to the keyboard.
 */
public class PublishEmojiPanelLayout extends LinearLayout {
    private PublishShuoShuoWatchLayout watchLayout;

    public PublishEmojiPanelLayout(Context context) {
        super(context);
    }

    public PublishEmojiPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEmojiPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPublishTopicWatchLayout(PublishShuoShuoWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (watchLayout != null && !watchLayout.isShowEmojiPanel()) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
