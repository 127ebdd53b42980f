/*
 * Backs a list of community publisher messages built from MessageAdapterModel objects. getView
 * reuses LeftScrollerView rows made from a left layout and a right layout. It then binds the
 * update badge, avatar, name, content and time, and finally applies select-mode state: rows slide
 * their left view open in select mode and closed otherwise, and only positions in the
 * startPosition to endPosition range animate. Item clicks go through onItemClick, which either
 * toggles selection or marks the publisher read and opens the detail screen. Selection changes
 * notify the SelectListener and redraw the list.
 */
package com.oblatia.message.ui.community;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.message.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import events.MessageUpdateEvent;
import org.greenrobot.eventbus.EventBus;

public class MsgCommunityAdapter extends BaseAdapter {
    private static final String TAG = "MsgCommunityAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list owned by the adapter. setMessages copies into it, and getMessages returns it
     * directly, so edits to the returned list change the rows.
     */
    private List<MessageAdapterModel> models;
    private OverWidthSwipeView swipeView;
    /**
     * When true, rows show their selection state and item clicks toggle selection instead of
     * opening the detail screen.
     */
    private boolean selectMode;
    /**
     * 滚动动画生效范围的开始位置
     */
    private int startPosition;
    /**
     * 滚动动画生效范围的结束位置
     */
    private int endPosition;
    private SelectListener selectListener;
    /**
     * Width given to each row for its right view: the full display width in pixels.
     */
    private int rightWidth;
    /**
     * Width given to each row for its left view, read from the list_icon_height_50 dimension.
     */
    private int leftWidth;
    /**
     * When true, leaving select mode slides in-range rows closed with the 1000 argument; otherwise
     * they snap closed with 0.
     */
    private boolean autoScroll;

