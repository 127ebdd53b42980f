/*
 * Binds each MessageAdapterModel of a list to a recycled row view and forwards row taps to one
 * listener. setDataList and setEditMode both redraw the visible rows through notifyDataSetChanged,
 * so getView is where all row state is applied again. A null list is replaced by an empty one, so
 * getCount and getView never see null.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.MessageIconLoader;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the public accounts list: avatar, chat title, last content, time and unread count. In
 * edit mode each row shows its selection mark. A tap on a row goes to the OnItemActionListener.
 */
public class MessageListAdapter extends BaseAdapter {
    /** The action passed to onItemAction for a tap on a row. */
    public static final int ACTION_CLICK = 0;

    public interface OnItemActionListener {
        /**
         * Called from a row's click with the model bound to that row when it was last drawn, and
         * ACTION_CLICK as the action.
         */
        void onItemAction(MessageAdapterModel model, int action);
    }

    private final Activity activity;
    private List<MessageAdapterModel> dataList;
    private boolean editMode;
    private OnItemActionListener onItemActionListener;

    public MessageListAdapter(Activity activity, List<MessageAdapterModel> dataList) {
        this.activity = activity;
        this.dataList = dataList == null ? new ArrayList<MessageAdapterModel>() : dataList;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<MessageAdapterModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<MessageAdapterModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<MessageAdapterModel>() : dataList;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MessageAdapterModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so the views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_accounts_list_row, parent, false);
        }
        final MessageAdapterModel model = getItem(position);
        ImageView check = convertView.findViewById(R.id.ivAccountCheck);
        LoaderImageView avatar = convertView.findViewById(R.id.ivAccountAvatar);
        TextView title = convertView.findViewById(R.id.tvAccountTitle);
        TextView content = convertView.findViewById(R.id.tvAccountContent);
        TextView time = convertView.findViewById(R.id.tvAccountTime);
        TextView unread = convertView.findViewById(R.id.tvAccountUnread);

        // Visibility and the mark image are set on every bind because a recycled row still carries
        // the state of the item it showed before.
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setImageResource(model.getSelected() ? R.drawable.apk_ic_all_vote_on : R.drawable.apk_white_hollow_circular);
        MessageIconLoader.displayAvatar(activity, avatar, model, model.getMessageDO().getType(), null, null);
        title.setText(model.getChatTitle());
        content.setText(model.getContent());
        time.setText(CalendarUtil.formatMessageTime(model.getCalendar()));
        // The count text is written even when hidden: updates 0 hides the badge, and updates 3
        // shows "3".
        int updates = model.getMessageDO().getUpdates();
        unread.setVisibility(updates > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(updates));

        // A new listener on each bind captures this row's current model. onItemActionListener is
        // read at click time, so a listener set after binding still gets the tap, and with none
        // set the tap is dropped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActionListener != null) {
                    onItemActionListener.onItemAction(model, ACTION_CLICK);
                }
            }
        });
        return convertView;
    }
}
