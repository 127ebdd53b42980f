/*
 * Horizontal, centred strip of pregnancy photos, one per day, followed by one trailing add slot.
 * getCount is the item count plus one, and any position past the items is bound as the add frame.
 * Items are kept sorted after every addItem and are matched by photo_date, which is a day start in
 * seconds. bindItem loads real images only while scrolling is idle. onItemSelected, called from
 * the base class, moves the frame and indicator highlight and routes the position to onSelector,
 * or to onLastItemSelector for the add slot.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoUtil;
import com.quavolix.calendar.view.BaseCentreRecyclerViewAdapter;
import com.quavolix.calendar.view.BaseViewHold;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DisplayUtils;

import app.selector.SelectorListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 孕期照片
 */
public class PhotoFlowAdapter extends BaseCentreRecyclerViewAdapter<PhotoTimeAxisModel, FlowViewHold> {


    private SelectorListener selectListener;
    private Activity activity;
    private ImageOptions imageOptions;
    /**
     * The last position handed to onItemSelected, or -1 before any selection. It is kept apart
     * from the base class's selectedPosition.
     */
    private int selectedPosition2 = -1;
    /**
     * Drawable resource ids for type 1 items, indexed by the item's position in the list.
     */
    private int[] extraImages;
    /**
     * Stays at -1 until a bound photo view reports a positive height. From then on, image requests
     * use that view's size.
     */
    private int itemHeight = -1;

    public PhotoFlowAdapter(Activity activity, int[] extraImages, SelectorListener listener) {
        this.activity = activity;
        selectListener = listener;
        this.extraImages = extraImages;

        imageOptions = new ImageOptions();
        // Initial decode size from getImageSize43, used until a real view has been measured.
        int[] params = PregnantPhotoUtil.getImageSize43(activity);
        imageOptions.width = params[0];
        imageOptions.height = params[1];
    }


    /**
     * 获取今天的秒数(去除小时分钟)
     */
    private long todayStartSeconds() {
        Calendar _calendar = Calendar.getInstance();
        // This set leaves the milliseconds of the current time in place, but the division by 1000
        // drops them from the result.
        _calendar.set(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH), _calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return _calendar.getTimeInMillis() / 1000;
    }

    private void resetItemView(FlowViewHold holder, boolean scrollIdle) {
        holder.indicatorView.setVisibility(View.INVISIBLE);
        holder.frameView.setVisibility(View.INVISIBLE);
        // While scrolling, an empty URL with a transparent placeholder clears a recycled view so
        // it does not show its previous photo. The real image is loaded on the idle rebind.
        if (!scrollIdle) {
            // imageOptions is a single shared object, so the placeholder is set right before each
            // load.
            imageOptions.placeholder = R.color.trans_color;
            ImageLoader.getInstance().loadImageWithUrl(activity, holder.photoView, "", imageOptions, null);
        }
    }


    public void addItem(PhotoTimeAxisModel item) {
        addItem(item, true);
    }

    public void addItem(PhotoTimeAxisModel item, boolean needRefresh) {
        items.add(item);
        // Sorting after every add means an item's index depends on its date, not on when it was
        // added.
        Collections.sort(items);
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    public void removeSelected() {
        int count = items.size();
        if (count > 0 && selectedPosition >= 0 && selectedPosition < count) {
            items.remove(selectedPosition);
            // The removal is announced at the item index shifted by sidePadding / 2, since adapter
            // positions are offset from indexes in items by that amount.
            notifyItemRemoved(selectedPosition + sidePadding / 2);
            if (items.size() > 0) {
                // After removal, the same index holds the next item. If the last item was removed,
                // the new last item is selected. If the list is now empty, position 0 is the add
                // slot.
                if (items.size() > selectedPosition) {
                    selectAndScroll(selectedPosition, true);
                } else {
                    selectItem(items.size() - 1);
                }
            } else {
                selectAndScroll(0, true);
            }
        }
    }


    /**
     * Converts epoch milliseconds to the start of that day in the default time zone, expressed in
     * seconds.
     */
    public long toDayStartSeconds(long dateMillis) {
        Calendar _calendar = Calendar.getInstance();
        _calendar.setTimeInMillis(dateMillis);
        _calendar.set(Calendar.HOUR_OF_DAY, 0);
        _calendar.set(Calendar.SECOND, 0);
        _calendar.set(Calendar.MINUTE, 0);
        _calendar.set(Calendar.MILLISECOND, 0);
        return _calendar.getTimeInMillis() / 1000;
    }


    public PhotoTimeAxisModel getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }


    public List<PhotoTimeAxisModel> getItems() {
        return items;
    }

    public int findTodayIndex() {
        int count = items.size();
        long todayMills = todayStartSeconds();
        if (count > 0) {
            // If the newest item is today's, the index just before it is returned, otherwise the
            // newest index. For example, 5 items with the last dated today give 3. An empty list
            // gives -1.
            if (items.get(count - 1).getPhoto_date() == todayMills) {
                return count - 1 - 1;
            }
            return count - 1;
        }
        return -1;
    }

    /**
     * Returns the index whose day matches time, or count, the add slot, when no day matches. An
     * empty list gives 0, which is also the add slot because getCount is then 1.
     */
    public int findDayIndex(long time) {
        int count = items.size();
        if (count > 0) {
            long timeSeconds = toDayStartSeconds(time);
            for (int i = 0; i < count; i++) {
                if (items.get(i).getPhoto_date() == timeSeconds) {
                    return i;
                }
            }
            return count;
        }
        return 0;
    }

