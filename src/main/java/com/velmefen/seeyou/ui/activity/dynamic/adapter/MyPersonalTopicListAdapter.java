/*
 * Backs a ListView of a user's own topics, either those they published or those they replied to,
 * as chosen by TopicType. The constructor turns the screen width into image and text widths, which
 * getView, layoutContent and the image binders share. getView recycles rows through ViewHolder. It
 * binds score, images, tagged title, circle label, comment count, layout and the more button in
 * that order, then asks for a one-time exposure report. The more button's listeners call back into
 * showActionDialog. Its single entry opens a status page or collects a published topic, or asks to
 * delete a reply.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.velmefen.seeyou.ui.activity.community.views.SpaceSpan;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicBiStatistics;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicCommunityController;
import com.velmefen.seeyou.ui.activity.dynamic.view.DynamicYouziScoreView;
import com.velmefen.seeyou.ui.view.BageImageView;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.quavolix.circle.R;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.support.AccountSupport;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import door.DoorStore;
import analytics.exposure.ExposureListener;

/**
 * 个人中心--》发布or回复的帖子列表
 *
 */
public class MyPersonalTopicListAdapter extends BaseAdapter {
    /**
     * Width-to-height ratio of list images: a 324 px wide image gets int(324 / 1.41) = 229 px of
     * height.
     */
    private static final double IMAGE_RATIO = 1.41;
    /**
     * Created with no looper argument, so it posts to the thread that built the adapter. The
     * more-button listeners use it to clear the pressed state 300 ms after a tap.
     */
    final Handler handler = new Handler();
    /**
     * Rows are read straight from this list by position. bindSingleImage and bindImages may
     * shorten a topic's images list in place.
     */
    public List<MyTopicModel> topics;
    private Activity activity;
    private TopicType topicType;
    private boolean editMode;
    private ImageView selectAllView;
    /**
     * Set from the constructor's flag. It picks both the title of the action dialog entry and
     * whether that entry opens the status page or collects the topic.
     */
    private boolean collectMode;
    /** 是否可以删除帖子 */
    private boolean canDeleteTopic;
    private int screenWidth;
    private int iconHeight;
    private int smallSpacing; //小间距
    /**
     * 15 dp, used in textWidth and as the single image view's right margin.
     */
    private int largeSpacing; //大间距
    /**
     * Width of one list image, shared by ImageOptions, the single image view and the multi-image
     * view.
     */
    private int imageWidth;
    private ListView listView;
    private int textWidth;

    /**
     * Passed with exposureModule to DynamicBiStatistics when a row's exposure completes. Both stay
     * 0 unless their setters run.
     */
    private int exposureSource;//流水曝光
    private int exposureModule;//流水曝光

    public int offsetY;

    private int offsetX = 0;
    private int offsetYValue = 0;

    /**
     * Computes every pixel size once, from the display width. Three images share the width left
     * after 30 dp and 6 dp. The text gets what remains after 39 dp, one image and the 15 dp
     * spacing. canDeleteTopic keeps its default false unless the list is TYPE_PUBLISH.
     */
    public MyPersonalTopicListAdapter(Activity activity, List<MyTopicModel> topics, TopicType topicType, ListView listView, ImageView selectAllView, boolean flag) {
        this.activity = activity;
        this.topics = topics;
        this.topicType = topicType;
        //只有发布的帖子才判断是否可删除
        if (topicType == TopicType.TYPE_PUBLISH)
            canDeleteTopic = shouldShowDeleteTip(activity);
        Logger2.debugLegacy("delTopicDoor=" + canDeleteTopic);
        this.listView = listView;
        this.selectAllView = selectAllView;
        this.screenWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
        iconHeight = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
        smallSpacing = DeviceUtils2.dpToPx(activity, 10);
        largeSpacing = DeviceUtils2.dpToPx(activity, 15);
        // With a 1080 px screen where 30 dp and 6 dp come to 90 and 18 px: (1080 - 90 - 18) / 3 =
        // 324 px per image.
        imageWidth = (screenWidth - DeviceUtils2.dpToPx(activity, 30) - DeviceUtils2.dpToPx(activity, 6)) / 3;
        // Continuing that example, with 39 dp = 117 px and 15 dp = 45 px: 1080 - 117 - 324 - 45 =
        // 594 px. layoutContent counts title lines against this width.
        textWidth = screenWidth - DeviceUtils2.dpToPx(activity, 39) - imageWidth - largeSpacing;
        this.collectMode = flag;
    }

