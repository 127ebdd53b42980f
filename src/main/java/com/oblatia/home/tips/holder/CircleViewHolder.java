/*
 * Binds one topic from a SyberoTopicList list into a list row. The caller gets the layout from
 * getLayoutId, calls findViews once on the inflated row, and then calls bind for each position.
 * bind fills in the parts in order: the group header and load-more footer, the publisher row, the
 * images, the forum row and like-count visibility, and finally exposure tracking and click
 * listeners. findViews runs initImageOptions, which sets the image sizes. The click listeners in
 * this package read back the holder's readHistoryManager, extraUrl and trackPublisherClick.
 */
package com.oblatia.home.tips.holder;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.community.views.SpaceSpan;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.home.R;
import com.oblatia.home.sybero.model.SyberoTopicList;
import com.oblatia.home.tips.manager.ReadHistoryManager;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.period.base.widget.CircleUserView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import analytics.exposure.ExposureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the view references of one row and is reused across bind calls, so a
 * visibility or layout rule set for an earlier topic stays until a later bind overwrites it.
 */
public class CircleViewHolder implements TipHolder<SyberoTopicList> {
    private View circleContentView;//圈子默认的view
    protected LoaderImageView singleImageView;

    private View contentRootView;
    private View bottomDividerView;
    private View userViewContainer;//用户信息布局
    private CircleUserView userIconView;
    private TextView createDateView;
    private TextView userNameView;
    private View vipBadgeView;
    private CustomUrlTextView contentView;

    protected TextView forumNameView;//圈子名称
    private LoaderImageView forumIconView;
    private View forumContainer;//圈子布局
    protected TextView unclickForumNameView;//不可点击的圈子名字

    protected TextView commentCountView;
    protected TextView priseCountView;
    private View commentCountContainer;
    private View priseCountContainer;

    /**
     * Three thumbnail slots, filled by bindImages when a topic has three or more images; images
     * after the third are not shown.
     */
    protected LoaderImageView[] musivViews = new LoaderImageView[3];
    protected View musivContainer;

    protected Activity activity;
    /**
     * Set by initImageOptions and shared by the single image and the three thumbnails, so all of
     * them get the same size.
     */
    protected ImageOptions imageOptions;//图片展示的配置option
    protected int imageWidth;
    /**
     * Circle-cropped options for the forum icon, created in findViews; if loadIcon runs before
     * findViews, it passes this field while it is still null.
     */
    private ImageOptions circleImageOptions;
    private TextView headerView;//分组的标题
    private View loadMoreView;
    /**
     * Package-private so that RedirectClickListener can mark a topic read before it navigates.
     */
    ReadHistoryManager readHistoryManager;