    public PhotoTimeAxisModel getSelectedItem() {
        // Throws for the add slot or any other index outside items.
        return items.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void bindItem(FlowViewHold holder, int position, boolean scrollIdle) {

        int count = items.size();
        resetItemView(holder, scrollIdle);

        // Before layout the height is 0, so measuring is retried on later binds until it succeeds.
        if (itemHeight <= 0) {
            itemHeight = holder.photoView.getHeight();
            if (itemHeight > 0) {
                imageOptions.width = holder.photoView.getWidth();
                imageOptions.height = itemHeight;
            }
        }
        if (scrollIdle) {
            if (count > position) {
                imageOptions.placeholder = R.color.black_c;
                holder.frameView.setImageResource(R.drawable.photo_flow_item_frame_bg);
                PhotoTimeAxisModel model = items.get(position);
                // Type -1 loads from the local path, type 0 from the picture URL, and type 1 from
                // extraImages. Any other type keeps only the reset done above.
                switch (model.getType()) {
                    case -1:
                        ImageLoader.getInstance().loadImageWithUrl(activity, holder.photoView, model.getLocalPath(), imageOptions, null);
                        break;
                    case 0:
                        ImageLoader.getInstance().loadImageWithUrl(activity, holder.photoView, model.getPicture(), imageOptions, null);
                        break;
                    case 1:
                        // A type 1 item without a matching entry in extraImages loads nothing.
                        if (extraImages != null && position < extraImages.length) {
                            ImageLoader.getInstance().loadImageWithSize(activity, holder.photoView, extraImages[position], imageOptions, null);
                        }
                        break;
                }
            } else {
                // Position past the items: the add slot always shows its add frame over a
                // transparent placeholder.
                imageOptions.placeholder = R.color.trans_color;
                holder.frameView.setImageResource(R.drawable.photo_flow_item_frame_bg_add);
                holder.frameView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageWithUrl(activity, holder.photoView, "", imageOptions, null);
            }
        }
    }

    @Override
    public FlowViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_photo_flow_item, null);
        return new FlowViewHold(view, this);
    }


    /**
     * Relies on items being in ascending date order. With dates 10, 20 and 30, time 20 gives 1,
     * time 25 gives 1, time 5 gives 0, and time 35, or an empty list, gives -1.
     */
    public int findInsertIndex(long time) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            PhotoTimeAxisModel _model = items.get(i);
            if (_model.getPhoto_date() == time) {
                return i;
            } else if (_model.getPhoto_date() <= time) {
                continue;
            } else {
                return i > 0 ? i - 1 : i;
            }
        }
        return -1;
    }


    public void updateItem(PhotoTimeAxisModel item) {
        updateItem(item, true);
    }

    /**
     * 更新或添加一个item
     */
    public void updateItem(PhotoTimeAxisModel item, boolean needRefresh) {
        // A match by photo_date copies content, picture, local path and type into the existing
        // model. With no match, the item is added through addItem(item), which always refreshes,
        // whatever needRefresh says.
        for (PhotoTimeAxisModel _model : items) {
            if (_model.getPhoto_date() == item.getPhoto_date()) {
                _model.setContent(item.getContent());
                _model.setPicture(item.getPicture());
                _model.setLocalPath(item.getLocalPath());
                _model.setType(item.getType());
                if (needRefresh) {
                    notifyDataSetChanged();
                }
                return;
            }
        }
        addItem(item);
    }

    @Override
    public int getCount() {
        // The extra slot is the trailing add item.
        return items.size() + 1;
    }

    @Override
    public void appendItems(List<PhotoTimeAxisModel> _items) {
        super.appendItems(_items);
    }


    @Override
    public void onItemSelected(BaseViewHold holder, int position) {
        // The previous frame is hidden only if it belonged to a photo item, because the add slot's
        // frame carries its add background and must stay visible.
        if (selectedFrame != null && selectedIndicator != null) {
            if (selectedPosition2 < items.size()) {
                selectedFrame.setVisibility(View.INVISIBLE);
            }
            selectedIndicator.setVisibility(View.INVISIBLE);
        }
        FlowViewHold _holder = (FlowViewHold) holder;
        selectedFrame = _holder.frameView;
        selectedIndicator = _holder.indicatorView;
        selectedFrame.setVisibility(View.VISIBLE);
        selectedIndicator.setVisibility(View.VISIBLE);
        if (selectListener != null) {
            // Any position at or past the item count is the add slot.
            if (position >= items.size()) {
                selectListener.onLastItemSelector(position);
            } else {
                selectListener.onSelector(position);
            }
        }
        selectedPosition2 = position;
    }

    private View selectedIndicator, selectedFrame;


    @Override
    protected void adjustItemWidth(RecyclerView.ViewHolder viewHolder) {
        // Nothing is sized until the base class has a positive side padding.
        if (sidePadding <= 0)
            return;
        int itemWidth = getItemWidth();
        int diffHeight = DisplayUtils.dpToPx(activity, 30);
        // Height is a 3:4 portrait of the item width plus 30dp. For example, a width of 300px
        // gives 400px plus 30dp.
        int contentHeight = (int) (itemWidth * 4 / 3.0f) + diffHeight;
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, contentHeight);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else if (layoutParams.width != itemWidth) {
            layoutParams.width = itemWidth;
            layoutParams.height = contentHeight;
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        // The RecyclerView is given the same height, so the strip is exactly one item tall.
        View mRecyclerView = getRecyclerView();
        layoutParams = mRecyclerView.getLayoutParams();
        if (layoutParams.height != contentHeight) {
            layoutParams.height = contentHeight;
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }
}
