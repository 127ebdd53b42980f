/*
 * Shared header for a user's personal page: it keeps the activity and a PersonalModel, finds the
 * header views, and fills the avatar, VIP badge, name, counters and tab list from the model.
 * bindViews must run before bindData or setOnClickListeners, because both read the view fields it
 * assigns. bindData runs the subclass banner hook, then fills the avatar, name and counters. The
 * model's user_type picks the counter labels and the tab provider that filters the tabs.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CircleShapeImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public abstract class BasePersonalHeader {
    /**
     * Log tag, also used by EditablePersonalHeader.
     */
    public static final String TAG = "f";
    protected Activity activity;
    protected PersonalModel personalModel;
    /**
     * EditablePersonalHeader looks up the same view id again as its own bannerView field.
     */
    protected LoaderImageView backgroundImage;
    private CircleShapeImageView avatarView;
    private TextView nameView;
    private TextView attCountView;
    private TextView fansCountView;
    private TextView collectionCountView;
    private TextView fansTextView;
    private TextView attTextView;
    /**
     * Chosen once in the constructor from the initial user_type. setPersonalModel passes later
     * models to this provider but never replaces it.
     */
    protected PersonalTabProvider tabProvider;

    protected Button attentionButton;
    protected View applyEntrance;
    protected TextView attentionTitleView;
    private View attenLayout;
    private View fansLayout;
    private View collectionLayout;

    public BasePersonalHeader(Activity activity, PersonalModel personalModel) {
        this.activity = activity;
        this.personalModel = personalModel;
        createTabProvider(personalModel);
    }

    /**
     * Up to 9999 the count prints in full; larger counts are divided by 10000 with integer
     * division and get a localized suffix. So 12345 gives "1" plus the suffix and 99999 gives "9"
     * plus it; zero and negatives give "0".
     */
    private String formatCount(int count) {
        if (count <= 0) {
            return "0";
        }

        if (count <= 9999) {
            return String.valueOf(count);
        }

        return count / 10000 + DynamicLangController.getPluginString(R.string.Seeyou_Mine_UserTypeControl_string_4);
    }

    /**
     * Any user_type other than brand or official gets NormalTabProvider. A null model leaves
     * tabProvider null.
     */
    private void createTabProvider(PersonalModel personalModel) {
        if (personalModel != null) {
            if (AccountAction.NORMAL_ACCOUNT.getAccountType() == personalModel.user_type) {
                tabProvider = new NormalTabProvider(personalModel);
            } else if (AccountAction.OBLATIA_ACCOUNT.getAccountType() == personalModel.user_type) {
                tabProvider = new OfficialTabProvider(personalModel);
            } else if (AccountAction.BRAND_ACCOUNT.getAccountType() == personalModel.user_type) {
                tabProvider = new BrandTabProvider(personalModel);
            } else {
                tabProvider = new NormalTabProvider(personalModel);
            }
        }
    }

    /**
     * The image is loaded through loadImageFile and set by hand in onSuccess. A failed load or
     * null avatars falls back to the default photo.
     */
    private void loadAvatar() {
        if (personalModel.avatars != null) {
            ImageOptions options = new ImageOptions();
            ImageLoader.getInstance().loadImageFile(activity.getApplicationContext(), personalModel.avatars, options,
                    new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onExtend(Object... objects) {

                        }

                        @Override
                        public void onSuccess(ImageView iv, Bitmap bitmap, String path, Object... objects) {
                            if (bitmap != null && avatarView != null) {
                                avatarView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onFail(String url, Object... objects) {
                            if (avatarView != null) {
                                avatarView.setImageResource(R.drawable.apk_mine_photo);
                            }
                        }

                        @Override
                        public void onProgress(int progress, int max) {

                        }

                    });
        } else {
            avatarView.setImageResource(R.drawable.apk_mine_photo);
        }
        // Each call wraps avatarView in a new BadgeImageView.
        bindVipBadge(new BadgeImageView(activity, avatarView));
    }

    /**
     * attCount is written with follows first; for brand accounts bindAccountTypeViews then
     * overwrites it with fans.
     */
    private void bindFollowCount() {
        attCountView.setText(formatCount(personalModel.follows));
        bindAccountTypeViews();
    }

    private void bindName() {
        if (!StringUtils.isEmpty(personalModel.screen_name)) {
            nameView.setText(personalModel.screen_name);
        } else {
            nameView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_UserTypeControl_string_3));
        }
    }

    /**
     * Blue wins when both VIP flags are set. With neither flag, the badge is hidden only if it is
     * currently shown.
     */
    private void bindVipBadge(BadgeImageView badgeImageView) {
        int blueVipResId = R.drawable.all_icon_verity_blue_16;
        int yellowVipResId = R.drawable.my_v_icon;
        if (personalModel.vip_type_yellow || personalModel.vip_type_blue) {
            badgeImageView.setBadgePosition(4);
            badgeImageView.setImageResource(personalModel.vip_type_blue ? blueVipResId : yellowVipResId);
            badgeImageView.show();
        } else if (badgeImageView != null && badgeImageView.isShown()) {
            badgeImageView.hide();
        }
    }

    /**
     * Brand accounts put fans in the first counter, total views in the second, and show total
     * favorites in the collection counter. Official and other accounts put fans in the second
     * counter; only the last branch clears the name's compound drawables.
     */
    private void bindAccountTypeViews() {
        if (AccountAction.BRAND_ACCOUNT.getAccountType() == personalModel.user_type) {
            // 品牌号
            attTextView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_UserTypeControl_string_1));
            attCountView.setText(formatCount(personalModel.fans));

            fansTextView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_UserTypeControl_string_2));
            collectionLayout.setVisibility(View.VISIBLE);
            fansCountView.setText(formatCount(personalModel.total_view));
            collectionCountView.setVisibility(View.VISIBLE);
            collectionCountView.setText(formatCount(personalModel.total_favorite));
        } else if (AccountAction.OBLATIA_ACCOUNT.getAccountType() == personalModel.user_type) {
            fansTextView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_UserTypeControl_string_1));
            fansCountView.setText(formatCount(personalModel.fans));
        } else {
            // 普通号
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            fansTextView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_UserTypeControl_string_1));

            fansCountView.setText(formatCount(personalModel.fans));
        }
    }

    public void bindViews(View contentView) {
        backgroundImage = contentView.findViewById(R.id.ivPersonalBg);
        avatarView = contentView.findViewById(R.id.ivPersonalHead);
        nameView = contentView.findViewById(R.id.tvPersonalName);
        attCountView = contentView.findViewById(R.id.tv_att_count);
        attTextView = contentView.findViewById(R.id.tv_att_text);
        fansCountView = contentView.findViewById(R.id.tv_fans_count);
        collectionCountView = contentView.findViewById(R.id.tv_collection_count);
        fansTextView = contentView.findViewById(R.id.header_fans_text);

        attentionButton = contentView.findViewById(R.id.btn_personal_head_attention);
        applyEntrance = contentView.findViewById(R.id.apply_entrance);
        attentionTitleView = contentView.findViewById(R.id.btn_personal_title_attention);
        attenLayout = contentView.findViewById(R.id.ll_fragment_personal_head_atten);
        fansLayout = contentView.findViewById(R.id.ll_fragment_personal_head_fans);
        collectionLayout = contentView.findViewById(R.id.ll_fragment_personal_head_collection);
        // Hidden on every bind; only the brand branch of bindAccountTypeViews shows it again.
        collectionLayout.setVisibility(View.GONE);
    }

    protected PersonalModel getPersonalModel() {
        return personalModel;
    }

    public List<PersonalTabModel> getTabs() {
        // Needs the provider that the constructor creates only when it received a model.
        return tabProvider.filterTabs(isBannerType());
    }

    public boolean isBannerType() {
        // True only for the read-only header, which is the factory's choice when the page is not
        // editable.
        return this instanceof BannerPersonalHeader;
    }

    protected abstract void loadBanner();

    /**
     * Empty hook, overridden by EditablePersonalHeader.
     */
    public void refreshBanner() {

    }

    public abstract void onResume();

    /**
     * Empty hook; only EditablePersonalHeader lets the user pick a banner.
     */
    public void pickBanner() {

    }

    public void setOnClickListeners(View.OnClickListener listener) {
        attenLayout.setOnClickListener(listener);
        fansLayout.setOnClickListener(listener);
        avatarView.setOnClickListener(listener);
    }

    /**
     * Every step reads personalModel and the bound views, so a model and a prior bindViews are
     * both required.
     */
    public void bindData() {
        loadBanner();
        loadAvatar();
        bindName();
        bindFollowCount();
    }

    /**
     * Views are not redrawn here; they show the new model only after bindData runs again.
     */
    public void setPersonalModel(PersonalModel personalModel) {
        this.personalModel = personalModel;
        if (tabProvider != null) {
            tabProvider.updatePersonalModel(personalModel);
        }
    }
}