    public CircleViewHolder(Activity activity) {
        this.activity = activity;
        readHistoryManager = new ReadHistoryManager(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_todaytips_sybero_circle;
    }


    @Override
    public void findViews(View view) {
        // bindImages reads imageOptions.width and height, so the sizes are computed here, once per
        // row view rather than on every bind.
        initImageOptions();
        circleImageOptions = new ImageOptions();
        circleImageOptions.isCircle = true;
        // Placeholder and failure share one color resource.
        circleImageOptions.placeholderResId = circleImageOptions.failureResId = R.color.black_en;
        circleContentView = view.findViewById(R.id.ll_circle_content);
        //header标题
        headerView = (TextView) view.findViewById(R.id.tv_circle_header);
        //发布者昵称
        userNameView = (TextView) view.findViewById(R.id.user_name);
        //创建时间
        createDateView = (TextView) view.findViewById(R.id.create_date);
        //发布者头像
        userIconView = (CircleUserView) view.findViewById(R.id.user_icon);
        //不需要了的图标
        closeIconView = (ImageView) view.findViewById(R.id.iv_close);
        //发布者布局根view
        userViewContainer = view.findViewById(R.id.user_view_content_container);
        // bindUserInfo casts this view's layout params to RelativeLayout.LayoutParams without a
        // check, so the view must stay a direct child of a RelativeLayout.
        loaderImageView = (LoaderImageView) view.findViewById(R.id.loader_image_view);
        vipBadgeView = view.findViewById(R.id.iv_wangguan_image);

        contentRootView = (LinearLayout) view.findViewById(R.id.content_root);
        //单个图片区域容器
        singleImageView = (LoaderImageView) view.findViewById(R.id.single_image);
        //多张图片区域
        musivContainer = view.findViewById(R.id.ll_musiv_view);
        // bindImages loops over musivViews.length, so every slot in the array needs a view
        // assigned here or its layout params call fails.
        musivViews[0] = (LoaderImageView) view.findViewById(R.id.musiv_view1);
        musivViews[1] = (LoaderImageView) view.findViewById(R.id.musiv_view2);
        musivViews[2] = (LoaderImageView) view.findViewById(R.id.musiv_view3);
        bottomDividerView = view.findViewById(R.id.v_bottom_divider);
        //圈子名称
        forumNameView = (TextView) view.findViewById(R.id.tv_forum_name);
        //圈子图标
        forumIconView = (LoaderImageView) view.findViewById(R.id.li_forum_icon);
        //圈子的根布局
        forumContainer = view.findViewById(R.id.rl_forum_container);
        //不可点击的圈子名字
        unclickForumNameView = (TextView) view.findViewById(R.id.unclick_tv_forum_name);
        //评论数
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
        //评论布局
        commentCountContainer = view.findViewById(R.id.ll_comment_count_container);
        //点赞数
        priseCountView = (TextView) view.findViewById(R.id.tv_prise_count);
        //点赞布局
        priseCountContainer = view.findViewById(R.id.ll_prise_count_container);
        // The layout may not contain this view; bindHeader and bindExposureAndClicks both
        // null-check it.
        loadMoreView = view.findViewById(R.id.id_load_more);
    }

    private LoaderImageView loaderImageView;
    private ImageView closeIconView;

    @Override
    public void bind(List<? extends SyberoTopicList> topics, int position) {
        // position must be a valid index into topics, or get throws.
        SyberoTopicList topic = topics.get(position);
        // Header and footer depend on where the row sits in the whole list, so this step takes the
        // list; the later steps only need the topic.
        bindHeader(this, topics, position);
        bindUserInfo(this, topic);
        bindContent(this, topic);
        // Also binds the forum row before it sets like-count visibility.
        bindPriseVisibility(this, topic);
        // The listeners capture this topic and are replaced on every bind, so a reused row never
        // opens the topic it showed before.
        bindExposureAndClicks(this, topic, position);
    }

    private void bindPriseVisibility(CircleViewHolder holder, SyberoTopicList topic) {
        bindForumInfo(topic);//绑定圈子信息
        // Categories 2 and 14 hide the like-count block. Any other value shows it again, which
        // matters when a row reused from one of those categories is rebound.
        if (topic.getCategory() == 2 || topic.getCategory() == 14) {
            priseCountContainer.setVisibility(View.GONE);
        } else {
            priseCountContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindContent(CircleViewHolder holder, SyberoTopicList topic) {
        bindPlaceholder(this, topic);
        bindImages(topic);
    }

    private void bindPlaceholder(CircleViewHolder holder, SyberoTopicList topic) {
    }

    /**
     * 各个按钮的点击监听
     *
     * @param holder
     * @param topic
     * @param position
     */
    private void bindExposureAndClicks(CircleViewHolder holder, SyberoTopicList topic, int position) {
        //内容区域的点击事件
        AnalyticsAgent.trackViewDeprecated(holder.circleContentView,
                ExposureEntityBuilder.newBuilder().setActivity(activity).setEnabled(true).setEventName("bi_ttqtopic_bgdj" + topic.getForum_id() + "_" + position).setPosition(position + 1).setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String s, BiEntity e) {
                        return true;
                    }

                    @Override
                    public void onExposureCompelete(boolean b, String s, BiEntity e) {
                    }
                }).build());
        // The exposure registered above is named from the forum id and the zero-based position,
        // and setPosition reports the one-based value. For example, forum 12 at position 0 gives
        // bi_ttqtopic_bgdj12_0 with position 1. Row taps go to RedirectClickListener for this
        // topic.
        holder.circleContentView.setOnClickListener(new RedirectClickListener(this, topic));
        if (holder.loadMoreView != null) {
            // The load-more listener reads holder.extraUrl only when tapped, so setExtraUrl can be
            // called before or after bind.
            holder.loadMoreView.setOnClickListener(new ExtraUrlClickListener(this));
        }
    }

