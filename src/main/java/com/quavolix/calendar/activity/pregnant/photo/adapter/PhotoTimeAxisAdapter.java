/*
 * Vertical timeline of pregnancy photos, with a row per photo showing the picture, a pregnancy
 * week-and-day label derived from photo_date in seconds, and the text content. addItem and
 * updateItem keep the list sorted, while addItems and setItems keep the given order. Rows are
 * matched by photo_date for update and removal. A tap on a picture goes through
 * PhotoTimeAxisItemClickListener to the PhotoItemClickListener given here.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoUtil;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.Logger2;

import selector.PhotoItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 孕期照片时间轴
 */
public class PhotoTimeAxisAdapter extends RecyclerView.Adapter<TimeAxisViewHold> {


    private Activity activity;
    private List<PhotoTimeAxisModel> items;
    private ImageOptions imageOptions;
    PhotoItemClickListener listener;


    public PhotoTimeAxisAdapter(Activity activity, PhotoItemClickListener listener) {
        this.activity = activity;
        items = new ArrayList<>();
        this.listener = listener;
        // Decode size for row pictures comes from getImageSize35.
        int[] imageSize = PregnantPhotoUtil.getImageSize35(activity);
        imageOptions = new ImageOptions();
        imageOptions.placeholder = R.color.black_c;
        imageOptions.width = imageSize[0];
        imageOptions.height = imageSize[1];
        // The pregnancy manager is read once here, so every label uses the pregnancy that was
        // current when the adapter was built.
        calendarManager = CalendarController2.getInstance().getCurrentPregnancyManager();
    }


    public void addItem(PhotoTimeAxisModel item) {
        items.add(item);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    public void addItems(List<PhotoTimeAxisModel> _items) {
        if (_items != null) {
            // The list is not sorted here, so the caller's order is kept.
            items.addAll(_items);
            notifyDataSetChanged();
        }
    }


    private PregnancyManager calendarManager;

    /**
     * dateTime is in seconds and is turned into milliseconds for the lookup. For example, a week
     * and day of 12 and 3 give "12" plus string_3 plus the formatted 3 days, week 0 gives the days
     * alone, and day 0 gives the week plus string_2.
     */
    private String formatDayLabel(long dateTime) {
        Calendar calendar = CalendarHelper.getCalendarAt(dateTime * 1000);
        int[] pair = calendarManager.getWeekAndDayAt(calendar);
        int week = pair[0];
        int day = pair[1];
        String label = "";
        if (week <= 0) {
            label = UnitTextFormatter.Companion.formatDays(day);
        } else if (day <= 0) {
            label = week + DynamicLangController.getPluginString(R.string.calendar_PhotoTimeAxisAdapter_string_2);
        } else {
            label = week + DynamicLangController.getPluginString(R.string.calendar_PhotoTimeAxisAdapter_string_3) + UnitTextFormatter.Companion.formatDays(day);
        }
        return label;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeItem(long photoDate) {
        // Only the first match is removed. The break is required, because continuing the for-each
        // after a remove would throw ConcurrentModificationException.
        for (PhotoTimeAxisModel model : items) {
            if (model.getPhoto_date() == photoDate) {
                items.remove(model);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public List<PhotoTimeAxisModel> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(TimeAxisViewHold holder, int position) {
        final PhotoTimeAxisModel model = items.get(position);

        ImageLoader.getInstance().loadImageWithUrl(activity, holder.imageView, model.getPicture(), imageOptions, null);

        String label = formatDayLabel(model.getPhoto_date());
        holder.dayLabelText.setText(label);
        holder.contentText.setText(model.getContent());
        // A new listener is made on every bind, capturing this row's model and position.
        holder.imageView.setOnClickListener(new PhotoTimeAxisItemClickListener(this, model, position));

    }


    @Override
    public TimeAxisViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_pregnant_photo_timeaxis_item, null);
        return new TimeAxisViewHold(view);
    }


    /**
     * A null list is ignored. Otherwise the items are replaced in the given order.
     */
    public void setItems(List<PhotoTimeAxisModel> _items) {
        if (_items != null) {
            items.clear();
            addItems(_items);
        }
    }

    public void updateItem(PhotoTimeAxisModel newData) {
        for (PhotoTimeAxisModel data : items) {
            // Logs every comparison at error level.
            Logger2.errorLegacy("data.getPhoto_date()=" + data.getPhoto_date() + " newData.getPhoto_date()=" + newData.getPhoto_date());
            if (data.getPhoto_date() == newData.getPhoto_date()) {
                // Only content and picture are copied into the existing row.
                data.setContent(newData.getContent());
                data.setPicture(newData.getPicture());
                notifyDataSetChanged();
                return;
            }
        }
        // With no date match the item is appended and the list is sorted again.
        items.add(newData);
        // 重新排序
        Collections.sort(items);
        notifyDataSetChanged();
    }
}