    void setEditMode(boolean flag) {
        editMode = flag;
        notifyDataSetChanged();
    }

    public void setOffsetY(int y) {
        offsetYValue = y;
    }

    public void setOffsetX(int x) {
        offsetX = x;
    }

    public void setExposureSource(int exposureSource) {
        this.exposureSource = exposureSource;
    }

    public void setExposureModule(int exposureModule) {
        this.exposureModule = exposureModule;
    }

    /**
     * 绑定分数
     */
    private void bindScore(int position, ViewHolder holder, MyTopicModel currentTopic) {
        try {
            if (holder.scoreView != null) {
                //分数不为空就显示
                if (DynamicCommunityController.getInstance().isJingqiCommunityEnabled() && topicType == TopicType.TYPE_PUBLISH
                        && currentTopic != null && !StringUtils.isNull(currentTopic.score)) {
                    try {
                        double scoreTemp = Double.valueOf(currentTopic.score);
                        holder.scoreView.setVisibility(View.VISIBLE);
                        holder.scoreView.setScore(scoreTemp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        holder.scoreView.setVisibility(View.GONE);
                    }
                } else {
                    holder.scoreView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 社区名称
     */
    private void bindCircleName(ViewHolder holder, MyTopicModel currentTopic) {
        try {
            String circleName;
            if (DynamicCommunityController.getInstance().isJingqiNewCommunity()) {
                if ((topicType == TopicType.TYPE_PUBLISH || topicType == TopicType.TYPE_REPLY) && null != currentTopic) {
                    circleName = currentTopic.subject_title;
                } else{
                    circleName = currentTopic.forum_name;
                }
            } else {
                circleName = currentTopic.forum_name;
            }
            //如果没有社区Title不显示
            if (StringUtils.isEmpty(circleName)) {
                // With no label the comment count moves flush left by dropping its 10 dp margin.
                holder.circleNameView.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) holder.commentCountView.getLayoutParams()).setMargins(0, 0, 0, 0);

            } else {
                ((RelativeLayout.LayoutParams) holder.commentCountView.getLayoutParams()).setMargins(
                        DeviceUtils2.dpToPx(activity, 10), 0, 0, 0);
                holder.circleNameView.setVisibility(View.VISIBLE);
                holder.circleNameView.setText(circleName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定more按钮
     */
    private void bindMoreButton(ViewHolder holder, MyTopicModel currentTopic) {
        if (topicType == TopicType.TYPE_PUBLISH) {
            //状态为1、2、4、5时显示更多按钮，否则隐藏
            if (currentTopic.deleted_status == 1 || currentTopic.deleted_status == 2
                    || currentTopic.deleted_status == 4 || currentTopic.deleted_status == 5) {
                holder.moreButton.setOnClickListener(new DeletedTopicClickListener(this, holder, currentTopic));
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
        } else
            holder.moreButton.setOnClickListener(new MoreClickListener(this, holder, currentTopic));
    }

    /**
     * 判断是否全部选中
     */
    private boolean isAllSelected(List<MyTopicModel> topics) {
        if (topics == null || topics.size() == 0)
            return false;
        for (MyTopicModel topic : topics) {
            if (!topic.isSelected)
                return false;
        }
        return true;
    }

    /**
     * 打开帖子状态对应的网页
     */
    private void openTopicUrl(MyTopicModel model) {
        String url;
        int recommend = model.is_feeds ? 1 : 0;
        int elite =  model.is_elite ? 1 : 0;
        if(model.deleted_status == 2) {
            url = ApiEndpoint.topicTopDelete.getUrl() + "?topic_id=" + model.topic_id + "&deleted_status=2" + "&recommend=" + recommend + "&elite=" + elite;
        }else if(model.deleted_status == 5){
            url =  ApiEndpoint.topicTopCancel.getUrl() + "?topic_id=" + model.topic_id + "&apply_type=5";
        }else{
            // For topic 123 with status 4, is_feeds true and is_elite false, this gives
            // ?topic_id=123&deleted_status=4&recommend=1&elite=0 after the endpoint. Statuses 1
            // and 4 both land here.
            url = ApiEndpoint.topicTopDelete.getUrl() + "?topic_id=" + model.topic_id + "&deleted_status=4&recommend=" + recommend + "&elite=" + elite;
        }
        Logger2.debugLegacy("====url=" + url);
        // The empty title together with withUseWebTitle(true) lets the loaded page supply the
        // header text.
        WebViewActivity.enterActivity(activity, WebViewParams.newBuilder()
                .withUrl(url)
                .withTitle("")
                .withUseWebTitle(true)
                .withIgnoreNight(false)
                .withRefresh(false)
                .build());
    }

    /**
     * 设置ImageView的图片data
     */
    private List<MultiImageView.MediaItem> buildImageItems(MyTopicModel currentTopic) {
        List<MultiImageView.MediaItem> list = new ArrayList<>();
        for (String imagerUrl : currentTopic.images) {
            MultiImageView.MediaItem mediaItem = new MultiImageView.MediaItem();
            mediaItem.url = imagerUrl;
            mediaItem.isVideo = currentTopic.is_video;
            mediaItem.isGif = true;
            mediaItem.isLongPic = true;
            if (mediaItem.isVideo) {
                mediaItem.badgeSize = 30;
            }
            list.add(mediaItem);
        }
        return list;
    }

    /**
     * 显示帖子删除对话框
     */
    private void showDeleteTopicDialog(final MyTopicModel model) {
        String content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_5);
        ConfirmDialog cd = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_6), content);
        cd.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).deleteTopics(activity, model.type + ":" + model.topic_id);
            }

            @Override
            public void onCancle() {

            }
        });
        cd.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_7)).setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_8));
        cd.show();
    }

    /**
     * 显示删除帖子记录对话框
     */
    private void showDeleteRecordDialog(final MyTopicModel model) {
        if (model == null)
            return;
        ConfirmDialog cd = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_6), activity.getResources().getString(R.string.delete_topic_records_tips));
        cd.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).delTopicRecords(activity, model.generateDeleteString());
            }

            @Override
            public void onCancle() {

            }
        });
        cd.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_7)).setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_8));
        cd.show();
    }

    /**
     * 显示删除回复记录框
     */
    private void showDeleteReplyDialog(final MyTopicModel model) {
        ConfirmDialog cd = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_6), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_9));
        cd.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                List<MyTopicModel> list = new ArrayList<MyTopicModel>();
                list.add(model);
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).delReplyRecords(activity, list);
            }

            @Override
            public void onCancle() {
            }
        });
        cd.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_8));
        cd.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_7));
        cd.show();
    }

    /**
     * 对话框显示
     */
    final void showActionDialog(final MyTopicModel model) {
        List<BottomDialogItem> list = new ArrayList<BottomDialogItem>();
        if (topicType == TopicType.TYPE_PUBLISH) {
            BottomDialogItem check = new BottomDialogItem();
            check.title = collectMode ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_2) : DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_3);
            list.add(check);
        } else {
            BottomDialogItem delete = new BottomDialogItem();
            delete.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_4);
            list.add(delete);
        }
        BottomDialog dialog = new BottomDialog(activity, list);
        dialog.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int which, String text) {
                if (which == 0) {
                    if (topicType == TopicType.TYPE_PUBLISH) {
                        if (collectMode) {
                            openTopicUrl(model);
                        }else{
                            // The id is passed as text, so topic 123 becomes "123".
                            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).collectTopic(String.valueOf(model.topic_id));
                        }
                    } else if (topicType == TopicType.TYPE_REPLY) {
                        showDeleteReplyDialog(model);
                    }
                } else {
                    dialog.dismissDialogEx();
                }
            }
        });
        dialog.show();

    }

    /**
     * item选中
     */
    private void onItemSelect(MyTopicModel topic) {
        if (editMode) {
            topic.isSelected = !topic.isSelected;
            notifyDataSetChanged();
            if (selectAllView != null) {
                updateSelectButton(topics);
            }
        } else
            Router.getInstance().handleUri(topic.uri);
    }

    /**
     * Caches a row's child views once per inflated row. getView stores it as the row's tag and
     * reads it back for recycled rows. containerLayout is package-visible because the click
     * listeners and their reset runnables toggle its selected state.
     */
    class ViewHolder {
        RelativeLayout containerLayout;
        LinearLayout contentLayout;
        private BageImageView singleImageView;
        private TextView titleView;
        private TextView circleNameView;
        private View publishLine;
        private TextView commentCountView;
        private RelativeLayout bottomLayout;
        private ImageView moreButton;
        private MultiImageView multiImageView;
        private DynamicYouziScoreView scoreView;

        private ViewHolder() {
        }

        /**
         * findViewById returns null for an id that the inflated layout lacks, so each id here must
         * exist in layout_my_topic_item_content_for_personal.
         */
        public void findViews(View view) {
            containerLayout = (RelativeLayout) view.findViewById(R.id.llContainer);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.rlBottomContent);
            publishLine = view.findViewById(R.id.publish_line);
            singleImageView = (BageImageView) view.findViewById(R.id.iv_image);
            moreButton = (ImageView) view.findViewById(R.id.ivItemMore);
            multiImageView = (MultiImageView) view.findViewById(R.id.iv_multi_image);
            circleNameView = (TextView) view.findViewById(R.id.tvCircleName);
            titleView = (TextView) view.findViewById(R.id.tvTopicTitle);
            commentCountView = (TextView) view.findViewById(R.id.tvCommentCount);
            scoreView = (DynamicYouziScoreView) view.findViewById(R.id.dynamic_youzi_score); // 优姿分
        }
    }

    private void onReplyClick(final MyTopicModel model) {
        if (editMode) {
            //编辑模式
            model.isSelected = !model.isSelected;
            notifyDataSetChanged();
            if (selectAllView != null) {
                updateSelectButton(topics);
            }
        } else {
            HashMap<String, String> hashMap = new HashMap();
            hashMap.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_10), "" + AccountSupport.getInstance().getUserIdentify(activity.getApplicationContext()));
            String isLogin = AccountSupport.getInstance().getUserId(activity.getApplicationContext()) <= 0 ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_11) : DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_12);
            hashMap.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_13), isLogin);
            hashMap.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_14), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_15));
            //统计 查看主帖
            StatisticsManager.onEventWithAttributes(activity, "ckzt", hashMap);
            StatisticsManager.onEvent(activity, "wdht-ckhf");
            //点击去看主贴
            Router.getInstance().handleUri(model.uri);
        }
    }

    private void updateSelectButton(List<MyTopicModel> topics) {
        if (selectAllView == null)
            return;
        if (isAllSelected(topics)) {
            SkinManager2.getInstance().setImageDrawable(selectAllView, R.drawable.apk_ic_all_vote_on);
            SkinManager2.getInstance().setBackground(selectAllView, R.drawable.apk_press_red_circular);
        } else {
            SkinManager2.getInstance().setImageDrawable(selectAllView, R.drawable.apk_white_hollow_circular);
            selectAllView.setBackgroundResource(0);
        }
    }

    /**
     * 设置布局
     * 根据图片数量和标题行数调整内容区和底部栏
     */
    private void layoutContent(MyTopicModel currentTopic, ViewHolder holder) {
        int height = DeviceUtils2.dpToPx(holder.contentLayout.getContext(), 28);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // Reset first because a recycled row may still carry the fixed height set for a previous
        // topic.
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.requestLayout();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.addRule(RelativeLayout.LEFT_OF, holder.singleImageView.getId());
        layoutParams.addRule(RelativeLayout.BELOW, holder.contentLayout.getId());
        int imageHeight = (int) (imageWidth / IMAGE_RATIO);
        int imageCount = currentTopic.images == null ? 0 : currentTopic.images.size();
        if (imageCount > 0) {
            // Title lines are counted for textWidth, the width left beside the image.
            if (imageCount < 3 && topicType == TopicType.TYPE_REPLY) {
                int lineCount = ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getTextViewLineCount(
                        holder.titleView, currentTopic.title, textWidth);
                // With three or more lines, the bottom bar loses its LEFT_OF rule and sits below
                // the content. The content is then fixed at smallSpacing + imageHeight, e.g. 30 +
                // 229 = 259 px in the constructor example.
                if (lineCount >= 3) {
                    RelativeLayout.LayoutParams belowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    belowParams.addRule(RelativeLayout.BELOW, holder.contentLayout.getId());
                    layoutParams.topMargin = DeviceUtils2.dpToPx(holder.contentLayout.getContext(), 6);
                    holder.bottomLayout.setLayoutParams(belowParams);
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    param.height = smallSpacing + imageHeight;
                    holder.contentLayout.requestLayout();
                } else {
                    layoutParams.topMargin = DeviceUtils2.dpToPx(holder.contentLayout.getContext(), 6);
                    holder.bottomLayout.setLayoutParams(layoutParams);
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Shorter titles keep the bar beside the image with a 6 dp top margin. The
                    // content height is imageHeight - 28 dp + 6 dp, e.g. 229 - 84 + 18 = 163 px
                    // with 3 px per dp.
                    param.height = imageHeight - height + DeviceUtils2.dpToPx(holder.contentLayout.getContext(), 6);
                    holder.contentLayout.requestLayout();
                }
                // In both cases the single image is sized imageWidth by imageHeight, the same size
                // getView requests in ImageOptions.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
                params.height = imageHeight;
                params.width = imageWidth;
                holder.singleImageView.setLayoutParams(params);
            }
            else {
                // Publish rows and rows with three or more images only get a 3 dp gap above the
                // bar.
                layoutParams.topMargin = DeviceUtils2.dpToPx(holder.contentLayout.getContext(), 3);
                holder.bottomLayout.setLayoutParams(layoutParams);
            }
        } else {
            // Without images the bar keeps the default rules and has no top margin.
            layoutParams.topMargin = 0;
            holder.bottomLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置title
     */
    private void bindTitle(ViewHolder holder, MyTopicModel currentTopic) {
        try {
            StringBuilder sb = new StringBuilder();
            int count = 0;
            int hintSize = 1;
            // At most four spans are ever stored here: three tags and the gap.
            CharacterStyle[] spans = new CharacterStyle[20];
            if (currentTopic.is_elite) {
                sb.append(" ");
                spans[count++] = new IconTextSpan(activity.getApplicationContext(),
                        R.color.tag_elite,
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_16));
            }

            if (currentTopic.is_recommended) {
                sb.append(" ");
                spans[count++] = new IconTextSpan(activity.getApplicationContext(),
                        R.color.tag_recommend,
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_17));
            }

            if (currentTopic.is_feeds) {
                sb.append(" ");
                spans[count++] = new IconTextSpan(activity.getApplicationContext(),
                        R.color.tag_shou,
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_18));
            }

            if (count > 0) {
                sb.append(" ");
                spans[count++] = new SpaceSpan(activity.getApplicationContext(), 3);
            }
            SpannableString content = new SpannableString(sb.append(currentTopic.title));

            // With is_elite and is_feeds set, the text is three spaces plus the title. Spans land
            // on characters 0 (elite), 1 (feeds) and 2 (gap). With no tags count stays 0 and the
            // title shows plain.
            for (int i = 0; i <= count - 1; i++) {
                content.setSpan(spans[i], i, i + hintSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    /**
     * Clamps out-of-range positions instead of throwing. With three topics, position 5 returns the
     * third and -1 the first; an empty list returns null.
     */
    @Override
    public MyTopicModel getItem(int position) {
        if (getCount() == 0)
            return null;
        if (position >= getCount())
            position = getCount() - 1;
        else if (position < 0)
            position = 0;
        return topics.get(position);
    }

    /**
     * Uses topic_id as the row id and, unlike getItem, does not clamp the position.
     */
    @Override
    public long getItemId(int position) {
        return topics.get(position).topic_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        final ViewHolder holder;
        if (itemView == null) {
            holder = new ViewHolder();
            LayoutInflater lif = ViewFactory.from(activity).getLayoutInflater();
            // Inflated without attaching; the ListView attaches the row that getView returns.
            itemView = lif.inflate(R.layout.layout_my_topic_item_content_for_personal, null, false);
            itemView.setTag(holder);
            holder.findViews(itemView);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        final MyTopicModel topic = topics.get(position);
        // 优姿分
        bindScore(position, holder, topic);
        // The last row's divider is made INVISIBLE rather than GONE so the row keeps its space.
        // Other rows turn it back on because rows are recycled.
        if (position == getCount() - 1)
            holder.publishLine.setVisibility(View.INVISIBLE);
        else
            holder.publishLine.setVisibility(View.VISIBLE);
        // 加载帖子图片
        if (topic.images != null && topic.images.size() > 0) {
            // Requests images at the shared size, imageWidth by imageWidth / 1.41 (324 by 229 px
            // in the constructor example), tagged with the activity's hash code.
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.fixedSize = true;
            imageOptions.height = (int) (imageWidth / IMAGE_RATIO);
            imageOptions.width = imageWidth;
            imageOptions.placeholderResId = R.color.black_f;
            imageOptions.tag = activity.hashCode();
            imageOptions.backgroundColor = SkinManager2.getInstance().getColor(R.color.white_a);
            // Publish rows use the multi-image view; reply rows choose by image count in
            // bindImages.
            if (topicType == TopicType.TYPE_PUBLISH) {
                bindSingleImage(topic, imageOptions, holder);
            } else
                bindImages(topic, imageOptions, holder);
        } else {
            holder.singleImageView.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.GONE);
        }
        bindTitle(holder, topic);
        //设置社区标题和评论数
        bindCircleName(holder, topic);
        holder.commentCountView.setText(topic.total_review + DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyPersonalTopicListAdapter_string_1));
        // 根据标题及图片大小动态布局
        layoutContent(topic, holder);
        //绑定更多按钮
        bindMoreButton(holder, topic);
        // setOnlyOnce(true) asks for one report per key, and the key is built from topic_id. The
        // position is reported 1-based. Any exception here is swallowed so the row is still
        // returned.
        try {//新动预曝光
            AnalyticsAgent.trackViewDeprecated(itemView, ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setExposureKey("person_home_topic" + topic.topic_id)
                    .setOnlyOnce(true).setPosition(position + 1)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public void onExposureCompelete(boolean complete, String key, BiEntity biEntity) {
                            try {//新动流水
                                // Reads exposureModule and exposureSource when the exposure
                                // completes, not when the row is bound, so later setter calls
                                // still take effect.
                                DynamicBiStatistics.sendSelfHomeStat(exposureModule, exposureSource, 1, topic.topic_id, -1, -1, topic.is_new_community);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public boolean onInterpectExposure(String key, BiEntity biEntity) {
                            return false;
                        }

                    })
                    .build());
        } catch (Exception e) {
        }
        return itemView;
    }

    /**
     * 发布的帖子使用多图控件展示
     */
    private void bindSingleImage(MyTopicModel currentTopic, ImageOptions imageOptions, ViewHolder holder) {
        holder.multiImageView.setVisibility(View.VISIBLE);
        holder.singleImageView.setVisibility(View.GONE);
        if (currentTopic.images.size() > 3) {
            //只截取前3个
            currentTopic.images = currentTopic.images.subList(0, 3);
        }
        holder.multiImageView.setCircleUI(true);
        holder.multiImageView.bindImages(buildImageItems(currentTopic), imageWidth, imageOptions.height, 3, imageOptions);
    }

    /**
     * 根据图片数量选择单图或多图展示
     */
    private void bindImages(MyTopicModel currentTopic, ImageOptions imageOptions, ViewHolder holder) {
        if (currentTopic.images.size() == 1 || currentTopic.images.size() == 2) {
            //一到两张图片的处理
            holder.multiImageView.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
            params.rightMargin = largeSpacing;
            params.height = imageOptions.height;
            params.width = imageWidth;
            holder.singleImageView.setLayoutParams(params);
            if (!TextUtils.isEmpty(currentTopic.video_time))
                holder.singleImageView.loadImageWithBadge(currentTopic.images.get(0), imageOptions, currentTopic.video_time);
            else
                holder.singleImageView.loadImageWithBadge(currentTopic.images.get(0), imageOptions, null);
        } else {
            //多张图片的处理
            holder.multiImageView.setVisibility(View.VISIBLE);
            holder.singleImageView.setVisibility(View.GONE);
            if (currentTopic.images.size() > 3) {
                //只截取前3个
                currentTopic.images = currentTopic.images.subList(0, 3);
            }
            holder.multiImageView.setCircleUI(true);
            holder.multiImageView.bindImages(buildImageItems(currentTopic), imageWidth, imageOptions.height, 3, imageOptions);
        }
    }

    /**
     * Reads the user_delete_topic_review / del_topic value from DoorStore and returns its status
     * flag. A missing value, a value that is not a JSONObject, or any other exception gives false.
     * optBoolean also gives false when status is absent.
     */
    public boolean shouldShowDeleteTip(Context context) {
        try {
            JSONObject value = (JSONObject) DoorStore.getValue(context, "user_delete_topic_review", "del_topic");
            if (value != null)
                return value.optBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Chooses between a publish list and a reply list. It drives the score view, circle label,
     * image binding, layout, more button and action dialog.
     */
    public enum TopicType {
        TYPE_PUBLISH,//帖子发布者
        TYPE_REPLY;//帖子回复者
    }
}
