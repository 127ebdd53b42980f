package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * One row of the pregnancy photo time axis: the photo, its day label and its text.
 */
public class TimeAxisViewHold extends RecyclerView.ViewHolder {
    public LoaderImageView imageView;
    public TextView dayLabelText;
    public TextView contentText;

    public TimeAxisViewHold(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.photo_timeaxis_image_iv);
        dayLabelText = itemView.findViewById(R.id.photo_timeaxis_day_tv);
        contentText = itemView.findViewById(R.id.photo_timeaxis_content_tv);
    }
}
