/*
 * Turns a list of opus models into list rows, each showing a title, a formatted publish date and
 * an optional rounded cover. Rows are recycled: getView rebinds text, image and click handling on
 * every call, so a reused row never keeps the previous item's data. The tab, content and user
 * types are only stored here for callers to set and read back.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.OblatiaAccountsOpusModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * The works (opus) of an account's personal page: title, cover and publish date per row. The
 * list is the page's own, changed in place and followed by notifyDataSetChanged. A tap opens the
 * work's redirect url, or goes to the given item listener when there is one.
 */
public class OblatiaAccountsOpusAdapter extends BaseAdapter {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final List<OblatiaAccountsOpusModel> opusList;
    private final AdapterView.OnItemClickListener itemClickListener;
    private int tabType;
    private int contentType;
    private int userType;

    public OblatiaAccountsOpusAdapter(Activity activity, LayoutInflater inflater, List<OblatiaAccountsOpusModel> opusList,
                                      ListView listView, int tabType, int contentType,
                                      AdapterView.OnItemClickListener itemClickListener) {
        this.activity = activity;
        this.inflater = inflater;
        this.opusList = opusList;
        this.tabType = tabType;
        this.contentType = contentType;
        this.itemClickListener = itemClickListener;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getTabType() {
        return tabType;
    }

    public int getUserType() {
        return userType;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return opusList == null ? 0 : opusList.size();
    }

    @Override
    public OblatiaAccountsOpusModel getItem(int position) {
        return opusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated without attaching, because the
        // list view adds it itself.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.seeyoumine_adapteritem_personalitem, parent, false);
        final OblatiaAccountsOpusModel model = getItem(position);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        LoaderImageView icon = (LoaderImageView) view.findViewById(R.id.iv_icon);

        titleView.setText(model.title);
        // An empty date shows as blank text instead of being passed to formatTime.
        timeView.setText(StringUtils.isEmpty(model.published_date) ? "" : CalendarUtil.formatTime(model.published_date));
        if (StringUtils.isEmpty(model.image)) {
            // GONE rather than INVISIBLE, so the row takes no space for a missing cover.
            icon.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled row may still have its icon hidden from an earlier
            // item.
            icon.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            options.cornerRadius = 4;
            ImageLoader.getInstance().loadImageIntoView(activity.getApplicationContext(), icon, model.image, options, null);
        }
        // The listener is replaced on each bind, so a reused row taps through to its current
        // position and model, not the ones it was first built for.
        final View row = view;
        view.setOnClickListener(v -> {
            // The listener needs an AdapterView parent; without one the tap falls back to the
            // redirect url. Position is passed as both position and id, matching getItemId.
            if (itemClickListener != null && parent instanceof AdapterView) {
                itemClickListener.onItemClick((AdapterView<?>) parent, row, position, position);
            } else if (!StringUtils.isEmpty(model.redirect_url)) {
                Router.getInstance().open(model.redirect_url);
            }
        });
        return view;
    }
}
