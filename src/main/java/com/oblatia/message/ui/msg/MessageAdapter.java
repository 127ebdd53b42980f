/*
 * Binds message rows and ad rows to recycled views for a swipe-menu list and handles the row
 * actions: open, select, mark read and delete. The actions change the shared list or a model in
 * place and redraw through notifyDataSetChanged. getView then applies edit mode, selection,
 * pressed state, fade-in, badge and text again for each visible row. Ad rows are told apart by a
 * non-null object and are never opened or deleted through MessageController. The avatar's click
 * listener reaches handleItemClick through AspectJ around advice.
 */
package com.oblatia.message.ui.msg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.swipemenulistview.SwipeMenuLayout2;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Collections;
import java.util.List;

import callback.ResultCallback;

/**
 * Rows of the message list: avatar, title, last content, time and unread badge. The list given
 * to the constructor is kept by reference; the fragment refills it and calls
 * notifyDataSetChanged. In edit mode a row click toggles its selection and swiping is off.
 */
public class MessageAdapter extends BaseAdapter implements SwipeMenuListView.OnItemViewCreateListener {

    /** Told when a row is deleted, so the owner can drop its copy (ad rows). */
    public interface OnItemDeleteListener {
        void onItemDeleted(MessageAdapterModel item);
    }

    private final Activity activity;
    /**
     * The caller's list, never reassigned. getCount treats null as empty, while getItem, getView
     * and the actions read the list directly.
     */
    private final List<MessageAdapterModel> dataList;
    private boolean editMode;
    /**
     * When true, rows bound inside visibleStart..visibleEnd fade in; the range comes from the two
     * setters.
     */
    private boolean animateScroll;
    private int visibleStart;
    private int visibleEnd;
    /**
     * A value of -1 means no row is drawn pressed.
     */
    private int pressedPosition = -1;
    private OnItemDeleteListener deleteListener;
    private ResultCallback selectionListener;

