package com.quavolix.crsdk.view.holder;

import android.view.View;

import com.quavolix.crsdk.R;

/**
 * Views of a feed ad row without the advertiser line that mixes a big picture with the text: the
 * row of FeedsNoSponsorHolder plus the dividers above and below it.
 */
public class FeedsNoSponsorHolderMix extends FeedsNoSponsorHolder {
    public View top_divider;
    public View v_divider;

    public FeedsNoSponsorHolderMix(View itemView) {
        super(itemView);
        top_divider = itemView.findViewById(R.id.top_divider);
        v_divider = itemView.findViewById(R.id.v_divider);
    }
}