    public MsgCommunityAdapter(Context context) {
        this.context = context;
        this.models = new ArrayList<>();
        inflater = ViewFactory.from(this.context.getApplicationContext()).getLayoutInflater();
        rightWidth = DisplayUtils.getDisplayWidth(this.context.getApplicationContext());
        leftWidth = (int) this.context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    /**
     * A new ToggleClickListener is set on every bind, so a recycled row's checkbox always toggles
     * the model it currently shows.
     */
    private void bindClickListener(final ViewHolder holder, final MessageAdapterModel model, int position) {
        // 选择按钮
        holder.checkBox.setOnClickListener(new ToggleClickListener(this, model));
    }

    private void markRead(final MessageAdapterModel model) {
        try {
            // A publisher with no pending updates needs no read-marking task, so none is queued.
            if (model.getMessageDO().getUpdates() == 0) {//需要判断有无更新
                return;
            }
            // markPublisherRead runs inside the IO task, and onFinish receives its Boolean result.
            TaskGroupHelper.addTaskForIOMsg(context.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return MessageController.getInstance().markPublisherRead(model);
                }

                @Override
                public void onFinish(Object result) {
                    // Only a true result triggers the local sync and the MessageUpdateEvent; when
                    // marking fails, listeners hear nothing.
                    if ((Boolean) result) {//更新成功，标记成功
                        MessageController.getInstance().syncMessage(model);//同步消息
                        EventBus.getDefault().post(new MessageUpdateEvent(model));//标记成功，通知更新
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the model's selection, reports the new state to the listener, then redraws so
     * bindSelectState repaints the checkbox and row tint; reached from onItemClick and from
     * checkbox clicks.
     */
    final void toggleSelect(MessageAdapterModel model) {
        model.setSelect(!model.isSelect());
        if (selectListener != null) {
            selectListener.onSelected(model.isSelect());
        }
        notifyDataSetChanged();
    }

    private void bindContent(ViewHolder holder, MessageAdapterModel model) {
        holder.contentView.setText(model.getContent());
    }

    private void bindAvatar(ViewHolder holder, MessageAdapterModel model) {
        // Options are rebuilt on each bind: the avatar loads into a 50dp square with
        // apk_mine_photo as the default holder and the fail, placeholder and retry holders set to
        // 0.
        ImageOptions imageOption = new ImageOptions();
        imageOption.defaultHolder = (R.drawable.apk_mine_photo);
        imageOption.failHolder = (0);
        imageOption.placeholder = (0);
        imageOption.retryHolder = (0);
        imageOption.replaceLargeImage = (true);
        imageOption.width = (DisplayUtils.dpToPx(context, 50.0F));
        imageOption.height = (DisplayUtils.dpToPx(context, 50.0F));
        ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.avatar, model.getPushlisherAvatar(),
                imageOption, null);
    }

    private void bindUpdateBadge(ViewHolder holder, MessageAdapterModel model) {
        // Red-dot styling is applied on every bind, and only the visibility depends on the update
        // count; INVISIBLE keeps the badge's space in the layout.
        ViewUtilController.getInstance().setSmallRedDot(context.getApplicationContext(), holder.promotionView, 0);
        if (model.getMessageDO().getUpdates() > 0) {
            holder.promotionView.setVisibility(View.VISIBLE);
        } else {
            holder.promotionView.setVisibility(View.INVISIBLE);
        }
    }


    private void bindTime(ViewHolder holder, MessageAdapterModel model) {
        // updated_date is first parsed into a Calendar, which CalendarUtil then formats for
        // display.
        String time = CalendarUtil.formatTime(CalendarUtil.toCalendar(model.getUpdated_date()));
        holder.timeView.setText(time);
    }

    private void bindName(ViewHolder holder, MessageAdapterModel model) {
        holder.nameView.setText(model.getPubulisherScreenName());
    }

    /**
     * messages must not be null, because addAll throws on a null collection; removeItems, by
     * contrast, checks for null.
     */
    public void setMessages(List<MessageAdapterModel> messages) {
        models.clear();
        models.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Changing the mode only redraws; each row's swiped flag in bindSelectState decides whether
     * that row still needs to slide.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Together with endPosition, sets the inclusive range of positions whose rows animate on a
     * mode change; rows outside the range move without animation.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }


    public int getCount() {
        return models.size();
    }


    public Object getItem(int i) {
        return null;
    }


    public long getItemId(int i) {
        return 0;
    }


    /**
     * A recycled row is recognised only through the ViewHolder stored in its tag on first
     * creation, so the swiped flag stays with the physical row, not with the position.
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final View rowView;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The anonymous LeftScrollerView supplies its two child layouts and the two widths
            // computed in the constructor.
            rowView = new LeftScrollerView(context) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.item_message_left, null, false);
                }

                @Override
                public View getRightView() {
                    return inflater.inflate(R.layout.layout_msg_community_content_item, null, false);
                }

                @Override
                public int getRightWidth() {
                    return rightWidth;
                }

                @Override
                public int getLeftWidth() {
                    return leftWidth;
                }
            };
            holder.bindViews(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        final MessageAdapterModel model = models.get(position);

        // 更新标识
        bindUpdateBadge(holder, model);
        // 发布者头像
        bindAvatar(holder, model);
        // 发布者名称
        bindName(holder, model);
        // 内容
        bindContent(holder, model);
        // 时间
        bindTime(holder, model);
        // 处理选择滚动逻辑
        bindSelectState(rowView, holder, model, position);
        // 固定的响应事件绑定
        bindClickListener(holder, model, position);
        return rowView;
    }

    /**
     * An out-of-range position makes getItemAt return null, so it is ignored instead of throwing.
     */
    public void removeItem(int position) {
        MessageAdapterModel model = this.getItemAt(position);
        if (model != null) {
            models.remove(model);
            notifyDataSetChanged();
        }
    }

    /**
     * removeAll matches by equals, so every entry equal to a passed-in model is removed,
     * duplicates included; null input does nothing.
     */
    public void removeItems(List<MessageAdapterModel> models) {
        if (models == null) {
            return;
        }
        this.models.removeAll(models);
        notifyDataSetChanged();
    }

    /**
     * Reports whether the tracked row was swiped, then closes it and stops tracking it; returns
     * false when no row is tracked.
     */
    public boolean closeOpenItem() {
        boolean hasOpen = false;
        if (swipeView != null) {
            hasOpen = swipeView.isSwiped();
            swipeView.close();
            swipeView = null;
        }
        return hasOpen;
    }

    public MessageAdapterModel getItemAt(int index) {
        int count = getCount();
        // With a count of 3, indexes 0 to 2 return a model, while -1 or 3 return null, as does any
        // index on an empty list.
        if (count > 0 && index < count && index >= 0) {
            return models.get(index);
        }
        return null;
    }

    public List<MessageAdapterModel> getMessages() {
        return models;
    }

    /**
     * Builds a new list of the models whose select flag is true, in adapter order; the list is
     * empty when nothing is selected.
     */
    public List<MessageAdapterModel> getSelectedMessages() {
        List<MessageAdapterModel> selected = new ArrayList<>();
        for (MessageAdapterModel model : models) {
            if (model.isSelect()) {
                selected.add(model);
            }
        }
        return selected;
    }

    /**
     * holder.swiped records which mode the row last slid into. Select mode opens only rows whose
     * flag is false and then sets it to true; normal mode closes only rows whose flag is true and
     * then sets it to false. Repeated binds in the same mode therefore leave the row where it is.
     */
    public void bindSelectState(final View rowView, final ViewHolder holder, final MessageAdapterModel model, final int position) {
        // The cast relies on rowView coming from getView, which always builds a LeftScrollerView.
        LeftScrollerView leftScrollerView = (LeftScrollerView) rowView;
        if (selectMode) {// 编辑模式
            // 编辑状态显示选择框 未选中：apk_white_hollow_circular，选中：apk_ic_all_vote_on
            holder.contentLayout.setBackgroundResource(0);
            // 选择状态
            if (model.isSelect()) {
                SkinManager2.getInstance().setImageDrawable(holder.checkBox, R.drawable.apk_ic_all_vote_on);
                SkinManager2.getInstance().setBackgroundDrawable(holder.checkBox, R.drawable.apk_press_red_circular);
                // A selected row is tinted with the red_b colour at 20% alpha.
                holder.itemView.setBackgroundColor(ColorUtils.withAlpha(SkinManager2.getInstance().getColor(R.color.red_b), 0.2f));
            } else {
                SkinManager2.getInstance().setImageDrawable(holder.checkBox, R.drawable.apk_white_hollow_circular);
                holder.checkBox.setBackgroundResource(0);
                SkinManager2.getInstance().setBackgroundDrawable(holder.itemView, R.drawable.apk_all_white);
            }
            // 滚动状态（仅开始和结束位置之间的item带动画滚动）
            if (leftScrollerView != null && holder.swiped == false) {
                // With startPosition 2 and endPosition 5, rows 2 to 5 call openLeft(1000) and all
                // other rows call openLeft(0).
                if (position <= endPosition && position >= startPosition) {// 是需要响应的位置
                    leftScrollerView.openLeft(1000);
                } else {
                    leftScrollerView.openLeft(0);
                }
                holder.swiped = true;
            }

        } else {//普通模式
            SkinManager2.getInstance().setBackgroundDrawable(holder.contentLayout, R.drawable.apk_all_white_selector);
            // 滚动状态（仅开始和结束位置之间的item带动画滚动）
            if (leftScrollerView != null && holder.swiped != false) {
                // The close animates only when autoScroll is on and the row is in range; in that
                // case the tint is cleared 500 ms later through a Handler on the current thread's
                // looper, otherwise it is cleared at once.
                if (autoScroll && (position <= endPosition && position >= startPosition)) {// 是需要响应的位置
                    leftScrollerView.closeLeft(1000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemView.setBackgroundResource(0);// 恢复正常
                        }
                    }, 500);

                } else {
                    leftScrollerView.closeLeft(0);
                    holder.itemView.setBackgroundResource(0);// 恢复正常
                }
                holder.swiped = false;
            }

        }
    }

    /**
     * Does nothing on an empty list. Otherwise the result of isAllSelected picks the direction, so
     * one call selects everything unless isAllSelected already reports true, and the icon in
     * selectView is restyled to match.
     */
    public void toggleSelectAll(ImageView selectView) {
        if (models.size() > 0) {
            if (isAllSelected()) {//已全选
                MessageController.getInstance().selectAll(models, false);
                SkinManager2.getInstance().setImageDrawable(selectView, R.drawable.apk_white_hollow_circular);
                selectView.setBackgroundResource(0);
            } else {//未全选
                MessageController.getInstance().selectAll(models, true);
                SkinManager2.getInstance().setImageDrawable(selectView, R.drawable.apk_ic_all_vote_on);
                SkinManager2.getInstance().setBackgroundDrawable(selectView, R.drawable.apk_press_red_circular);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isAllSelected() {
        return MessageController.getInstance().allEditable(models);
    }

    /**
     * Positions outside the list are ignored. Outside select mode, markRead only queues its task,
     * and the detail screen opens straight away without waiting for the result.
     */
    public void onItemClick(int position) {
        if (models.size() > 0 && position >= 0 && position < models.size()) {
            MessageAdapterModel model = models.get(position);
            if (selectMode) {
                toggleSelect(model);
            } else {
                markRead(model);//标注为已读
                MsgCommunityDetailActivity.enterActivity(context, model.getPublisherId(), model.getPubulisherScreenName());
            }
        }
    }

    /**
     * Builds a bottom dialog with one entry, at index 0, that deletes the message at position;
     * other indexes do nothing. An invalid position throws inside the try and is only logged.
     */
    public void showDeleteDialog(Activity activity, final int position) {
        try {
            final MessageAdapterModel model = models.get(position);

            List<BottomDialogItem> dialogItems = new ArrayList<>();
            BottomDialogItem operation;
            operation = new BottomDialogItem();
            operation.title = "删除该消息";
            dialogItems.add(operation);

            BottomDialog dialog = new BottomDialog(activity, dialogItems);
            dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {

                @Override
                public void onItemClick(int index, String str) {
                    switch (index) {
                        case 0: {
                            // selectMode is read when the entry is tapped, not when the dialog is
                            // built; a tap in select mode deletes nothing.
                            if (!selectMode) {
                                MessageController.getInstance().deleteMessage2(model, true, new ResultCallback() {

                                    @Override
                                    public void onResult(Object result) {
                                        // On success the model is removed from the list and the
                                        // list redrawn; on failure only a toast is shown and the
                                        // list is untouched.
                                        if ((Boolean) result) {//删除成功
                                            ToastUtils2.showToast(context, "删除成功");
                                            models.remove(model);
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtils2.showToast(context, "删除失败");
                                        }
                                    }
                                });
                            }
                        }
                        break;
                        case 1:
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * Receives the new selected state after each single toggle; toggleSelectAll does not call it.
     */
    interface SelectListener {
        void onSelected(boolean selected);
    }

    /**
     * Per-row cache of child views. swiped is its only state and records whether the row was last
     * slid open for select mode.
     */
    class ViewHolder {
        protected View itemView;
        RelativeLayout contentLayout;
        ImageView checkBox;
        LoaderImageView avatar;
        TextView nameView;
        CustomUrlTextView contentView;
        TextView timeView;
        TextView promotionView;
        boolean swiped;

        void bindViews(View itemView) {
            this.itemView = itemView;
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            checkBox = (ImageView) itemView.findViewById(R.id.ivCheck);
            avatar = (LoaderImageView) itemView.findViewById(R.id.head_iv);
            nameView = (TextView) itemView.findViewById(R.id.title_tv);
            contentView = (CustomUrlTextView) itemView.findViewById(R.id.content_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            promotionView = (TextView) itemView.findViewById(R.id.tvPromotion);
        }

    }
}
