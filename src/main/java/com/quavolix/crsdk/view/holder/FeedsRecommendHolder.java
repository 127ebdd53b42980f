/*
 * Looks up the views of a recommended-news ad row once, by id, so binding code can reach them
 * through public fields.
 */
package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Views of a recommended-news ad row: title, picture, download mark, name, ad tag, close button
 * and the dividers above and below.
 */
public class FeedsRecommendHolder {
    /**
     * Final, the row's root; every other field is found inside it.
     */
    public final View itemView;
    public View llContainer;
    public View v_divider;
    public View top_divider;
    public TextView tvTitle;
    public View ivDownLoad;
    public TextView tvName;
    public TextView tvTuiguang;
    public LoaderImageView ivImage;
    public View ivClose;

    /**
     * findViewById returns null for an id the row's layout lacks, so each field may be null for
     * such a layout.
     */
    public FeedsRecommendHolder(View itemView) {
        this.itemView = itemView;
        llContainer = itemView.findViewById(R.id.ll_container);
        v_divider = itemView.findViewById(R.id.v_divider);
        top_divider = itemView.findViewById(R.id.top_divider);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivDownLoad = itemView.findViewById(R.id.iv_download);
        tvName = itemView.findViewById(R.id.tv_name);
        tvTuiguang = itemView.findViewById(R.id.tv_tuiguang);
        ivImage = itemView.findViewById(R.id.iv_image);
        ivClose = itemView.findViewById(R.id.iv_close);
    }
}