    /**
     * 绑定发布者信息
     *
     * @param holder
     * @param topic
     */
    private void bindUserInfo(CircleViewHolder holder, SyberoTopicList topic) {
        // With no topic or no publisher the whole user row is hidden, but the listeners below are
        // still attached; trackPublisherClick returns early for such topics.
        if (topic == null
                || topic.getPublisher() == null) {
            userViewContainer.setVisibility(View.GONE);
        } else {
            loadAvatar(topic);//加载用户的头像
            userNameView.setText(topic.getPublisher().getScreen_name());//绑定用户的昵称
            String babyInfo = topic.getPublisher().getBaby_info();//用户的产检日或者宝宝生日
            // The name's layout rules are adjusted only when the name sits in a RelativeLayout;
            // otherwise only the date line's visibility changes.
            RelativeLayout.LayoutParams nameParams = null;
            if (userNameView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                nameParams = (RelativeLayout.LayoutParams) userNameView.getLayoutParams();
            }
            RelativeLayout.LayoutParams loaderParmas = (RelativeLayout.LayoutParams) loaderImageView.getLayoutParams();
            if (!TextUtils.isEmpty(babyInfo)) {
                // Rules change only when the date line switches from hidden to shown, so a reused
                // row that already shows a date keeps its layout and only gets new text.
                if (createDateView.getVisibility() != View.VISIBLE) {
                    if (nameParams != null) {
                        // A value of 0 removes CENTER_VERTICAL, which moves the name and
                        // loaderImageView up to make room for the date line; loaderImageView then
                        // aligns its bottom with the name.
                        nameParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        loaderParmas.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        loaderParmas.addRule(RelativeLayout.ALIGN_BOTTOM, userNameView.getId());
                        userNameView.requestLayout();
                    }
                    createDateView.setVisibility(View.VISIBLE);
                }
                createDateView.setText(babyInfo);
            } else {
                if (createDateView.getVisibility() == View.VISIBLE) {
                    if (nameParams != null) {
                        // Restores vertical centering and drops the bottom alignment, undoing the
                        // branch above when the date line is hidden again.
                        nameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        loaderParmas.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        loaderParmas.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                        userNameView.requestLayout();
                    }
                    createDateView.setVisibility(View.GONE);
                }
            }
            userViewContainer.setVisibility(View.VISIBLE);
        }
        //设置点击
        holder.userIconView.setOnClickListener(new IconClickListener(this, topic));
        // Taps on the icon, the name and the date line all end in trackPublisherClick for this
        // topic.
        holder.userNameView.setOnClickListener(new NameClickListener(this, topic));
        holder.createDateView.setOnClickListener(new DateClickListener(this, topic));
    }

    private void bindHeader(CircleViewHolder holder, List<? extends SyberoTopicList> topics, int position) {
        if (holder != null) {

            if (holder.headerView != null) {
                // Only the first row shows the fixed group title, so a one-row list shows both the
                // title and the load-more footer.
                if (position == 0) {
                    holder.headerView.setText("备孕交流");
                    holder.headerView.setVisibility(View.VISIBLE);
                } else {
                    holder.headerView.setVisibility(View.GONE);
                }
            }
            if (holder.loadMoreView != null) {
                // Only the last row of the list shows the load-more footer.
                if (position == topics.size() - 1) {
                    holder.loadMoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.loadMoreView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 绑定圈子信息
     *
     * @param topic
     */
    protected void bindForumInfo(SyberoTopicList topic) {
        // A null or empty circle name hides the forum row. The unclickable name view is hidden in
        // both branches.
        if (TextUtils.isEmpty(topic.getCircle_name())) {
            forumContainer.setVisibility(View.GONE);
            unclickForumNameView.setVisibility(View.GONE);
        } else {
            forumNameView.setText(topic.getCircle_name());
            loadIcon(forumIconView, topic.getCircle_icon());
            // Taps on the forum row go to EmptyClickListener, whose handler takes no action.
            forumContainer.setOnClickListener(new EmptyClickListener(this));
            forumContainer.setVisibility(View.VISIBLE);
            unclickForumNameView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载圈子图标
     *
     * @param loaderImageView
     * @param icon
     */
    public void loadIcon(LoaderImageView loaderImageView, String icon) {
        if (loaderImageView != null) {
            // Uses the application context rather than the activity, together with the circle
            // options from findViews.
            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), loaderImageView, icon, circleImageOptions, null);
        }
    }

    /**
     * 绑定图片
     *
     * @param topic
     */
    protected void bindImages(SyberoTopicList topic) {
        if (topic != null) {
            //获取此贴子的所有图片
            List<String> imageList = topic.getImages();
            // A null or empty image list hides both image areas.
            if (imageList == null || imageList.size() == 0 || musivViews.length == 0) {
                singleImageView.setVisibility(View.GONE);
                musivContainer.setVisibility(View.GONE);
            } else {
                // With three or more images, the first three are shown as thumbnails. With one or
                // two, only the first is shown as a single image; for example, two images display
                // only image 0.
                if (imageList.size() >= 3) {
                    //多个图片
                    singleImageView.setVisibility(View.GONE);
                    musivContainer.setVisibility(View.VISIBLE);
                    int imageCount = imageList.size();
                    for (int i = 0; i < musivViews.length; i++) {
                        // Each thumbnail is resized to the shared width and height before loading;
                        // the cast requires margin layout params.
                        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) musivViews[i].getLayoutParams());
                        params.width = imageOptions.width;
                        params.height = imageOptions.height;
                        musivViews[i].requestLayout();
                        if (i < imageCount) {
                            // A null or empty URL entry is passed to the loader as an empty
                            // string.
                            ImageLoader.getInstance().loadImageIntoView(activity, musivViews[i], TextUtils.isEmpty(imageList.get(i)) ? "" : imageList.get(i), imageOptions, null);
                        }
                    }
                } else {
                    //展示单张图片
                    singleImageView.setVisibility(View.VISIBLE);
                    musivContainer.setVisibility(View.GONE);
                    // The single image uses the same size as one thumbnail, not a larger one.
                    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) singleImageView.getLayoutParams());
                    params.width = imageOptions.width;
                    params.height = imageOptions.height;
                    singleImageView.requestLayout();
                    ImageLoader.getInstance().loadImageIntoView(activity, singleImageView, TextUtils.isEmpty(imageList.get(0)) ? "" : imageList.get(0), imageOptions, null);
                }
            }
        }
    }

