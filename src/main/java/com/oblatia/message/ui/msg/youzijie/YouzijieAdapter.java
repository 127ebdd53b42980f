/*
 * Binds message items to list rows. Each row uses one recycled layout whose sections are shown or
 * hidden by the item's uitype, filled with an avatar, a sized banner or small icon, and a title or
 * time text. The item list is the same instance the activity edits, so counts and positions follow
 * it after notifyDataSetChanged. getView inflates or reuses a row through ViewHolder, binds the
 * avatar and then the content, attaches an ItemClickListener to both clickable layouts, and
 * registers exposure tracking. imageWidth, fixed at construction, sizes every banner.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class YouzijieAdapter extends BaseAdapter {
    /**
     * Not copied: YouzijieActivity edits this list directly and then calls notifyDataSetChanged.
     */
    private List<MessageYouzijieItem> items;
    private Context context;
    /**
     * Display width minus 96 dp, computed once. If dpToPx yields 288 px on a 1080 px wide screen,
     * imageWidth is 792.
     */
    private int imageWidth;

    public YouzijieAdapter(Context context, List<MessageYouzijieItem> items) {
        super();
        this.context = context;
        this.items = items;
        imageWidth = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 96.0F);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the activity prepends a page.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle. The row is inflated with parent for
        // its layout params but not attached, and the holder is kept in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.adapter_youzijie_message_item, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageYouzijieItem item = items.get(position);

        bindAvatar(item, holder);
        bindItemView(holder, item);

        // Only the last row shows spaceView. Every other row must hide it, because a recycled row
        // may have been the last one before.
        if (position == getCount() - 1) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        // A fresh listener on each bind keeps a recycled row from clicking through to its previous
        // item.
        bindClickListeners(holder, item);
        // The exposure key is youzijie_list_ plus the serial number. The callback records BI
        // action 1, while a click records action 2.
        BiTracker.INSTANCE.trackExposure(context, convertView, "youzijie_list_" + item.getSn(), position, new Runnable() {
            @Override
            public void run() {
                BiTracker.INSTANCE.trackAction("1", item.getType(), item.getUri(), item.getSn());
            }
        });

        return convertView;
    }

    private void bindClickListeners(ViewHolder holder, MessageYouzijieItem item) {
        ItemClickListener clickListener = new ItemClickListener(this, item);
        holder.bigImageLayout.setOnClickListener(clickListener);
        holder.normalLayout.setOnClickListener(clickListener);
    }

    private void bindItemView(ViewHolder holder, MessageYouzijieItem item) {
        try {
            // Any uitype outside 1 to 5 changes no visibility, so a recycled row keeps whatever
            // layout its previous item set.
            switch (item.getUitype()) {
                case 1:
                    // Type 1 is a time row: only the formatted updated date shows, with content
                    // and avatar hidden.
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.avatarImage.setVisibility(View.GONE);
                    holder.timeText.setText(CalendarUtil.formatMessageTime(CalendarUtil.dateToCalendar(CalendarUtil.stringToDate(item.getUpdated_date()))));
                    break;
                case 2:
                    holder.timeText.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.bigImageLayout.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    holder.normalLayout.setVisibility(View.GONE);
                    SkinManager2.getInstance().setDrawable(holder.bigImageLayout, R.drawable.apk_all_kuang_top_selector);
                    loadIcon(holder.bigPicView, item);
                    holder.bigTitleText.setText(item.getTitle());
                    break;
                case 3:
                case 4:
                    // Types 3 and 4 show a 50 dp icon in the normal layout. They differ only in
                    // the background drawable: 3 uses the middle piece and 4 the bottom frame.
                    holder.timeText.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the avatar's space, so these rows line up
                    // with rows that show an avatar.
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    holder.bigImageLayout.setVisibility(View.GONE);
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    ImageOptions options = new ImageOptions();
                    options.placeholder = 0;
                    options.errorRes = 0;
                    options.retryHolder = 0;
                    options.bgHolder = R.color.black_f;
                    options.roundAsCircle = false;
                    options.width = DeviceUtils2.dpToPx(context, 50.0F);
                    options.height = DeviceUtils2.dpToPx(context, 50.0F);
                    ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.normalPicView, item.getIcon(), options, null);
                    holder.normalTitleText.setText(item.getTitle());
                    if (item.getUitype() == 3) {
                        holder.dividerView.setVisibility(View.VISIBLE);
                        SkinManager2.getInstance().setDrawable(holder.normalLayout, R.drawable.apk_all_white_middle_space_selector);
                    } else {
                        holder.dividerView.setVisibility(View.VISIBLE);
                        SkinManager2.getInstance().setDrawable(holder.normalLayout, R.drawable.apk_all_kuang_down_selector);
                    }
                    break;
                case 5:
                    // Type 5 matches type 2 except for its frame drawable, and it falls into
                    // default, which only breaks.
                    holder.timeText.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    holder.bigImageLayout.setVisibility(View.VISIBLE);
                    holder.normalLayout.setVisibility(View.GONE);
                    loadIcon(holder.bigPicView, item);
                    holder.bigTitleText.setText(item.getTitle());
                    SkinManager2.getInstance().setDrawable(holder.bigImageLayout, R.drawable.apk_msg_kuang_selector);
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAvatar(MessageYouzijieItem item, ViewHolder holder) {
        try {
            if (StringUtils.isNull(item.getAvatar())) {
                // A null or empty avatar is overwritten on the item itself with a one-character
                // non-breaking-space string, so later binds of that item see it too.
                item.setAvatar("\u00a0");//处理头像为空的情况
            }
            ImageOptions options = new ImageOptions();
            // One drawable serves as both placeholder and error image; width and height both take
            // the avatar size.
            options.errorRes = options.placeholder = R.drawable.apk_quavolix_three;
            options.retryHolder = 0;
            options.bgHolder = 0;
            options.roundAsCircle = true;
            options.width = AvatarPlaceholderUtil.getAvatarSize(context.getApplicationContext());
            options.height = AvatarPlaceholderUtil.getAvatarSize(context.getApplicationContext());
            ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.avatarImage, item.getAvatar(), options, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadIcon(LoaderImageView imageView, MessageYouzijieItem item) {
        try {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Read as width then height. For example, a 792 width and a 600×300 image give 792 ×
            // 300 / 600 = 396.
            int[] size = ImageSizeUtils.getImageSize(item.getIcon());
            if (size != null && size.length == 2) {
                params.width = imageWidth;
                params.height = (params.width * size[1]) / size[0];
            } else {
                params.width = imageWidth;
                // Without a two-element size, a 2.2 to 1 ratio is used: 792 / 2.2 gives 360.
                params.height = (int) (params.width / 2.2);
            }
            // The layout params were edited in place, so requestLayout is needed for the new size
            // to apply; the loader gets the same size.
            imageView.requestLayout();
            ImageOptions options = new ImageOptions();
            options.placeholder = 0;
            options.errorRes = 0;
            options.retryHolder = 0;
            options.bgHolder = R.color.black_f;
            options.roundAsCircle = false;
            options.width = params.width;
            options.height = params.height;
            // Any icon URL containing .gif is loaded as animated.
            if (item.getIcon().contains(".gif")) {
                options.animated = true;
            }
            ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), imageView, item.getIcon(), options, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's subviews, found once in bindViews and kept in the row's tag so that recycled
     * rows skip findViewById.
     */
    static class ViewHolder {
        public LoaderImageView avatarImage;
        private LinearLayout contentLayout;
        private RelativeLayout bigImageLayout, normalLayout;
        private TextView timeText, bigTitleText, normalTitleText;
        private View dividerView, spaceView;
        private LoaderImageView bigPicView, normalPicView;

        private ViewHolder() {}

        public void bindViews(View view) {
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            avatarImage = (LoaderImageView) view.findViewById(R.id.ivLeftHeadPic);
            dividerView = view.findViewById(R.id.view_nomal);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            bigImageLayout = (RelativeLayout) view.findViewById(R.id.rlBigImage);
            normalLayout = (RelativeLayout) view.findViewById(R.id.rlNomal);
            bigPicView = (LoaderImageView) view.findViewById(R.id.ivBigPic);
            normalPicView = (LoaderImageView) view.findViewById(R.id.ivNomalPic);
            bigTitleText = (TextView) view.findViewById(R.id.tvBigTitle);
            normalTitleText = (TextView) view.findViewById(R.id.tvNomalTitle);
            spaceView = view.findViewById(R.id.view_space);
        }
    }
}
