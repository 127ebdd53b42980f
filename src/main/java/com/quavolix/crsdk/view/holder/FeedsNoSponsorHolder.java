package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Views of a feed ad row without the advertiser line: title, picture, ad tag and close button.
 */
public class FeedsNoSponsorHolder {
    public final View itemView;
    public TextView tvTitle;
    public LoaderImageView ivImage;
    public TextView tvTuiguang;
    public View ivClose;

    public FeedsNoSponsorHolder(View itemView) {
        this.itemView = itemView;
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivImage = itemView.findViewById(R.id.iv_image);
        tvTuiguang = itemView.findViewById(R.id.tv_tuiguang);
        ivClose = itemView.findViewById(R.id.iv_close);
    }
}
