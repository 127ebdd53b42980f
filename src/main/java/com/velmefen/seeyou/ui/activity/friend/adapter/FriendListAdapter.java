/*
 * Binds each AddFriendModel to a row of one layout. getView inflates a row only when the list view
 * has none to recycle, caches its three child views in a ViewHolder stored as the row's tag, and
 * on every call binds the avatar url, name and reason of the model at that position. getCount is
 * the only method that checks for a null list.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * Rows of recommended friends: avatar, name and the reason for the recommendation. The fragment
 * owns the list and calls notifyDataSetChanged after changing it.
 */
public class FriendListAdapter extends BaseAdapter {
    /**
     * Held by reference and read on each getView, so changes the owner makes to this list show
     * after notifyDataSetChanged.
     */
    public List<AddFriendModel> friends;
    public Activity activity;
    private LayoutInflater inflater;

    public FriendListAdapter(Activity activity, List<AddFriendModel> friends) {
        this.activity = activity;
        this.friends = friends;
        // Obtained once from ViewFactory for this activity and reused by every inflate in getView.
        inflater = ViewFactory.from(activity).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view then asks getItem and getView for
        // nothing.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so a row's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row: inflate with a null parent and cache the children in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_follow_recommend_friend_item, null);
            holder = new ViewHolder();
            holder.headPic = (LoaderImageView) convertView.findViewById(R.id.ivHeadPic);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddFriendModel model = friends.get(position);
        ImageOptions options = new ImageOptions();
        options.cacheEnabled = true;
        // The default avatar is both the placeholder and the failure image, so a missing or failed
        // url shows it.
        options.failureDrawable = options.placeholderDrawable =
                AvatarPlaceholderUtil.getDefaultDrawable(activity.getApplicationContext());
        ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.headPic,
                model.img_url_small, options, null);
        holder.nameView.setText(model.name);
        holder.contentView.setText(model.reason);
        return convertView;
    }

    static class ViewHolder {
        LoaderImageView headPic;
        TextView nameView;
        TextView contentView;
    }
}
