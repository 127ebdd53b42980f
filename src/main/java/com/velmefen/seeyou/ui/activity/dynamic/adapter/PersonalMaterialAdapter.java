/*
 * Binds rows built in code to a caller-owned list of TopicUser. getView reuses a row through its
 * tagged ViewHolder, puts the name on the first line and joins the non-empty detail parts on the
 * second. setPersonalMode adds the reason to the detail parts and redraws the list.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import community.topic.TopicUser;

/**
 * Rows of the material tab of a personal page: one row per user, the name on the first line and
 * the mode, city and constellation on the second. In personal mode the second line also gives the
 * reason the user is listed. The list is the caller's; it is read on every getView, so the caller
 * changes it in place and calls notifyDataSetChanged.
 */
public class PersonalMaterialAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TopicUser> items;
    private final int type;
    private final boolean isMe;
    private boolean personalMode;

    public PersonalMaterialAdapter(Activity activity, List<TopicUser> items, int type, boolean isMe) {
        this.activity = activity;
        this.items = items;
        this.type = type;
        this.isMe = isMe;
    }

    /**
     * Calls notifyDataSetChanged so rows already on screen add or drop the reason right away.
     */
    public void setPersonalMode(boolean personalMode) {
        this.personalMode = personalMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getItemId are never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public TopicUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user's uid is the row id.
        return items.get(position).uid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is two stacked TextViews with its holder stored as the tag; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            // Converts 12 dp to pixels for the current screen; at density 2.0 this is 24 px on
            // each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    activity.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.nameView = new TextView(activity);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.detailView = new TextView(activity);
            holder.detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(holder.nameView);
            row.addView(holder.detailView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicUser user = getItem(position);
        holder.nameView.setText(user.screenName);
        // Parts are joined in a fixed order: mode, city, constellation, then the reason in
        // personal mode only.
        StringBuilder detail = new StringBuilder();
        append(detail, user.modeName);
        append(detail, user.city);
        append(detail, user.constellation);
        if (personalMode) {
            append(detail, user.reason);
        }
        holder.detailView.setText(detail);
        // When every part is empty the detail line is hidden, so no blank second line is left.
        holder.detailView.setVisibility(detail.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Skips null or empty parts and puts the separator only between two parts. For example, mode
     * "A", an empty city and constellation "B" give "A · B".
     */
    private static void append(StringBuilder builder, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(" · ");
        }
        builder.append(part);
    }

    static class ViewHolder {
        TextView nameView;
        TextView detailView;
    }
}
