/*
 * Binds a list of HomeDynamicModel feed entries to list rows and routes each tap on a row to
 * navigation, praise, collect, report or delete actions. getView picks one of two layouts from the
 * model type and caches child views in a ViewHolder. It binds time, praise, text, images and
 * avatar, attaches listeners, and then registers a one-shot exposure statistic. The click listener
 * classes in this package call back into package-private members such as openAuthorPage,
 * openItemTarget, onItemClicked, clickDisabled, sourceType and statPage. The list is changed in
 * place and each change calls notifyDataSetChanged, so the adapter belongs on the main thread,
 * which is also where the Handler field is created.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.protocol.ICommunity2MineStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicBiStatistics;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.dialog.TopActionDialog;
import com.velmefen.seeyou.ui.event.DynamicDetailClickPraiseEvent;
import com.quavolix.circle.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.data.DilutionData;
import com.oblatia.dilutions.data.DilutionDataFactory;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.IndexToggleListener;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dynamic.DeleteCallback;
import dynamic.DynamicCommentListener;
import dilution.DilutionSource;
import analytics.exposure.ExposureListener;

/**
 * 首页动态列表适配器
 */
public class HomeDynamicAdapter extends BaseAdapter {
    /**
     * Receives the adapter's live backing list, not a copy, after deleteDynamic has removed an
     * item.
     */
    public interface OnListChangedListener {
        void onListChanged(List<HomeDynamicModel> remains);
    }

    /**
     * getItemViewType only returns TYPE_DEFAULT and TYPE_SHARE, which matches the two types
     * reported by getViewTypeCount. The list only hands back a recycled row of the same type, so a
     * holder never meets the other layout.
     */
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_FOOTER = 2;
    /**
     * Backing list for every position. The first constructor makes a fresh list; the second uses
     * the caller's list itself, so additions, removals and setData show up in the caller's list
     * too.
     */
    private List<HomeDynamicModel> dataList;
    /**
     * Column code passed to DynamicBiStatistics from getView, onItemClicked and
     * RedirectClickListener.
     */
    int sourceType;
    /**
     * When true, HeaderClickListener and AvatarClickListener ignore avatar taps. Nickname, reply
     * and content taps are not affected.
     */
    boolean clickDisabled;
    Activity activity;
    private int imageMaxWidth = 200;
    /**
     * Screen width minus 80 dp in pixels. For example, a 1080 px wide screen at 3x density gives
     * 1080 - 240 = 840.
     */
    private int textMaxWidth;
    Handler handler = new Handler();
    /**
     * Width passed to bindSingleImage for single-image rows; for example, a 1080 px wide screen
     * gives 540.
     */
    private int halfWidth;
    /**
     * Read once per adapter instance. The row styling it controls is therefore applied only when a
     * row is inflated.
     */
    private boolean newCStyle;
    /**
     * Passed to PersonalActivity.toPersonalIntent when the author page opens. Only setData changes
     * it.
     */
    private int pageFrom;
    private OnListChangedListener callback;
    /**
     * When true, openAuthorPage does nothing and a successful delete does not save the home
     * dynamic cache.
     */
    private boolean readOnly = false;

    private com.oblatia.framework.ui.listener.IndexToggleListener listener;

