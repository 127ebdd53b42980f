/*
 * Runs a week-by-week change pager for both pregnancy and post-birth modes. Pages 0 to 42 show
 * pregnancy weeks through one fragment class, and pages above 42 show post-birth weeks through
 * another. The isBabyBorn flag chooses the start page, title, texts and analytics event keys.
 * Selecting a page updates currentWeek, which then decides which share card is built, how its
 * title and stat labels are formed, and which cached items are read from MotherWeekChangeManager.
 * Sharing runs from showShareDialog to a card builder that deep-copies and strips the cached
 * items, then to CardShareHelper, then to the success or cancel callback, while isShared keeps a
 * cancel after a completed share from being reported.
 */
package com.oblatia.yunyu.weekchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.cardshare.CardShareHelper;
import com.oblatia.cardshare.PreviewShareDialog;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseBaby3DActivity;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.controller.BabyModelController;
import com.oblatia.yunyu.controller.MultiBabyHomeController;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekChangeShareAdapter;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekTeamAdapter;
import com.oblatia.yunyu.weekchange.adapter.MotherWeekChangeShareAdapter;
import com.oblatia.yunyu.weekchange.fragment.BabyWeekChangeFragment;
import com.oblatia.yunyu.weekchange.fragment.MotherWeekChangeFragment;
import com.oblatia.yunyu.weekchange.manager.MotherWeekChangeManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeBaseModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekDoModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekFeedModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekGrowModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekHeightModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekListBaseModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekPointsModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTeamModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTextModel;
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeDadModel;
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeFetusModel;
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeMomModModel;
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeMomModel;
import com.oblatia.yunyu.weekchange.model.WeekChangeBaseModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.OnCloseListener;

import org.jetbrains.annotations.NotNull;

import app.AppContextHolder;
import analytics.exposure.ExposureListener;
import recyclerview.LoadCallback;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;

/**
 * Implements OnCloseListener so that a close event reaching the activity can be passed on to its
 * fragments.
 */
public abstract class BaseWeekChangedActivity extends BaseBaby3DActivity implements OnCloseListener {
    /**
     * Index of the last page: fillWeekTitles adds titles for 0 through 94 inclusive, which makes
     * 95 tabs, and onPageSelected hides the share entry on this page.
     */
    protected final int totalWeeks = 94;
    /**
     * Page to open on, -1 until set. parseIntent caps it at 52 after birth or 42 before, and
     * initPageViews shifts it by 43 in born mode, so 2 opens page 45.
     */
    int pendingWeek = -1;
    /**
     * Day passed only to the pregnancy fragment whose week equals pendingWeek; every other
     * pregnancy fragment gets -1.
     */
    int pendingDay = -1;
    boolean isBabyBorn = false;
    /**
     * Copied as is into every fragment's arguments in prepareArguments.
     */
    boolean isMotherChange = false;
    /**
     * Pager position last selected. The share card choice, the share stat labels and the manager
     * item lookup all read it.
     */
    protected int currentWeek;
    /**
     * Reset to false each time a share dialog opens and set true by onShareSuccess, so
     * onShareCancel sends no cancel event after a completed share.
     */
    boolean isShared = false;

