package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar of input switches (keyboard, emoji and the like) above the keyboard. It is shown only
 * while the keyboard or the emoji panel is up, as the page's watch layout tells.
 */
public class PublishFourSwitchBar extends LinearLayout {
    private PublishShuoShuoWatchLayout watchLayout;

    public PublishFourSwitchBar(Context context) {
        super(context);
    }

    public PublishFourSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishFourSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPublishTopicWatchLayout(PublishShuoShuoWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (watchLayout != null && !watchLayout.isKeyboardShown() && !watchLayout.isShowEmojiPanel()) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