    public MessageAdapter(Activity activity, List<MessageAdapterModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public void setAnimateScroll(boolean animateScroll) {
        this.animateScroll = animateScroll;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setVisibleStart(int visibleStart) {
        this.visibleStart = visibleStart;
    }

    public void setVisibleEnd(int visibleEnd) {
        this.visibleEnd = visibleEnd;
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSelectionListener(ResultCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MessageAdapterModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Swiping is off while rows are being selected. */
    @Override
    public void onItemViewCreate(int position, SwipeMenuLayout2 layout) {
        layout.setSwpieEnable(!editMode);
    }

    /**
     * Deletes the row at position. Ad rows (an object set) are only handed to the delete listener;
     * message rows are also deleted through MessageController.
     */
    public void deleteAt(int position) {
        // Out-of-range positions are ignored, so a stale position does nothing.
        if (position < 0 || position >= getCount()) {
            return;
        }
        // The row leaves the list first in both cases. An ad row with no delete listener set is
        // only dropped from the list.
        final MessageAdapterModel model = dataList.remove(position);
        if (model.getObject() == null) {
            MessageController.getInstance().deleteMessage2(model, true, null);
        } else if (deleteListener != null) {
            deleteListener.onItemDeleted(model);
        }
        notifyDataSetChanged();
    }

    /** Remembers the long-pressed row and reports it to the selection listener. */
    public void onPositionChanged(int position) {
        // The position is stored even when out of range, so -1 clears the pressed row; the
        // listener hears only of a real row.
        pressedPosition = position;
        if (selectionListener != null && position >= 0 && position < getCount()) {
            selectionListener.onResult(dataList.get(position));
        }
        notifyDataSetChanged();
    }

    /** Marks the row read: its unread count goes to 0 in memory and in the database. */
    public void markAsRead(MessageAdapterModel item) {
        if (item == null) {
            return;
        }
        // The count is cleared in memory before the redraw, so the badge hides on the redraw that
        // follows.
        item.getMessageDO().setUpdates(0);
        MessageController.getInstance().markMessagesRead(Collections.singletonList(item));
        notifyDataSetChanged();
    }

    /**
     * In edit mode the row's selection flips; otherwise the row is marked read and opened.
     */
    public void handleItemClick(View view, int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        MessageAdapterModel model = dataList.get(position);
        // In edit mode a click on any row, ad rows included, only flips its selection and hands
        // the model to the selection listener; nothing opens.
        if (editMode) {
            model.setSelect(!model.isSelect());
            if (selectionListener != null) {
                selectionListener.onResult(model);
            }
            notifyDataSetChanged();
            return;
        }
        // Outside edit mode a click on an ad row does nothing.
        if (model.getObject() != null) {
            return;
        }
        // Only an unread row is written back: updates 2 goes to 0 before the message opens, while
        // updates 0 skips the write.
        if (model.getMessageDO().getUpdates() > 0) {
            markAsRead(model);
        }
        MessageController.getInstance().handleItemClick(activity, model);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a ViewHolder stored as its tag, and recycled rows reuse it.
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_message_content, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageAdapterModel model = dataList.get(position);

        // This adapter hides the ad area on every bind.
        holder.adRoot.setVisibility(View.GONE);
        // The selection mark shows only in edit mode; rows on screen when edit mode ends fade out.
        holder.statusIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.statusIcon.setSelected(model.isSelect());
        // With visibleStart 3 and visibleEnd 8, row 5 starts at alpha 0 and rises to 1 over 200
        // ms, while row 9 is set straight to 1, so a recycled view never keeps a half-faded alpha.
        if (animateScroll && position >= visibleStart && position <= visibleEnd) {
            convertView.setAlpha(0f);
            convertView.animate().alpha(1f).setDuration(200).start();
        } else {
            convertView.setAlpha(1f);
        }
        // Pressed state is applied on every bind because recycled views keep it.
        convertView.setPressed(position == pressedPosition);

        String title = StringUtils.isBlank(model.getTitle()) ? model.getMsg_title() : model.getTitle();
        holder.tvTitle.setText(title);
        holder.tvSubTitle.setText(model.getContent());
        String time = model.getUpdated_date();
        // An empty updated date shows no time; any other value goes through TimeFormatUtil's parse
        // and format steps.
        holder.tvTime.setText(StringUtils.isEmpty(time) ? "" : TimeFormatUtil.formatSmartTime(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(time))));

        int unread = model.getMessageDO().getUpdates();
        if (unread > 0) {
            holder.tvPromotion.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().setBadgeWithStyle(activity, holder.tvPromotion, unread, 0, 0, false);
        } else {
            // The badge is INVISIBLE rather than GONE, so it still takes its space and the row
            // layout does not shift.
            holder.tvPromotion.setVisibility(View.INVISIBLE);
        }

        MessageIconLoader.displayAvatar(activity, holder.ivAvatar, model, model.getMessageDO().getType(), null, null);
        // A new listener on each bind captures the row's current position; a recycled avatar would
        // otherwise report the position of the item it showed before.
        holder.ivAvatar.setOnClickListener(new ItemClickListener(this, position));
        return convertView;
    }

    private static class ViewHolder {
        final View adRoot;
        final View statusIcon;
        final LoaderImageView ivAvatar;
        final TextView tvPromotion;
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvSubTitle;

        ViewHolder(View view) {
            adRoot = view.findViewById(R.id.ad_root_v);
            statusIcon = view.findViewById(R.id.ivStatusIcon);
            ivAvatar = (LoaderImageView) view.findViewById(R.id.roundImageView);
            tvPromotion = (TextView) view.findViewById(R.id.tvPromotion);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        }
    }

    /**
     * Avatar click of one row; it acts like a click on the row itself. Goes through
     * AspectJFix.aroundOnClick with MessageHeadClickClosure.
     */
    public static class ItemClickListener implements View.OnClickListener {

        /**
         * Built once per class; it describes onClick(View) of ItemClickListener for the join
         * point.
         */
        private static JoinPoint.StaticPart joinPointStaticPart;

        static {
            Factory factory = new Factory("MessageAdapter.java", ItemClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.MessageAdapter$ItemClickListener", "android.view.View", "v", "", "void"), 1);
        }

        private final MessageAdapter adapter;
        /**
         * The position at bind time; handleItemClick checks it against the current count.
         */
        private final int position;

        ItemClickListener(MessageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                Object[] args = new Object[]{this, v, joinPoint};
                AspectJFix.getInstance().aroundOnClick(new MessageHeadClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        static final void onClickAdvice(ItemClickListener l, View v, JoinPoint joinPoint) {
            // Acts exactly as a click on the row, including the selection toggle in edit mode.
            l.adapter.handleItemClick(v, l.position);
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The erased cast rethrows the Throwable as it is, checked or not.
            throw (T) thrown;
        }
    }
}
