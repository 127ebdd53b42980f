package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A download or call-phone item in the topic detail list: the title, text and big picture; the click goes through the base item.
 */
public class CRTopicDetailItemDownLayout extends CRTopicDetailItemBigPicLayout {

    public CRTopicDetailItemDownLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemDownLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemDownLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
