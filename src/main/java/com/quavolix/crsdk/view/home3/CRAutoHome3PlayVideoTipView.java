/*
 * Styles the auto-play video tip for the home3 feed: it keeps the parent's card setup, then rounds
 * and flattens the card and swaps in the home3 download layout.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;

public class CRAutoHome3PlayVideoTipView extends CRAutoPlayVideoTipView {

    public CRAutoHome3PlayVideoTipView(Context context) {
        super(context);
    }

    public CRAutoHome3PlayVideoTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRAutoHome3PlayVideoTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void cardViewContainer(CardView cardView) {
        super.cardViewContainer(cardView);
        // The radius comes from home3_margin_radius; zero elevation drops the card's shadow.
        cardView.setRadius(getResources().getDimensionPixelOffset(R.dimen.home3_margin_radius));
        cardView.setCardElevation(0);

    }

    @Override
    protected int getDownLoadLayoutId() {
        return R.layout.cr_home3_video_download_style;
    }
}
