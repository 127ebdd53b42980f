/*
 * Holder for one cell of the photo flow strip, which looks up its photo, frame and indicator views
 * once at construction and passes the click listener on to BaseViewHold. PhotoFlowAdapter loads
 * images into photoView and shows or hides frameView and indicatorView to mark the selected cell
 * and the trailing add slot.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.view.BaseViewHold;
import com.quavolix.calendar.view.ItemClickListener;
import com.oblatia.sdk.common.image.LoaderImageView;

public class FlowViewHold extends BaseViewHold {

    public LoaderImageView photoView;
    public ImageView frameView;
    public ImageView indicatorView;

    public FlowViewHold(View itemView, ItemClickListener listener) {
        super(itemView, listener);
        indicatorView = (ImageView) itemView.findViewById(R.id.photo_flow_item_indicator);
        photoView = (LoaderImageView) itemView.findViewById(R.id.photo_flow_item_iv);
        frameView = (ImageView) itemView.findViewById(R.id.photo_flow_item_frame);
    }
}
