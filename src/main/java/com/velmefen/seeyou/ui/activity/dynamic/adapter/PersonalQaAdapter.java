/*
 * Feeds a RecyclerView of question-and-answer items. Row layout and actions depend on the int type
 * given at construction: 0 and 1 as its field comment says, plus 2 and 3, which the code also
 * handles. onBindViewHolder reports an exposure, fills the row through bindItem and its helpers,
 * and attaches fresh click listeners that call back into package-private methods such as
 * isDeletedAt, buildDetailParams, onAnswerClick and showMoreDialog. Deletions and follow changes
 * go to an OnQaActionListener. Binding, dialogs and lookups all share the answers list, the
 * optional qaInfo header data and the loadMoreWrapper. Lookups return 0, "", -1 or null when the
 * list or the item is missing.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.AnswerEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaAnswerEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaInfoEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaUserAvatarEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QuestionEntity;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicBiStatistics;
import com.velmefen.seeyou.ui.activity.dynamic.view.RoundBorderSpan;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.qa.QaEventTracker;
import com.velmefen.seeyou.ui.qa.QaQuestionActionManager;
import com.velmefen.seeyou.ui.view.loadmore.LoadMoreWrapper;
import com.velmefen.seeyou.util_seeyou.DateUtil;
import com.velmefen.seeyou.util_seeyou.StringFormatUtil;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import emoji.EmojiManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalQaAdapter extends
        RecyclerView.Adapter<PersonalQaViewHolder> {

    /**
     * Used for inflation, dialogs and toasts, and also read by UserClickListener for the current
     * user's id.
     */
    Activity activity;
    /**
     * Optional; refresh notifies it after this adapter.
     */
    LoadMoreWrapper loadMoreWrapper;
    /**
     * Never reassigned after the constructor. setItems appends into this list, and getAnswers
     * hands out this same object.
     */
    List<QaAnswerEntity> answers;
    /**
     * The code also branches on 2 and 3. Both hide the refuse layout; type 2 dates items by
     * publish time, and type 3 toggles the follow state from the more dialog.
     */
    int type; // 0:我的提问;1:我的回答
    /**
     * UserClickListener compares this with an answer's author; a value of 0 or less counts as no
     * owner.
     */
    long userId;//用户ID
    /**
     * Created only for type 0, so onAnswerClick does nothing for other types.
     */
    private QaQuestionActionManager answerHelper;
    /**
     * While null, deletion and follow callbacks are dropped.
     */
    private OnQaActionListener listener;
    /**
     * Read by bindHeader. bindCounts also reads it for types other than 0 and 2.
     */
    private QaInfoEntity qaInfo;// 用户小站信息

    public PersonalQaAdapter(Activity activity, int type, long userId) {
        this.activity = activity;
        this.answers = new ArrayList<>();
        this.type = type;
        this.userId = userId;
        // A question deleted through the action helper is forwarded to the listener by position,
        // while an anonymity toggle only rebinds that row.
        if (type == 0) {
            answerHelper = new QaQuestionActionManager(activity, new QaQuestionActionManager.QaActionListener() {
                @Override
                public void onQuestionDeleted(QaAnswerEntity entity, int position) {
                    if (listener != null) {
                        listener.onItemDeleted(position);
                    }
                }

                @Override
                public void onAnonymousToggled(QaAnswerEntity entity, int position) {
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public PersonalQaViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                   int pos) {
        // The inflater comes from ViewFactory for this activity rather than from the parent's
        // context.
        ViewFactory factory = ViewFactory.getInstance(activity);
        LayoutInflater inflater = factory.getLayoutInflater();
        // The second parameter is the view type; every row uses item_question_layout regardless.
        View convertView = inflater.inflate(R.layout.item_question_layout,
                viewGroup, false);
        return new PersonalQaViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (answers == null) {
            return 0;
        }
        return answers.size();
    }

    @Override
    public void onBindViewHolder(PersonalQaViewHolder viewHolder, final int position) {
        // Runs on every bind, so a row that scrolls back into view is reported again with action
        // 1.
        reportExposure(position, 1);
        bindItem(viewHolder, position);
        // Only type 1 rows whose question is deleted get string_1 in the refuse view; all others
        // get string_2.
        if (type == 1 && isDeletedAt(position)) {
            viewHolder.refuseView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_1));
        } else {
            viewHolder.refuseView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_2));
        }
        // Listeners are rebuilt on each bind so that each one carries the row's current position.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this,
                position, viewHolder));
        viewHolder.refuseLayout.setOnClickListener(new QaMoreClickListener(this,
                position));
        // This must run after bindItem, which decides refuseLayout's visibility. The more button
        // shows only while the refuse layout is hidden.
        viewHolder.moreView
                .setVisibility(viewHolder.refuseLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        viewHolder.moreView.setOnClickListener(new ActionClickListener(this, position));

        // The skin backgrounds are reapplied on each bind.
        SkinManager2.getInstance().setBackgroundResource(viewHolder.itemView, R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setBackgroundColorRes(viewHolder.dividerView, R.color.black_e);
    }

    private void bindItem(PersonalQaViewHolder viewHolder, int position) {
        // An out-of-range position or a null item returns early, leaving the recycled holder's
        // views as they were last bound.
        if (isOutOfRange(position)) {
            return;
        }
        QaAnswerEntity answerEntity = answers.get(position);
        if (answerEntity == null) {
            return;
        }
        QuestionEntity question = answerEntity.getQuestion();
        bindQuestion(viewHolder, question);
        AnswerEntity answer = answerEntity.getAnswer();
        bindAnswerText(viewHolder, answer);
        bindCounts(viewHolder, answerEntity);
        bindHeader(viewHolder, position);
        // Without an answer, the author name, icons, badges and info row are all hidden.
        if (answer == null) {
            viewHolder.babyInfoView.setVisibility(View.GONE);
            viewHolder.userNameView.setVisibility(View.GONE);
            viewHolder.userIconView.setVisibility(View.GONE);
            viewHolder.vipView.setVisibility(View.GONE);
            viewHolder.expertIconView.setVisibility(View.GONE);
            viewHolder.infoItemLayout.setVisibility(View.GONE);
        } else {
            // The info row is shown only when the answer has non-empty content.
            viewHolder.infoItemLayout.setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
            bindUserInfo(viewHolder, answer);
            // The VIP tag shows only for a non-anonymous answer whose isvip is 1.
            if (answer.getIs_anonymous() == 0) {
                if (answer.getIsvip() == 1) {
                    viewHolder.vipView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.vipView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.vipView.setVisibility(View.GONE);
            }

        }

        // Returning here also skips the title restyling below for these types.
        if (type == 2 || type == 3) {
            //类型2、3不显示驳回
            viewHolder.refuseLayout.setVisibility(View.GONE);
            return;
        }

        if (question != null) {
            // is_deleted 1 or 4 is the same rule that isDeletedAt uses.
            if (question.getIs_deleted() == 1 || question.getIs_deleted() == 4) {
                viewHolder.refuseLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.refuseLayout.setVisibility(View.GONE);
            }
        }

        //我的回答把驳回动态显示
        if (type == 1) {
            // A deleted question takes precedence: the title gets setTextStyle(true), and the
            // answer's status is not checked.
            if (viewHolder.refuseLayout.getVisibility() == View.VISIBLE) {
                setTextStyle(viewHolder.titleView, true);
                return;
            }

            if (answer != null) {
                // Here only status_code 2 shows the refuse layout; a reason text on its own does
                // not.
                if (answer.getStatus_code() == 2) {
                    viewHolder.refuseLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.refuseLayout.setVisibility(View.GONE);
                }
                setTextStyle(viewHolder.titleView, viewHolder.refuseLayout.getVisibility() == View.VISIBLE);
            }
        }
    }

    /**
     * Only the first row of a type 1 or 3 list carries the summary line; every other row hides
     * praiseView. While qaInfo is null, nothing is changed.
     */
    private void bindHeader(PersonalQaViewHolder viewHolder, int position) {
        if (qaInfo == null) return;
        if (position == 0) {
            if (type == 1 || type == 3) {
                viewHolder.praiseView.setVisibility(View.VISIBLE);
                String content;
                // With this flag set, the summary also includes the total view count, so string_14
                // takes three arguments and string_15 takes two.
                if (qaInfo.isIs_oblatia_hao()) {
                    content = String.format(
                            DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_14),
                            formatCount(qaInfo.getA_num()),
                            formatCount(qaInfo.getA_praise_num()),
                            formatCount(qaInfo.getTotal_view_count()));
                } else {
                    content = String.format(
                            DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_15),
                            formatCount(qaInfo.getA_num()),
                            formatCount(qaInfo.getA_praise_num()));
                }
                viewHolder.praiseView.setText(content);
            } else {
                viewHolder.praiseView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.praiseView.setVisibility(View.GONE);
        }
    }

    private void bindCounts(PersonalQaViewHolder viewHolder, QaAnswerEntity answerEntity) {
        if (answerEntity == null) {
            return;
        }
        // The answer count is used as the first format argument for types 0 and 2.
        String count = String.valueOf(answerEntity.getAnswer_count());
        String praiseCount = "0";
        if (!StringUtil.isBlank(count)) {
            praiseCount = StringFormatUtil.formatCount(count);
        }
        String date = null;
        // Type 2 dates the row by the question's publish date; every other type uses the item's
        // created_at.
        if (type == 2) {
            date = getPublishTime(answerEntity);
        } else {
            date = DateUtil.toDateString(answerEntity.getCreated_at());
        }
        // Types 0 and 2 show the answer count and the date. Other types show the answer's praise
        // count, plus its exposure and view counts when the qaInfo flag is set.
        if (type == 0 || type == 2) {
            viewHolder.answerView.setText(String.format(
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_16),
                    praiseCount, date));
        } else {
            String content;
            if (qaInfo.isIs_oblatia_hao()) {
                content = String.format(
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_17),
                        formatCount(answerEntity.getPraise_count()),formatCount(answerEntity.getExposure_count()),formatCount(answerEntity.getView_count()),
                        date);
            } else {
                content = String.format(
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_18),
                        formatCount(answerEntity.getPraise_count()), date);
            }
            viewHolder.answerView.setText(content);
        }
    }

    private void bindAnswerText(PersonalQaViewHolder viewHolder, AnswerEntity answer) {
        if (answer == null) {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.homeIconView.setVisibility(View.GONE);
        } else {
            String content = answer.getContent();
            if (StringUtil.isBlank(content)) {
                viewHolder.contentView.setVisibility(View.GONE);
            } else {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                // Emoji in the content are drawn at 16 dp converted to pixels, passed as both
                // width and height.
                int textSize = DeviceUtils2.dpToPx(activity, 16f);
                SpannableString spannableString = null;
                // review_type 1 wins over is_top: it picks string_19 and the first border color.
                // Otherwise is_top picks string_20 and the second color. Both put the label and a
                // space in front of the content.
                if (answer.getIs_top() == 1 || answer.getReview_type() == 1) {
                    content = DynamicLangController.getPluginString(answer.getReview_type() == 1?R.string.Seeyou_Mine_PersonalQaAdapter_string_19:R.string.Seeyou_Mine_PersonalQaAdapter_string_20) + " " + content;
                    spannableString = new SpannableString(content);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtilsKt.getDpToPx(10f));
                    // The 10 dp size span and the rounded-border span both cover characters 0 to 3
                    // of the combined text, so they style the start of the label rather than the
                    // content.
                    spannableString.setSpan(sizeSpan, 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RoundBorderSpan span = new RoundBorderSpan(activity, answer.getReview_type() == 1 ? 0xfffea83a : 0xffff74b9, DensityUtilsKt.getDpToPx(10f), DensityUtilsKt.getDpToPx(2f), DensityUtilsKt.getDpToPx(2f));
                    spannableString.setSpan(span, 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    spannableString = new SpannableString(content);
                }
                viewHolder.contentView.setText(EmojiManager
                        .getInstance().getEmojiSpannable(activity, spannableString,
                                textSize, textSize));
            }
            // The image is loaded even when the text is blank; loadImage hides the view only for a
            // blank path.
            loadImage(viewHolder.homeIconView, answer.getImage());
        }
    }

    private void bindQuestion(PersonalQaViewHolder viewHolder, QuestionEntity questionEntity) {
        if (questionEntity == null) {
            return;
        }
        viewHolder.titleView.setText("" + questionEntity.getContent());
        // Only type 0 restyles the title here. A blank reason gives bold black_at, and a present
        // reason gives normal black_b.
        if (type == 0) {
            if (StringUtil.isBlank(questionEntity.getReason_content())) {
                SkinManager2.getInstance().setTextColorRes(viewHolder.titleView, R.color.black_at);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                SkinManager2.getInstance().setTextColorRes(viewHolder.titleView, R.color.black_b);
            }
        }
    }

    /**
     * true gives normal weight in black_b, the same look bindQuestion gives a question with a
     * reason; false gives bold black_at.
     */
    private void setTextStyle(TextView textView, boolean bold) {
        if (bold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            SkinManager2.getInstance().setTextColorRes(textView, R.color.black_b);
        } else {
            SkinManager2.getInstance().setTextColorRes(textView, R.color.black_at);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
    /**
     * Only vip 1 attaches a badge, using badge position 4 over the avatar. Other values leave the
     * avatar as it is.
     */
    private void setVipBadge(int vip, LoaderImageView avatarView) {
        if (vip == 1) {
            BadgeImageView badgeImageView = new BadgeImageView(
                    AppContextHolder.getContext(),avatarView);
            badgeImageView
                    .setBadgePosition(4);
            badgeImageView.setImageResource(R.drawable.tools_tag_v);
            badgeImageView.show();
        }
    }

    /**
     * A null or empty list always counts as out of range, whatever the position.
     */
    private boolean isOutOfRange(int position) {
        if (this.answers == null) {
            return true;
        }
        if (this.answers.size() <= 0) {
            return true;
        }
        if (position > this.answers.size()) {
            return true;
        }
        return false;
    }

    private void loadImage(LoaderImageView mThemeDraweeView, String path) {
        if (StringUtil.isBlank(path)) {
            mThemeDraweeView.setVisibility(View.GONE);
        } else {
            mThemeDraweeView.setVisibility(View.VISIBLE);
        }
        ImageOptions options = new ImageOptions();
        options.displayMode = 2;
        // The width is a third of the screen after margins, and the height follows from
        // scaleImageHeight. Both are written into the view's layout params before loading.
        options.width = getImageWidth();
        options.height = scaleImageHeight(options.width);

        ViewGroup.LayoutParams params = mThemeDraweeView.getLayoutParams();
        params.width = options.width;
        params.height = options.height;
        mThemeDraweeView.setLayoutParams(params);

        ImageLoader.getInstance().loadImageIntoView(FrameworkApplication.getContext(),
                mThemeDraweeView, path, options, null);
    }

    /**
     * 按照约0.708的宽高比去计算高度
     *
     * @param width 图片宽度
     */
    private int scaleImageHeight(int width) {
        // Example: a width of 324 gives 324 × 0.7079646 = 229.38, which the int cast truncates to
        // 229.
        return (int) (width * 0.7079646F);
    }
    /**
     * 获取图片宽度
     */
    private int getImageWidth() {
        int screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder
                .getContext());
        // Subtracts two 15 dp side margins and two 3 dp gaps, then splits the rest in three. On a
        // 1080 px screen where 15 dp is 45 px and 3 dp is 9 px, that is (1080 − 90 − 18) / 3 =
        // 324.
        return (screenWidth - DeviceUtils2.dpToPx(
                AppContextHolder.getContext(), 15) * 2 - DeviceUtils2
                .dpToPx(AppContextHolder.getContext(), 3) * 2) / 3;
    }

    private void loadSmallIcon(String url, LoaderImageView expertIconView) {
        // A blank url hides the icon, including the null that bindUserInfo passes when no icon is
        // set; otherwise the icon loads at a fixed 60 × 16 dp.
        if (StringUtil.isBlank(url)) {
            expertIconView.setVisibility(View.GONE);
        } else {
            ImageOptions options = new ImageOptions();
            options.width = DeviceUtils2
                    .dpToPx(AppContextHolder.getContext(), 60F);
            options.height = DeviceUtils2.dpToPx(
                    AppContextHolder.getContext(), 16F);
            expertIconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageWithUrl(
                    FrameworkApplication.getContext(),
                    expertIconView, url, options, null);
        }

    }

    private void bindUserInfo(PersonalQaViewHolder viewHolder, final AnswerEntity answer) {
        String url = null;
        // The first non-empty icon wins, in this order: mp_expert_user_icon, qa_user_icon,
        // new_expert_icon, mp_user_icon. The first and last of these let setIntroText prefer
        // mp_vip_intro.
        if (!StringUtils.isEmpty(answer.getMp_expert_user_icon())) {
            url = answer.getMp_expert_user_icon();
            setIntroText(answer, viewHolder.babyInfoView, true);
        } else if (!StringUtils.isEmpty(answer.getQa_user_icon())) {
            url = answer.getQa_user_icon();
            setIntroText(answer, viewHolder.babyInfoView, false);
        } else if (!StringUtils.isEmpty(answer.getNew_expert_icon())) {
            url = answer.getNew_expert_icon();
            setIntroText(answer, viewHolder.babyInfoView, false);
        } else if (!StringUtils.isEmpty(answer.getMp_user_icon())) {
            url = answer.getMp_user_icon();
            setIntroText(answer, viewHolder.babyInfoView, true);
        } else {
            // With no icon, the intro is hidden and url stays null, which makes loadSmallIcon hide
            // the icon too.
            viewHolder.babyInfoView.setVisibility(View.GONE);
        }
        loadAvatar(answer.getUser_avatar(), viewHolder.userIconView);
        loadSmallIcon(url, viewHolder.expertIconView);
        setVipBadge(answer.getIsvip(), viewHolder.userIconView);
        String userName = answer.getUser_screen_name();
        if (StringUtil.isBlank(userName)) {
            viewHolder.userNameView.setVisibility(View.GONE);
        } else {
            // The name is shortened only when the answer has an image and an icon url is set.
            userName = truncateName(userName, !StringUtil.isBlank(answer
                    .getImage()), !StringUtil.isBlank(url));
            viewHolder.userNameView.setVisibility(View.VISIBLE);
            viewHolder.userNameView.setText(userName);
        }
        // The listener keeps this answer object, so a later tap reads its user id and flags as
        // they were when the row was bound.
        viewHolder.infoItemLayout.setOnClickListener(new UserClickListener(this, answer));
    }

    /**
     * 用户名过长时做截取处理
     *
     * @param userName       用户名字
     * @param isSinglePic    是否带图片
     * @param showExpertIcon 是否显示专家icon
     */
    private String truncateName(String userName, boolean isSinglePic,
                                boolean showExpertIcon) {
        // For example, a 7-character name becomes its first 5 characters plus "..."; a name of 6
        // or fewer characters is returned unchanged.
        if (isSinglePic && showExpertIcon && userName != null
                && userName.length() > 6) {
            return userName.substring(0, 5) + "...";
        }
        return userName;
    }

    /**
     * 加载用户头像图片
     */
    private void loadAvatar(QaUserAvatarEntity userAvatar,
                            LoaderImageView imageView) {
        // Only the large avatar URL is used; a null avatar or a blank URL hides the view.
        if (userAvatar == null) {
            imageView.setVisibility(View.GONE);
        } else if (StringUtil.isBlank(userAvatar.getLarge())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            ImageLoader.getInstance().loadImageWithUrl(
                    FrameworkApplication.getContext(), imageView,
                    userAvatar.getLarge(), options, null);
        }
    }

    private void setIntroText(AnswerEntity answer, TextView babyInfoView,
                              boolean isVestVip) {
        // mp_vip_intro is used only when isVestVip is set and the intro is non-empty. Otherwise
        // baby_info is shown, or the view is hidden when baby_info is empty too.
        if (isVestVip && !StringUtils.isEmpty(answer.getMp_vip_intro())) {
            babyInfoView.setVisibility(View.VISIBLE);
            babyInfoView.setText(answer.getMp_vip_intro());
            return;
        }
        if (!StringUtils.isEmpty(answer.getBaby_info())) {
            babyInfoView.setVisibility(View.VISIBLE);
            babyInfoView.setText(answer.getBaby_info());
        } else {
            babyInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the JSON string that ItemClickListener passes to the detail route. topic_id is a
     * string and topic_sort_type is 0; types 1 and 3 add goto_id as a number. For example,
     * question 42 with answer 7 in type 1 gives topic_id "42", topic_sort_type 0 and goto_id 7. A
     * missing item yields topic_id "0".
     */
    final String buildDetailParams(int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            long questionId = getQuestionId(position);
            jsonObject.put("topic_id", "" + questionId);
            if (type == 1 || type == 3) {
                jsonObject.put("topic_sort_type", 0);
                jsonObject.put("goto_id", getAnswerId(position));
            } else {
                jsonObject.put("topic_sort_type", 0);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            // On JSONException the method falls through and returns an empty string.
            e.printStackTrace();
        }
        return "";
    }

    //获取问题在小站显示的时间
    private String getPublishTime(QaAnswerEntity item) {
        // Without a question, the follow time is used instead. Either way, the millis are
        // formatted as yyyy-MM-dd.
        long time;
        QuestionEntity questionEntity = item.getQuestion();
        if (questionEntity == null) {
            time = item.getFollow_at();
        } else {
            time = DateUtil.parseDateTimeMillis(questionEntity.getPublished_date());
        }
        return DateUtil.formatMillis(time, "yyyy-MM-dd");
    }

    /**
     * Returns 0 when the item or its question is missing.
     */
    public long getQuestionId(int index) {
        QaAnswerEntity answerEntity = getAnswerAt(index);
        if (answerEntity == null) {
            return 0;
        }
        QuestionEntity question = answerEntity.getQuestion();
        if (question == null) {
            return 0;
        }
        return question.getId();
    }

    /**
     * Only the first item with a matching id is checked. Its index is returned if its question is
     * deleted; otherwise the result is -1, and the search stops there. Searching for 0 also
     * matches items whose question is missing.
     */
    public int findQuestionPosition(long questionId) {
        if (answers == null) {
            return -1;
        }
        if (answers.size() <= 0) {
            return -1;
        }
        int i = 0;
        while (i < answers.size()) {
            boolean find = getQuestionId(i) == questionId;
            if (find) {
                if (isDeletedAt(i)) {
                    return i;
                } else {
                    return -1;
                }
            }
            i++;
        }
        return -1;
    }

    /**
     * Falls back to the plain decimal digits if StringFormatUtil throws.
     */
    private String formatCount(long count) {
        try {
            return StringFormatUtil.formatCount(String.valueOf(count));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(count);
    }

    /**
     * An answer counts as rejected for status_code 2 or any non-empty reason text. A missing item
     * or answer gives false.
     */
    private boolean isRejectedAt(int position) {
        if (isOutOfRange(position)) {
            return false;
        }
        QaAnswerEntity answer = answers.get(position);
        if (answer == null) {
            return false;
        }
        AnswerEntity answerEntity = answer.getAnswer();
        if (answerEntity == null) {
            return false;
        }

        if (answerEntity.getStatus_code() == 2) {
            return true;
        }
        if (StringUtils.isNotEmpty(answerEntity.getReason_content())) {
            return true;
        }
        return false;
    }

    /**
     * True only for a question whose is_deleted is 1 or 4; a missing item or question gives false.
     */
    final boolean isDeletedAt(int position) {
        if (isOutOfRange(position)) {
            return false;
        }
        QaAnswerEntity answer = answers.get(position);
        if (answer == null) {
            return false;
        }
        QuestionEntity questionEntity = answer.getQuestion();
        if (questionEntity == null) {
            return false;
        }
        if (questionEntity.getIs_deleted() == 1 || questionEntity.getIs_deleted() == 4) {
            return true;
        }

        return false;
    }

    /**
     * Returns 0 when the item or its question is missing.
     */
    public long getReasonId(int index) {
        QaAnswerEntity answerEntity = getAnswerAt(index);
        if (answerEntity == null) {
            return 0;
        }
        QuestionEntity question = answerEntity.getQuestion();
        if (question == null) {
            return 0;
        }
        return question.getReason_id();
    }

    /**
     * Works like findQuestionPosition: the first matching answer id decides, and its index is
     * returned only when isRejectedAt holds.
     */
    public int findAnswerPosition(long answerId) {
        if (answers == null) {
            return -1;
        }
        if (answers.size() <= 0) {
            return -1;
        }
        int i = 0;
        while (i < answers.size()) {
            boolean find = getAnswerId(i) == answerId;
            if (find) {
                if (isRejectedAt(i)) {
                    return i;
                } else {
                    return -1;
                }
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns 0 when the item or its answer is missing.
     */
    public long getAnswerId(int index) {
        QaAnswerEntity answerEntity = getAnswerAt(index);
        if (answerEntity == null) {
            return 0;
        }
        AnswerEntity answer = answerEntity.getAnswer();
        if (answer == null) {
            return 0;
        }
        return answer.getAnswer_id();
    }

    /**
     * Returns the question's reason_content as it is; the result is "" only when the item or
     * question is missing.
     */
    public String getQuestionReason(int position) {
        QaAnswerEntity answerEntity = getAnswerAt(position);
        if (answerEntity == null) {
            return "";
        }
        QuestionEntity question = answerEntity.getQuestion();
        if (question == null) {
            return "";
        }
        return question.getReason_content();
    }

    /**
     * Returns the answer's own reason text, not the question's; "" when the item or answer is
     * missing.
     */
    public String getReasonContent(int index) {
        if (isOutOfRange(index)) {
            return "";
        }
        QaAnswerEntity answer = answers.get(index);
        if (answer == null) {
            return "";
        }
        AnswerEntity answerEntity = answer.getAnswer();
        if (answerEntity != null) {
            return answerEntity.getReason_content();
        }
        return "";
    }

    /**
     * Nothing is sent for a missing item. The id is narrowed with intValue, so an id above
     * Integer.MAX_VALUE keeps only its low 32 bits.
     */
    final void reportExposure(int position, int action) {
        long questionId = getQuestionId(position);
        if (questionId > 0) {
            DynamicBiStatistics.sendSelfHomeStat(0, 9, action, ((Long) questionId).intValue(), 0, 0, 0);
        }
    }

    /**
     * Only checks network availability: when offline it shows a toast and returns false.
     */
    private boolean checkLogin() {
        if (!NetworkUtils.isNetworkAvailable(FrameworkApplication.getContext())) {
            ToastUtils2.showToastSafe(FrameworkApplication.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_3));
            return false;
        }
        return true;
    }

    /**
     * isClickMore picks the message-only dialog constructor; otherwise a null title is passed
     * along with the message. Confirming removes nothing here: onOk only hands the position to the
     * listener.
     */
    public void showDeleteDialog(final int position, String msg, boolean isClickMore, final boolean isTrack) {
        final ConfirmDialog dialog;
        if (isClickMore) {
            dialog = new ConfirmDialog(activity, msg);
        } else {
            dialog = new ConfirmDialog(activity, null, msg);
        }
        // 点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_21));
        // Type 2 uses its own confirm-button label; all other types share string_23.
        if (type == 2) {
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_22));
        } else {
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_23));
        }
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // Nothing happens once the list is empty.
                if (answers == null || answers.size() <= 0) {
                    return;
                }
                // With isTrack, types 0 and 1 log the deletion, and the callback is cancelled if
                // the device is offline. Without it, as when called from showMoreDialog, the
                // network has already been checked.
                if (isTrack) {
                    long questionId;
                    if (type == 0) {
                        questionId = getQuestionId(position);
                        QaEventTracker.trackDeleteQuestion(activity, questionId);
                    } else if (type == 1) {
                        long answerId = getAnswerId(position);
                        QaEventTracker.trackDeleteAnswer(activity, answerId);
                    }

                    if (!checkLogin()) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onItemDeleted(position);
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();

    }

    /**
     * Positions at or past the size are ignored. Example: removing position 2 from 5 items leaves
     * 4, so rows 2 and 3 get notifyItemRangeChanged(2, 2) and rebind with listeners holding their
     * new positions. Removing the last item skips the range call. refresh then notifies the whole
     * list and the wrapper as well.
     */
    public void removeItem(int position) {
        if (answers != null && position < answers.size()) {
            answers.remove(position);
            notifyItemRemoved(position);
            if (position != answers.size()) {
                notifyItemRangeChanged(position, answers.size()
                        - position);
            }
            refresh();
        }
    }

    /**
     * Reached from ActionClickListener for type 0 rows. The helper reports back through the
     * callbacks set up in the constructor.
     */
    final void onAnswerClick(int position) {
        QaAnswerEntity answerEntity = answers.get(position);
        if (answerHelper != null) {
            answerHelper.showActionDialog(answerEntity, position);
        }
    }

    /**
     * Types other than 0 and 1 get an empty string. Type 1 quotes the question's reason when the
     * question is deleted, and the answer's reason otherwise.
     */
    public String buildDialogText(int position) {
        String msg = "";
        if (type == 0) {
            msg = "您的提问由于涉及\"" + getQuestionReason(position)
                    + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_24);
        } else if (type == 1) {
            if (isDeletedAt(position)) {
                msg = "该问题由于涉及\"" + getQuestionReason(position)
                        + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_25);
            } else {
                msg = "您的回答由于涉及\"" + getReasonContent(position)
                        + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_26);
            }
        }

        return msg;
    }

    /**
     * Builds a one-item bottom sheet whose text depends on type. Types 2 and 1 each get their own
     * label; type 3 picks string_6 in black_at for follow state 0 and string_7 in black_d
     * otherwise.
     */
    final void showMoreDialog(final int position) {
        List<BottomDialogItem> items = new ArrayList<>();
        BottomDialogItem item = new BottomDialogItem();
        String text = "";
        int color = R.color.black_at;
        if (type == 2) {
            text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_4);
        } else if (type == 1) {
            text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_5);
        } else if (type == 3) {
            if (getFollowState(position) == 0) {
                color = R.color.black_at;
                text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_6);
            } else {
                color = R.color.black_d;
                text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_7);
            }
        }
        item.text = text;
        item.textColor = color;
        items.add(item);
        BottomDialog dialog = new BottomDialog(activity, items);
        dialog.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position1, String name) {
                // The sheet has one item, so only index 0 acts. A logged-out user gets a toast and
                // the login screen, and nothing else happens.
                if (position1 == 0) {
                    if (!UserController.getInstance().isLoggedIn(activity)) {
                        ToastUtils2.showToastSafe(activity, activity.getResources().getString(R.string.login_if_youwant_something));
                        LoginActivity.enterActivity(activity, false, null);
                        return;
                    }

                    // Type 1 logs the delete before the network check, so the event is recorded
                    // even when offline.
                    if (type == 1) {
                        QaEventTracker.trackDeleteAnswer(activity, getAnswerId(position));
                    }
                    if (checkLogin()) {
                        // Type 3 flips the follow state: 0 becomes 1, and any other value becomes
                        // 0. The listener is then told the state from before the flip. Other types
                        // open the delete confirmation without tracking.
                        if (type == 3) {
                            int followState = getFollowState(position);
                            int newState = 0;
                            if (followState == 0) {
                                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_8));
                                newState = 1;
                            } else {
                                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_9));
                            }
                            updateFollowState(position, newState);
                            if (listener != null) {
                                listener.onFollowChanged(position,followState);
                            }
                        } else {
                            String msg = type == 2 ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_10) :DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_11) ;
                            showDeleteDialog(position, msg, true, false);
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns null for a null or empty list, or for an index at or past the size.
     */
    public QaAnswerEntity getAnswerAt(int index) {
        if (answers == null) {
            return null;
        }
        if (answers.size() <= 0) {
            return null;
        }
        if (index >= answers.size()) {
            return null;
        }
        return answers.get(index);
    }

    public void refresh() {
        // notifyDataSetChanged rebinds every row, so all click listeners are recreated with
        // current positions.
        notifyDataSetChanged();
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    public void setItems(List<QaAnswerEntity> answers, boolean isReset) {
        // A null or empty list is ignored entirely, so a reset with no items keeps the old rows.
        // Otherwise the items are appended, after clearing first when isReset is set.
        if (answers != null && answers.size() > 0) {
            if (isReset) {
                this.answers.clear();
            }
            this.answers.addAll(answers);
            refresh();
        }
    }

    public void setLoadMoreWrapper(LoadMoreWrapper loadMoreWrapper) {
        this.loadMoreWrapper = loadMoreWrapper;
    }

    public void setListener(OnQaActionListener listener) {
        this.listener = listener;
    }

    public void setQaInfo(QaInfoEntity qaInfo) {
        this.qaInfo = qaInfo;
    }

    public List<QaAnswerEntity> getAnswers() {
        // Returns the adapter's own list, not a copy.
        return answers;
    }

    //得到当前问答的关注状态
    public int getFollowState(int position) {
        // Returns 0 for a missing item, which showMoreDialog treats as not followed.
        if (isOutOfRange(position)) {
            return 0;
        }
        QaAnswerEntity answerEntity = answers.get(position);
        if (answerEntity == null) {
            return 0;
        }
        return answerEntity.getIs_follow();
    }

    /**
     * Writes the state onto the item itself and refreshes all rows; a missing item is ignored.
     */
    public void updateFollowState(int position, int followState) {
        if (isOutOfRange(position)) {
            return;
        }
        QaAnswerEntity item = answers.get(position);
        if (item == null) {
            return;
        }
        item.setIs_follow(followState);
        refresh();
    }

    /**
     * onItemDeleted receives the row position from delete confirmations and from answerHelper;
     * onFollowChanged receives the state from before the toggle.
     */
    public interface OnQaActionListener {
        void onItemDeleted(int position);

        void onFollowChanged(int position, int followState);
    }
}