    /**
     * Builds the title text prefixed with spaces, where spans.get(i) is attached to character i.
     * For title ABC the text is three spaces followed by ABC, with SpaceSpan(context, 2) on
     * character 0 and SpaceSpan(context, 3) on character 1. A title that starts with 【 gets two
     * spaces and only the first span.
     */
    public SpannableString buildTitleSpan(SyberoTopicList topic) {

        Context context = AppContextHolder.getContext();
        //图片
        List<String> imageList = topic.getImages();
        List<Object> spans = new ArrayList<Object>();//记录标签
        StringBuilder sb = new StringBuilder();//记录所有的文字内容
        boolean needShow = true;//是否需要额外的空格
        int marginRight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 2);

        //空格
        sb.append(" ");
        spans.add(new SpaceSpan(context, 2));
        //内容
        sb.append(" ");
        String title = topic.getTitle();
        //标题以"【"开头时不再额外加空格
        if (!StringUtils.isEmpty(title) && "【".equals(title.substring(0, 1))) {
            needShow = false;
        }
        if (spans.size() > 0 && needShow) {
            sb.append(" ");
            spans.add(new SpaceSpan(context, 3));
        }
        sb.append(title);


        SpannableString spannableString = new SpannableString(sb);
        // Each span covers exactly one character at its own list index, so spans must be added in
        // the order of the leading characters they belong to.
        for (int i = 0; i <= spans.size() - 1; i++) {
            spannableString.setSpan(spans.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 加载头像
     */
    protected void loadAvatar(SyberoTopicList topic) {
        if (topic != null && topic.getPublisher() != null) {
            // getWidth returns 0 until the icon view has been laid out, so the first bind of a
            // fresh row can pass size 0.
            int size = userIconView.getWidth();
            ImageOptions options = new ImageOptions();
            options.backgroundColor = SkinManager2.getInstance().getColor(R.color.no_zero_tran);
            String avatarUrl = topic.getPublisher().getAvatar();
            userIconView.showAvatar(avatarUrl, size, AccountAction.NORMAL_ACCOUNT.getAccountType(), topic.getPublisher().getIsvip(), topic.getPublisher().getIsvip(), 12, 0, 0, false, options);
        }
    }

    public void initImageOptions() {
        // Content width is the display width minus 60 dp and 6 dp. For example, a 1080 px display
        // where those convert to 180 and 18 px gives 882, so each image is 294 by 196 px after the
        // integer divisions below.
        imageWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 60) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 6);
        imageOptions = new ImageOptions();
        imageOptions.radius = 2;
        imageOptions.placeholderResId = imageOptions.failureResId = R.color.black_f;
        imageOptions.width = imageWidth / 3;
        imageOptions.height = imageOptions.width * 2 / 3;
    }

    /**
     * 用户的昵称、头像点击
     */
    protected void trackPublisherClick(SyberoTopicList topic) {
        // Sends no statistics event for a null topic, a missing publisher, or a publisher id of 0
        // or below.
        if (topic == null || topic.getPublisher() == null || topic.getPublisher().getId() <= 0) {
            return;
        }
        StatisticsManager.onEvent(AppContextHolder.getContext(), "qzlb_tx");
    }

    public void setExtraUrl(String extraUrl) {
        // Read at tap time by ExtraUrlClickListener; a null or empty value makes the load-more tap
        // do nothing.
        this.extraUrl = extraUrl;
    }

    String extraUrl;
}
