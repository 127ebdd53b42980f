/*
 * Shows the question-and-answer assistant's messages in a ListView, with one recycled row per
 * MessageAdapterModel holding time, title, content, avatar and an optional action line. getView
 * binds a row, fires statistics and registers the row for exposure tracking. It then attaches a
 * QaItemClickListener, which calls back into reportClick and openMessage when the row is tapped.
 * The adapter keeps the list it was given by reference, so the caller must call
 * notifyDataSetChanged after altering it.
 */
package com.oblatia.message.ui.msg.qa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.MessageIconLoader;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import constants.MessageType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QaAssistantAdapter extends BaseAdapter {
    private Activity activity;
    private List<MessageAdapterModel> messages;
    private static final String TAG = "QaAssistantAdapter";

    QaAssistantAdapter(Activity activity, List<MessageAdapterModel> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem has no such check and relies on being asked
        // only for positions below this count.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QaViewHolder holder;
        // Rows are recycled: a view is inflated and its holder stored in the tag only when no
        // convert view is supplied, otherwise the earlier holder is reused. Every field set below
        // must therefore be set on every bind.
        if (view == null) {
            holder = new QaViewHolder();
            view = ViewFactory.getInstance(activity).getLayoutInflater().inflate(R.layout.message_item_qa_assistant, viewGroup, false);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (QaViewHolder) view.getTag();
        }
        final MessageAdapterModel model = (MessageAdapterModel) getItem(position);
        // 问答小助手 ga 统计
        trackBackground();
        // The stored updated date is normalised, turned into epoch milliseconds and then formatted
        // as a smart relative time, in that order.
        holder.timeView.setText(TimeFormatUtil.formatSmartTime((TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(model.getUpdated_date())))));
        // Falls back to msg_title when title is empty.
        holder.titleView.setText(StringUtils.isEmpty(model.getTitle()) ? model.getMsg_title() : model.getTitle());
        holder.contentView.setText(model.getContent());
        bindAction(model, holder);
        bindHeadPic(model, holder);
        bindClick(model, holder, position);
        // Registers the row for exposure tracking under "qa_list_" plus position, e.g. "qa_list_4"
        // for the fifth row, with a callback that reports the model with code "1".
        BiTracker.INSTANCE.trackExposure(activity, view, "qa_list_" + position, position, new Runnable() {
            @Override
            public void run() {
                BiTracker.INSTANCE.trackMessageClick("1", model);
            }
        });
        return view;
    }

    /**
     * Records the "wd_xx_dj" event. A uri_type of 0 then hands the model to MessageController with
     * the application context, while any other type routes the raw uri through Router. The click
     * listener calls this only for a non-empty uri, after the click has been reported.
     */
    final void openMessage(MessageAdapterModel model, int position) {
        // 问答小助手跳转触发ga
        String target = model.getUri();
        Logger2.i(TAG, "jump to " + target);
        StatisticsManager.onEvent(activity, new StatisticsManager.EventBuilder("wd_xx_dj").build(activity));
        if (model.getUri_type() == 0) {
            MessageController.getInstance().handleItemClick(activity.getApplicationContext(), model);
        } else {
            Router.getInstance().open(target);
        }
    }

    /**
     * Builds the click payload sent to GaController under "/whmd". The title, falling back to
     * msg_title, is appended to "msg_list_2_", so title "Hi" at position 3 gives eventName
     * "msg_list_2_Hi" and listIndex "3". detailInfo carries the topic id parsed from the uri, the
     * fixed type 66 and the title text.
     */
    final void reportClick(QaViewHolder holder, MessageAdapterModel model, int position) {
        // 问答小助手点击埋点
        String title = StringUtils.isEmpty(model.getTitle()) ? model.getMsg_title()
                : model.getTitle();
        String eventName = "msg_list_2_" + title;

        Map adMap = new HashMap(5);
        Map detailInfo = new HashMap();
        detailInfo.put("topic_id", MessageController.getInstance().parseTopicId(model.getUri()));
        detailInfo.put("type", 66);
        detailInfo.put("text", title);

        adMap.put("listIndex", String.valueOf(position));
        // The page name comes from whichever activity the watcher tracks at click time.
        adMap.put("pageName", WatcherManager2.getInstance().getActivityWatcher().getPageName());
        adMap.put("eventName", eventName);
        adMap.put("eventType", "1");
        adMap.put("detailInfo", detailInfo);

        GaController.getInstance(AppContextHolder.getContext()).onEvent("/whmd", adMap);
    }

    private void bindHeadPic(MessageAdapterModel model, QaViewHolder holder) {
        MessageIconLoader.displayAvatar(activity, holder.headPicView, model,
                MessageType.QA_ASSISTANT, null, null);
    }

    /**
     * A new listener replaces the previous one on each bind, so a recycled row never keeps the
     * model or position of an earlier item.
     */
    private void bindClick(final MessageAdapterModel model, final QaViewHolder holder,
                           final int position) {
        holder.itemView.setOnClickListener(new QaItemClickListener(this, model, holder, position));
    }

    /**
     * Both branches set the visibility of the action row and the divider, because a recycled row
     * may still show the previous item's state.
     */
    private void bindAction(MessageAdapterModel model, QaViewHolder holder) {
        // 配置显示的文本内容
        String actionString = model.getUrl_title();
        if (StringUtils.isNotEmpty(actionString)) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionView.setText(actionString);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.actionLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views once per inflated row. The private constructor limits creation to
     * the enclosing adapter.
     */
    static class QaViewHolder {

        TextView timeView;

        TextView titleView;

        TextView contentView;

        LoaderImageView headPicView;

        View actionLayout;

        TextView actionView;

        View divider;

        View itemView;

        private QaViewHolder() {
        }

        /**
         * itemView keeps the whole row so bindClick can attach its listener to it.
         */
        void bindViews(View view) {
            itemView = view;
            timeView = (TextView) view.findViewById(R.id.tvTime);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            headPicView = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
            actionLayout = view.findViewById(R.id.linearAction);
            actionView = (TextView) view.findViewById(R.id.tvAction);
            divider = view.findViewById(R.id.line);
        }
    }

    /**
     * Sends the "wd_xx_bg" statistics event. getView calls it, so it fires on every row bind,
     * including rebinds while scrolling, rather than once per screen.
     */
    private void trackBackground() {
        StatisticsManager.onEvent(activity, new StatisticsManager.EventBuilder("wd_xx_bg").build(activity));
    }

}
