/*
 * Feed item header that shows the publisher's avatar, name and publish time, plus a feedback icon.
 * initView inflates the layout and attaches a FeedbackClickListener to the icon. bind stores the
 * model and its list position and then fills the views. When the icon is tapped, the listener
 * reports that stored model and position through feedActionListener. The three fields it reads are
 * package-private so that the listener can reach them.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.community.R;
import com.oblatia.community.model.CommunityFeedModel;
import com.oblatia.community.news.ItemListener;
import com.oblatia.community.util.CommunityFormatUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.period.base.widget.CircleUserView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import emoji.EmojiManager;

public class TTQFeedUserView extends LinearLayout {
    private TextView userNameView;
    private CircleUserView userIconView;
    private TextView timeView;
    private ImageView feedbackView;
    /**
     * Package-private so that FeedbackClickListener can read it when the feedback icon is tapped.
     */
    CommunityFeedModel feedModel;
    int position;
    private int avatarSize;

    public TTQFeedUserView(Context context) {
        super(context);
        initView();
    }

    public TTQFeedUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TTQFeedUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    ItemListener<CommunityFeedModel> feedActionListener;

    /**
     * Takes a raw ItemListener and stores it without a type check; with a null listener, taps do
     * nothing.
     */
    public void setFeedActionListener(ItemListener feedActionListener) {
        this.feedActionListener = feedActionListener;
    }

    public void bind(CommunityFeedModel communityFeedModel, int position) {
        // The model and position are stored even when the model is null, but the views are only
        // refilled when content and publisher are present; otherwise they keep their earlier text.
        this.feedModel = communityFeedModel;
        this.position = position;
        if (communityFeedModel != null && communityFeedModel.getContent() != null && communityFeedModel.getContent().getPublisher() != null) {
            userIconView.setAvatar(communityFeedModel.getContent().getPublisher().getAvatar(), -1, AccountAction.NORMAL_ACCOUNT.getAccountType(), 0, 0, 12, 0, 0, false, null, R.color.black_c);
            String userName = communityFeedModel.getContent().getPublisher().getScreen_name();
            // An empty screen name is shown as the localized default nickname.
            if (StringUtils.isEmpty(userName)) {
                userName = DynamicLangController.getPluginString(R.string.community_default_nickname);
            }
            // Emoji in the name are drawn at 22dp, the size that initView computes.
            userNameView.setText(EmojiManager.getInstance().getEmojiSpannable(AppContextHolder.getContext(), userName, avatarSize, avatarSize));
            timeView.setText(CommunityFormatUtils.formatPublishTime(communityFeedModel.getContent().getPublish_date()));
        }
    }

    protected void initView() {
        avatarSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 22.0f);
        // initView runs from the constructors, so a subclass's override of getLayoutId runs before
        // the subclass's own fields are initialised.
        ViewFactory.from(getContext()).getLayoutInflater().inflate(getLayoutId(), this);
        userNameView = findViewById(R.id.user_name);
        boolean isArab = com.quavolix.intl.IntlManager.getInstance().getCurrentLanguage().equals(IntlLanguageType.ARAB.getLanguage());
        // For Arabic the name is right-aligned; for every other language it is left-aligned.
        userNameView.setGravity(isArab ? Gravity.RIGHT : Gravity.LEFT);
        userIconView = findViewById(R.id.user_icon);
        timeView = findViewById(R.id.tv_time);
        feedbackView = findViewById(R.id.iv_feedback);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));
    }

    protected int getLayoutId() {
        return R.layout.community_layout_feed_topic_user_view;
    }

}
