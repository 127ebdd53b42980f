package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The smaller bar of input switches the talk page lays out again when the emoji panel opens or
 * closes.
 */
public class PublishThreeSwitchBar extends LinearLayout {

    public PublishThreeSwitchBar(Context context) {
        super(context);
    }

    public PublishThreeSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishThreeSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
