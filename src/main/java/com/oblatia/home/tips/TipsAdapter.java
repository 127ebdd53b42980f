/*
 * Backs a list with two sections drawn from shared state. Tip rows come first and are bound by
 * TipsViewHolder with the calendar; topic rows follow and are bound by CircleViewHolder with
 * topicSource. Positions map into tips first and then into topics, so getCount, getItem and
 * getView all use the tip count as the split point. Each list is replaced whole by its setter,
 * which refreshes the view.
 */
package com.oblatia.home.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.home.sybero.model.SyberoTopicList;
import com.oblatia.home.tips.holder.CircleViewHolder;
import com.oblatia.home.tips.holder.TipsViewHolder;
import com.oblatia.home.tips.model.TipModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TipsAdapter extends BaseAdapter {
    protected Activity activity;

    protected List<TipModel> tips = new ArrayList<TipModel>();

    protected List<SyberoTopicList> topics = new ArrayList<SyberoTopicList>();

    protected String topicSource;

    /**
     * Set only by the calendar constructor; the list constructor leaves it null, and it is passed
     * to loadEfficacyPhase as it stands.
     */
    protected Calendar calendar;

    /** The row style the page asks for, one of the page's TYPE_ values. */
    protected int type;

    /** Rows for the page's own tips list, which the page fills and refreshes itself. */
    public TipsAdapter(Activity activity, List<TipModel> tips) {
        this.activity = activity;
        if (tips != null) {
            this.tips = tips;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Leaves tips and topics as empty lists until setTips or setTopics supplies them.
     */
    public TipsAdapter(Activity activity, Calendar calendar) {

        this.activity = activity;
        this.calendar = calendar;
    }

    /**
     * topicSource is stored even when topics is null, but the list refreshes only when a new
     * topics list arrives.
     */
    public void setTopics(List<SyberoTopicList> topics, String topicSource) {
        this.topicSource = topicSource;
        if (topics != null) {
            this.topics = topics;
            notifyDataSetChanged();
        }
    }

    public void setTips(List<TipModel> tips) {
        if (tips != null) {
            this.tips = tips;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tips.size() + topics.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 tips and 3 topics, position 3 returns topics.get(1).
        return position < tips.size() ? tips.get(position) : topics.get(position - tips.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (tips.size() > 0 && position < tips.size()) {
            TipsViewHolder holder;
            // getViewTypeCount is not overridden, so BaseAdapter reports a single type and the
            // recycled view may come from either section. The instanceof check stops a topic row's
            // view from being bound as a tip row.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TipsViewHolder) {
                holder = (TipsViewHolder) convertView.getTag();
            } else {
                holder = new TipsViewHolder(activity,this);
                convertView = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(holder.getLayoutId(), parent, false);
                holder.findViews(convertView);
                convertView.setTag(holder);
            }
            holder.loadEfficacyPhase(calendar);
            holder.bind(tips, position);
        } else if (topics.size() > 0) {
            // From here on, position indexes into topics; for example, position 4 with 2 tips
            // becomes 2.
            position -= tips.size();
            CircleViewHolder holder;
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof CircleViewHolder) {
                holder = (CircleViewHolder) convertView.getTag();
            } else {
                holder = new CircleViewHolder(activity);
                convertView = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(holder.getLayoutId(), parent, false);
                holder.findViews(convertView);
                convertView.setTag(holder);
            }

            holder.setExtraUrl(topicSource);
            holder.bind(topics, position);
        }
        return convertView;
    }

}
