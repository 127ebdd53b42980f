/*
 * Supplies sample message rows to a HomeItemAdapter-based list. getItems builds 29 placeholder
 * entries on first use. createView inflates or reuses a row and fills it with a fixed title and
 * subtitle, a circular avatar, a badge and the entry's formatted time. bindView shows a toast. The
 * four list-change overrides each block the calling thread for two seconds before changing the
 * list or the items' status.
 */
package com.oblatia.message.test;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.message.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageModel;
import com.oblatia.period.base.adapter.HomeItemAdapter;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import message.MessageBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MessageTestAdapter extends HomeItemAdapter {

    /**
     * Shared by getItems and the change overrides; it starts empty and is filled lazily.
     */
    List<MessageBaseModel> items = new ArrayList<>();

    /**
     * Every sample gets a new, empty MessageModel; only the time, badge count and highlight flag
     * differ.
     */
    private MessageBaseModel createItem(String time, int badgeCount, boolean isHighLight) {
        MessageModel model = new MessageModel();
        return new MessageBaseModel(time, badgeCount, isHighLight, model);
    }

    /**
     * Appends 29 entries whose time strings use the year-month-day hour:minute:second form that
     * createView parses; five of them are highlighted.
     */
    private void fillSampleData() {
        items.add(createItem("2019-01-01 07:02:32", 2, false));
        items.add(createItem("2019-01-02 08:02:32", 3, false));
        items.add(createItem("2019-01-03 09:02:32", 2, true));
        items.add(createItem("2019-01-04 07:03:32", 6, false));
        items.add(createItem("2019-01-05 07:05:32", 2, false));
        items.add(createItem("2019-01-06 07:02:32", 2, false));
        items.add(createItem("2019-01-07 08:02:32", 3, false));
        items.add(createItem("2019-01-08 09:02:32", 2, true));
        items.add(createItem("2019-01-09 07:03:32", 6, false));
        items.add(createItem("2019-01-10 07:05:32", 2, false));
        items.add(createItem("2019-01-11 07:02:32", 2, false));
        items.add(createItem("2019-01-12 08:02:32", 3, false));
        items.add(createItem("2019-01-13 09:02:32", 2, true));
        items.add(createItem("2019-01-14 07:03:32", 6, false));
        items.add(createItem("2019-01-15 07:05:32", 2, false));
        items.add(createItem("2019-01-16 07:02:32", 2, false));
        items.add(createItem("2019-01-17 08:02:32", 3, false));
        items.add(createItem("2019-01-18 09:02:32", 2, true));
        items.add(createItem("2019-01-19 07:03:32", 6, false));
        items.add(createItem("2019-01-20 07:05:32", 2, false));
        items.add(createItem("2019-01-21 07:02:32", 2, false));
        items.add(createItem("2019-01-22 08:02:32", 3, false));
        items.add(createItem("2019-01-23 09:02:32", 2, true));
        items.add(createItem("2019-01-24 07:03:32", 6, false));
        items.add(createItem("2019-01-25 07:05:32", 2, false));
        items.add(createItem("2019-01-26 07:05:32", 2, false));
        items.add(createItem("2019-01-27 07:05:32", 2, false));
        items.add(createItem("2019-01-28 07:05:32", 2, false));
        items.add(createItem("2019-01-29 07:05:32", 2, false));
    }

    @Override
    public List<MessageBaseModel> getItems() {
        // Refills whenever the list is empty, so removing every item brings the same samples back
        // on the next call.
        if (items.isEmpty()) {
            fillSampleData();
        }
        return items;
    }

    @Override
    public View createView(Context context, View convertView, MessageBaseModel item, int count) {
        // Inflates only when no recycled view is given; otherwise the existing row is rebound.
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_message_content, null);

        }

        // These views are hidden on every bind, so a reused row never shows them.
        convertView.findViewById(R.id.ad_root_v).setVisibility(View.GONE);
        convertView.findViewById(R.id.ivStatusIcon).setVisibility(View.GONE);


        LoaderImageView ivAvatar = (LoaderImageView) convertView.findViewById(R.id.roundImageView);
        TextView tvPromotion = (TextView) convertView.findViewById(R.id.tvPromotion);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);

        // Uses a placeholder drawable while loading, 0 for the error, failure and empty images, a
        // circular crop and a 50 dp square target size.
        ImageOptions options = new ImageOptions();
        options.placeholderResId = R.drawable.apk_news_remindmeetyou;
        options.errorResId = 0;
        options.failureResId = 0;
        options.emptyResId = 0;
        options.circle = true;
        options.width = DisplayUtils.dpToPx(context, 50.0F);
        options.height = DisplayUtils.dpToPx(context, 50.0F);
        ImageLoader.getInstance().loadImageWithUrl(context, ivAvatar, "http://img.example/original//data/5836b91332e85_114_114.png", options, null);
        // Reset on every bind so a reused row does not keep the previous badge; the branch below
        // decides whether it reappears.
        tvPromotion.setVisibility(View.INVISIBLE);
        // Highlighted entries get a small red dot; the others get a numeric badge styled by
        // ViewUtilController.
        if (item.isHighlighted()) {
            showBadgeCount(context, tvPromotion, item.getBadgeCount());
        } else {
            bindBadgeCount(context, tvPromotion, item.getBadgeCount());
        }

        tvTitle.setText("自定义view");
        tvSubTitle.setText("自定义view内容");
        // The stored time string is parsed to a date first, then formatted for display.
        tvTime.setText(CalendarUtil.formatDisplayDate(CalendarUtil.parseDateString(item.getTime())));


        return convertView;
    }

    private void bindBadgeCount(Context context, TextView tvPromotion, int badgeCount) {
        // A count of zero or less skips the call, leaving the badge invisible as set above.
        if (badgeCount > 0) {
            ViewUtilController.getInstance().setBadgeWithStyle(context, tvPromotion, badgeCount, 0, 0, false);
        }
    }


    private void showBadgeCount(Context context, TextView tvPromotion, int badgeCount) {
        // Only a positive count makes the dot visible.
        if (badgeCount > 0) {
            tvPromotion.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().setSmallRedDot(context, tvPromotion, 0);
        }
    }

    @Override
    public void bindView(View convertView, MessageBaseModel item, int count) {
        // Shows a toast saying the item was clicked; the row view only supplies the context.
        ToastUtils2.showToast(convertView.getContext(), "我被点击了");
    }

    @Override
    public void setItems(List<MessageBaseModel> items) {
        try {
            // Blocks the calling thread for two seconds; an interrupt is printed and the method
            // carries on.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Removes from the shared list every entry equal to one in the given list.
        this.items.removeAll(items);
    }

    @Override
    public void addItem(MessageBaseModel item) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Removes the given entry from the shared list.
        this.items.remove(item);
    }

    @Override
    public void removeItem(MessageBaseModel item) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The item stays in the list; only its status is set to 0.
        item.setStatus(0);
    }

    @Override
    public void removeItems(List<MessageBaseModel> items) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Each given item keeps its place in the list and has its status set to 0.
        for (MessageBaseModel item : items) {
            item.setStatus(0);
        }
    }

}
