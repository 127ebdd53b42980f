/*
 * Binds reply-message rows for a pull-to-refresh list: avatar, name, relative time, content and
 * the quoted text being replied to, with a "more" link on the last row only. Row taps are handled
 * by the item click listener made in onCreateItemViewHolder. Reply-button, header and "more" taps
 * go to the package's listener classes, which read hasAnswerState, dataChanged and
 * replyActionListener directly. setData decides hasAnswerState, which changes where taps navigate
 * and what the "more" text says. dataChanged gathers inserts and unread rows until a row or "more"
 * tap reports it through ReplyActionListener.onDataChanged and clears it.
 */
package com.oblatia.message.ui.community.reply;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.data.DilutionDataFactory;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.text.TextEllipsizer;
import com.oblatia.framework.util.FeedItemModel;
import com.oblatia.message.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dilution.DilutionSource;
import constants.MessageType;
import emoji.EmojiManager;

public class ReplyMsgDetailsAdapter extends BasePtrAdapter<ReplyMsgDetailsModel, ReplyMsgDetailsAdapter.ReplyMsgViewHolder> {

    /**
     * Matches one anchor element lazily from an opening <a ...> tag to the nearest </a>; [\s\S]
     * lets the link body cross line breaks.
     */
    private final static String ANCHOR_TAG_REGEX = "<a[^>]*?>[\\s\\S]*?<\\/a>";
    /**
     * Holds a row's views, looked up once per inflated row and reused on each bind.
     */
    static class ReplyMsgViewHolder extends BasePtrViewHold {

        public ReplyMsgViewHolder(View itemView, BaseViewHold.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            rootView = itemView.findViewById(R.id.reply_msg_details_item_rootV);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.reply_msg_details_item_head_root);
            avatarView = (LoaderImageView) itemView.findViewById(R.id.reply_msg_details_item_head_iv);
            nameText = (TextView) itemView.findViewById(R.id.reply_msg_details_item_name_tv);
            timeText = (TextView) itemView.findViewById(R.id.reply_msg_details_item_time_tv);
            contentText = (TextView) itemView.findViewById(R.id.reply_msg_details_item_content_tv);
            replyText = (TextView) itemView.findViewById(R.id.reply_msg_details_item_reply_tv);
            replyButton = (Button) itemView.findViewById(R.id.reply_msg_details_item_reply_btn);
            moreText = (TextView) itemView.findViewById(R.id.reply_msg_details_item_more_tv);
        }

