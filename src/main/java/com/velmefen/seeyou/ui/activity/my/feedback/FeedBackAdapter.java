package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.period.base.widget.FigureImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the feedback history. Each row shows who wrote it, the time, optional HTML
 * content and optional images, drawn as one rounded card across all rows.
 */
@SuppressLint({"ResourceAsColor"})
public class FeedBackAdapter extends BaseAdapter {
    private Context context;
    private List<FeedBackModel> items;
    private float imageSize;

    public class ViewHolder {
        public LinearLayout background;
        public CustomUrlTextView content;
        public FigureImageView images;
        public TextView time;
        public View divider;
        public TextView who;

        public ViewHolder() {
        }

        public void findViews(View convertView) {
            this.divider = convertView.findViewById(R.id.line1);
            this.background = (LinearLayout) convertView.findViewById(R.id.ll_history_bg);
            this.content = (CustomUrlTextView) convertView.findViewById(R.id.tvContent);
            this.time = (TextView) convertView.findViewById(R.id.tvTime);
            this.who = (TextView) convertView.findViewById(R.id.tvWho);
            this.images = (FigureImageView) convertView.findViewById(R.id.gvImage);
        }
    }

    public FeedBackAdapter(Context context, List<FeedBackModel> items) {
        this.items = items;
        this.context = context;
        // Side length of one image cell: screen width minus six spacing units, divided by three
        // using integer division. Example: width 1080 and spacing 12 give (1080 − 72) / 3 = 336.
        this.imageSize = (float) ((DeviceUtils2.getDisplayWidth(context) - (((int) context.getResources().getDimension(R.dimen.space_s_new)) * 6)) / 3);
    }

    private List<FigureImageView.ImageItem> toImageItems(List<String> paths) {
        List<FigureImageView.ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            FigureImageView.ImageItem imageItem = new FigureImageView.ImageItem();
            imageItem.path = path;
            items.add(imageItem);
        }
        return items;
    }

    private void showImages(ViewHolder viewHolder, FeedBackModel history) {
        // An empty image list hides the grid, so a recycled row does not keep the last row's
        // images.
        if (history.images.size() > 0) {
            viewHolder.images.setVisibility(0);
            ImageOptions options = new ImageOptions();
            options.centerCrop = true;
            options.placeholderColor = R.color.black_f;
            // The cache key comes from the adapter's context, so images cached for this screen
            // share one key.
            options.tag = this.context.hashCode();
            options.radius = 8;
            options.height = (int) this.imageSize;
            options.width = (int) this.imageSize;
            viewHolder.images.setImages(toImageItems(history.images), options.width, options.height, 12, options);
            return;
        }
        viewHolder.images.setVisibility(8);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The ID is just the position, so it changes if items are inserted or removed.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. A new row stores its ViewHolder in the tag, and later reuse reads it
        // back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ViewFactory.getInstance(this.context).getInflater().inflate(R.layout.feedback_new_item, parent, false);
            viewHolder.findViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FeedBackModel history = this.items.get(position);
        // Background depends on the row's place in the card. A single row is rounded all round.
        // The first row is rounded on top with no divider, the last is rounded at the bottom, and
        // middle rows are square. Every row except the first gets a divider above it.
        if (getCount() == 1) {
            viewHolder.divider.setVisibility(8);
            viewHolder.background.setBackgroundResource(R.drawable.white_all_radius_8);
        } else if (position == 0) {
            viewHolder.divider.setVisibility(8);
            viewHolder.background.setBackgroundResource(R.drawable.all_white_top_radius8);
        } else if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(0);
            viewHolder.background.setBackgroundResource(R.drawable.all_white_bottom_radius8);
        } else {
            viewHolder.divider.setVisibility(0);
            viewHolder.background.setBackgroundResource(R.drawable.apk_all_white);
        }
        viewHolder.time.setText(history.created_at);
        // Type 1 and type 2 pick a different sender label and colour. Both show images.
        if (history.type == 1) {
            viewHolder.who.setText(DynamicLangController.getPluginString(R.string.account_FeedBackAdapter_string_1));
            viewHolder.who.setTextColor(this.context.getResources().getColor(R.color.black_b));
            showImages(viewHolder, history);
        }
        if (history.type == 2) {
            viewHolder.who.setText(DynamicLangController.getPluginString(R.string.account_FeedBackAdapter_string_2));
            viewHolder.who.setTextColor(this.context.getResources().getColor(R.color.red_a));
            showImages(viewHolder, history);
        }
        // Empty or null content hides the text view. Otherwise the content is rendered as HTML
        // with links coloured.
        if (StringUtils.isEmpty(history.content)) {
            viewHolder.content.setVisibility(8);
        } else {
            viewHolder.content.setVisibility(0);
            viewHolder.content.setUrlColorId(R.color.colour_a);
            viewHolder.content.setHtmlText(history.content);
        }
        return convertView;
    }
}
