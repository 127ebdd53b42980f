/*
 * Draws a two-part list that reuses TipsAdapter's counting and state. Tip rows come first and are
 * bound by SuggestTopicHolder using the calendar passed in. Topic rows follow and are bound by
 * CircleTopicHolder, with topicSource as their extra URL. Tips and topics start as empty lists and
 * are filled through TipsAdapter's setters.
 */
package com.oblatia.home.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.home.tips.holder.CircleTopicHolder;
import com.oblatia.home.tips.holder.CircleViewHolder;
import com.oblatia.home.tips.holder.SuggestTopicHolder;
import com.oblatia.home.tips.holder.TipsViewHolder;

import java.util.Calendar;

public class CalendarTipsAdapter extends TipsAdapter {

    public CalendarTipsAdapter(Activity activity, Calendar calendar) {
        super(activity, calendar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (tips.size() > 0 && position < tips.size()) {
            TipsViewHolder holder;
            // The tag must be a SuggestTopicHolder, because the recycled view may be a topic row
            // from the second part of the list.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof SuggestTopicHolder) {
                holder = (SuggestTopicHolder) convertView.getTag();
            } else {
                holder = new SuggestTopicHolder(activity, this);
                convertView = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(holder.getLayoutId(), parent, false);
                holder.findViews(convertView);
                convertView.setTag(holder);
            }
            // The efficacy phase is loaded from the calendar on every call, for reused holders
            // too, before bind runs.
            holder.loadEfficacyPhase(calendar);
            holder.bind(tips, position);
        } else if (topics.size() > 0) {
            // The topic index is offset by the tip count: with 3 tips, position 4 binds topic
            // index 1.
            position -= tips.size();
            CircleViewHolder holder;
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof CircleTopicHolder) {
                holder = (CircleTopicHolder) convertView.getTag();
            } else {
                holder = new CircleTopicHolder(activity);
                convertView = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(holder.getLayoutId(), parent, false);
                holder.findViews(convertView);
                convertView.setTag(holder);
            }

            holder.setExtraUrl(topicSource);
            holder.bind(topics, position);
        }
        // If neither branch runs, the convertView passed in is returned unchanged.
        return convertView;
    }

}
