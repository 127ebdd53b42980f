package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;

/**
 * Feed video view of the home and circle feeds. Besides the feed video it restyles its guide bar
 * button for the card style of the feed it sits in.
 */
public class CRFeedsVideoStyleView extends CRFeedsVideoView {

    public CRFeedsVideoStyleView(Context context) {
        super(context);
    }

    public CRFeedsVideoStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRFeedsVideoStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The new card styles use a larger guide button text (13 sp) than the classic style (12 sp).
     * Without a guide bar nothing changes.
     */
    public void resetGuideTipsButton(NewsHomeViewType type) {
        View guide = findViewById(R.id.video_guide);
        if (guide == null) {
            return;
        }
        View tips = guide.findViewById(R.id.video_guide_tips);
        if (tips instanceof TextView) {
            float sp = NewsHomeViewType.isNewType(type) ? 13f : 12f;
            ((TextView) tips).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
