package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A live-stream item in the topic detail list: the title, text and cover image of the base item and the big picture item.
 */
public class CRTopicDetailItemLiveTypeLayout extends CRTopicDetailItemBigPicLayout {

    public CRTopicDetailItemLiveTypeLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemLiveTypeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemLiveTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