    /**
     * Permission hook handed to CardShareHelper. It returns false only when both storage
     * permissions are already held. Otherwise it starts a request, or below API 23 reopens the
     * dialog, and returns true. The continuation runs only from the grant callback.
     */
    private boolean requestStoragePermissionAndShare(boolean altShare, PreviewShareDialog.ShareContinuation shareContinuation) {
        // From API 33 the read permission checked is READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            if (this.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && this.hasPermission("android.permission.READ_MEDIA_IMAGES")) {
                // Both permissions held: no request is made and the caller gets false.
                return false;
            } else {
                this.requestPermissions("示例应用请求使用手机存储权限", "用于保存文件", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES"}, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The paused share step resumes only on grant; denial and both
                        // explanation-dialog buttons do nothing, so the share simply stops.
                        shareContinuation.proceed();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onOk() {
                    }
                });
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (this.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && this.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                return false;
            } else {
                // This range requests the permission array from PermissionEnum.EXTERNAL_STORAGE
                // instead of a literal list.
                this.requestPermissions("示例应用请求使用手机存储权限", "用于保存文件", PermissionEnum.EXTERNAL_STORAGE.permission, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        shareContinuation.proceed();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onOk() {
                    }
                });
            }
        } else {
            // Below API 23 permissions are granted at install, so nothing is requested; the share
            // dialog is opened again for the same mode.
            this.showShareDialog(altShare);
        }
        return true;
    }

    private static void onMengbanClick(View v) {
        //消费遮罩层的点击事件
    }

    /**
     * Opens the share card dialog. altShare is true from the share() override and false from
     * showShareDialogDefault, and it picks the pregnancy event key and is bound into all three
     * callbacks.
     */
    private void showShareDialog(boolean altShare) {
        // Cleared before every dialog so that a result from an earlier dialog cannot suppress this
        // one's cancel event.
        isShared = false;
        // Checked first so that no card is built offline; the card builders repeat the check and
        // show their own toast.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.show(AppContextHolder.getContext(), "网络不见了，请检查网络");
            return;
        }

        View shareView;
        // Pages after 42 are post-birth weeks and get the toddler card; page 42 itself still uses
        // the pregnancy card.
        if (currentWeek > 42) {
            shareView = createToddlerShareView();
        } else {
            shareView = createMotherBabyShareView();
        }
        // Either builder returns null after its own toast when offline or when the manager holds
        // no items for currentWeek, and then no dialog or event follows.
        if (shareView == null) {
            return;
        }
        BaseWeekChangedActivity that = this;
        // Passes "102" as the share identifier and three callbacks: success logs and returns the
        // share info, cancel logs if nothing was shared, and the third is the storage permission
        // hook.
        CardShareHelper.showShareDialog(this, shareView, "102", null, null,
                (shareType, baseShareInfo) -> that.onShareSuccess(altShare, shareType, baseShareInfo),
                (dialogInterface) -> that.onShareCancel(altShare, dialogInterface),
                (p) -> that.requestStoragePermissionAndShare(altShare, p));
        // Logs the dialog opening with action "1". For example, currentWeek 20 sends the pregnancy
        // label for week 20 under one of two keys chosen by altShare. currentWeek 45 sends only
        // "3" under the post-birth key, whatever altShare is.
        HashMap params = new HashMap<>();
        if (currentWeek <= 42) {
            params.put("public_type", "孕" + currentWeek + "周");

            if (altShare) {
                BiHelper.sendEventWithParams("1", "yy_yqzbhxqy_ysjfx", params);
            } else {
                BiHelper.sendEventWithParams("1", "yy_yqzbhxqy_zbbfx", params);
            }
        } else {
            params.put("public_type", (currentWeek - 42) + "");
            BiHelper.sendEventWithParams("1", "yy_csbbbh_fxtc", params);
        }
    }

    /**
     * Builds the stat label for a page index: 20 gives the pregnancy label with 20, and 50 gives
     * the post-birth label with 8. baby_id is added only in born mode when a selected baby model
     * exists.
     */
    @NonNull
    private HashMap buildStatParams(int week) {
        HashMap baseRecordDTO = new HashMap();
        if (week <= 42) {
            baseRecordDTO.put("public_type", "孕" + week + "周");
        } else {
            baseRecordDTO.put("public_type", "出生" + (week - 42) + "周");
        }

        if (isBabyBorn && MultiBabyHomeController.getSelectedBabyModel() != null) {
            baseRecordDTO.put("baby_id", MultiBabyHomeController.getSelectedBabyModel().getBabyId() + "");
        }
        return baseRecordDTO;
    }

    /**
     * Runs when a share completes. It sets isShared first, puts the localized title of the chosen
     * channel in public_info, and sends the same event keys as the dialog opening but with action
     * "2". It returns baseShareInfo unchanged to CardShareHelper.
     */
    private BaseShareInfo onShareSuccess(boolean altShare, ShareType shareType, BaseShareInfo baseShareInfo) {
        isShared = true;
        HashMap params = new HashMap<>();
        String publicInfo = StringExtKt.getString(shareType.getTitleId());
        params.put("public_info", publicInfo);
        if (currentWeek <= 42) {
            params.put("public_type", "孕" + currentWeek + "周");

            if (altShare) {
                BiHelper.sendEventWithParams("2", "yy_yqzbhxqy_ysjfx", params);
            } else {
                BiHelper.sendEventWithParams("2", "yy_yqzbhxqy_zbbfx", params);
            }
        } else {
            params.put("public_type", (currentWeek - 42) + "");
            BiHelper.sendEventWithParams("2", "yy_csbbbh_fxtc", params);
        }
        return baseShareInfo;
    }

    /**
     * Runs when the dialog is dismissed. It reports a cancel, with the literal cancel text as
     * public_info and action "2", only if onShareSuccess has not already set isShared for this
     * dialog.
     */
    private void onShareCancel(boolean altShare, DialogInterface dialogInterface) {
        if (!isShared) {
            HashMap params = new HashMap<>();
            params.put("public_info", "取消");
            if (currentWeek <= 42) {
                params.put("public_type", "孕" + currentWeek + "周");

                if (altShare) {
                    BiHelper.sendEventWithParams("2", "yy_yqzbhxqy_ysjfx", params);
                } else {
                    BiHelper.sendEventWithParams("2", "yy_yqzbhxqy_zbbfx", params);
                }
            } else {
                params.put("public_type", (currentWeek - 42) + "");
                BiHelper.sendEventWithParams("2", "yy_csbbbh_fxtc", params);
            }
        }
    }

    /**
     * Page-level analytics only: action "2" under the pregnancy or post-birth key, and the
     * post-birth event also carries the baby id from BiHelper.
     */
    @Override
    protected void setupContent() {
        if (!isBabyBorn) {
            HashMap params = new HashMap<>();
            BiHelper.sendEventWithParams("2", "yy_yqzbhy_dyxdl", params);
        } else {
            HashMap params = new HashMap<>();
            params.put("baby_id", BiHelper.getBabyId());
            BiHelper.sendEventWithParams("2", "yy_csbbbhy_dyxdl", params);
        }
    }

    /**
     * Same event keys as setupContent but with action "1".
     */
    @Override
    protected void loadData() {
        if (!isBabyBorn) {
            HashMap params = new HashMap<>();
            BiHelper.sendEventWithParams("1", "yy_yqzbhy_dyxdl", params);
        } else {
            HashMap params = new HashMap<>();
            params.put("baby_id", BiHelper.getBabyId());
            BiHelper.sendEventWithParams("1", "yy_csbbbhy_dyxdl", params);
        }
    }

    /**
     * Logs the subscribe prompt choice: type goes into public_type, and born mode adds the baby id
     * and uses its own key.
     */
    @Override
    protected void trackSubscribeAction(String type) {
        if (!isBabyBorn) {
            HashMap params = new HashMap<>();
            params.put("public_type", type);
            BiHelper.sendEventWithParams("2", "yy_yqzbhy_kqtstc", params);
        } else {
            HashMap params = new HashMap<>();
            params.put("public_type", type);
            params.put("baby_id", BiHelper.getBabyId());
            BiHelper.sendEventWithParams("2", "yy_csbbbhy_kqtstc", params);
        }
    }

    /**
     * Mode-specific texts and images for the subscribe prompt; each one only checks isBabyBorn.
     */
    @Override
    protected String getSubscribeTip() {
        if (!isBabyBorn) {
            return "订阅孕期周变化，每周了解相关知识";
        }
        return "订阅宝宝变化，每周了解相关知识";
    }

    protected void showShareDialogDefault() {
        showShareDialog(false);
    }

    @Override
    protected int getSourceId() {
        if (!isBabyBorn) {
            return R.drawable.img_purple_tummy;
        }
        return R.drawable.img_purple_babycare;
    }

    @Override
    protected String getDialogContent() {
        if (!isBabyBorn) {
            return "每周及时了解孕期周变化知识";
        }
        return "每周及时了解宝宝变化知识";
    }

    /**
     * Weeks 0 to 42 use the mother fragment and every later page uses the baby fragment;
     * prepareArguments uses the same split.
     */
    @Override
    protected Class<?> getFragmentClass(int week) {
        if (week <= 42) {
            return MotherWeekChangeFragment.class;
        } else {
            return BabyWeekChangeFragment.class;
        }
    }

    /**
     * Reads nothing from the intent. It only clamps pendingWeek to the mode's upper bound and
     * leaves smaller values, -1 included, untouched.
     */
    @Override
    protected void parseIntent(Intent intent) {
        if (isBabyBorn) {
            if (this.pendingWeek > 52) {
                this.pendingWeek = 52;
            }
        } else {
            if (this.pendingWeek > 42) {
                this.pendingWeek = 42;
            }
        }
    }

    /**
     * Every fragment gets both mode flags. Pregnancy pages also get week, current_baby_week and
     * day; baby pages get only the week counted from birth.
     */
    @Override
    protected void prepareArguments(int week, Bundle bundle) {
        bundle.putBoolean("isBabyBorn", isBabyBorn);
        bundle.putBoolean("isMotherChange", isMotherChange);
        if (week <= 42) {
            bundle.putInt("week", week);

            bundle.putInt("current_baby_week", week);
            // Only the page that was asked to open gets the requested day; the others get -1.
            if (week == pendingWeek) {
                bundle.putInt("day", pendingDay);
            } else {
                bundle.putInt("day", -1);
            }
        } else {
            // For example, page 45 gets week 3.
            bundle.putInt("week", week - 42); //出生第几周
        }

    }

    /**
     * Delegates to initPageViews, which runs the base initView before the pager is configured.
     */
    @Override
    protected void initView() {
        initPageViews();
    }

    protected void initPageViews() {
        // Runs the base setup first; titleBarCommon, loadingView and viewPager are used right
        // after it.
        super.initView();

        // Hides both bottom lines under the title bar. Any exception, such as a missing view, is
        // ignored so that the setup still continues.
        try {
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
            View bottomLine = titleBarCommon.findViewById(R.id.baselayout_bottom_line);
            bottomLine.setVisibility(View.GONE);
        } catch (Exception e) {

        }
        this.loadingView.setStatus(0);
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // firstSelect lets the first selection, caused by setCurrentItem during setup,
                // pass without sending switch events, and turns itself off.
                if (!firstSelect) {
                    StatisticsManager.onEvent(BaseWeekChangedActivity.this, "bbfy-qhzs");

                    buildStatParams(position);

                    // Only pregnancy mode sends this GA event, and its label uses the raw page
                    // position as the week.
                    if (isBabyBorn == false) {
                        HashMap biPrams = new HashMap();
                        biPrams.put("event", "yy_yqzbhxqy_zsqh");
                        biPrams.put("action", "2");
                        biPrams.put("public_type", "孕" + position + "周");
                        GaIntlController.INSTANCE.onEvent("/event", biPrams);
                    }
                } else {
                    firstSelect = false;
                }
                if (shareLayout != null) {

                    // The share entry shows on pregnancy pages only when the remote config switch
                    // equals "1". It always shows on pages 43 to 93 and never on page 94.
                    if (position <= 42) {
                        //开关接口：
                        if ("1".equals(ConfigHelper.INSTANCE.getConfigValue(activity, "pregnantchange_entrance", "entrance_switch"))) {
                            shareLayout.setVisibility(View.VISIBLE);
                        } else {
                            shareLayout.setVisibility(View.GONE);
                        }

                    } else if (position < totalWeeks) {
                        shareLayout.setVisibility(View.VISIBLE);
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                }

                // Set after the visibility update, so that later share calls and manager lookups
                // use the newly selected page.
                currentWeek = position;
                // Shown flags in the manager are cleared on every page change, including the first
                // selection.
                MotherWeekChangeManager.getInstance().clearShownFlags();
            }
        });

        // Keeps one page on each side of the current one built.
        this.viewPager.setOffscreenPageLimit(1);
        // Born mode maps pendingWeek onto the post-birth range: 0 opens page 43, which has the
        // special birth title. Pregnancy mode uses the week as the page index. The change is not
        // animated.
        this.viewPager.setCurrentItem(this.isBabyBorn ? pendingWeek + 43 : pendingWeek, false);
        // Registers this activity through setiDingYueListener.
        setiDingYueListener(this);
    }

    /**
     * Returns no controller in these modes.
     */
    @Override
    public BabyModelController getBabyController() {
        return null;
    }

    @Override
    protected int getTitleResId() {
        return this.isBabyBorn ? R.string.baby_week_change : R.string.mother_week_change;
    }

    /**
     * The share() override uses altShare true, which picks the other pregnancy event key than
     * showShareDialogDefault does.
     */
    @Override
    protected void share() {
        showShareDialog(true);
    }


    /**
     * Copies each element by writing it through Java serialization and reading it back, so the
     * stripping in the card builders changes new objects and not the manager's cached items. Every
     * element must be Serializable. An element that fails is logged and skipped, so dest can end
     * up shorter than src. dest is appended to, not cleared.
     */
    public void deepCopy(List src, List dest) {

        for (int i = 0; i < src.size(); i++) {
            try {

                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
                objOut.writeObject(src.get(i));
                ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
                ObjectInputStream objIn = new ObjectInputStream(byteIn);
                dest.add(objIn.readObject());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adds one title per page index, 0 through totalWeeks, so the title at position i belongs to
     * pager page i.
     */
    @Override
    protected void fillWeekTitles(List<String> textList) {
        // Chinese uses localized week strings; every other language uses the unit formatter.
        boolean isChinese = IntlManager.Companion.getInstance().getCurrentLanguage().equals(IntlLanguageType.CHINESE.getLanguage());
        for (int i = 0; i <= totalWeeks; i++) {
            // Page 43 uses a fixed birth string instead of a formatted count.
            if (i == 43) {
                //做一个特例，43周显示“宝宝出生”
                textList.add(DynamicLangController.getString(R.string.baby_born_1week));
                continue;
            }

            if (i <= 42) {//孕期
                // Week 1 has its own string in Chinese; other weeks fill the number into the
                // yun_week format.
                if (i == 1) {
                    textList.add(
                        isChinese ?
                            DynamicLangController.getString(R.string.yunyu_mode_1week) :
                            UnitTextFormatter.Companion.formatWeeks(i)
                    );
                } else {
                    textList.add(
                        isChinese ?
                            DynamicLangController.formatString(R.string.yun_week, i + "") :
                            UnitTextFormatter.Companion.formatWeeks(i)
                    );
                }
            } else {
                // Pages 44 to 94 pass the page minus 42 to formatDays, so page 50 passes 8.
                textList.add(UnitTextFormatter.Companion.formatDays(i - 42));
            }

        }
    }

    /**
     * Sets up exposure tracking for a tab. The key ends in the position so that each tab is
     * tracked on its own.
     */
    @Override
    protected void onTabSelected(int position, View view) {
        int finalPosition = position;
        AnalyticsAgent.trackViewDeprecated(view,
            ExposureEntityBuilder.newBuilder()
                .setExposureKey("_yy_bbbhxqy_zsqh_yy_yqzbhxqy_zsqh_" + finalPosition)
                .setActivity(this)
                .setExposureRatio(1.0f)
                .setEnabled(true).setPosition(finalPosition).setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String key, BiEntity entity) {
                        HashMap biPrams = buildStatParams(finalPosition);

                        if (isBabyBorn == false) {
                            BiHelper.sendEventWithParams("1", "yy_yqzbhxqy_zsqh", biPrams);
                        } else {
                            BiHelper.sendEventWithParams("1", "yy_bbbhxqy_zsqh", biPrams);
                        }
                        return true;
                    }

                    @Override
                    public void onExposureCompelete(boolean s, String viewId, BiEntity entity) {

                    }
                }).build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first; the result is then passed to SocialService so that the
        // share SDK gets the results it started.
        super.onActivityResult(requestCode, resultCode, data);

        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClose() {
        // Passes the close event to every attached fragment that also implements OnCloseListener.
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof OnCloseListener) {
                OnCloseListener close = (OnCloseListener) fragment;
                close.onClose();
            }
        }
    }

    /**
     * Drops the manager's cached week items when this activity is destroyed; share cards read from
     * that cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MotherWeekChangeManager.getInstance().clearItems();
    }


    /**
     * Builds the post-birth share card from the manager's cached items for currentWeek. It copies
     * the items and strips buttons, health checks, videos and images. It moves the team item into
     * its own list, sets the nickname title and starts loading the QR code. Offline or with no
     * items, it shows a toast and returns null.
     */
    @NonNull
    protected View createToddlerShareView() {
        // Inflated with no parent, since the view is handed to CardShareHelper and not added here.
        View toddlerShareView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_share_week_change_toddler, null);
        // The mengban overlay gets a listener that does nothing.
        toddlerShareView.findViewById(R.id.mengban).setOnClickListener(BaseWeekChangedActivity::onMengbanClick);
        RecyclerView recyclerView = (RecyclerView) toddlerShareView.findViewById(R.id.share_list);
        TextView tvTeamTitle = (TextView) toddlerShareView.findViewById(R.id.tv_share_team);
        RecyclerView rvTeamList = (RecyclerView) toddlerShareView.findViewById(R.id.rv_share_team);
        recyclerView.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off so that the list lays out all of its rows inside the
        // card.
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<MultiItemEntity> sourceList = MotherWeekChangeManager.getInstance().getItems(currentWeek);
        List<MultiItemEntity> dataList = new ArrayList<>();

        // The copy is edited below, so the manager's cached items stay as they were.
        if (sourceList != null) {
            deepCopy(sourceList, dataList);
        }

        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && dataList.size() > 0) {
            BabyWeekTeamModel babyWeekTeamModel = null;

            for (MultiItemEntity multiItemEntity : dataList) {
                if (multiItemEntity instanceof BabyWeekChangeBaseModel) {
                    // Each item has its own try, so an item with a missing nested field is left
                    // partly stripped while the rest are still processed.
                    try {
                        if (multiItemEntity instanceof BabyWeekChangeModel) {
                            ((BabyWeekChangeModel) multiItemEntity).detail.getContent().setMore_text("");
                            ((BabyWeekChangeModel) multiItemEntity).detail.getContent().setHealth_check(null);
                        }

                        if (multiItemEntity instanceof BabyWeekGrowModel) {
                            //移除底部按钮
                            ((BabyWeekGrowModel) multiItemEntity).foot_button = null;
                            List<BabyWeekListBaseModel> grows = ((BabyWeekGrowModel) multiItemEntity).list;
                            for (BabyWeekListBaseModel growModel : grows) {
                                if (growModel instanceof BabyWeekHeightModel) {
                                    ((BabyWeekHeightModel) growModel).getContent().setHealth_check(null);
                                } else if (growModel instanceof BabyWeekTextModel) {
                                    ((BabyWeekTextModel) growModel).getContent().setHealth_check(null);
                                }
                            }
                        }

                        if (multiItemEntity instanceof BabyWeekPointsModel) {
                            //移除底部按钮
                            ((BabyWeekPointsModel) multiItemEntity).foot_button = null;
                            List<BabyWeekListBaseModel> grows = ((BabyWeekPointsModel) multiItemEntity).list;
                            for (BabyWeekListBaseModel growModel : grows) {
                                if (growModel instanceof BabyWeekFeedModel) {
                                    //移除健康检测提示
                                    ((BabyWeekFeedModel) growModel).getContent().setHealth_check(null);
                                    ((BabyWeekFeedModel) growModel).getContent().setVideo_info(null);
                                } else if (growModel instanceof BabyWeekTextModel) {
                                    //移除健康检测提示
                                    ((BabyWeekTextModel) growModel).getContent().setHealth_check(null);
                                }
                            }
                        }

                        if (multiItemEntity instanceof BabyWeekDoModel) {
                            ((BabyWeekDoModel) multiItemEntity).detail.getContent().setImage_url(null);
                        }

                        // The team item is removed from the main list and shown in its own section
                        // below it.
                        if (multiItemEntity instanceof BabyWeekTeamModel) {
                            babyWeekTeamModel = (BabyWeekTeamModel) multiItemEntity;
                            try {
                                dataList.remove(multiItemEntity);
                            } catch (Exception ee) {

                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }

            BabyWeekChangeShareAdapter adapter = new BabyWeekChangeShareAdapter(dataList);
            recyclerView.setAdapter(adapter);

            // The team title and list are hidden when there is no team item or its content is null
            // or empty.
            if (babyWeekTeamModel == null || babyWeekTeamModel.detail == null || babyWeekTeamModel.detail.getContent() == null || babyWeekTeamModel.detail.getContent().size() <= 0) {
                tvTeamTitle.setVisibility(View.GONE);
                rvTeamList.setVisibility(View.GONE);
            } else {
                rvTeamList.setVisibility(View.VISIBLE);
                tvTeamTitle.setVisibility(View.VISIBLE);
                tvTeamTitle.setText(babyWeekTeamModel.title);
                rvTeamList.setNestedScrollingEnabled(false);
                rvTeamList.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                BabyWeekTeamAdapter teamAdapter = new BabyWeekTeamAdapter(babyWeekTeamModel.detail.getContent());
                rvTeamList.setAdapter(teamAdapter);
            }

            TextView tvTitle = (TextView) toddlerShareView.findViewById(R.id.share_title);
            // A negative week is treated as 0 before the offset is taken.
            int weekOfBirth = currentWeek;
            if (weekOfBirth < 0) weekOfBirth = 0;
            String babyText = "宝宝";
            if (isBabyBorn) {
                if (MultiBabyHomeController.getSelectedBabyModel() != null) {
                    babyText = MultiBabyHomeController.getSelectedBabyModel().getNickname();
                }
            }
            // The nickname replaces the default baby text only in born mode with a selected baby.
            // currentWeek 45 shows week 3.
            tvTitle.setText(String.format("%s%s周变化", babyText, weekOfBirth - 42));
            ImageView ivImage = (ImageView) toddlerShareView.findViewById(R.id.share_image);

            // The QR code loads asynchronously into share_image. On failure, or with a null
            // bitmap, the image is left as inflated.
            MotherWeekChangeManager.getInstance().loadQrCode(isBabyBorn, new LoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bm) {
                    if (bm != null) {
                        ivImage.setImageBitmap(bm);
                    }
                }

                @Override
                public void onFailed(String s) {

                }
            });

            return toddlerShareView;
        } else {
            ToastUtils2.show(AppContextHolder.getContext(), "网络缓慢，请稍后重试");
            return null;
        }
    }


    /**
     * Builds the pregnancy share card in the same way as the toddler card, but strips the
     * pregnancy models and has no team section.
     */
    @NotNull
    protected View createMotherBabyShareView() {
        View shareView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_share_week_change_mother_baby, null);

        RecyclerView recyclerView = (RecyclerView) shareView.findViewById(R.id.share_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        List<MultiItemEntity> sourceList = MotherWeekChangeManager.getInstance().getItems(currentWeek);
        List<MultiItemEntity> dataList = new ArrayList<>();

        if (sourceList != null) {
            deepCopy(sourceList, dataList);
        }

        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && dataList.size() > 0) {
            for (MultiItemEntity multiItemEntity : dataList) {
                if (multiItemEntity instanceof WeekChangeBaseModel) {
                    try {
                        // Day-info text, the mom video and link fields are cleared on the copies,
                        // leaving only the week content.
                        if (multiItemEntity instanceof MotherWeekChangeFetusModel) {
                            ((MotherWeekChangeFetusModel) multiItemEntity).getWeek_info().setShow_day_info("");
                        }
                        if (multiItemEntity instanceof MotherWeekChangeMomModel) {
                            ((MotherWeekChangeMomModel) multiItemEntity).getWeek_info().setShow_day_info("");
                            ((MotherWeekChangeMomModel) multiItemEntity).setMom_video(new MotherWeekChangeMomModel.MomVideo());
                        }
                        if (multiItemEntity instanceof MotherWeekChangeMomModModel) {
                            ((MotherWeekChangeMomModModel) multiItemEntity).setUri("");
                            ((MotherWeekChangeMomModModel) multiItemEntity).setUri_title("");
                        }
                        if (multiItemEntity instanceof MotherWeekChangeDadModel) {
                            ((MotherWeekChangeDadModel) multiItemEntity).getWeek_info().setUri("");
                            ((MotherWeekChangeDadModel) multiItemEntity).getWeek_info().setUri_title("");
                        }
                    } catch (Exception e) {

                    }

                }
            }
            MotherWeekChangeShareAdapter adapter = new MotherWeekChangeShareAdapter(dataList);


            recyclerView.setAdapter(adapter);

            TextView tvTitle = (TextView) shareView.findViewById(R.id.share_title);
            int weekOfBirth = currentWeek;
            if (weekOfBirth < 0) weekOfBirth = 0;
            // The title shows the pregnancy week itself, with no offset; a negative currentWeek
            // shows 0.
            tvTitle.setText(String.format("孕%s周变化", new Object[]{weekOfBirth}));
            ImageView ivImage = (ImageView) shareView.findViewById(R.id.share_image);

            MotherWeekChangeManager.getInstance().loadQrCode(isBabyBorn, new LoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bm) {
                    if (bm != null) {
                        ivImage.setImageBitmap(bm);
                    }
                }

                @Override
                public void onFailed(String s) {

                }
            });
            return shareView;
        } else {
            ToastUtils2.show(AppContextHolder.getContext(), "网络缓慢，请稍后再试");
            return null;
        }
    }

    /**
     * Logs the subscribe button tap with action "2"; showSubscribeHint logs the same keys with
     * action "1".
     */
    @Override
    protected void onBeforeSubscribe() {
        if (!isBabyBorn) {
            HashMap params = new HashMap<>();
            BiHelper.sendEventWithParams("2", "yy_yqzbhy_dyan", params);
        } else {
            HashMap params = new HashMap<>();
            params.put("baby_id", BiHelper.getBabyId());
            BiHelper.sendEventWithParams("2", "yy_csbbbhy_dyan", params);
        }
    }

    @Override
    protected void showSubscribeHint() {
        if (!isBabyBorn) {
            HashMap params = new HashMap<>();
            BiHelper.sendEventWithParams("1", "yy_yqzbhy_dyan", params);
        } else {
            HashMap params = new HashMap<>();
            params.put("baby_id", BiHelper.getBabyId());
            BiHelper.sendEventWithParams("1", "yy_csbbbhy_dyan", params);
        }
    }

}