    /**
     * Starts with an empty list owned by the adapter. Widths are computed here from the
     * application context's screen width and are not recomputed later.
     */
    public HomeDynamicAdapter(Activity activity) {
        this.activity = activity;
        dataList = new ArrayList<>();
        halfWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext()) / 2;
        textMaxWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext())
                - DeviceUtils.dp2px(activity.getApplicationContext(), 80.0F);
        imageMaxWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext())
                - DeviceUtils.dp2px(activity.getApplicationContext(), 80.0F);
        newCStyle = ProtocolInterpreter.getDefault().create(ICommunity2MineStub.class).isShowNewCStyle();
    }

    /**
     * Uses the given list as the backing list by reference. Nothing is copied, and there is no
     * null check before getCount reads it.
     */
    public HomeDynamicAdapter(Activity activity, List<HomeDynamicModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        halfWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext()) / 2;
        textMaxWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext())
                - DeviceUtils.dp2px(activity.getApplicationContext(), 80.0F);
        imageMaxWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext())
                - DeviceUtils.dp2px(activity.getApplicationContext(), 80.0F);
        newCStyle = ProtocolInterpreter.getDefault().create(ICommunity2MineStub.class).isShowNewCStyle();
    }

    /**
     * Turns on the badge over the avatar and the account icon next to the nickname in bindAvatar;
     * off by default.
     */
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    private boolean showBadge = false;

    /**
     * 设置统计页面
     *
     * @param statPage
     */
    public void setStatPage(int statPage) {
        this.statPage = statPage;
    }

    /**
     * Page code sent with every self-home statistic; defaults to 1 until setStatPage is called.
     */
    int statPage = 1;

    /**
     * 统计栏目
     *
     * @param stype
     */
    public void setSourceType(int stype) {
        this.sourceType = stype;
    }

    /**
     * Child views of one row, stored as the row's tag. Fields that belong only to the other layout
     * stay null: vsImages and vsImagesGrid exist only for TYPE_DEFAULT, and llShareContent,
     * ivShareIcon and tvAnswerNum only for TYPE_SHARE. bindAvatar creates badgeView lazily.
     */
    class ViewHolder {
        RelativeLayout container;
        LoaderImageView ivAvatar;
        TextView tvNickname;
        CustomUrlTextView tvContent;
        LinearLayout llExtra;
        LinearLayout llZanReply;
        PraiseButton btnPraise;
        ImageView zanDivider;
        TextView tvReply;
        ViewStub vsImages;
        ViewStub vsImagesGrid;
        ViewStub vsExtra;
        TextView tvExtra;
        LinearLayout llShareContent;
        LoaderImageView ivShareIcon;
        TextView tvShareContent;
        TextView tvSharePublisher;
        TextView tvExtraInfo;
        BadgeImageView badgeView;
        ImageView ivItemMore;
        TextView tvTime;
        View divider;
        TextView tvAnswerNum;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed above a row.
        return position;
    }

    /**
     * 动态列表，是否仅显示
     *
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setClickDisabled(boolean disabled) {
        clickDisabled = disabled;
    }

    public void setListener(com.oblatia.framework.ui.listener.IndexToggleListener listener) {
        this.listener = listener;
    }

    private DynamicCommentListener actionListener;

    public void setActionListener(DynamicCommentListener actionListener) {
        this.actionListener = actionListener;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null model or type 1 uses the default text-and-image layout. Every other type, for
        // example 2, 9 or 29, uses the share layout.
        HomeDynamicModel homeDynamicModel = dataList.get(position);
        if (homeDynamicModel == null) {
            return TYPE_DEFAULT;
        }
        if (homeDynamicModel.type == 1) {// 说说文字+图片混合
            return TYPE_DEFAULT;
        }
        return TYPE_SHARE;
    }

    /**
     * Returns the live backing list. Changes to it are not shown until notifyDataSetChanged is
     * called.
     */
    public List<HomeDynamicModel> getDataList() {
        return dataList;
    }


    public void setCallback(OnListChangedListener callback) {
        this.callback = callback;
    }

    /**
     * Steps: choose the layout type, then either inflate a row and build its holder or reuse the
     * holder from the row's tag. Next bind the shared parts, then the layout-specific parts, then
     * the avatar and listeners, and finally register exposure. An exception while binding,
     * including a null model at this position, is printed, and the partly bound row is returned
     * without exposure tracking.
     */
    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        HomeDynamicModel homeDynamicModel = null;
        try {
            final int layoutType = this.getItemViewType(position);
            // Inflating with attachToRoot false gives the row layout params from the parent
            // without adding it. The list adds the returned view itself.
            if (converView == null) {
                viewHolder = new ViewHolder();
                if (layoutType == TYPE_DEFAULT) {
                    converView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_home_dynamic_item, parent, false);
                    viewHolder.vsImages = (ViewStub) converView.findViewById(R.id.vsImages);
                    viewHolder.vsImagesGrid = (ViewStub) converView.findViewById(R.id.vsImagesGrid);
                    viewHolder.tvContent = (CustomUrlTextView) converView.findViewById(R.id.tvContent);
                    viewHolder.ivItemMore = (ImageView) converView.findViewById(R.id.ivItemMore);
                    viewHolder.tvTime = (TextView) converView.findViewById(R.id.tvTime);
                } else if (layoutType == TYPE_SHARE) {
                    converView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_home_dynamic_item_share, parent, false);
                    viewHolder.tvContent = (CustomUrlTextView) converView.findViewById(R.id.tvContent);
                    viewHolder.ivShareIcon = (LoaderImageView) converView.findViewById(R.id.ivShareIcon);
                    viewHolder.tvShareContent = (TextView) converView.findViewById(R.id.tvShareContent);
                    viewHolder.llShareContent = (LinearLayout) converView.findViewById(R.id.llShareContent);
                    viewHolder.tvSharePublisher = (TextView) converView.findViewById(R.id.tvSharePublisher);
                    viewHolder.ivItemMore = (ImageView) converView.findViewById(R.id.ivItemMore);
                    viewHolder.tvTime = (TextView) converView.findViewById(R.id.tvTime);
                    viewHolder.tvAnswerNum = (TextView) converView.findViewById(R.id.tv_answer_num);
                }
                // These views exist in both layouts, so they are looked up once after the
                // layout-specific ones.
                viewHolder.container = (RelativeLayout) converView.findViewById(R.id.llItemContainer);
                viewHolder.ivAvatar = (LoaderImageView) converView.findViewById(R.id.ivAvatar);
                viewHolder.tvNickname = (TextView) converView.findViewById(R.id.tvNickname);
                viewHolder.btnPraise = (PraiseButton) converView.findViewById(R.id.btn_praise);
                viewHolder.btnPraise.setCanCancelPraise(true);
                viewHolder.tvReply = (TextView) converView.findViewById(R.id.tvReply);
                viewHolder.llZanReply = (LinearLayout) converView.findViewById(R.id.llZanReply);
                viewHolder.zanDivider = (ImageView) converView.findViewById(R.id.zanDivider);
                viewHolder.divider = converView.findViewById(R.id.divider);

                // This styling runs only at inflation. That is enough because newCStyle is fixed
                // for the life of the adapter, and recycled rows keep the styling.
                if (newCStyle) {
                    //新的社区样式
                    viewHolder.zanDivider.setVisibility(View.GONE);
                    viewHolder.tvReply.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                            .getDrawable(R.drawable.newbbs_icon_detail_dis_comment), null, null, null);
                    viewHolder.tvReply.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10.00);
                    SkinManager2.getInstance().setTextColor(viewHolder.tvReply, R.color.black_at);
                    viewHolder.btnPraise.setStyle(1);
                    viewHolder.btnPraise.getTvPraiseCount().setHintTextColor(activity.getApplicationContext().getResources().getColor(R.color.black_at));
                    viewHolder.btnPraise.setUnselect_color(R.color.black_at);
                    viewHolder.btnPraise.getTvPraiseCount().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10.00);
                }

                // The holder is stored on the row so that the else branch can reuse it without
                // calling findViewById again.
                converView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
            }
            homeDynamicModel = dataList.get(position);
            if (!StringUtils.isNull(homeDynamicModel.createTime)) {
                viewHolder.tvTime.setText(formatTime(homeDynamicModel.createTime));
                viewHolder.tvTime.setVisibility(View.VISIBLE);
            }

            // The praise and reply bar appears only for models that allow operations. The praise
            // count is set in both praise states, so a reused row does not keep the previous
            // item's count.
            if (homeDynamicModel.isAllowOperate) {
                viewHolder.llZanReply.setVisibility(View.VISIBLE);
                viewHolder.tvReply.setVisibility(View.VISIBLE);
                viewHolder.tvReply.setText(SdkUtils.formatCount(homeDynamicModel.commentNum));
                viewHolder.btnPraise.setVisibility(View.VISIBLE);
                viewHolder.zanDivider.setVisibility(View.VISIBLE);

                // Only the value 1 means already praised; any other value binds the button as not
                // praised.
                if (homeDynamicModel.isPraise == 1) {
                    viewHolder.btnPraise.setPraiseState(true);
                    viewHolder.btnPraise.setPraiseCount(homeDynamicModel.praiseNum);
                } else {
                    viewHolder.btnPraise.setPraiseState(false);
                    viewHolder.btnPraise.setPraiseCount(homeDynamicModel.praiseNum);
                }
            } else {
                viewHolder.llZanReply.setVisibility(View.GONE);
            }

            if (layoutType == TYPE_DEFAULT) {
                Logger2.debugLegacy("====layoutType=LAYOUT_TYPE_DEFAULT homeDynamicModel.content="
                                + homeDynamicModel.content);
                viewHolder.tvNickname.setText(homeDynamicModel.screenName);
                if (!StringUtils.isNull(homeDynamicModel.content)) {
                    viewHolder.tvContent.setVisibility(View.VISIBLE);
                    viewHolder.tvContent.setText(homeDynamicModel.content);
                } else {
                    viewHolder.tvContent.setVisibility(View.GONE);
                }

                bindImages(converView, viewHolder, homeDynamicModel, position);
            } else if (layoutType == TYPE_SHARE) {
                Logger2.debugLegacy("====layoutType=LAYOUT_TYPE_SHARE sharewords="
                                + homeDynamicModel.shareWords);
                viewHolder.tvNickname.setText(homeDynamicModel.screenName);
                if (!StringUtils.isNull(homeDynamicModel.shareWords)) {
                    String shareWorks = homeDynamicModel.shareWords;
                    viewHolder.tvContent.setText(shareWorks);
                    viewHolder.tvContent.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvContent.setVisibility(View.GONE);
                }
                // The answer count is filled for every share row but shown only for type 29. For
                // example, answer_count 5 shows "+5" followed by the localized suffix.
                viewHolder.tvAnswerNum.setText("+" + homeDynamicModel.answer_count + DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_1));
                viewHolder.tvAnswerNum.setVisibility(homeDynamicModel.type == 29 ? View.VISIBLE : View.GONE);
                // The first image URL, if present and not empty, becomes the rounded share icon.
                // Otherwise the placeholder drawable is set directly, so a reused row does not
                // keep another item's icon.
                if (homeDynamicModel.imagesList != null && homeDynamicModel.imagesList.size() > 0
                        && !StringUtils.isNull((homeDynamicModel.imagesList
                        .get(0)))) {
                    String iconUrl = homeDynamicModel.imagesList.get(0);
                    ImageOptions options = new ImageOptions();
                    options.rounded = true;
                    options.placeholder = R.drawable.tata_img_goodtopic;
                    options.height = options.width = AvatarPlaceholderUtil.getIconSize(activity.getApplicationContext());
                    ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(),
                            viewHolder.ivShareIcon,
                            iconUrl, options, null);
                } else {
                    viewHolder.ivShareIcon.setImageResource(R.drawable.tata_img_goodtopic);
                }

                viewHolder.tvShareContent.setText(homeDynamicModel.content);
                // The line under the shared content depends on type: 9 shows tipCategory, 19
                // descripe, 20 chapter_title, and any other type publisher. An empty value hides
                // the line.
                switch (homeDynamicModel.type) {
                    case 9: {
                        if (!StringUtils.isNull(homeDynamicModel.tipCategory)) {
                            viewHolder.tvSharePublisher.setVisibility(View.VISIBLE);
                            viewHolder.tvSharePublisher.setText(homeDynamicModel.tipCategory);
                        } else {
                            viewHolder.tvSharePublisher.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 19: {
                        if (!StringUtils.isNull(homeDynamicModel.descripe)) {
                            viewHolder.tvSharePublisher.setVisibility(View.VISIBLE);
                            viewHolder.tvSharePublisher.setText(homeDynamicModel.descripe);
                        } else {
                            viewHolder.tvSharePublisher.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 20: {
                        if (!StringUtils.isNull(homeDynamicModel.chapter_title)) {
                            viewHolder.tvSharePublisher.setVisibility(View.VISIBLE);
                            viewHolder.tvSharePublisher.setText(homeDynamicModel.chapter_title);
                        } else {
                            viewHolder.tvSharePublisher.setVisibility(View.GONE);
                        }
                        break;
                    }
                    default: {
                        if (!StringUtils.isNull(homeDynamicModel.publisher)) {
                            viewHolder.tvSharePublisher.setVisibility(View.VISIBLE);
                            viewHolder.tvSharePublisher.setText(homeDynamicModel.publisher);
                        } else {
                            viewHolder.tvSharePublisher.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // 绑定头像
            bindAvatar(viewHolder, homeDynamicModel);
            // 绑定对事件
            bindListeners(viewHolder, homeDynamicModel, position, layoutType);
        } catch (Exception e) {
            e.printStackTrace();
            return converView;
        }

        try {
            // Copied into a local that is effectively final so the anonymous exposure listener can
            // capture it.
            HomeDynamicModel finalHomeDynamicModel = homeDynamicModel;
            // The exposure key is "person_home_dynamic" plus the model id, and onlyOnce is set, so
            // an item that scrolls back into view is not counted again. When exposure completes, a
            // self-home statistic with action code 1 is sent. The position is 1-based, so list
            // index 0 is reported as 1.
            AnalyticsAgent.trackViewDeprecated(converView, ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setExposureKey("person_home_dynamic" + homeDynamicModel.id)
                    .setOnlyOnce(true)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public boolean onInterpectExposure(String endType, BiEntity biEntity) {
                            return false;
                        }

                        @Override
                        public void onExposureCompelete(boolean result, String key, BiEntity biEntity) {
                            try {
                                DynamicBiStatistics.sendSelfHomeStat(sourceType, statPage, 1, finalHomeDynamicModel.id,
                                        finalHomeDynamicModel.original_id, finalHomeDynamicModel.type,
                                        finalHomeDynamicModel.is_new_community);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setPosition(position + 1)
                    .build());

        } catch (Exception e) {
            //data曝光
        }
        return converView;
    }

    /**
     * Formats through CalendarUtil. Any exception is printed and gives an empty string, so a bad
     * timestamp cannot break getView.
     */
    public static String formatTime(String time) {
        try {
            return CalendarUtil.formatTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 绑定 相关 响应事件
     *
     * @param viewHolder
     * @param homeDynamicModel
     * @param position
     */
    private void bindListeners(ViewHolder viewHolder, final HomeDynamicModel homeDynamicModel, int position, int layoutType) {
        // New listener objects are made on every bind, so each one captures the model now shown by
        // a row that may be reused. The more button gets a HomeDynamicMoreClickListener that holds
        // this holder; ResetSelectedRunnable later reaches holder.container through it. The reply
        // button gets a ReplyClickListener for both layouts.
        try {
            switch (layoutType) {
                // Default rows: avatar taps go to HeaderClickListener, which honours
                // clickDisabled, and nickname taps go to ProfileClickListener, which skips type
                // -1.
                case TYPE_DEFAULT: {
                    // 头像
                    viewHolder.ivAvatar.setOnClickListener(new HeaderClickListener(this, homeDynamicModel));
                    // 昵称
                    viewHolder.tvNickname.setOnClickListener(new ProfileClickListener(this, homeDynamicModel));
                    // A long press on the single-image stub opens the item dialog with isBig
                    // false. Returning false does not consume the event.
                    viewHolder.vsImages.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showItemDialog(homeDynamicModel, v, false); // 显示列表上图片二次弹框
                            return false;
                        }
                    });
                    break;
                }
                // Share rows: avatar taps go to AvatarClickListener, nickname taps to
                // UserNameClickListener, and taps on the shared content to RedirectClickListener,
                // which calls openItemTarget.
                case TYPE_SHARE: {
                    // 头像
                    viewHolder.ivAvatar.setOnClickListener(new AvatarClickListener(this, homeDynamicModel));
                    // 昵称
                    viewHolder.tvNickname.setOnClickListener(new UserNameClickListener(this, homeDynamicModel));
                    // 分享内容
                    viewHolder.llShareContent.setOnClickListener(new RedirectClickListener(this, homeDynamicModel));
                    break;
                }
                default:
                    break;
            }
            // 更多按钮
            viewHolder.ivItemMore.setOnClickListener(new HomeDynamicMoreClickListener(this, viewHolder, homeDynamicModel));
            // 回复按钮
            viewHolder.tvReply.setOnClickListener(new ReplyClickListener(this, homeDynamicModel));
            // Returns true only after togglePraise has been called; every earlier exit returns
            // false. The checks run in this order: a muted author (mNoMoreTalking) shows a toast,
            // then the optional phone binding, the network, and login with a nickname, and after
            // that statistics are recorded and the praise is toggled.
            viewHolder.btnPraise.setOnPraiseButtonListener(new PraiseButton.PraiseListener() {

                @Override
                public boolean onPraiseClick(boolean isPraise) {
                    if (homeDynamicModel.mNoMoreTalking) {
                        ToastUtils2.show(activity, DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_9));
                        return false;
                    }
                    // Phone binding is checked only when the like switch of NewsHomeDoorController
                    // is on. A true result from enterBindingIfNeeded means the bind page was
                    // opened, and the tap is dropped.
                    if (NewsHomeDoorController.getInstance().isNewsLike()) {
                        if (PhoneBindController.getInstance().enterBindingIfNeeded(activity, new BindUiConfig())) {
                            return false;
                        }
                    }
                    // With no network the tap is dropped and no message is shown.
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        if (!UserNameManager.getInstance().verifyLoggedInWithNickname(activity.getApplicationContext(),
                                activity.getResources().getString(R.string.login_if_youwant_something))) {
                            return false;
                        }
                        // Statistics are recorded only after the login check passes, so blocked
                        // taps are not counted.
                        StatisticsManager.onEvent(activity, "dz");

                        // The statistic label depends on whether the author's user_type equals
                        // OBLATIA_ACCOUNT's account type.
                        String name = DynamicLangController.getString(AccountAction.OBLATIA_ACCOUNT.getAccountType() == homeDynamicModel.user_type ? R.string.Seeyou_Mine_HomeDynamicAdapter_string_10 : R.string.Seeyou_Mine_HomeDynamicAdapter_string_11);
                        EventReporter.getInstance().recordStatistic(activity, "grzy-dz", -323, name);
                        togglePraise(homeDynamicModel, isPraise);
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定图片 1张图片展示一大图，大于等于2，用网格列表展示
     *
     * @param convertView
     * @param viewHolder
     * @param homeDynamicModel
     * @param position
     */
    private void bindImages(View convertView, ViewHolder viewHolder,
                            final HomeDynamicModel homeDynamicModel, int position) {
        // More than one image uses the grid, exactly one uses a single large image at halfWidth,
        // and a null or empty list hides both stubs. For example, three URLs show the grid with
        // all three, and one URL shows only llImageContainer.
        try {
            if (homeDynamicModel.imagesList != null
                    && homeDynamicModel.imagesList.size() > 0) {
                if (homeDynamicModel.imagesList.size() > 1) {
                    // Making a ViewStub visible inflates it the first time. The lookup of gvImage
                    // below only works after that.
                    viewHolder.vsImagesGrid.setVisibility(View.VISIBLE);
                    viewHolder.vsImages.setVisibility(View.GONE);
                    // 网格列表展示图片
                    MeasureGridView mgv = (MeasureGridView) convertView
                            .findViewById(R.id.gvImage);
                    // The grid adapter is cached on the model in imagesListAdapter. Rebinding the
                    // same item reuses it and its long-click listener instead of building new
                    // ones.
                    DynamicImageAdapter adapter = (DynamicImageAdapter) homeDynamicModel.imagesListAdapter;
                    if (adapter == null) {
                        adapter = new DynamicImageAdapter(
                                activity.getApplicationContext(), homeDynamicModel.imagesList, false,
                                0);
                        // A long press on a grid image opens the item dialog with isBig true.
                        adapter.setLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                showItemDialog(homeDynamicModel, v, true);
                                return false;
                            }
                        });
                        homeDynamicModel.imagesListAdapter = adapter;
                    }
                    // The adapter is set again on every bind, because a reused row may still show
                    // another item's grid.
                    mgv.setAdapter(adapter);
                } else {
                    // Inflates the single-image stub on first use, so llImageContainer can be
                    // found below.
                    viewHolder.vsImages.setVisibility(View.VISIBLE);
                    viewHolder.vsImagesGrid.setVisibility(View.GONE);
                    // 展示单张大图
                    LinearLayout llImageContainer = (LinearLayout) convertView
                            .findViewById(R.id.llImageContainer);
                    bindSingleImage(llImageContainer, homeDynamicModel,
                            halfWidth, false);
                }
            } else {
                // With no images both stubs are hidden; a stub that was never inflated stays
                // uninflated.
                viewHolder.vsImages.setVisibility(View.GONE);
                viewHolder.vsImagesGrid.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定头像
     *
     * @param viewHolder
     * @param homeDynamicModel
     */
    private void bindAvatar(ViewHolder viewHolder, HomeDynamicModel homeDynamicModel) {
        // Loading and badge errors are printed and ignored, so binding continues for the rest of
        // the row.
        try {
            String url = "";
            // The URL is chosen by type. Type 3 uses the user avatar when isRecommend is 1,
            // otherwise typeIcon falling back to iconUrl. Types 6 and 7 prefer avatUrl over the
            // user avatar. Type 8 uses typeIcon or iconUrl. All other types use
            // avatarModel.medium.
            switch (homeDynamicModel.type) {
                case 3:
                    if (homeDynamicModel.isRecommend == 1) {//是否推荐帖子，如果是，则用户头像
                        if (homeDynamicModel.avatarModel != null) {
                            url = homeDynamicModel.avatarModel.medium;
                        }
                    } else {
                        if (!StringUtils.isNull(homeDynamicModel.typeIcon)) {
                            url = homeDynamicModel.typeIcon;
                        } else {
                            url = homeDynamicModel.iconUrl;
                        }
                    }
                    break;
                case 6://如果有头像，使用头像
                case 7:
                    if (!StringUtils.isNull(homeDynamicModel.avatUrl)) {
                        url = homeDynamicModel.avatUrl;
                    } else {
                        if (homeDynamicModel.avatarModel != null) {
                            url = homeDynamicModel.avatarModel.medium;
                        }
                    }
                    break;
                case 8:
                    if (!StringUtils.isNull(homeDynamicModel.typeIcon)) {
                        url = homeDynamicModel.typeIcon;
                    } else {
                        url = homeDynamicModel.iconUrl;
                    }
                    break;
                default://其他类型取默认用户头像
                    if (homeDynamicModel.avatarModel != null) {
                        url = homeDynamicModel.avatarModel.medium;
                    }
                    break;
            }
            // Any empty result falls back to the user avatar. For example, type 8 with empty
            // typeIcon and iconUrl ends up with avatarModel.medium when avatarModel is set.
            if (StringUtils.isNull(url)) {
                if (homeDynamicModel.avatarModel != null) {
                    url = homeDynamicModel.avatarModel.medium;
                }
            }
            if (!StringUtils.isNull(url)) {
                ImageOptions imgOp = new ImageOptions();
                imgOp.failHolder = imgOp.placeholder = R.drawable.apk_mine_photo;
                imgOp.circle = true;
                // The avatar is drawn as a circle at the size from AvatarPlaceholderUtil. The same
                // drawable is used while loading and on failure.
                imgOp.height = imgOp.width = AvatarPlaceholderUtil.getAvatarSize(activity.getApplicationContext());
                ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), viewHolder.ivAvatar, url, imgOp, null);
            }
            // Runs only when showBadge is set. Whether the badge shows depends on
            // AccountAction.isShowV with user_type, is_mp_vip and isvip.
            if (showBadge) {
                if (AccountAction.isShowV(homeDynamicModel.user_type, homeDynamicModel.is_mp_vip, homeDynamicModel.isvip)) {
                    // The badge view is created once per holder, and its icon is set only at
                    // creation. Later binds only show or hide it.
                    if (viewHolder.badgeView == null) {
                        viewHolder.badgeView = new BadgeImageView(activity.getApplicationContext(), viewHolder.ivAvatar);
                        viewHolder.badgeView.setBadgePosition(4);
                        viewHolder.badgeView.setImageResource(AccountAction.getShowVIconSize12(homeDynamicModel.user_type, homeDynamicModel.is_mp_vip, homeDynamicModel.isvip));
                    }
                    viewHolder.badgeView.show();
                } else {
                    if (viewHolder.badgeView != null && viewHolder.badgeView.isShown()) {
                        viewHolder.badgeView.hide();
                    }
                }
                // 美柚号补充处理
                if (AccountAction.OBLATIA_ACCOUNT.ordinal() == homeDynamicModel.user_type || AccountAction.BRAND_ACCOUNT.ordinal() == homeDynamicModel.user_type) {
                    viewHolder.tvNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_icon_meiyouhao, 0);
                } else {
                    viewHolder.tvNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定单张图片
     *
     * @param llImageContainer
     * @param dynamicModel
     */
    private void bindSingleImage(LinearLayout llImageContainer,
                                 HomeDynamicModel dynamicModel, int imageWidth, boolean isLongBadge) {
        // Loads only the first URL of imagesList. A tap goes to HomeDynamicItemClickListener, and
        // a long press opens the item dialog with isBig true; errors in the dialog are printed and
        // the press is not consumed.
        ViewUtilController.getInstance().loadLinearImageWithLongBadge(activity.getApplicationContext(),
                llImageContainer, dynamicModel.imagesList.get(0),
                imageWidth, isLongBadge, new HomeDynamicItemClickListener(this, dynamicModel), new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            showItemDialog(dynamicModel, v, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

    }


    /**
     * 判断是否是官方的推荐
     *
     * @param model
     * @return
     */
    public boolean isRecommendType(HomeDynamicModel model) {
        // Types 15, 28 and 16 count as recommendations here.
        return model.type == 15 || model.type == 28 || model.type == 16;
    }

    private boolean isRecommendAt(int position) {
        HomeDynamicModel model = dataList.get(position);
        if (model == null) {
            return false;
        }
        // Unlike isRecommendType, this leaves out type 16, and it returns false for a null entry.
        return model.type == 15 || model.type == 28;
    }

    private boolean isShareTopicAt(int position) {
        HomeDynamicModel model = dataList.get(position);
        if (model == null) {
            return false;
        }
        // Types 2, 27 and 18; a null entry gives false.
        return model.type == 2 || model.type == 27 || model.type == 18;
    }

    /**
     * 添加第一个
     *
     * @param mData
     */
    public void addFirst(HomeDynamicModel mData) {
        // A null model is ignored and notifyDataSetChanged is not called.
        if (mData == null) {
            return;
        }
        dataList.add(0, mData);
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still notifies. setData relies on this to refresh after
     * clearing.
     */
    public void appendData(List<HomeDynamicModel> newList) {
        if (newList != null) {
            dataList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public HomeDynamicModel getModelAt(int index) {
        try {
            // An index at or past the end gives null. A negative index throws inside the try,
            // where it is printed, and also gives null.
            if (dataList != null && index < dataList.size()) {
                return dataList.get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HomeDynamicModel getLastModel() {
        // Returns null for an empty list instead of throwing.
        if (dataList.size() > 0) {
            return dataList.get(dataList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 有没有链接类型dynamic
     */
    public boolean isLinkedType(HomeDynamicModel model) {
        // Types 1, 2, 27, 11, 12, 13 and 14.
        return model.type == 1 || model.type == 2 || model.type == 27 ||
                model.type == 11 || model.type == 12 || model.type == 13 ||
                model.type == 14;
    }


    /**
     * Errors are printed and skip the notify. Nothing is rethrown to the caller.
     */
    public void removeItem(HomeDynamicModel data) {
        try {
            Iterator<HomeDynamicModel> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                HomeDynamicModel next = iterator.next();
                // The match key depends on the list entry: entries with a positive id match by id,
                // others by uuid. For example, an entry with id 0 matches on uuid. Only the first
                // match is removed, and a miss still notifies.
                if (next.id > 0) {
                    if (next.id == data.id) {
                        iterator.remove();
                        break;
                    }
                } else {
                    if (next.uuid.equals(data.uuid)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from the detail page's delete callback. Looks up the model by id and passes it to
     * deleteDynamic, whose result callback removes it from the list.
     */
    public void deleteAt(int id) {
        HomeDynamicModel findModel = findById(id);
        deleteDynamic(findModel);
        notifyDataSetChanged();
    }

    /**
     * 通过id找到实体
     *
     * @param id
     * @return
     */
    private HomeDynamicModel findById(int id) {
        // Returns the first entry whose id matches, or null if there is none.
        HomeDynamicModel findModel = null;
        Iterator<HomeDynamicModel> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            HomeDynamicModel next = iterator.next();
            if (next.id == id) {
                findModel = next;
                break;
            }
        }
        return findModel;
    }

    /**
     * Clears the list and refills it in place. Passing the list from getDataList empties it,
     * because clear runs before addAll reads it.
     */
    public void setData(List<HomeDynamicModel> list, int pageFrom) {
        this.pageFrom = pageFrom;
        dataList.clear();
        appendData(list);
    }

    /**
     * 是否打开详情页
     *
     * @return
     */
    public boolean opensDetail(HomeDynamicModel model) {
        // Types 1, 2, 27, 11, 12, 13, 20, 14, 24 and 36 open DynamicDetailActivity from
        // onItemClicked.
        return model.type == 1 || model.type == 2 || model.type == 27 ||
                model.type == 11 || model.type == 12 || model.type == 13 ||
                model.type == 20 || model.type == 14 || model.type == 24 ||
                model.type == 36;
    }

    /**
     * 是否评论类型
     *
     * @return
     */
    public boolean isCommentType(HomeDynamicModel model) {
        // Types 2, 27, 17, 26, 15 and 28.
        return model.type == 2 || model.type == 27 || model.type == 17 || model.type == 26 || model.type == 15 || model.type == 28;
    }

    /**
     * 是否话题类型
     */
    public boolean isTopicType(HomeDynamicModel model) {
        // Types 18 and 16.
        return model.type == 18 || model.type == 16;
    }

    private void showItemDialog(HomeDynamicModel homeDynamicModel, View view, boolean isBig) {
        try {
            // No dialog is shown for types -1, 3, 20, 13 and 14.
            if (homeDynamicModel.type == -1 || homeDynamicModel.type == 3
                    || homeDynamicModel.type == 20 || homeDynamicModel.type == 13 || homeDynamicModel.type == 14) {
                return;
            }
            boolean isAdmin = false;
            boolean isAuthor = false;
            // isAdmin is set when userId equals the value from UserController.getLatestTimestamp,
            // or when isExpand is 1. isAuthor is set only when isExpand is 1, so isAuthor always
            // implies isAdmin.
            if (homeDynamicModel.userId == UserController.getInstance().getLatestTimestamp(activity.getApplicationContext())) {
                isAdmin = true;
            } else if (homeDynamicModel.isExpand == 1) {
                isAdmin = true;
            }
            if (homeDynamicModel.isExpand == 1) {
                isAuthor = true;
            }
            // The dialog is therefore skipped only when isExpand is 1 on a big image. For example,
            // the current user's own item with isExpand 0 still shows it, with isAdmin true and
            // isAuthor false.
            if (isAuthor && isAdmin && isBig) {
                return;

            }

            // Action 1 copies the text, 2 collects the item, and 3 goes to banUser. Errors in each
            // action are printed so the dialog callback never throws.
            TopActionDialog dialog = new TopActionDialog(activity, view, true, isAuthor, isAdmin, isBig, new TopActionDialog.OnActionSelectedListener() {
                @Override
                public void onActionSelected(int action) {
                    switch (action) {
                        case 1: {
                            try {
                                String text = homeDynamicModel.content;
                                // Types 2 and 27 copy the share words instead of the content.
                                if (homeDynamicModel.type == 2 || homeDynamicModel.type == 27) {
                                    text = homeDynamicModel.shareWords;
                                }
                                // A toast reports whether the copy succeeded.
                                if (StringUtils.copyToClipboard(activity.getApplicationContext(), text)) {
                                    ToastUtils2.show(activity.getApplicationContext(), DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_18));
                                } else {
                                    ToastUtils2.show(activity.getApplicationContext(), DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_19));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 2: {
                            try {
                                collectDynamic(homeDynamicModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 3: {
                            try {
                                banUser(homeDynamicModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态拥有者 弹出二次确认弹框
     */
    final void showOwnerMenu(final HomeDynamicModel dynamic) {

        // The menu has a single red item. Choosing it at position 0 leads to the delete
        // confirmation.
        List<BottomDialogItem> bottomDialogItems = new ArrayList<BottomDialogItem>();
        com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem item1 = new com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem();
        item1.title = DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_20);
        item1.textColor = R.color.red_b;
        bottomDialogItems.add(item1);
        final com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog dialog = new com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog(activity, bottomDialogItems);
        dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position, String bottomDialogName) {
                switch (position) {
                    case 0: {
                        confirmDeleteDynamic(dynamic);
                        break;
                    }
                    case 1: {
                        dialog.dismissDialogEx();
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 该动态属于其他用户时弹出的菜单
     */
    final void showOtherMenu(final HomeDynamicModel dynamic) {
        // Position 0 collects the item and position 1 goes to banUser. Both check login
        // themselves.
        List<BottomDialogItem> bottomDialogItemList = new ArrayList<BottomDialogItem>();
        com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem item1 = new com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem();
        item1.title = (DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_7));
        bottomDialogItemList.add(item1);

        com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem item2 = new com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem();
        item2.title = (DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_8));
        bottomDialogItemList.add(item2);

        final com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog dialog = new com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog(activity, bottomDialogItemList);
        dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position, String bottomDialogName) {
                switch (position) {
                    case 0: {
                        collectDynamic(dynamic);
                        break;
                    }
                    case 1: {
                        banUser(dynamic);
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 打开动态详情页面
     */
    public void openDetail(HomeDynamicModel model, boolean openKeyboard) {
        // Requires a logged-in user with a nickname; otherwise it returns without opening
        // anything.
        if (!UserNameManager.getInstance().verifyLoggedInWithNickname(activity.getApplicationContext(),
                activity.getResources().getString(R.string.login_if_youwant_something))) {
            return;
        }
        int typeid = model.id;
        int dt = model.type;
        Logger2.debugLegacy("====dynamic type=" + dt);
        // Types 13, 16 and 18 are recorded under "grzy-zxt" and all others under "grzy-ht", with
        // the same label.
        if (dt == 13 || dt == 16 || dt == 18) {
            EventReporter.getInstance().recordStatistic(activity, "grzy-zxt", -323, DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_22));
        } else {
            EventReporter.getInstance().recordStatistic(activity, "grzy-ht", -323, DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_22));
        }
        Logger2.debugLegacy("====id=" + typeid);

        // The detail page gets the id and isAllowOperate. Its delete callback calls deleteAt,
        // which routes the model through deleteDynamic.
        DynamicDetailActivity.enterActivity(activity, typeid, model.isAllowOperate, openKeyboard,
                new DeleteCallback() {
                    @Override
                    public void onDeleted(int id) {
                        // 通知刷新
                        deleteAt(id);
                    }
                });
    }


    final void openItemTarget(HomeDynamicModel dynamic) {
        int type = dynamic.type;
        // This branch is checked first, so 17, 26, 20 and 21, which isLinkType also lists, are
        // opened here by redirect_url. The dilution branch below therefore only handles 15, 28, 16
        // and 18.
        if (type == 14 || type == 13 || type == 12 || type == 19 || type == 20
                || type == 2 || type == 27 || type == 17 || type == 26 || type == 22
                || type == 21 || type == 24 || type == 23 || type == 36) {
            // An attributed "myq-ckht" event is sent only for types 2, 27, 17 and 26, and includes
            // whether the user is logged in.
            if (type == 2 || type == 27 || type == 17 || type == 26) {
                Map<String, String> map = new HashMap<>();
                map.put(DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_13),
                        "" + ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue());
                String isLogin = DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_14);
                if (UserController.getInstance().isLoggedIn(activity)) {
                    isLogin = DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_15);
                }
                map.put(DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_16), isLogin);
                map.put(DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_2), DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_17));
                StatisticsManager.onEventWithAttributes(activity, "myq-ckht", map);
            }

            // Type 24 passes ga_position 2 to the router.
            if (dynamic.type == 24) {
                Map<String, Object> map = new HashMap<>();
                map.put("ga_position", 2);
                Router.getDefault().openUrlWithParams(dynamic.redirect_url, map, null);
            } else {
                Map<String, Object> map = new HashMap<>();
                // Only a redirect_url that starts with the news video route gets the
                // DILUTIONS_JUMP_SRC tag.
                if (!TextUtils.isEmpty(dynamic.redirect_url) && dynamic.redirect_url.startsWith("oblatia:///news/video")){
                    map.put("DILUTIONS_JUMP_SRC", "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_USERHOME");
                }
                Router.getDefault().openUrlWithParams(dynamic.redirect_url, map, null);
            }
        } else if (isLinkType(dynamic)) {
            // The source sets becomeFirstResponder to false on the outgoing intent and returns
            // false from handle.
            DilutionData data = DilutionDataFactory.newBuilder(null, new DilutionSource<Object>() {
                @Override
                public boolean handle(DilutionEntry<Object> objectDilutionEntry) {
                    Intent intent = objectDilutionEntry.getIntent();
                    intent.putExtra("becomeFirstResponder", false);
                    return false;
                }
            }, null).build();
            Router.getDefault().openDilution(dynamic.redirect_url, data);
        } else {
            // Any other type falls through to openRedirect.
            openRedirect(dynamic);
        }
    }


    final void openAuthorPage(HomeDynamicModel homeDynamicModel) {
        // readOnly turns this into a no-op. A user_status of 2 shows a toast instead of the
        // profile.
        if (!readOnly) {
            if (homeDynamicModel.user_status == 2) {
                ToastUtils2.show(activity.getApplicationContext(), DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_12));
            } else {
                PersonalActivity.toPersonalIntent(activity, homeDynamicModel.userId, pageFrom, null);
            }
        }

    }

    private void openLink(HomeDynamicModel dynamic, boolean openKeyboard) {
        // Link types open r_redirect_url, with becomeFirstResponder carrying the keyboard flag.
        // For example, type 15 from onItemClicked ends here.
        if (isLinkType(dynamic)) {
            Map<String, Object> map = new HashMap<>();
            map.put("becomeFirstResponder", openKeyboard);
            Router.getDefault().openUrlWithParams(dynamic.r_redirect_url, map, null);
        } else {
            openRedirect(dynamic);
        }
    }

    /**
     * 按类型跳转到话题、工具页或跳转地址
     */
    private void openRedirect(HomeDynamicModel dynamic) {
        // Types not listed below do nothing.
        switch (dynamic.type) {
            case 2:
            case 27: {
                Map<String, Object> map = new HashMap<>();
                // The topic page is opened with originalId, not id.
                map.put("topicID", dynamic.originalId);
                Router.getDefault().openPath("oblatia", "/circles/group/topic", map);
                break;
            }
            case 19:
            case 22:
            case 23:
            case 24:
                // Types 19, 22, 23 and 24 open r_redirect_url without extra parameters.
                Router.getDefault().openUrl(dynamic.r_redirect_url);
                break;
            case 11:
            case 12:
                StatisticsManager.onEvent(activity, "myq-xgj");
                // Types 11 and 12 open toolUrl in a web view whose title comes from the page.
                WebViewActivity.enterActivity(activity.getApplicationContext(),
                        WebViewParams.newBuilder().withUrl(dynamic.toolUrl).withTitle("").withUseWebTitle(true)
                                .withIgnoreNight(false).withRefresh(false).build());
                break;
            default:
                break;
        }
    }

    private boolean isLinkType(HomeDynamicModel dynamic) {
        // Types 15, 28, 16, 17, 26, 20, 18 and 21.
        return dynamic.type == 15 || dynamic.type == 28 || dynamic.type == 16
                || dynamic.type == 17 || dynamic.type == 26 || dynamic.type == 20
                || dynamic.type == 18 || dynamic.type == 21;
    }

    private boolean isSpecialType(HomeDynamicModel dynamic) {
        // True only for type 18.
        if (dynamic.type == 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加收藏----调用接口
     */
    private void collectDynamic(final HomeDynamicModel dynamic) {
        // The "ss-sc" event is recorded before the login check, so it is counted even when the
        // user is sent to log in.
        StatisticsManager.onEvent(activity.getApplicationContext(), "ss-sc");
        // The collection is added only when redirectIfNotLoggedIn returns false.
        if (!AccountController.getInstance().redirectIfNotLoggedIn(activity.getApplicationContext(),
                activity.getResources().getString(R.string.login_if_youwant_something))) {
            HomeDynamicController.getInstance().addCollection(activity.getApplicationContext(), dynamic.id);
        }
    }

    private void confirmDeleteDynamic(final HomeDynamicModel dynamic) {
        // Requires a logged-in user with a nickname before the confirmation dialog is shown.
        if (!UserNameManager.getInstance().verifyLoggedInWithNickname(activity.getApplicationContext(),
                activity.getResources().getString(R.string.login_if_youwant_something))) {
            return;
        }
        // Confirming calls deleteDynamic; cancelling does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_4),
                DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_21));
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                deleteDynamic(dynamic);
            }

            @Override
            public void onCancle() {
            }
        });
        confirmDialog.show();
    }

    private void banUser(final HomeDynamicModel dynamic) {
        // Login is checked before the confirmation dialog is shown and again when it is confirmed.
        if (AccountController.getInstance().redirectIfNotLoggedIn(activity.getApplicationContext(),
                activity.getResources().getString(R.string.login_if_youwant_something))) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_4),
                DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_5) + dynamic.screenName + DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_6));
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                if (!AccountController.getInstance().redirectIfNotLoggedIn(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.login_if_youwant_something))) {
                    // Reports with the dynamic's id and its author's userId.
                    HomeDynamicController.getInstance().complainDynamicDetail(activity, dynamic.id, dynamic.userId, 0, 1);
                }
            }

            @Override
            public void onCancle() {
            }
        });
        confirmDialog.show();
    }

    /**
     * 删除该条动态---调用接口
     */
    public void deleteDynamic(final HomeDynamicModel dynamic) {
        // The event is recorded when the request is sent. The list changes only in the result
        // callback.
        StatisticsManager.onEvent(activity, "ss-scss");
        HomeDynamicController.getInstance().deleteDynamic2(activity, dynamic, dynamic.type,
                new com.oblatia.framework.ui.listener.ResultListener() {
                    @Override
                    public void onResult(Object data) {
                        try {
                            // The result is cast to HomeDynamicModel and removed by id, or by uuid
                            // for entries without a positive id.
                            removeItem((HomeDynamicModel) data);
                            // The remaining list is saved as the home dynamic cache unless
                            // readOnly is set.
                            if (!readOnly) {
                                HomeDynamicController.getInstance().saveHomeDynamicCache(activity,
                                        dataList);
                            }
                            // The listener receives the live list after removal.
                            if (callback != null) {
                                callback.onListChanged(dataList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void togglePraise(HomeDynamicModel model, boolean isPraised) {
        try {
            // isPraised false cancels the praise online. The event below is not posted for a
            // cancel.
            if (!isPraised) {
                // 取消点赞
                HomeDynamicController.getInstance().cancelPraiseOnline(activity, model.id, model.type);
            } else {
                // Type 23 is praised through MineSeeyouMainStub.thumbUp with originalId and fixed
                // position and type entries; other types use praiseOnline with id.
                if (model.type == 23) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("position", 2);
                    map.put("type", 3);
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).thumbUp(model.originalId, map);
                } else {
                    // 点赞
                    HomeDynamicController.getInstance().praiseOnline(activity, model.id, model.type);
                }
                // Posted after every praise, with the dynamic's id.
                EventBus.getDefault().post(new DynamicDetailClickPraiseEvent(model.id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onItemClicked(HomeDynamicModel model, boolean openKeyBoard) {
        // Detail types open the detail page. Types 18, 17 and 26 go to openItemTarget, and all
        // others go to openLink. For example, type 15 reaches openLink and opens r_redirect_url
        // with the keyboard flag.
        if (opensDetail(model)) {
            openDetail(model, openKeyBoard);
        } else {
            if (model.type == 18 || model.type == 17 || model.type == 26) {
                openItemTarget(model);
            } else {
                openLink(model, openKeyBoard);
            }
        }

        if (null != model) {
            try {
                // Origin id and type stay -1 unless the type is 36. The event uses action code 2.
                int originId = -1;
                int originType = -1;
                if (model.type == 36) {
                    originId = model.original_id;
                    originType = model.type;
                }
                DynamicBiStatistics.sendSelfHomeStat(sourceType, statPage, 2, model.id, originId,
                        originType, model.is_new_community);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void playPraiseAnimation(final ImageView view) {
        // Scales the view up to 1.5x around its centre in 200 ms, then back to 1.0x in 500 ms, for
        // 700 ms in total.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
                1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(200);
        // fillAfter keeps the view at 1.5x until the second animation starts from that scale.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The second animation starts when the first ends, and fillAfter leaves the view
                // at its normal size.
                ScaleAnimation animation2 = new ScaleAnimation(1.5f, 1.0f,
                        1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(500);
                animation2.setFillAfter(true);
                view.startAnimation(animation2);
            }
        });
    }
}
