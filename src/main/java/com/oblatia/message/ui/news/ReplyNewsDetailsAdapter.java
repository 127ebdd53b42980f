/*
 * Binds stored reply-news rows to list items that show the commenter's avatar, name and time, the
 * reply text, and the quoted comment or video it answers. Unread rows get a tinted layered
 * background built in code, and read rows use skin drawables. Each bind attaches fresh reply,
 * avatar and "more" listeners that capture the row, while a whole-item click opens the row's own
 * URI. Clicks that need screen action are reported through the optional ReplyActionListener, which
 * every caller null-checks.
 */
package com.oblatia.message.ui.news;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.text.TextEllipsizer;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import emoji.EmojiManager;

import java.util.List;

public class ReplyNewsDetailsAdapter extends BasePtrAdapter<ReplyNewsDetailsDo, ReplyNewsDetailsAdapter.ItemViewHolder> {
    Activity activity;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int textWidth;
    private ImageOptions imageOptions;

    /**
     * Avatars load as 80 by 80 circles with the same placeholder and error image. textWidth is the
     * display width minus 10dp on each side: a 1080px display at 3px per dp gives 1080 - 2 * 30 =
     * 1020px for the quoted text.
     */
    public ReplyNewsDetailsAdapter(Activity activity) {
        this.activity = activity;
        imageOptions = new ImageOptions();
        imageOptions.placeholderRes = R.drawable.apk_mine_photo;
        imageOptions.errorRes = R.drawable.apk_mine_photo;
        imageOptions.height = 80;
        imageOptions.width = 80;
        imageOptions.circle = true;
        textWidth = DeviceUtils2.getDisplayWidth(activity) - (DeviceUtils2.dpToPx(activity, 10f) * 2);
        paddingLeft = DeviceUtils2.dpToPx(activity, 10f);
        paddingRight = paddingLeft;
        paddingBottom = paddingLeft;
        paddingTop = DeviceUtils2.dpToPx(activity, 20f);
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates the item layout through the skin-aware ViewFactory and gives the holder an item
        // click handler that reads the adapter's current data list.
        View view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_reply_news_details_item, parent, false);
        return new ItemViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A negative position means the holder has no valid adapter position, so the click
                // is ignored.
                if (position < 0) {
                    return;
                }
                // Items with an empty URI do nothing; otherwise the URI opens before
                // onRefresh(false), and any exception, such as a stale position, is only printed.
                try {
                    ReplyNewsDetailsDo rndd = data.get(position);
                    if (StringUtils.isEmpty(rndd.getUri())) {
                        return;
                    }
                    Router.getInstance().open(rndd.getUri());
                    if(listener != null){
                        listener.onRefresh(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    public void insertItem(int position, ReplyNewsDetailsDo data) {
        super.insertItem(position, data);
    }

    /**
     * Linear scan that returns the index of the first row whose sub-review id matches, or -1 when
     * none does or the list is empty.
     */
    public int findPositionBySubReviewId(int subreviewId) {
        int position = -1;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            ReplyNewsDetailsDo rndd = getItem(i);
            int sub_review_id = rndd.getSub_review_id();
            if (sub_review_id == subreviewId) {
                return i;
            }
        }
        return position;
    }

    @Override
    protected void bindItemViewHolder(ItemViewHolder holder, final ReplyNewsDetailsDo rndd, final int position) {
        // Only the last row, where position equals getCount() - 1, shows the "more" text.
        if (position >= getCount() - 1) {
            holder.moreText.setVisibility(View.VISIBLE);
        } else {
            holder.moreText.setVisibility(View.GONE);
        }
        if(rndd.isRead()){
            SkinManager2.getInstance().setBackground(holder.rootView, R.drawable.apk_all_white_selector);
            SkinManager2.getInstance().setBackground(holder.replyText, R.drawable.apk_tata_floor2_bg);
        }else {
            // Unread rows get a selector built in code, so the tint comes from the current skin
            // colors each time a row binds.
            holder.rootView.setBackgroundDrawable(createBackgroundSelector());
            SkinManager2.getInstance().setBackground(holder.replyText, R.drawable.apk_tata_floor2_bg_new);
        }
        // Padding is set after the background because a background drawable with its own padding
        // can replace the view's padding.
        holder.replyText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        holder.nameText.setText(rndd.getNickname());
        holder.timeText.setText(TimeFormatUtil.formatRelativeTime(rndd.getUpdated_date()));
        String url = TextUtils.isEmpty(rndd.getAvatar())? rndd.getTop_review_avatar():rndd.getAvatar();//头像若为空用其他人的
        ImageLoader.getInstance().loadImageWithUrl(activity, holder.headImage, url, imageOptions, null);
        holder.contentText.setText(buildSpannable(rndd.getReview_content()));
        // Sub-review replies and replies under anything other than a short video quote the comment
        // and are ellipsized to textWidth; a top-level reply under a short video quotes the video
        // instead.
        if (rndd.getSub_review_id() > 0 || !isShortVideoUri(rndd.getNews_uri())) {
            String refer = "回复我的评论：";
            String content = refer + rndd.getReference_content();
            final TextEllipsizer ellipsizer = TextEllipsizer.getInstance();
            ellipsizer.setEllipsizedSpannable(holder.replyText, textWidth, content, 2, (int) activity.getResources().getDimension(R.dimen.list_icon_height_22), (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        } else {
            String refer = "回复我的视频：";
            String content = refer + rndd.getReference_content();
            final TextEllipsizer ellipsizer = TextEllipsizer.getInstance();
            // The holder may have been ellipsized while bound to another row, so its ellipsizer
            // state is cleared before plain emoji text is set.
            ellipsizer.resetView(holder.replyText);
            holder.replyText.setText(buildSpannable(content));
        }

        // New listeners are created on every bind so each one holds this row and position rather
        // than those of an earlier bind of the recycled holder.
        holder.replyButton.setOnClickListener(new ReplyNewsDetailsAdapter$ReplyClickListener(this, rndd, position));
        holder.headRoot.setOnClickListener(new ReplyNewsDetailsAdapter$PersonClickListener(this, rndd));
        holder.moreText.setOnClickListener(new ReplyNewsDetailsAdapter$NewsClickListener(this, rndd));
    }

    final boolean isShortVideoUri(String uri){
        return StringUtils.isNotEmpty(uri) && Uri.parse(uri).getPath().equals("/news/short_video");
    }

    /**
     * Builds a MessageDO from the row's Base64 JSON only to read its sn.
     */
    final String parseSn(String base64){
        return new MessageDO(base64).getSn();
    }

    /**
     * StateListDrawable uses the first entry that matches, and the default entry requires focused,
     * selected and pressed all absent, so it never hides the focused or pressed entries that
     * follow.
     */
    private StateListDrawable createBackgroundSelector() {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(
                new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected,
                        -android.R.attr.state_pressed}, createLayerBackground());
        selector.addState(new int[]{android.R.attr.state_focused}, SkinManager2.getInstance().getDrawable(R.color.black_i));
        selector.addState(new int[]{android.R.attr.state_pressed}, SkinManager2.getInstance().getDrawable(R.color.black_i));
        return selector;
    }

    private Drawable createLayerBackground() {
        //添加数字颜色的透明度

        int ffColor = SkinManager2.getInstance().getColor(R.color.red_a);

        // Replaces the first "ff" in the hex string with "#1A": 0xFFFF4D88 becomes "ffff4d88" and
        // then "#1Aff4d88", the same color at alpha 0x1A.
        String pressedColor = Integer.toHexString(ffColor).replaceFirst("ff", "#1A");

        int colorInt = Color.parseColor(pressedColor);
        // The translucent color is layered over an opaque white_an base so the tint looks the same
        // whatever sits behind the row.
        Drawable[] layers = {new ColorDrawable(SkinManager2.getInstance().getColor(R.color.white_an)), new ColorDrawable(colorInt)};
        return new LayerDrawable(layers);
    }

    /**
     * Turns emoji codes in the text into images sized to the list_icon_height_22 dimension in both
     * width and height.
     */
    private SpannableString buildSpannable(String content) {
        return EmojiManager.getInstance().getEmojiSpannable(activity.getApplicationContext(), content,
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22)
        );
    }

    /**
     * Looks up every child view once per inflated item so binds reuse the references instead of
     * searching the tree again.
     */
    class ItemViewHolder extends BasePtrViewHold {

        View rootView;
        RelativeLayout headRoot;
        LoaderImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        Button replyButton;
        TextView moreText;

        public ItemViewHolder(View v, BaseViewHold.ItemClickListener listener) {
            super(v, listener);
            rootView = v.findViewById(R.id.reply_news_details_item_rootV);
            headRoot = (RelativeLayout) v.findViewById(R.id.reply_news_details_item_head_root);
            headImage = (LoaderImageView) v.findViewById(R.id.reply_news_details_item_head_iv);
            nameText = (TextView) v.findViewById(R.id.reply_news_details_item_name_tv);
            timeText = (TextView) v.findViewById(R.id.reply_news_details_item_time_tv);
            contentText = (TextView) v.findViewById(R.id.reply_news_details_item_content_tv);
            replyText = (TextView) v.findViewById(R.id.reply_news_details_item_reply_tv);
            replyButton = (Button) v.findViewById(R.id.reply_news_details_item_reply_btn);
            moreText = (TextView) v.findViewById(R.id.reply_news_details_item_more_tv);
        }
    }

    /**
     * Optional; when null, reply clicks do nothing and item, news and "more" clicks skip the
     * refresh call.
     */
    ReplyActionListener listener;
    public interface ReplyActionListener{
        void onReplyClick(ReplyNewsDetailsDo rndd, int position);
        void onRefresh(boolean toLogin2Login);
    }

    public void setReplyActionListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void insertItems(int index, List<ReplyNewsDetailsDo> list) {
        if (list != null) {
            // An empty list takes the new rows as they are and refreshes every item.
            if (data.size() == 0) {
                data.addAll(list);
                notifyDataSetChanged();
            } else {
                // An out-of-range index is clamped to the end: with 5 rows, index 9 or -1 becomes
                // 5, so the rows are appended and the range from 5 is refreshed.
                if (index < 0 || index > data.size()) {
                    index = data.size();
                }
                data.addAll(index, list);
                if (index >= 0) {
                    notifyItemRangeChanged(index, list.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }


}