        View rootView;
        RelativeLayout headLayout;
        LoaderImageView avatarView;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        Button replyButton;
        TextView moreText;
    }

    private Activity activity;
    /**
     * Becomes true once setData sees any model with answer_state above zero; it sends row taps to
     * answer pages, the "more" tap to the problem page, and anonymous header taps to mode 2.
     */
    boolean hasAnswerState = false;
    /**
     * Set by insertItem and by binding an unread row, reported through onDataChanged on the next row
     * or "more" click, then cleared.
     */
    boolean dataChanged;
    private ImageOptions imageOptions;
    /**
     * Display width less 10 dp on each side; quoted text is ellipsized to this width.
     */
    private int contentWidth;
    private int paddingRight;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingTop;
    /**
     * Only its color is read; buildHtmlSpannable makes a fresh span per link from it.
     */
    private ForegroundColorSpan linkColorSpan;
    ReplyActionListener replyActionListener;

    public ReplyMsgDetailsAdapter(Activity activity) {
        this.activity = activity;
        imageOptions = new ImageOptions();
        imageOptions.placeholderRes = imageOptions.errorRes = R.drawable.apk_mine_photo;
        imageOptions.height = 80;
        imageOptions.width = 80;
        imageOptions.fadeEnabled = true;
        // For example, if 10 dp comes to 30 px on a 1080 px wide display, contentWidth is 1080 -
        // 60 = 1020.
        contentWidth = DeviceUtils2.getDisplayWidth(activity) - DeviceUtils2.dpToPx(activity, 10.0F) * 2;
        // Padding for the quoted text, applied on every bind: 10 dp on the left, right and bottom,
        // 20 dp on top.
        paddingRight = paddingLeft = paddingBottom = DeviceUtils2.dpToPx(activity, 10.0F);
        paddingTop = DeviceUtils2.dpToPx(activity, 20.0F);

        linkColorSpan = new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_b));
    }

    @Override
    protected ReplyMsgViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewFactory viewFactory = ViewFactory.from(parent.getContext());
        View itemView = viewFactory.getLayoutInflater().inflate(R.layout.layout_reply_msg_details_item, parent, false);
        ReplyMsgViewHolder viewHolder = new ReplyMsgViewHolder(itemView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position is dropped before data.get, which would otherwise throw.
                if (position < 0) return;
                try {
                    ReplyMsgDetailsModel model = data.get(position);
                    // In answer mode, a successful open of an answer page ends the tap; if it
                    // fails, the tap falls through to the row's own uri.
                    if (hasAnswerState) {
                        if (openReplyDetail(model)) return;
                    }

                    // Without a uri the tap ends here, and dataChanged is neither reported nor
                    // cleared.
                    if (StringUtils.isEmpty(model.getUri())) return;
                    // The dilution source adds isFromMsg=true to the entry's params; a failure
                    // there is only printed, and the page still opens.
                    Router.getInstance().openDilution(model.getUri(), DilutionDataFactory.newBuilder(null, new DilutionSource<Object>() {
                        @Override
                        public boolean handle(DilutionEntry entry) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("isFromMsg", true);
                            try {
                                FeedItemModel.putParams(entry, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    }, "").build());
                    // The statistics event is sent only for rows that are not COMMENT type.
                    if (model.getType() != MessageType.COMMENT) {
                        StatisticsManager.onEvent(parent.getContext(), "hftz-hfxq");
                    }
                    // The pending change flag is reported after navigation starts, then reset for
                    // the next tap.
                    if (replyActionListener != null) {
                        replyActionListener.onDataChanged(dataChanged);
                    }
                    dataChanged = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return viewHolder;
    }

    @Override
    public void insertItem(int position, ReplyMsgDetailsModel item) {
        // Marks the list as changed so that the next row or "more" tap reports it.
        super.insertItem(position, item);
        dataChanged = true;
    }

    /**
     * 根据reviewId查找item的位置
     * @param reviewId
     */
    public int findPositionByReviewId(int reviewId) {
        // Linear scan that returns the first row whose review id matches, or -1 when none does or
        // the list is empty.
        int ret = -1;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            ReplyMsgDetailsModel model = getItem(i);
            if (model.getReview_id() == reviewId) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    @Override
    protected void bindItemViewHolder(ReplyMsgViewHolder holder, ReplyMsgDetailsModel model, int position) {
        // Only the last row shows the "more" text; removeData relies on a full rebind to move it
        // when the last row goes.
        if (position >= getCount() - 1) {
            holder.moreText.setVisibility(View.VISIBLE);
        } else {
            holder.moreText.setVisibility(View.GONE);
        }
        // Read rows get skin backgrounds. Unread rows set dataChanged during binding and get the
        // tinted highlight selector and the "new" quote background.
        if (model.isRead()) {
            SkinManager2.getInstance().setViewBackground(holder.rootView, R.drawable.apk_all_white_selector);
            SkinManager2.getInstance().setViewBackground(holder.replyText, R.drawable.apk_tata_floor2_bg);
        } else {
            dataChanged = true;
            holder.rootView.setBackgroundDrawable(createBackgroundSelector());
            SkinManager2.getInstance().setViewBackground(holder.replyText, R.drawable.apk_tata_floor2_bg_new);
        }
        holder.replyText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        holder.nameText.setText(model.getScreen_name());
        holder.timeText.setText(TimeFormatUtil.formatRelativeTime(model.getUpdated_date()));
        ImageLoader.getInstance().loadImageWithUrl(activity, holder.avatarView, model.getAvatar(), imageOptions, null);
        // Content holding an anchor tag is parsed as HTML with its links recolored; other content
        // goes straight to emoji spans.
        if (this.containsLink(model.getContent())) {
            holder.contentText.setText(buildHtmlSpannable(model.getContent()));
        } else {
            holder.contentText.setText(buildSpannable(model.getContent()));
        }

        // A comment whose review id differs from its parent reference id, and any type other than
        // COMMENT or TOPIC, gets its quote ellipsized to two lines within contentWidth. A comment
        // whose two ids are equal, and any topic, gets the full quote with the ellipsizer reset on
        // the view first.
        if (model.getType() == MessageType.COMMENT) {
            if (model.getReview_id() != model.getParent_referenced_id()) {
                String referenceText = "回复我的评论：" + model.getReferenced_content();
                TextEllipsizer.getInstance().setEllipsizedSpannable(holder.replyText, contentWidth, referenceText, 2,
                        (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                        (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
            } else {
                String referenceText = "回复我的发布：" + model.getReferenced_content();
                TextEllipsizer.getInstance().resetView(holder.replyText);
                holder.replyText.setText(buildSpannable(referenceText));
            }
        } else if (model.getType() == MessageType.TOPIC) {
            String referenceText = "回复我的主题：" + model.getReferenced_content();
            TextEllipsizer.getInstance().resetView(holder.replyText);
            holder.replyText.setText(buildSpannable(referenceText));
        } else {
            String referenceText = "回复我的评论：" + model.getReferenced_content();
            TextEllipsizer.getInstance().setEllipsizedSpannable(holder.replyText, contentWidth, referenceText, 2,
                    (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                    (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        }

        // Listeners are recreated on each bind so they capture this row's model and position.
        holder.replyButton.setOnClickListener(new ReplyButtonListener(this,model,position));
        holder.headLayout.setOnClickListener(new UserClickListener(this,model));
        // In answer mode every row's "more" text is set; otherwise only COMMENT rows set a text
        // here.
        if (hasAnswerState) {
            holder.moreText.setText("进入问题查看更多回答");
        } else if (model.getType() == MessageType.COMMENT) {
            holder.moreText.setText("查看更多回复");
        }

        holder.moreText.setOnClickListener(new MoreClickListener(this,model));
    }

    private StateListDrawable createBackgroundSelector() {
        // StateListDrawable uses the first state set that matches, so the highlight shows only
        // when the row is neither focused, selected nor pressed; focused or pressed rows show
        // black_i instead.
        StateListDrawable bg = new StateListDrawable();
        Drawable highlight = createHighlightDrawable();// 高亮.
        bg.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, highlight);
        bg.addState(new int[]{android.R.attr.state_focused}, SkinManager2.getInstance().getDrawable(R.color.black_i));// 获得焦点
        bg.addState(new int[]{android.R.attr.state_pressed}, SkinManager2.getInstance().getDrawable(R.color.black_i));// 按下
        return bg;
    }

    private Drawable createHighlightDrawable() {
        // Makes a faint tint of red_a by replacing its leading "ff" alpha: an opaque 0xFFE5533B
        // gives hex "ffe5533b", then "#1Ae5533b", which has alpha 0x1A, about 10%.
        String hexString = Integer.toHexString(SkinManager2.getInstance().getColor(R.color.red_a));
        int color = Color.parseColor(hexString.replaceFirst("ff", "#1A"));
        // The tint is layered over a white_an layer, so the row background stays opaque.
        Drawable[] drawables = new Drawable[]{new ColorDrawable(SkinManager2.getInstance().getColor(R.color.white_an)), new ColorDrawable(color)};
        return new LayerDrawable(drawables);
    }

    private SpannableString buildSpannable(String text) {
        // Emoji spans are sized to list_icon_height_22 in both width and height.
        return EmojiManager.getInstance().getEmojiSpannable(activity.getApplicationContext(), text,
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
    }

    /**
     * Parses the HTML, strips each URL span and colors its range instead, then adds emoji spans;
     * on any exception it falls back to emoji spans of the raw text, tags included.
     */
    private SpannableString buildHtmlSpannable(String text) {
        try {
            Spanned spanned = Html.fromHtml(text);
            SpannableString sp = new SpannableString(spanned);
            // URL spans are read here, then removed from a fresh copy of the same parsed text; the
            // ranges come from the parsed Spanned.
            URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);
            sp = new SpannableString(spanned);
            for (URLSpan span : urls) {
                sp.removeSpan(span);
                // each link needs its own span instance, a reused one only colors the last link
                sp.setSpan(new ForegroundColorSpan(linkColorSpan.getForegroundColor()), spanned.getSpanStart(span), spanned.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return EmojiManager.getInstance().getEmojiSpannable(activity.getApplicationContext(), sp,
                    (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                    (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EmojiManager.getInstance().getEmojiSpannable(activity.getApplicationContext(), text,
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22),
                (int) activity.getResources().getDimension(R.dimen.list_icon_height_22));
    }

    /**
     * 判断字符串中是否包含超链接
     */
    private boolean containsLink(String msg) {
        // A null or unparsable message throws inside the try and counts as having no link.
        try {
            Pattern p = Pattern.compile(ANCHOR_TAG_REGEX);
            Matcher m = p.matcher(msg);
            return m.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean openReplyDetail(ReplyMsgDetailsModel model) {
        // Returns whether the router opened a page; on false the row listener falls back to the
        // row's uri. A positive parent reference id picks the reply detail page, otherwise the
        // problem detail page, so parent_referenced_id 0 opens the problem page with referenced_id
        // 0.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("topic_id", model.getTopic_id());
            params.put("goto_id", model.getReview_id());
            params.put("referenced_id", model.getParent_referenced_id());
            params.put("show_soft_input", false);
            String url = model.getParent_referenced_id() > 0 ? "/answer/reply/detail" : "/answer/problem/detail";
            return Router.getInstance().openWithParams("oblatia", url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    final boolean openProblemDetail(ReplyMsgDetailsModel model) {
        // Called by the "more" tap in answer mode with the list's last row; topic_id and goto_id
        // come from that model, and any exception yields false.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("topic_id", model.getTopic_id());
            params.put("goto_id", model.getReview_id());
            return Router.getInstance().openWithParams("oblatia", "/answer/problem/detail", params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setTruncatedText(TextView view, String content) {
        // Text with a display length of 200 or more is cut to width 200 and given a suffix. Its
        // last four characters, the range index-4 to index after the dots, are colored xiyou_blue;
        // shorter text keeps plain emoji spans.
        SpannableString spanString = buildSpannable(content);
        if (UiDateHelper.getDisplayLength(content) >= 200) {
            String subString = SdkUtils.truncateByWidth(content, 200) + "...查看全部";
            int index = subString.length();
            spanString = buildSpannable(subString);
            int color = SkinManager2.getInstance().getColor(R.color.xiyou_blue);
            spanString.setSpan(new ForegroundColorSpan(color), index - 4, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spanString);
    }

    public void setReplyActionListener(ReplyActionListener replyActionListener) {
        // The listener set here is read directly by the row, reply-button and "more" click
        // handlers; while it is null they skip their callbacks.
        this.replyActionListener = replyActionListener;
    }

    /**
     * Callbacks to the screen: onReplyItemClick comes from the reply button with the bind-time
     * position, and onDataChanged comes from row and "more" taps with the pending dataChanged
     * value.
     */
    public interface ReplyActionListener {
        void onReplyItemClick(ReplyMsgDetailsModel model, int position);

        void onDataChanged(boolean isChanged);
    }

    @Override
    public void setData(final List<ReplyMsgDetailsModel> data) {
        // Sets hasAnswerState before the base class takes the data, so the first binding already
        // sees it; nothing here sets it back to false, and a null list leaves it unchanged.
        if (data != null) {
            for (ReplyMsgDetailsModel model : data) {
                if (model.getAnswer_state() > 0) {
                    hasAnswerState = true;
                    break;
                }
            }
        }
        super.setData(data);
    }

    @Override
    public void removeData(int position) {
        try {
            // Removing the last row refreshes the whole list, so the new last row is rebound and
            // shows the "more" text; other positions use the base removal. Errors such as a bad
            // position are only printed.
            if (position + 1 == data.size()) {
                data.remove(position);
                this.notifyDataSetChanged();
            } else {
                super.removeData(position);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
