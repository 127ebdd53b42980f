/*
 * Grid adapter that mixes photo cells with date header rows. A model with a non-empty path is a
 * photo cell (type 0) and any other model is a header (type 1) that fills a whole row. Selection
 * is held in selectedMap, keyed by position and capped at maxSelect. PhotoAlbumItemClickListener
 * changes the selection and reports it through checkListener. A header reads as pregnancy week and
 * day when its day lies between the controller's current day and the pregnancy end date, and as a
 * yyyy-MM-dd date otherwise.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.widgets.SquareWidthImageView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHold> {

    Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<PhotoAlbumModel> photoModels;
    /**
     * Keys are list positions, not model identities, and setModels and addModels leave the map as
     * it is.
     */
    HashMap<Integer, PhotoAlbumModel> selectedMap;

    PhotoAlbumCheckListener checkListener;


    /**
     * Starts at 1 in the constructor. Once the map holds this many entries, the click listener
     * refuses any new selection.
     */
    int maxSelect;
    private ImageOptions imageOptions;

    /**
     * Used only for headers whose day falls outside the pregnancy range.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private PregnantPhotoController controller;
    private PregnancyManager calendarManager;
    /**
     * startCalendar and endCalendar are filled lazily by the first formatDateLabel call and then
     * reused, so later changes to the controller's day or the due dates are not seen.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    
    @Override
    public int getItemCount() {
        return photoModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to header, so an out-of-range position and a model without a path both give
        // type 1.
        int type = 1;
        if (position >= 0 && position < photoModels.size()) {
            PhotoAlbumModel model = photoModels.get(position);
            if (!TextUtils.isEmpty(model.getPath())) {
                type = 0;
            }
        }
        return type;
    }

    /**
     * 新增照片
     */
    public void addModels(ArrayList<PhotoAlbumModel> _models) {
        photoModels.addAll(_models);
        notifyDataSetChanged();
    }

    public HashMap<Integer, PhotoAlbumModel> getSelectedMap() {
        return selectedMap;
    }

    public PhotoAlbumModel getModel(int position) {
        if (position >= 0 && position < photoModels.size()) {
            return photoModels.get(position);
        }
        return null;
    }

    /**
     * time is in milliseconds, because it goes both to CalendarHelper.getCalendarAt and to new
     * Date.
     */
    public String formatDateLabel(long time) {
        Calendar calendar = CalendarHelper.getCalendarAt(time);
        calendar = CalendarHelper.startOfDay(calendar);
        if (startCalendar == null || endCalendar == null) {
            startCalendar = controller.getCurrentCalendar();
            startCalendar = CalendarHelper.startOfDay(startCalendar);
            // In mode one the range ends 14 days after the earliest due date. Otherwise it ends on
            // the latest baby-out date, or on the default due date when there is none.
            if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                endCalendar = calendarManager.getEarliestDueDate();
                endCalendar.add(Calendar.DAY_OF_MONTH, 14);
            } else {
                endCalendar = calendarManager.getLatestBabyOutDate();
                if (endCalendar == null) {
                    endCalendar = calendarManager.getDefaultDueDate();
                }
            }
            // Both range ends and the tested day are cut to the start of the day, so the range
            // check compares whole days.
            endCalendar = CalendarHelper.startOfDay(endCalendar);
        }
        if (controller.isInRange(calendar, startCalendar, endCalendar)) {
            int[] pair = calendarManager.getWeekAndDayAt(calendar);
            return calendarManager.formatWeekAndDay(pair);
        }
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        PhotoAlbumModel model = photoModels.get(position);
        // Header rows bind only their label. Photo rows set the checkbox explicitly from
        // selectedMap, because a recycled holder would otherwise keep the previous row's checked
        // state.
        if (TextUtils.isEmpty(model.getPath())) {
            String label = formatDateLabel(model.getTimes());
            holder.timeText.setText(label);
        } else {
            if (selectedMap.containsKey(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            ImageLoader.getInstance().loadImageWithUrl(activity, holder.imageView, model.getPath(), imageOptions, null);
            // A new listener is made on every bind, capturing the current position, holder and
            // model that the click toggles.
            holder.imageView.setOnClickListener(new PhotoAlbumItemClickListener(this, position, holder, model));
        }
    }


    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so one of the two layouts is always inflated.
        View view = null;
        if (viewType == 0) {
            view = layoutInflater.inflate(R.layout.layout_photo_album_item, null);
        } else if (viewType == 1) {
            view = layoutInflater.inflate(R.layout.layout_photo_album_item_time, null);
        }
        return new ViewHold(view, viewType);
    }

    public PhotoAlbumAdapter(Activity activity, GridLayoutManager layoutManager,
                             PregnantPhotoController controller,
                             PhotoAlbumCheckListener listener) {
        this.activity = activity;
        checkListener = listener;
        this.controller = controller;
        layoutInflater = ViewFactory.from(activity).getLayoutInflater();
        photoModels = new ArrayList<>();
        maxSelect = 1;
        selectedMap = new HashMap<>();
        calendarManager = CalendarController2.getInstance().getCurrentPregnancyManager();
        int displayWidth = DisplayUtils.getDisplayWidth(activity);
        // Thumbnails are decoded at a quarter of the screen width, for example 270 by 270 pixels
        // on a 1080-pixel-wide display.
        int dis = displayWidth / 4;
        imageOptions = new ImageOptions();
        imageOptions.placeholder = R.color.black_c;
        imageOptions.width = dis;
        imageOptions.height = dis;

        // Header rows ask for 4 spans and photo cells for 1, so a header takes the whole row while
        // photos sit four to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getItemViewType(position) == 1) {
                    return 4;
                }
                return 1;
            }
        });
    }


    /**
     * A null list is ignored. Otherwise the list is replaced and the change is announced through
     * addModels.
     */
    public void setModels(ArrayList<PhotoAlbumModel> _models) {
        if (_models != null) {
            photoModels.clear();
            addModels(_models);
        }
    }

    public void setMaxSelect(int max) {
        maxSelect = max;
    }

    public class ViewHold extends RecyclerView.ViewHolder {

        public SquareWidthImageView imageView;
        public CheckBox checkBox;
        private TextView timeText;


        /**
         * Only the views of the given type are looked up, so timeText is null in photo holders,
         * and imageView and checkBox are null in header holders.
         */
        public ViewHold(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                imageView = (SquareWidthImageView) itemView.findViewById(R.id.photo_album_item_iv);
                checkBox = (CheckBox) itemView.findViewById(R.id.photo_album_item_cb);
            } else if (type == 1) {
                timeText = (TextView) itemView.findViewById(R.id.photo_album_item_time_tv);
            }
        }
    }

    public interface PhotoAlbumCheckListener {
        /**
         * needFinish is true whenever at least one cell remains selected after the change.
         */
        void onCheckChange(boolean needFinish);
    }
}
