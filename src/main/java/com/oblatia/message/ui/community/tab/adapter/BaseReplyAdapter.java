/*
 * Binds community reply items into rows of a pull-to-refresh list. Each row shows the replier's
 * avatar, name and badge, the reply text, an optional quote of what was replied to, and a card for
 * the article. bindItemViewHolder runs the bind helpers in a fixed order on each reused holder,
 * and the helpers reset the visibility, text and styles they touch. Subclasses supply the tracking
 * source and the display mode; DISPLAY_FLOOR_MODE adds "reply to me" prefixes, styled spans and a
 * disabled reply-button look. Taps are handled by listener classes in the same package, which call
 * back into openArticle and openUserProfile.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.AppContextHolder;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.text.TextEllipsizer;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.R;
import com.oblatia.message.ui.community.tab.model.ArticleInfoModel;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;
import com.oblatia.message.ui.community.tab.model.ReferenceModel;
import com.oblatia.message.ui.community.tab.model.ReplyGoalModel;
import com.oblatia.message.ui.community.tab.model.UserInfoModel;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import span.UserClickSpan;

public abstract class BaseReplyAdapter extends BasePtrAdapter<BaseReplyModel,BaseReplyAdapter.ReplyViewHolder> {
    /**
     * Application context taken from AppContextHolder. It serves dimension lookups, toasts and
     * image loads, while row inflation uses the parent's context instead.
     */
    Context context = AppContextHolder.getContext();
    /**
     * These pixel sizes are computed once, when the adapter is constructed. avatarSize sizes the
     * replier's avatar request and largeAvatarSize (58dp) sizes the article thumbnail.
     */
    private int avatarSize = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.list_icon_height_40);
    private int largeAvatarSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 58f);

    /**
     * Left padding for the topic title and content is 8dp when a thumbnail sits beside them and
     * 12dp otherwise; 8dp is also used as their vertical padding.
     */
    private int smallPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f);
    private int padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f);
    /**
     * The reply icon size is passed to TextEllipsizer as both the icon width and the icon height
     * when text is fitted.
     */
    private int replyIconSize = (int) context.getResources().getDimension(R.dimen.list_icon_height_22);
    private int replyIconHeight = replyIconSize;
    /**
     * Width available to reply and quote text is the screen width minus 48dp. On a 1080px screen
     * at density 3 that is 1080 - 144 = 936px.
     */
    private int contentWidth = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 48F);

    /**
     * 展示样式为甲乙楼层模式
     */
    private static final int DISPLAY_FLOOR_MODE = 1;

    /**
     * 埋点上报的来源类型
     */
    protected abstract int getSourceType();

    /**
     * 展示样式，见 DISPLAY_FLOOR_MODE
     */
    protected abstract int getDisplayMode();

    /**
     * Inflates the row with attachToRoot false and wires a whole-row click that opens the article
     * and then reports a tracking action. Long clicks do nothing.
     */
    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewFactory.from(viewGroup.getContext()).getLayoutInflater().inflate(R.layout.fragment_base_reply_item, viewGroup, false);
        ReplyViewHolder holder = new ReplyViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Any exception in the click handling is printed and swallowed. Because
                // openArticle runs first, an exception there also skips the tracking call.
                try {
                    BaseReplyModel baseReplyModel = getItem(i);
                    openArticle(baseReplyModel);
                    // An empty URL is reported when the item has no article model.
                    String articleUrl = "";
                    if (baseReplyModel.getArticleInfoModel() != null) {
                        articleUrl = baseReplyModel.getArticleInfoModel().getRedirectUrl();
                    }
                    // For source type 81, the tracked type is taken from the article itself
                    // instead of from getSourceType().
                    if (getSourceType() == 81) {
                        // 按文章类型上报
                        BiTracker.INSTANCE.trackAction("2",
                                baseReplyModel.getArticleInfoModel().getType(),
                                articleUrl,
                                "");

                    } else {
                        BiTracker.INSTANCE.trackAction("2",
                                getSourceType(),
                                articleUrl,
                                "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        });
        return holder;
    }

    /**
     * Binding order is content text, time, quote block, avatar and name, badge, article card, then
     * click listeners.
     */
    @Override
    protected void bindItemViewHolder(ReplyViewHolder viewHolder, BaseReplyModel item, int i) {
        bindContent(item, viewHolder);
        viewHolder.timeText.setText(formatReplyTime(item.getCreatedTime()));
        bindHistory(item, viewHolder);

        UserInfoModel userInfoModel = item.getUserInfoModel();
        loadAvatar(userInfoModel.getAvatar(), viewHolder.headImage);
        viewHolder.nameText.setText(userInfoModel.getScreenName());
        // Badge values 1 and 2 choose two different icons, and any other value hides the icon. The
        // hide must be explicit because a reused holder may still show an icon from an earlier
        // item.
        if(userInfoModel.getIsVip() == 1){
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.my_v_icon);
        }else if (userInfoModel.getIsVip() == 2){
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageResource(R.drawable.all_icon_verity_blue_16);
        }else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }


        bindTopicCard(item, viewHolder);
        // Listeners are recreated on every bind, so each one captures the item now shown in this
        // holder rather than an earlier one.
        bindClickListeners(viewHolder, item);
    }

    /**
     * Builds the reply text. In floor mode, a reply that quotes something gets a prefix of
     * reply_text, a space, reply_my and a full-width colon, and a deleted reply shows the
     * reply_is_delete string instead of its content. Outside floor mode the raw content is set
     * unchanged.
     */
    private void bindContent(BaseReplyModel replyModel, ReplyViewHolder viewHolder) {
        boolean isDeleted = replyModel.isDeleted(); // 回复内容是否被删除
        boolean hasReferenceContent = replyModel.getReferenceModel() != null; // 是有回复引用
        String replyContent = replyModel.getContent();
        if (getDisplayMode() == DISPLAY_FLOOR_MODE) { // 是甲乙楼模式
            String content;
            String toMyBold;
            String replyMyContent;
            // For a deleted reply, the prefix is kept only when there is a reference, and the body
            // becomes the deletion notice.
            if (isDeleted) {
                if (hasReferenceContent) { // 有引用内容，就是回复我的内容
                    toMyBold = DynamicLangController.getString(R.string.reply_text) + " "
                            + DynamicLangController.getString(R.string.reply_my) + "：";
                } else { // 没有引用内容
                    toMyBold = "";
                }
                replyMyContent = DynamicLangController.getString(R.string.reply_is_delete);
                content = toMyBold + replyMyContent;
            } else { // 是正常内容
                if (hasReferenceContent) { // 有引用内容，就是回复我发表的内容的回复
                    toMyBold = DynamicLangController.getString(R.string.reply_text)+ " ";
                    replyMyContent = DynamicLangController.getString(R.string.reply_my)+ "：";
                    content = toMyBold + replyMyContent + replyContent;
                } else { // 没有引用内容，就是对帖子的回复
                    content = replyContent;
                }
                //正常内容的回复按钮样式
                SkinManager2.getInstance().setBackground(viewHolder.replyButton,R.drawable.btn_reply_gray_stroke_selector);
                SkinManager2.getInstance().setTextColor(viewHolder.replyButton, R.color.black_m);
            }

            // topImageText is the leading "reply_text " part and toMyBoldText is the full prefix;
            // the span covers only the reply_my and colon between them. For example, with
            // reply_text "R" and reply_my "Me", toMyBoldText "R Me：" has length 5 and topImageText
            // "R " has length 2, so the span covers indices 2 to 5.
            String topImageText = DynamicLangController.getString(R.string.reply_text)+" ";
            String toMyBoldText = DynamicLangController.getString(R.string.reply_text)+" "+
                        DynamicLangController.getString(R.string.reply_my)+ "：";
            if (content.startsWith(toMyBoldText)) { // 要加粗的部分
                SpannableString spannableString = buildContentSpannable(viewHolder.contentText, content);
                spannableString.setSpan(new UserClickSpan(0, -1), topImageText.length(), toMyBoldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For a deleted reply, the notice that follows the prefix is spanned as well.
                if (isDeleted) {
                    spannableString.setSpan(new UserClickSpan(0, -1), toMyBoldText.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                viewHolder.contentText.setText(spannableString);
                // LinkMovementMethod routes taps on the text to its clickable spans.
                viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                SpannableString spannableString = buildContentSpannable(viewHolder.contentText, content);
                // Without the prefix, only a deleted reply gets a span, and it covers the whole
                // notice.
                if (isDeleted) {
                    spannableString.setSpan(new UserClickSpan(0, -1), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.contentText.setText(spannableString);
            }

            // Replying is disabled when the reply, the quoted content or the article is deleted,
            // and each check runs only while the flag is still false. ReplyButtonClickListener
            // applies the same three checks when the button is tapped.
            boolean isUnableReply = isDeleted; // 内容是否被删除或父类是否已经被删除
            //回复引用是否被删除
            if (!isUnableReply && replyModel.getReferenceModel() != null) {
                isUnableReply = replyModel.getReferenceModel().isDeleted();
            }
            //如果父类已经被删除的话，帖子需要屏蔽评论按钮
            if (!isUnableReply && replyModel.getArticleInfoModel() != null) {
                isUnableReply = replyModel.getArticleInfoModel().isDeleted();
            }

            // 评论按钮不可用
            if (isUnableReply) {
                // Only the button's look changes here; the click listener still makes its own
                // decision on tap.
                SkinManager2.getInstance().setBackground(viewHolder.replyButton,R.drawable.btn_reply_gray_stroke_unable_shape);
                SkinManager2.getInstance().setTextColor(viewHolder.replyButton, R.color.black_j);
            }

        } else {
            viewHolder.contentText.setText(replyContent);
        }
    }

    /**
     * Fills the quote block under the reply. With no reference, the block loses its frame and the
     * text is hidden. Otherwise it shows "reply_my：" plus the quoted content, or "reply_my
     * reply_text <name>：" plus the content when the quote has a reply goal. A deleted reference
     * shows the deletion notice instead of the content.
     */
    private void bindHistory(BaseReplyModel replyModel, ReplyViewHolder viewHolder) {
        // These defaults send a missing reference down the not-deleted path, which handles the
        // null case.
        boolean isDeleted = false;
        String originContent = "";
        ReplyGoalModel replyGoalModel = null;
        ReferenceModel referenceModel = replyModel.getReferenceModel();
        if (referenceModel != null) {
            isDeleted = referenceModel.isDeleted();
            originContent = referenceModel.getContent();
            replyGoalModel = referenceModel.getReplyGoalModel();
        }

        if (isDeleted) { // 如果原始内容被删除,显示原始内容已被删除,不根据error来显示不同的内容
            String contentModel = "";
            if (replyGoalModel == null){
                contentModel = DynamicLangController.getString(R.string.reply_my)+ "：";
                contentModel += DynamicLangController.getString(R.string.reply_is_delete);
            } else {
                contentModel = DynamicLangController.getString(R.string.reply_my)+ " " +
                        DynamicLangController.getString(R.string.reply_text)+" "
                        +replyGoalModel.getScreenName() + "："
                        + DynamicLangController.getString(R.string.reply_is_delete);
            }

            SkinManager2.getInstance().setBackground(viewHolder.historyRoot,R.drawable.black_g_bottom_radius_8);
            SkinManager2.getInstance().setBackground(viewHolder.historyLayout,R.drawable.white_all_radius_8);
            viewHolder.historyText.setVisibility(View.VISIBLE);

            String textMy = "";
            String texSpan1 = "";
            String texSpan2 = "";
            SpannableString spannableString = buildContentSpannable(viewHolder.historyText, contentModel);
            textMy = DynamicLangController.getString(R.string.reply_my)+ "：";
            // The text lacks "reply_my：" only when a goal was used, so texSpan2 is set in that
            // case alone. For example, with reply_my "Me", reply_text "replied" and the name
            // "Ann", texSpan1 "Me replied" has length 10 and texSpan2 "Me replied Ann：" has length
            // 15.
            if (!contentModel.contains( textMy)){
                //显示的文案有“回复”文案，单独的“我:”文案替换为 “回复” 和 “我:”,加粗部分和获取UserId部位也就改成两段了
                texSpan1 = DynamicLangController.getString(R.string.reply_my)+" "+DynamicLangController.getString(R.string.reply_text);
                texSpan2 = DynamicLangController.getString(R.string.reply_my)+" "+DynamicLangController.getString(R.string.reply_text)+" "
                        +replyGoalModel.getScreenName() + "：";
            } else {
                texSpan1 = textMy;
            }
            //将"我："加粗
            spannableString.setSpan(new UserClickSpan(0, -1), 0, DynamicLangController.getString(R.string.reply_my).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (StringUtils.isNotEmpty(texSpan2)){ //显示的文案有“回复”文案
                // The goal span runs from the end of texSpan1 to the end of texSpan2, covering the
                // space, the name and the colon. It carries the goal's error code and user id; in
                // the example above it covers indices 10 to 15.
                spannableString.setSpan(new UserClickSpan(replyGoalModel.getError(), replyGoalModel.getUserId()), texSpan1.length(), texSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //原始内容被删除的文案加粗
                spannableString.setSpan(new UserClickSpan(0, -1), texSpan2.length(), contentModel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else { //显示的文案只有“我：”文案
                // Without a goal, the span covers everything after "reply_my：".
                spannableString.setSpan(new UserClickSpan(0, -1), texSpan1.length(), contentModel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.historyText.setText(spannableString);
        } else {
            if (referenceModel == null) { // 没有原始内容
                // With no reference, the quote text is hidden and the backgrounds switch so that
                // no quote frame is shown.
                SkinManager2.getInstance().setBackground(viewHolder.historyRoot,R.color.transparent);
                SkinManager2.getInstance().setBackground(viewHolder.historyLayout,R.drawable.black_g_all_radius_8);
                viewHolder.historyText.setVisibility(View.GONE);
            } else {
                // Uses the same frame as the deleted case, and the quoted content itself is left
                // without a span.
                SkinManager2.getInstance().setBackground(viewHolder.historyRoot,R.drawable.black_g_bottom_radius_8);
                SkinManager2.getInstance().setBackground(viewHolder.historyLayout,R.drawable.white_all_radius_8);
                viewHolder.historyText.setVisibility(View.VISIBLE);

                //显示回复模型的文案定义
                String contentModel = "";
                //回复的文案拼接组成显示数据
                String reply_text_tag = "";
                if (replyGoalModel == null) { // 没有回复对象
                    reply_text_tag = DynamicLangController.getString(R.string.reply_my)+ "：";
                    contentModel = reply_text_tag+originContent;
                } else {
                    reply_text_tag = DynamicLangController.getString(R.string.reply_my)+ " " + DynamicLangController.getString(R.string.reply_text)+" ";
                    contentModel = reply_text_tag
                            +replyGoalModel.getScreenName() + "："
                            + originContent;
                }

                String textMy = "";
                String texSpan1 = "";
                String texSpan2 = "";
                SpannableString spannableString = buildContentSpannable(viewHolder.historyText, contentModel);

                textMy = DynamicLangController.getString(R.string.reply_my)+ "：";
                if (!contentModel.contains( textMy)){
                    //显示的文案有“回复”文案，单独的“我:”文案替换为 “回复” 和 “我:”,加粗部分和获取UserId部位也就改成两段了
                    texSpan1 = DynamicLangController.getString(R.string.reply_my)+" "+DynamicLangController.getString(R.string.reply_text);
                    texSpan2 = DynamicLangController.getString(R.string.reply_my)+" "+ DynamicLangController.getString(R.string.reply_text)+" "
                            +replyGoalModel.getScreenName() + "：";
                } else {
                    texSpan1 = textMy;
                }
                //将"我："加粗
                spannableString.setSpan(new UserClickSpan(0, -1), 0, DynamicLangController.getString(R.string.reply_my).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (StringUtils.isNotEmpty(texSpan2)){ //显示的文案有“回复”文案
                    spannableString.setSpan(new UserClickSpan(replyGoalModel.getError(), replyGoalModel.getUserId()), texSpan1.length(), texSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                viewHolder.historyText.setText(spannableString);

            }
        }
        // Set on every path, including when the text is hidden, so spans in a shown quote receive
        // taps.
        viewHolder.historyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the article's redirect URL through Router unless the article is flagged deleted; a
     * null model is ignored. The row click and the content and quote listeners all call this
     * method.
     */
    final void openArticle(BaseReplyModel replyModel) {
        if(replyModel != null){
            if(!replyModel.getArticleInfoModel().isDeleted()){
                Router.getInstance().open(replyModel.getArticleInfoModel().getRedirectUrl());
            }
        }
    }

    /**
     * Reply and quote text are fitted to contentWidth and at most two lines.
     */
    private SpannableString buildContentSpannable(TextView textView, String title) {
        return buildTitleSpannable(textView, title, contentWidth);
    }

    /**
     * Fits text to two lines at a width the caller gives; it is used for the topic title when the
     * title stands alone.
     */
    private SpannableString buildTitleSpannable(final TextView textView, final String content,int width) {
        SpannableString title = buildSpannable(textView, content, width, 2);
        return title;
    }

    /**
     * Delegates to TextEllipsizer, passing the reply icon size as the icon width and height. It
     * returns a spannable for the given width and line limit, to which callers then add spans.
     */
    private SpannableString buildSpannable(final TextView textView, final String content, final int width, final int maxLine) {
        return TextEllipsizer.getInstance().getEllipsizedSpannable(textView, width,
                content, maxLine, replyIconSize, replyIconHeight);
    }

    /**
     * Normalises the server time string, parses it to milliseconds, and formats that value as a
     * display date through CalendarUtil.
     */
    private String formatReplyTime(String createdTime) {
        return CalendarUtil.formatDisplayDate(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(createdTime)));
    }

    /**
     * The avatar and name open the replier's profile, the reply button opens the comment page when
     * replying is allowed, and both text views open the article.
     */
    private void bindClickListeners(ReplyViewHolder holder, BaseReplyModel item) {
        holder.headImage.setOnClickListener(new UserProfileClickListener(this, item));

        holder.nameText.setOnClickListener(new UserNameClickListener(this, item));

        holder.replyButton.setOnClickListener(new ReplyButtonClickListener(this, item));

        holder.contentText.setOnClickListener(new ContentClickListener(this, item, holder));

        holder.historyText.setOnClickListener(new HistoryClickListener(this, item, holder));
    }

    /** 打开用户主页 */
    final void openUserProfile(int error, long userId) {
        // Error 1 shows the unknown-publisher toast, and errors 2 and 3 show the cannot-access
        // toast. Any other error opens the personal homepage with the id under the key userID, but
        // only for a positive id, so error 0 with id -1 does nothing.
        if (error == 1) {
            ToastUtils2.showToastResSafe(context, R.string.unknown_user_publisher);
        } else if (error == 2 || error == 3) {
            ToastUtils2.showToastResSafe(context, R.string.unable_to_access_person);
        } else {
            if (userId > 0) {
                Map<String,Object> map = new HashMap<>();
                map.put("userID",userId);
                Router.getInstance().open("oblatia", "/personal/homepage",map);
            }
        }
    }

    /** 加载头像 */
    private void loadAvatar(String url, LoaderImageView headImage) {
        // Requests a square image of avatarSize, cropped to fill, with the default user icon as
        // both placeholder and error image.
        ImageOptions options = new ImageOptions();
        options.errorResId = R.drawable.apk_all_usericon;
        options.placeholder = R.drawable.apk_all_usericon;
        options.borderWidth = 0;
        options.borderColor = 0;
        options.centerCrop = true;
        options.height = avatarSize;
        options.width = avatarSize;
        ImageLoader.getInstance().loadImageWithUrl(context, headImage, url, options, null);
    }

    private void loadTopicImage(String url, LoaderImageView image) {
        // Requests a thumbnail of largeAvatarSize drawn as a circle, with the same default icon as
        // placeholder and error image.
        ImageOptions options = new ImageOptions();
        options.errorResId = R.drawable.apk_all_usericon;
        options.placeholder = R.drawable.apk_all_usericon;
        options.borderWidth = 0;
        options.borderColor = 0;
        options.cornerRadius = 8;
        options.height = largeAvatarSize;
        options.width = largeAvatarSize;
        options.roundAsCircle = true;
        ImageLoader.getInstance().loadImageIntoView(context, image, url, options, null);
    }

    /** 绑定文章信息部分 */
    private void bindTopicCard(BaseReplyModel replyModel, ReplyViewHolder viewHolder) {
        // Exceptions, such as one thrown when the article model is absent, are printed, and the
        // card keeps whatever it showed from its last bind.
        try {
            ArticleInfoModel articleInfo = replyModel.getArticleInfoModel();
            // For a deleted article only the title view stays visible. It shows the deletion
            // string in the gray color with a 12dp left padding.
            if (articleInfo.isDeleted()) {
                viewHolder.topicCard.setVisibility(View.GONE);
                viewHolder.topicContent.setVisibility(View.GONE);
                viewHolder.topicTitle.setVisibility(View.VISIBLE);
                viewHolder.topicTitle.setPadding(padding, smallPadding, 0, smallPadding);
                SkinManager2.getInstance().setTextColor(viewHolder.topicTitle,R.color.black_b);
                viewHolder.topicTitle.setText(R.string.topic_is_delete);
            } else {
                // The text color is reset for live articles because a reused holder may still
                // carry the deleted color.
                SkinManager2.getInstance().setTextColor(viewHolder.topicTitle,R.color.black_m);
                // Only the first image is shown, as the thumbnail.
                if(articleInfo.getImages() != null && articleInfo.getImages().size() > 0){
                    viewHolder.topicCard.setVisibility(View.VISIBLE);
                    loadTopicImage(articleInfo.getImages().get(0), viewHolder.topicImage);
                } else {
                    viewHolder.topicCard.setVisibility(View.GONE);
                }
                String title = articleInfo.getTitle();
                String content = articleInfo.getContent();

                // The text width starts at the full screen width, loses 48dp, and loses another
                // 58dp when the thumbnail is shown. At 1080px and density 3 that gives 1080 - 174
                // - 144 = 762px with an image and 936px without one.
                int titleWidth = DeviceUtils2.getDisplayWidth(context);
                // When the title or the content is missing, a single two-line title is shown,
                // falling back to the content when the title is empty, and the method returns
                // early.
                if (StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) { // 标题或内容为空
                    viewHolder.topicContent.setVisibility(View.GONE);
                    viewHolder.topicTitle.setMaxLines(2);
                    if (StringUtils.isEmpty(title)) {
                        title = content;
                    }
                    if(articleInfo.getImages() != null && articleInfo.getImages().size() > 0){
                        viewHolder.topicTitle.setPadding(smallPadding, smallPadding, 0, smallPadding);
                        titleWidth -= DeviceUtils2.dpToPx(context, 58);
                        titleWidth = titleWidth - DeviceUtils2.dpToPx(context, 48);
                    } else {
                        viewHolder.topicTitle.setPadding(padding, smallPadding, 0, smallPadding);
                        titleWidth = titleWidth - DeviceUtils2.dpToPx(context, 48);
                    }

                    SpannableString spannableString = buildTitleSpannable(viewHolder.topicTitle, title,titleWidth);
                    viewHolder.topicTitle.setText(spannableString);
                    return;
                }
                // When both are present, the title and the content get one line each at the same
                // width.
                viewHolder.topicTitle.setMaxLines(1);
                viewHolder.topicTitle.setVisibility(View.VISIBLE);
                viewHolder.topicContent.setVisibility(View.VISIBLE);

                if(articleInfo.getImages() != null && articleInfo.getImages().size() > 0){
                    viewHolder.topicTitle.setPadding(smallPadding, smallPadding, 0, 0);
                    viewHolder.topicContent.setPadding(smallPadding, 0, 0, 0);
                    titleWidth -= DeviceUtils2.dpToPx(context, 58);
                    titleWidth = titleWidth - DeviceUtils2.dpToPx(context, 48);
                } else {
                    viewHolder.topicTitle.setPadding(padding, smallPadding, 0, 0);
                    viewHolder.topicContent.setPadding(padding, 0, 0, smallPadding);
                    titleWidth = titleWidth - DeviceUtils2.dpToPx(context, 48);
                }

                SpannableString spannableString = buildSpannable(viewHolder.topicTitle, title,titleWidth, 1);
                viewHolder.topicTitle.setText(spannableString);


                // The content is measured against the title view and then set on the content view.
                SpannableString spannableString2 = buildSpannable(viewHolder.topicTitle, content,titleWidth, 1);
                viewHolder.topicContent.setText(spannableString2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up every row view once per holder. Java runs these field initializers after
     * super(itemView, clickListener) returns, so getView already has the inflated view to search.
     */
    protected class ReplyViewHolder extends BasePtrViewHold {
        LoaderImageView headImage = (LoaderImageView) getView(R.id.reply_detail_item_head_iv);
        ImageView vipIcon = (ImageView) getView(R.id.reply_detail_item_vip_iv);
        TextView nameText = (TextView) getView(R.id.reply_detail_item_name_tv);
        TextView timeText = (TextView) getView(R.id.reply_detail_item_time_tv);
        TextView replyButton = (TextView) getView(R.id.reply_detail_item_reply_btn);
        TextView contentText = (TextView) getView(R.id.reply_detail_item_content_tv);

        LinearLayout historyRoot = (LinearLayout) getView(R.id.reply_detail_item_history_root_ll);
        TextView historyText = (TextView) getView(R.id.reply_detail_item_history_tv);
        RelativeLayout historyLayout = (RelativeLayout) getView(R.id.reply_detail_item_history_rl);

        CardView topicCard = (CardView) getView(R.id.reply_detail_item_topic_cv);
        LoaderImageView topicImage = (LoaderImageView) getView(R.id.reply_detail_item_topic_iv);
        TextView topicTitle = (TextView) getView(R.id.reply_detail_item_topic_title_tv);
        TextView topicContent = (TextView) getView(R.id.reply_detail_item_topic_content_tv);
        public ReplyViewHolder(View itemView, BaseViewHold.ItemClickListener clickListener) {
            super(itemView, clickListener);
        }
    }
}
