/*
 * Builds one "mine" page section as a vertical list of item rows, with one inflated row per
 * MineItemModel, and keeps each row in step with settings, stored badge state and remote status.
 * The constructor inflates the section layout, adds a row view per model into bannerContainer,
 * tags each row with its model and positions, and then refreshItems binds all rows. Binding goes
 * through bindItem, which reuses a per-row view holder stored as a view tag. It then sets the
 * title, icon, tip text, baby avatars, click handling, badges and premium button in that order.
 * Clicks, refreshItem and refreshItems all rebind through this same path, and periodSet, which is
 * set while binding, decides the reported banner height.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.AppContextHolder;

import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.ui.activity.my.controller.BabyHeadListController;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.ui.view.BabyHeadListView;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.third.roundcorners.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

public class MineBannerAdapter extends BaseMineSection {
    /**
     * Taken from the fragment at construction and used for inflating rows and for the application
     * context in tips, icons and badge lookups.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Row views in display order; the index here matches each row's grid position tag, and
     * refreshItems uses it to give the first and last rows their rounded backgrounds.
     */
    private List<View> itemViews = null;
    private int gridPosition;
    /**
     * Becomes true when a row with asso_id 136 is bound, and nothing in this class sets it back to
     * false; while it is true, getBannerHeight reports 0.
     */
    private boolean periodSet = false;
    /**
     * Row container found in the inflated section layout; it is null until initBannerView runs, so
     * buildItems must call that before adding any row.
     */
    private LinearLayout bannerContainer;

    /**
     * The fragment must already be attached, since getActivity returns null otherwise, and
     * inflating rows and every later bind use this activity.
     */
    public MineBannerAdapter(Fragment fragment, MineSection section, List<MineItemModel> items) {
        // Allocated before buildItems, which appends every row view to it.
        this.itemViews = new ArrayList<View>();
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        buildItems(activity, section, items);
    }

    private int getGridPosition() {
        return gridPosition;
    }

    // 隐藏红点，不显示数字
    private void hideRedDot(MineItemViewHolder viewHolder, MineItemModel mineItemModel) {
        // Clears every badge form (count badge, "new" label, avatar container, promotion dot);
        // updateBanner uses it as the fallback state, and onItemClick calls it right after a click
        // on asso_id 5.
        Logger2.debugLegacy("====MineListViewholder hideRed");
        viewHolder.newPrompt.setVisibility(View.GONE);
        viewHolder.newDot.setVisibility(View.GONE);
        viewHolder.headImageContainer.setVisibility(View.GONE);
        viewHolder.promotion.setVisibility(View.GONE);
        // showCountBadge writes a fixed text into tipsText for asso_id 25 and 26, so only those
        // rows have their tip text cleared and hidden here.
        if (mineItemModel.asso_id == 25 || mineItemModel.asso_id == 26) {
            viewHolder.tipsText.setVisibility(View.GONE);
            viewHolder.tipsText.setText("");
        }
    }

    private void buildItems(Activity activity, MineSection section, List<MineItemModel> items) {
        // Inflates the section shell first, because initBannerView stores bannerContainer from it
        // and the loop below adds rows to that container.
        initBannerView(ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_mine_list, null));

        // Runs before the loop because the loop copies sectionPosition and lastGridViewPosition
        // into each row's tags.
        initSection(activity, section);

        for (int i = 0; i < items.size(); i++) {
            MineItemModel item = items.get(i);
            View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_mine_list, null);
            // The default tag holds the model; bindItem, refreshItems and refreshItem all read the
            // model back from here.
            view.setTag(item);
            itemViews.add(view);
            // Each row is added with MATCH_PARENT in both directions inside the container.
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            bannerContainer.addView(view, lParam);
            // Position tags: i is the row's index within this section (the third model gets 2),
            // stored next to the section's position and its last grid position.
            view.setTag(R.id.tag_mine_grid_view_position, i);
            view.setTag(R.id.tag_mine_minesection_position, sectionPosition);
            view.setTag(R.id.tag_mine_minesection_last_gridview_position, lastGridViewPosition);
        }
        // Binds all rows only once they all exist, so each background can depend on the final row
        // count.
        refreshItems();
    }

    private void onItemClick(Activity activity, MineItemModel item, MineItemViewHolder viewHolder, View v) {
        // Shared click handling from the base section runs first, then the click is recorded, then
        // all rows are rebound so titles, tips and badges reflect any state the click changed.
        handleItemClick(activity, item);
        recordItemClick(activity, item);
        refreshItems();
        // For asso_id 5 the stored IsNewStatus is changed and saved after the refresh, so the
        // hideRedDot call below hides the badge at once on the holder that was just rebound. Later
        // binds read the saved flags, and isClickedInMyFragment then suppresses both the promotion
        // dot and the red dot for this row.
        if (item.asso_id == 5) {
            IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(this.activity.getApplicationContext(), 5);
            isNewStatus.setNewArticleFromOblaTiaHao(false);
            isNewStatus.setClickedInMyFragment(true);
            isNewStatus.saveToPref(activity.getApplicationContext());
            hideRedDot(viewHolder, item);
        }
    }

    /**
     * Shows the premium button in place of the arrow only when the pair's first value is true and
     * its second is 2 or 3; any other combination, e.g. (true, 1) or (false, 2), shows the arrow
     * and hides the button.
     */
    private static void updatePremiumButton(MineItemViewHolder holder, Pair<Boolean, Integer> pair) {
        int status = pair.getSecond();
        if (pair.getFirst() && (status == 2 || status == 3)) {
            holder.premiumButton.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            try {
                // Button text comes from this config group JSON: trial_text when a trial is
                // available, otherwise non_trial_text, each falling back to an empty string when
                // the key is missing.
                JSONObject buttonConfig = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "subscription_plan", "primium_button");
                if (ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).isCanTrial()) {
                    holder.premiumButton.setText(buttonConfig.optString("trial_text", ""));
                } else {
                    holder.premiumButton.setText(buttonConfig.optString("non_trial_text", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.premiumButton.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one row and returns its holder; the holder is created and its views looked up only on
     * the first bind of a given view, and later binds reuse it from the view tag.
     */
    @NonNull
    private MineItemViewHolder bindItem(View itemView) {
        MineItemViewHolder viewHolder = (MineItemViewHolder) itemView.getTag(R.id.tag_mine_grid_view_holder);
        if (viewHolder == null) {
            viewHolder = new MineItemViewHolder();
            viewHolder.bindViews(itemView);
            itemView.setTag(R.id.tag_mine_grid_view_holder, viewHolder);
        }
        viewHolder.reset();

        // The model must be present as the default tag set in buildItems, because every step below
        // reads its asso_id.
        MineItemModel item = (MineItemModel) itemView.getTag();
        // prepareItem runs first so that icon visibility and periodSet are settled before the
        // title and tips are filled.
        prepareItem(item, viewHolder);

        //文字
        if (item.asso_id == 136) {// 周期设置
            item.title = DynamicLangController.getString(R.string.period_setting);// 周期设置
            String name = SetModeHelper.getPeriodSettingTitle();
            if (!StringUtils.isEmpty(name)) {
                item.title = name;
            }
        } else if (item.asso_id == 1048) {
            item.title = DynamicLangController.getString(R.string.change_language);
        } else if (item.asso_id == 1049) {
            item.title = DynamicLangController.getString(R.string.settings);
        } else if (item.asso_id == 1051) {
            item.title = DynamicLangController.getString(R.string.password_lock);
        } else if (item.asso_id == 1050) {
            item.title = DynamicLangController.getString(R.string.message_remind);
        } else if (item.asso_id == 1052) {
            item.title = DynamicLangController.getString(R.string.mine_help_feedback);// 帮助和反馈
        } else if (item.asso_id == 1053) {
            item.title = DynamicLangController.getString(R.string.text_item_premium);// 订阅
        } else if (item.asso_id == 1056) {
            item.title = DynamicLangController.getString(R.string.text_item_collect);
        } else if (item.asso_id == 1054) {
            item.title = DynamicLangController.getString(R.string.report_export_doctor);
        } else if (item.asso_id == 1055) {
            item.title = DynamicLangController.getString(R.string.mine_content_managerment);// 内容管理
        } else if (item.asso_id == 1057) {
            item.title = DynamicLangController.getString(R.string.mine_persion_page);// 个人主页
        } else if (item.asso_id == 2000) {
            item.title = DynamicLangController.getString(R.string.mine_widget_entrance);//小组件入口
            // For asso_id 2000 this event call runs on each bind, so every refreshItems or
            // matching refreshItem triggers it again.
            ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).widgetBiEvent(itemView, 1);
        } else if (item.asso_id == 2001) { //社区精选
            item.title = DynamicLangController.getString(R.string.community_recommend_title);
        } else if (item.asso_id == 2002) { //宝宝管理
            item.title = DynamicLangController.getString(R.string.seeyou_mine_baby_manager);
        } else if (item.asso_id == 2003) {
            item.title = DynamicLangController.getString(R.string.mine_tab_style_setting);
        }

        viewHolder.title.setText(item.title);//标题
        String imgUrl = item.icon;//图
        // The icon is loaded with the item's asso_id and a size argument of 30.
        loadItemIcon(viewHolder.icon, imgUrl, item.asso_id, 30, activity.getApplicationContext());


        updateTips(viewHolder, item);
        updateBabyHeads(viewHolder, item);
        // The listener is replaced on each bind and captures this model and holder.
        setClickListener(activity, itemView, item, viewHolder);

        Logger2.debugLegacy("========refreshBanner");
        // Badges are set after tips because hideRedDot may clear the tip for asso_id 25 and 26,
        // and showCountBadge may overwrite it.
        updateBanner(viewHolder, item);
        // Only affects the asso_id 1053 row, whose premium button is updated through a status
        // callback.
        bindMeTabStatus(viewHolder, item);
        return viewHolder;
    }

    /**
     * The baby avatar list is shown only on the asso_id 2002 row and bound through the shared
     * controller; every other row hides it, so a reused holder does not keep stale avatars.
     */
    private void updateBabyHeads(MineItemViewHolder viewHolder, MineItemModel item) {
        if (item.asso_id == 2002) {
            viewHolder.babyHeads.setVisibility(View.VISIBLE);
            BabyHeadListController.getInstance().bindHeadListView(viewHolder.babyHeads);
        } else {
            viewHolder.babyHeads.setVisibility(View.GONE);
        }
    }

    private void setGridPosition(int position) {
        this.gridPosition = position;
    }

    /**
     * Both branches show the normal icon and hide the calendar text icon; asso_id 136 also takes
     * the period setting title when it is non-empty and marks periodSet.
     */
    private void prepareItem(MineItemModel item, MineItemViewHolder viewHolder) {
        if (item.asso_id == 136) {
            String name = SetModeHelper.getPeriodSettingTitle();
            if (!StringUtils.isEmpty(name)) {
                item.title = name;
            }
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.calendarIcon.setVisibility(View.GONE);
            periodSet = true;
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.calendarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tip text choice, in priority order: asso_id 1051 always shows the lock state, then any
     * non-empty tips_title from the model, then per-id rules for 7, 6, 136 and 28; other ids leave
     * tipsText as it was.
     */
    private void updateTips(MineItemViewHolder viewHolder, MineItemModel item) {
        if (item.asso_id == 1051) {
            // 密码锁。
            if (!DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPasswordEmpty()) {
                viewHolder.tipsText.setText(DynamicLangController.getString(R.string.lock_opened));
            } else {
                viewHolder.tipsText.setText(DynamicLangController.getString(R.string.lock_unopened));
            }
            viewHolder.tipsText.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(item.tips_title)) {
            viewHolder.tipsText.setText(item.tips_title);
            viewHolder.tipsText.setVisibility(View.VISIBLE);
        } else if (item.asso_id == 7) {
            String mDescriptrion = "";
            // When an identity is set, its description is shown, or string_1 if that is empty.
            // Otherwise the default description is used with string_2 as fallback, and a result
            // equal to string_3 or string_2 is blanked, so an unset identity with no custom
            // default shows an empty tip.
            if (DataSaverPrefs.getInstance(activity.getApplicationContext()).isIdentitySet()) {
                mDescriptrion = DataSaverPrefs.getInstance(activity.getApplicationContext()).getIdentityDescription();
                if (StringUtils.isEmpty(mDescriptrion)) {
                    mDescriptrion = DynamicLangController.getString(R.string.Seeyou_Mine_MineListViewHolder_string_1);
                }
            } else {
                mDescriptrion = DataSaverPrefs.getInstance(activity.getApplicationContext()).getDefaultIdentityDescription();
                if (StringUtils.isEmpty(mDescriptrion)) {
                    mDescriptrion = DynamicLangController.getString(R.string.Seeyou_Mine_MineListViewHolder_string_2);
                }
                if (DynamicLangController.getString(R.string.Seeyou_Mine_MineListViewHolder_string_3).equals(mDescriptrion)
                        || DynamicLangController.getString(R.string.Seeyou_Mine_MineListViewHolder_string_2).equals(mDescriptrion)) {
                    mDescriptrion = "";
                }
            }
            viewHolder.tipsText.setText(mDescriptrion);
            viewHolder.tipsText.setVisibility(View.VISIBLE);
        } else if (item.asso_id == 6) {
            // Coins show as the value followed by a localized suffix, e.g. "12" plus string_4; an
            // empty value or "0" leaves tipsText untouched.
            String coins = MineController.getInstance().getCoinInfo();
            if (!StringUtils.isEmpty(coins) && !"0".equals(coins)) {
                viewHolder.tipsText.setText(coins + DynamicLangController.getString(R.string.Seeyou_Mine_MineListViewHolder_string_4));
                viewHolder.tipsText.setVisibility(View.VISIBLE);
            }
        } else if (item.asso_id == 136) {

            // asso_id 136 hides the tip and shows its subtitle in desc instead.
            viewHolder.tipsText.setVisibility(View.GONE);
            // The subtitle is fetched in onExcute, which returns null if the fetch throws;
            // onFinish acts only on a non-empty String, so a failed or empty fetch leaves desc
            // unchanged.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    String name = null;
                    try {
                        name = SetModeHelper.getPeriodSubtitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return name;
                }

                @Override
                public void onFinish(Object excuteReturnData) {
                    try {
                        if (excuteReturnData instanceof String) {
                            String name = (String) excuteReturnData;
                            if (!StringUtils.isEmpty(name)) {
                                // desc belongs to the holder cached on this row's view, so the
                                // text lands on that row even if it was rebound while the task
                                // ran.
                                viewHolder.desc.setText(name);
                                viewHolder.desc.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (item.asso_id == 28) {
            // The current mode name is shown only when it is non-empty.
            String name = SetModeHelper.getCurrentModeName();
            if (!StringUtils.isEmpty(name)) {
                viewHolder.tipsText.setText(name);
                viewHolder.tipsText.setVisibility(View.VISIBLE);
            }
        }

        // tips图
        if (!StringUtils.isEmpty(item.tips_icon)) {
            viewHolder.tipsIcon.setVisibility(View.VISIBLE);
            loadImage(viewHolder.tipsIcon, item.tips_icon, 30, activity.getApplicationContext());
        }
    }

    /**
     * 新消息小红点
     */
    private void updateBanner(MineItemViewHolder viewHolder, MineItemModel mineItemModel) {
        // Badge decision, in priority order: a new-article flag shows the promotion dot, a
        // recorded click hides everything, a positive count shows the count badge, a red-dot flag
        // shows a dot, and an up-new flag shows the "new" label. Otherwise everything is hidden,
        // as it also is when no status exists for this asso_id.
        Logger2.debugLegacy("====showNew mineItemModel.asso_id=" + mineItemModel.asso_id);
        IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(activity.getApplicationContext(), mineItemModel.asso_id);
        if (isNewStatus != null) {
            if (isNewStatus.isNewArticleFromOblaTiaHao()) {// 第一优先级
                Logger2.debugLegacy("====showNew showmeiyouhaowenzhang");
                showPromotion(viewHolder);
            } else {
                if (mineItemModel.asso_id == 5) {
                    Logger2.debugLegacy("====showNew isNewStatus.getCount()=" + isNewStatus.getCount() + isNewStatus.isClickedInMyFragment());
                }
                if (!isNewStatus.isClick()) {
                    if (isNewStatus.getCount() > 0) {
                        Logger2.debugLegacy("====showNew isNewStatus.getCount()=" + isNewStatus.getCount());
                        showCountBadge(viewHolder, mineItemModel, isNewStatus);
                    } else if (isNewStatus.isShowRedDot()) {
                        Logger2.debugLegacy("====showNew isNewStatus.isShowRedDot()=" + isNewStatus.isShowRedDot());
                        // For asso_id 5 already clicked on this page, this returns without
                        // touching the badge views, so they keep what the previous bind or click
                        // left, e.g. hidden after onItemClick.
                        if (isNewStatus.isClickedInMyFragment() && mineItemModel.asso_id == 5) {
                            return;
                        }
                        showRedDot(viewHolder, mineItemModel, isNewStatus);
                    } else if (isNewStatus.isUpNew()) {
                        Logger2.debugLegacy("====showNew showRedNew(viewHolder)=");
                        showNewLabel(viewHolder);
                    } else {
                        hideRedDot(viewHolder, mineItemModel);
                    }
                } else {
                    Logger2.debugLegacy("====showNew hideRed");
                    hideRedDot(viewHolder, mineItemModel);
                }
            }
        } else {
            hideRedDot(viewHolder, mineItemModel);
        }
    }

    /**
     * Only the asso_id 1053 row queries the tab status; the callback passes the resulting pair and
     * this holder to updatePremiumButton.
     */
    private void bindMeTabStatus(MineItemViewHolder viewHolder, MineItemModel mineItemModel) {
        if (mineItemModel.asso_id == 1053) {
            ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getMeTabStatus(pair -> updatePremiumButton(viewHolder, pair));
        }
    }

    /**
     * Shows only the promotion view, drawn as a small red dot, and hides the other three
     * indicators.
     */
    private void showPromotion(MineItemViewHolder viewHolder) {
        viewHolder.newPrompt.setVisibility(View.GONE);
        viewHolder.newDot.setVisibility(View.GONE);
        viewHolder.headImageContainer.setVisibility(View.GONE);
        viewHolder.promotion.setVisibility(View.VISIBLE);
        ViewUtilController.getInstance().setSmallRedDot(AppContextHolder.getContext(), viewHolder.promotion, 0);
    }

    /**
     * The count badge is drawn on newPrompt and shown only for a positive count (count 3 shows it,
     * 0 hides it); the "new" label is always hidden here.
     */
    private void showCountBadge(MineItemViewHolder viewHolder, MineItemModel model, IsNewStatus isNewStatus) {
        int count = isNewStatus.getCount();
        ViewUtilController.getInstance().setBadge(AppContextHolder.getContext(), viewHolder.newPrompt, count, 0, 0);
        if (count <= 0) {
            viewHolder.newPrompt.setVisibility(View.GONE);
        } else {
            viewHolder.newPrompt.setVisibility(View.VISIBLE);
        }
        viewHolder.newDot.setVisibility(View.GONE);
        // Rows 25 and 26 also replace their tip with a fixed localized string while a count is
        // shown.
        if (model.asso_id == 25 || model.asso_id == 26) {
            viewHolder.tipsText.setText(DynamicLangController.getString(R.string.Seeyou_Mine_MineListViewHolder_string_5));
            viewHolder.tipsText.setVisibility(View.VISIBLE);
        }

        // asso_id 5 never shows the numeric badge: a positive count shows the promotion view
        // instead, and a prior click on this page hides that too.
        if (model.asso_id == 5) {
            if (count <= 0) {
                Logger2.debugLegacy("&&&&&&&&&count<0");
                viewHolder.newPrompt.setVisibility(View.GONE);
                viewHolder.newDot.setVisibility(View.GONE);
                viewHolder.headImageContainer.setVisibility(View.GONE);
                viewHolder.promotion.setVisibility(View.GONE);
            } else {
                Logger2.debugLegacy("&&&&&&&&&count>0 count=" + count + "url=" + isNewStatus.getAvatar());

                viewHolder.newPrompt.setVisibility(View.GONE);
                viewHolder.newDot.setVisibility(View.GONE);
                viewHolder.headImageContainer.setVisibility(View.GONE);
                viewHolder.promotion.setVisibility(View.VISIBLE);
            }

            if (isNewStatus.isNewArticleFromOblaTiaHao()) {
                Logger2.debugLegacy("&&&&&&&&& oblatia hao tuisong");
                viewHolder.promotion.setVisibility(View.VISIBLE);
            }
            if (isNewStatus.isClickedInMyFragment()) {
                Logger2.debugLegacy("&&&&&&&&& viewHolder.tvPromotion.setVisibility(View.GONE)");
                viewHolder.promotion.setVisibility(View.GONE);
            } else {
                Logger2.debugLegacy("&&&&&&&&& viewHolder.tvPromotion.setVisibility(View.VISIBLE)");
            }
        }
    }

    /**
     * 新功能/上新标签
     */
    private void showNewLabel(MineItemViewHolder viewHolder) {
        // Shows newDot as a text badge reading "new" and hides the promotion and count views.
        viewHolder.newDot.setVisibility(View.VISIBLE);
        viewHolder.promotion.setVisibility(View.GONE);
        viewHolder.newPrompt.setVisibility(View.GONE);
        ViewUtilController.getInstance().setTextBadge(AppContextHolder.getContext(), viewHolder.newDot, "new", 0, false);
    }

    /**
     * 小圆点
     */
    private void showSmallRedDot(MineItemViewHolder viewHolder, IsNewStatus isNewStatus) {
        // Small-dot form used for asso_id 5: the promotion view becomes a small red dot and the
        // "new" label is hidden, while the count view keeps its current state.
        viewHolder.newDot.setVisibility(View.GONE);
        viewHolder.promotion.setVisibility(View.VISIBLE);
        ViewUtilController.getInstance().setSmallRedDot(AppContextHolder.getContext(), viewHolder.promotion, 0);
    }

    /**
     * 红点显示 [有更新]
     */
    private void showRedDot(MineItemViewHolder viewHolder, MineItemModel mineItemModel, IsNewStatus isNewStatus) {
        // The red_dot background is set on newPrompt for every row, even when asso_id 5 then uses
        // the promotion view instead; other rows show newPrompt as a small red dot.
        viewHolder.newPrompt.setBackgroundResource(R.drawable.red_dot);
        if (mineItemModel.asso_id == 5) {
            Logger2.debugLegacy("=====showSmaillRedDot show red dot");
            showSmallRedDot(viewHolder, isNewStatus);
        } else {
            ViewUtilController.getInstance().setSmallRedDot(AppContextHolder.getContext(), viewHolder.newPrompt, 0);
            viewHolder.newDot.setVisibility(View.GONE);
            viewHolder.newPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置点击监听事件
     */
    protected void setClickListener(final Activity activity, View itemView, final MineItemModel item, final MineItemViewHolder viewHolder) {
        // Every bind replaces this listener, so a click always uses the latest model and holder
        // for the view.
        itemView.setOnClickListener((v) -> {
            onItemClick(activity, item, viewHolder, v);
        });
    }

    /**
     * 回收处理
     */
    @Override
    public void onRecycle(Context context) {
        // Base cleanup runs first; then each row that has been bound at least once, and so has a
        // holder tag, gets reset.
        super.onRecycle(context);
        for (View itemView : itemViews) {
            MineItemViewHolder holder = (MineItemViewHolder) itemView.getTag(R.id.tag_mine_grid_view_holder);
            if (holder != null) {
                holder.reset();
            }
        }
    }

    @Override
    public View getView() {
        // Returns the root view kept by the base section.
        return rootView;
    }

    @Override
    public int getBannerHeight() {
        Logger2.info("yxhasdfasdfasdf", "isPeriodSet=" + periodSet);
        // Reports zero height once a period setting row has been bound, and defers to the base
        // height otherwise.
        if (!periodSet) {
            return super.getBannerHeight();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPeriodSet() {
        return this.periodSet;
    }

    @Override
    public void initBannerView(View bv) {
        // Base setup runs before the container is looked up in the same layout.
        super.initBannerView(bv);

        // The cast requires ll_mine_banner_content in this layout to be a LinearLayout.
        bannerContainer = (LinearLayout) bv.findViewById(R.id.ll_mine_banner_content);
    }

    @Override
    public void refreshItems() {
        // Rebinds every row, then picks its rounded background by position. A single row gets all
        // corners, or bottom corners if it is asso_id 136. With several rows, the first gets top
        // corners, the last bottom corners and the rest none, e.g. three rows give top, none,
        // bottom.
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            MineItemViewHolder holder = bindItem(itemView);
            MineItemModel item = (MineItemModel) itemView.getTag();

            if (itemViews.size() == 1) {
                if (item.asso_id == 136) {
                    SkinManager2.getInstance().setDrawable(holder.itemBackground, R.drawable.rectangle_bottom_corners_12);
                } else {
                    SkinManager2.getInstance().setDrawable(holder.itemBackground, R.drawable.rectangle_all_corners_12);
                }
            } else {
                if (i == 0) {
                    SkinManager2.getInstance().setDrawable(holder.itemBackground, R.drawable.rectangle_top_corners_12);
                } else if (i == itemViews.size() - 1) {
                    SkinManager2.getInstance().setDrawable(holder.itemBackground, R.drawable.rectangle_bottom_corners_12);
                } else {
                    SkinManager2.getInstance().setDrawable(holder.itemBackground, R.drawable.rectangle_no_corners);
                }

                // In a list of several rows, the asso_id 136 row always ends up with square
                // corners, overriding the positional choice even when it is first or last.
                if (item.asso_id == 136) {
                    SkinManager2.getInstance().setDrawable(holder.itemBackground, R.drawable.rectangle_no_corners);
                }
            }

            // Only the last row's divider is hidden; the dividers of the other rows are not
            // touched here.
            if (i == itemViews.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshItem(int asso_id) {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            MineItemModel item = (MineItemModel) itemView.getTag();
            if (item != null && item.asso_id == asso_id) {
                bindItem(itemView);
            }
        }
    }

    /**
     * Caches the child views of one row; one instance is created per row view and stored under
     * tag_mine_grid_view_holder.
     */
    class MineItemViewHolder {
        public RelativeLayout textLayout;
        private TextView title;
        private TextView desc;
        private TextView promotion;
        private LoaderImageView icon;
        private RelativeLayout itemLayout;
        private RelativeLayout itemBackground;
        private TextView newPrompt; // 新增
        private TextView newDot; // 新增
        private TextView tipsText; // 文字
        private LoaderImageView tipsIcon; // 图片
        public View divider;
        private RoundTextView premiumButton;

        public LoaderImageView headImage;
        private FrameLayout headImageContainer;
        public ImageView arrow;
        private TextView calendarIcon;
        private TextView cycleDay;
        private BabyHeadListView babyHeads;


        @SuppressLint("ResourceAsColor")
        public void reset() {
        }

        /**
         * Looks up all child views once. arrow.getDrawable() requires the arrow image to have a
         * drawable, which is marked auto-mirrored so it flips in right-to-left layouts.
         */
        public void bindViews(View view) {
            textLayout = (RelativeLayout) view.findViewById(R.id.llText);
            title = (TextView) view.findViewById(R.id.tx_itemName);
            desc = (TextView) view.findViewById(R.id.tx_itemName_des);
            promotion = (TextView) view.findViewById(R.id.tvPromotion);
            icon = (LoaderImageView) view.findViewById(R.id.im_mineIcon);
            itemBackground = (RelativeLayout) view.findViewById(R.id.rl_item_mine);
            newPrompt = (TextView) view.findViewById(R.id.prompt_new);
            newDot = (TextView) view.findViewById(R.id.tv_my_newdot);
            tipsText = (TextView) view.findViewById(R.id.tv_itemminelist_tips);//tips
            tipsIcon = (LoaderImageView) view.findViewById(R.id.li_itemminelist_tips);//tips图标
            divider = view.findViewById(R.id.v_itemminelist_line);//分割线
            premiumButton = (RoundTextView) view.findViewById(R.id.btn_premium);
            headImage = (LoaderImageView) view.findViewById(R.id.ri_itemminelist_headimg);
            headImageContainer = (FrameLayout) view.findViewById(R.id.fl_itemminelist_headimg);
            arrow = (ImageView) view.findViewById(R.id.iv_itemminelist_rightarrow);
            arrow.getDrawable().setAutoMirrored(true);
            calendarIcon = (TextView) view.findViewById(R.id.tv_calendar_iconfont);
            cycleDay = (TextView) view.findViewById(R.id.tv_cycle_day);
            babyHeads = view.findViewById(R.id.baby_content_bv);
        }
    }

}
