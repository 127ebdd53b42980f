package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * An item drawn from a dynamic (RN) template in the topic detail list; here it shows as the title, text and big picture.
 */
public class CRTopicDetailItemRNTypeLayout extends CRTopicDetailItemBigPicLayout {

    public CRTopicDetailItemRNTypeLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemRNTypeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemRNTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
