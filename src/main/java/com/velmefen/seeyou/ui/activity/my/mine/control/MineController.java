/*
 * Builds and keeps the data behind the "mine" page. A MineModel of sections and parallel
 * per-section item lists comes from a weakly held in-memory copy, a per-user cache, a bundled
 * asset or the server. filterModel trims it for the current identity mode and feature switches,
 * and buildSectionsForMode then turns each section into a view inside a container. Red-dot state
 * lives in per-code IsNewStatus records in preferences, next to a shared "has new" flag that
 * several methods create, refresh and count. Skin settings are saved into and restored from a
 * SkinMemento, and the remaining methods send analytics events or update badges and red-dot views
 * from background tasks.
 */
package com.velmefen.seeyou.ui.activity.my.mine.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.my.coin.MyCoinManager;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.BaseMineSection;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineAdHolder;
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineBannerAdapter;
import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MinePref;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineTabConfig;
import com.velmefen.seeyou.ui.activity.my.mine.model.SkinMemento;
import com.velmefen.seeyou.ui.activity.set.controller.PrivacyDotController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.AppContextHolder;
import mineevent.BackClickClosure;

/**
 * Reached through getInstance; the single instance keeps the weak model reference and the coin
 * text between calls.
 */
public class MineController {

    /**
     * Section and item ids come in pairs; the getSectionId methods return the first value of a
     * pair (141–144, 138) when the configuration is international and the second (72–75, 65)
     * otherwise.
     */
    public static final int CODE_141 = 141;
    public static final int CODE_73 = 73;
    public static final int CODE_142 = 142;
    public static final int CODE_74 = 74;
    public static final int CODE_143 = 143;
    public static final int CODE_75 = 75;
    public static final int CODE_144 = 144;
    /**
     * Item ids compared against itemModel.id in filterModel, where each of 1053–1057 and 2001–2003
     * is gated by its own feature switch.
     */
    public static final int CODE_1048 = 1048;
    public static final int CODE_1049 = 1049;
    public static final int CODE_1050 = 1050;
    public static final int CODE_1051 = 1051;
    public static final int CODE_1052 = 1052;
    public static final int CODE_1053 = 1053;
    public static final int CODE_169 = 169;
    public static final int CODE_1054 = 1054;
    public static final int CODE_170 = 170;
    public static final int CODE_1055 = 1055;
    public static final int CODE_180 = 180;
    public static final int CODE_1056 = 1056;
    public static final int CODE_181 = 181;
    public static final int CODE_1057 = 1057;
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_182 = 182;
    public static final int CODE_0 = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_NEG_2 = -2;
    /**
     * Prefix of the disk cache key; saveModel and loadCachedModel append the user's latest
     * timestamp, so each timestamp value reads and writes its own entry.
     */
    public static final String MINE_MODEL_KEY = "mine_model";
    public static final int CODE_NEG_1 = -1;
    public static final String MINE_DATA_MODEL_KEY = "mine_data_model";

    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static MineController instance;
    /**
     * Filled by loadMyDataAsync and consumed once by getMyDataFromLocal, which clears it on a hit.
     * Because the reference is weak, the garbage collector may drop the model first, and the next
     * read then falls back to the disk cache or asset.
     */
    private WeakReference<MineModel> cachedModel;//内存缓存过的model
    /**
     * Written by loadCoinData through setCoinInfo before its event is posted; null until the first
     * load completes.
     */
    private String coinInfo;//金币数量

    public static final int FLAG_ONE = 1;
    public static final int CODE_2 = 2;

    /**
     * Further status codes: 5 and 9 carry the dynamic-message count, 129 backs hasNewTab, 136 is
     * the refresh argument for banner sections, 97 is checked by isWidgetEnabled, and 25 is the
     * international id used by removeSection.
     */
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_97 = 97;
    public static final int CODE_136 = 136;
    public static final int CODE_28 = 28;
    public static final int CODE_46 = 46;
    public static final int CODE_129 = 129;
    public static final int CODE_156 = 156;
    public static final int CODE_167 = 167;
    public static final int CODE_186 = 186;
    public static final int CODE_65 = 65;
    public static final int CODE_138 = 138;
    public static final int CODE_72 = 72;

    /**
     * 解析json为model
     */
    @Nullable
    private MineModel parseModel(String msg) {
        // Null or empty text yields null without calling Gson. Malformed JSON makes fromJson
        // throw; loadLocalModel catches that, while fetchModel lets it reach its caller.
        MineModel mineModel = null;
        if (!StringUtils.isEmpty(msg)) {
            mineModel = new Gson().fromJson(msg, new TypeToken<MineModel>() {
            }.getType());
        }
        return mineModel;
    }

    /**
     * 遍历打印model数据
     */
    private String dumpModel(String dumpMsg, MineModel mineModel) {
        // Builds debug text: the header wrapped in newlines, the section count and one
        // toStringLocal line per section. For a model with two sections that is the header, "data
        // sections size = 2" and two section lines. A null model gives only the header and a
        // trailing blank line.
        dumpMsg = "\n" + dumpMsg + "\n";
        if (mineModel != null) {
            dumpMsg += "data sections size = " + mineModel.sections.size() + "\n";
            for (int i = 0; i < mineModel.sections.size(); i++) {
                dumpMsg += mineModel.sections.get(i).toStringLocal() + "\n";
            }
        }
        dumpMsg += "\n";
        return dumpMsg;
    }

    /**
     * 更新1条红点状态
     */
    private void updateNewStatus(Context context, MineItemModel itemModel) {
        // Null item or context is ignored. The server's new_time is turned into milliseconds and
        // compared with the stored time for the same asso_id.
        if (itemModel == null || context == null) {
            return;
        }
        long newTimeNew = CalendarUtil.toTimeMillis(itemModel.new_time);
        IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(context, itemModel.asso_id);
        //没找到相关状态 ，保存1条记录
        if (isNewStatus == null) {
            new IsNewStatus(itemModel.asso_id, newTimeNew, false, false, 0, itemModel.is_new).saveToPref(context);
            saveHasNew(context, true);
        } else {
            //线上有效的更新时间大
            if (newTimeNew > isNewStatus.getNewTime() && itemModel.is_new) {
                isNewStatus.setNewTime(newTimeNew);
                isNewStatus.setUpNew(itemModel.is_new);
                if (isNewStatus.isClick()) {
                    isNewStatus.setShowRedDot(false);
                }
                isNewStatus.setClick(false);
                isNewStatus.saveToPref(context);
                saveHasNew(context, true);
            } else {
                isNewStatus.setNewTime(newTimeNew);
                if (isNewStatus.getAssoId() != 7) {
                    isNewStatus.setUpNew(itemModel.is_new);
                }
                isNewStatus.saveToPref(context);
            }
        }
    }

    /**
     * 批量更新红点状态
     */
    private void updateNewStatuses(Context context, MineModel mineModel) {
        // Walks every item list and ignores the sections. Null or empty lists are skipped, and
        // null items are dropped inside updateNewStatus.
        if (mineModel == null || mineModel.getItems() == null || mineModel.getItems().size() <= 0) {
            return;
        }
        for (List<MineItemModel> itemModels : mineModel.getItems()) {
            if (itemModels != null && itemModels.size() > 0) {
                for (MineItemModel itemModel : itemModels) {
                    updateNewStatus(context, itemModel);
                }
            }
        }
    }

    /**
     * Shared flag read by hasNew. Every call inside this class passes true; updateNewStatus and
     * updateStatus raise it.
     */
    public static void saveHasNew(Context context, boolean isNew) {
        MinePref.saveBoolean(context, "minegethasnew", isNew);
    }

    /**
     * Example: with an international configuration this returns 143, otherwise 74; the other
     * getSectionId methods follow the same pattern with their own pairs.
     */
    public static int getSectionIdD() {
        return ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() ? CODE_143 : CODE_74;
    }

    public static int getSectionIdC() {
        return ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() ? CODE_142 : CODE_73;
    }

    public static int getSectionIdA() {
        return ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() ? CODE_141 : CODE_72;
    }

    /**
     * Lazily creates the instance on its first call and returns the same object afterwards.
     */
    public static MineController getInstance() {
        if (instance == null) {
            instance = new MineController();
        }
        return instance;
    }

    public static int getSectionIdF() {
        return ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() ? CODE_144 : CODE_75;
    }

    public static int getSectionIdX() {
        return ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() ? CODE_138 : CODE_65;
    }

    /**
     * Returns true for any code, so isWidgetEnabled is true as well.
     */
    private boolean isEnabled(int assoCode) {
        return true;
    }

    public static boolean hasNew(Context context) {
        // Reads false when the flag has never been written.
        return MinePref.getBoolean(context, "minegethasnew", false);
    }

    /**
     * 确保有红点状态
     */
    private void ensureNewStatuses(Context context, MineModel mineModel) {
        // Only creates records that are missing, with zero time, and leaves existing ones and the
        // shared flag untouched. A null item or null context returns from the whole method, so the
        // items after it get no record in this pass.
        if (mineModel == null || mineModel.getItems() == null || mineModel.getItems().size() <= 0) {
            return;
        }
        for (List<MineItemModel> itemModels : mineModel.getItems()) {
            if (itemModels != null && itemModels.size() > 0) {
                for (MineItemModel itemModel : itemModels) {
                    if (itemModel == null || context == null) {
                        return;
                    }
                    IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(context, itemModel.asso_id);
                    //没找到相关状态 ，保存1条记录
                    if (isNewStatus == null) {
                        new IsNewStatus(itemModel.asso_id, 0, false, false, 0, false).saveToPref(context);
                    }
                }
            }
        }
    }

    /**
     * 异步加载本地的我的数据
     */
    public void loadMyDataAsync(final Context context) {

        // Runs getMyDataFromLocal on an IO task and keeps the result only weakly, so a later
        // getMyDataFromLocal can reuse it without another disk read.
        TaskGroupHelper.addTaskForIOMsg(context, "initMyDataFromLocal", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                MineModel merged = getMyDataFromLocal(context);//主要获取缓存数据
                return merged;
            }

            @Override
            public void onFinish(Object result) {
                cachedModel = new WeakReference<MineModel>((MineModel) result);
            }
        });

    }

    public void updateRedDot(final Context context, final TextView tv_reddot) {
        // The six checks run off the calling thread, and each of them reads stored state. The red
        // dot shows when any one of them is true, and every time it is shown a "tab_hd" event is
        // recorded before the view turns visible.
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean show = DataSaverPrefs.getInstance(context).getDynamicMsgCount() > 0
                        || FeedBackController.getInstance(context).hasNewReply(context)
                        || FeedBackController.getInstance(context).hasNewOblatiaReply(context)
                        || HomeDynamicController.getInstance().hasNewDynamicRedHot(context)
                        || hasNewTab(context)
                        || PrivacyDotController.getInstance().needsPrivacyDot();
                return show;
            }

            @Override
            public void onFinish(Object result) {
                boolean show = (Boolean) result;
                if (show) {
                    EventsUtils2.getInstance().recordEventField(context.getApplicationContext(), "tab_hd", -333, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MineControl_string_1));
                    tv_reddot.setVisibility(View.VISIBLE);
                } else {
                    tv_reddot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 是否有新消息对应tab
     */
    public boolean hasNewTab(Context context) {
        // True only when a record for 129 exists, is marked upNew and has not been clicked; a
        // missing record means false.
        IsNewStatus status = IsNewStatus.getIsNewStatus(context, CODE_129);
        if (status != null && status.isUpNew() && !status.isClick()) {
            return true;
        } else {
            return false;
        }
    }


    public void loadCoinData(final Context context) {
        // Fetches the coin count in the background, stores it, then posts BackClickClosure(6).
        // Storing first means subscribers calling getCoinInfo already see the new value.
        TaskGroupHelper.addTaskForOtherIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String data = MyCoinManager.getInstance().getUCoinCount(context);
                return data;
            }

            @Override
            public void onFinish(Object result) {
                setCoinInfo((String) result);
                EventBus.getDefault().post(new BackClickClosure(6));
            }
        });
    }

    /**
     * 刷新banner区域
     */
    public void refreshItems(List<BaseMineSection> mineBaseSections) {
        // Only MineBannerAdapter sections are refreshed, each with code 136. An exception from any
        // refresh is printed and ends the loop, so the later sections are skipped.
        try {
            if (mineBaseSections == null) {
                return;
            }
            for (BaseMineSection section : mineBaseSections) {
                if (section instanceof MineBannerAdapter) {
                    section.refreshItem(CODE_136);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复皮肤
     */
    public void restoreSkin(Context contextU) {
        // Reads the saved memento and applies it; when nothing was saved the memento is null and
        // the preferences stay as they are.
        SkinMemento skinMemento = SkinMemento.get(contextU);
        applySkinMemento(contextU, skinMemento);
    }

    public void applySkinMemento(Context contextU, SkinMemento memento) {
        // Copies all four skin fields into preferences. An empty skin name also resets the skin id
        // to -1. Example: applyIdentity passes ("", "", "", false), which clears the apk, package
        // and name, turns night mode off and sets the id to -1.
        if (memento != null) {
            DataSaverPrefs.getInstance(contextU).setSkinApkName(memento.getSkinApkName());
            DataSaverPrefs.getInstance(contextU).setSkinPackageName(memento.getSkinPackageName());
            DataSaverPrefs.getInstance(contextU).setSkinName(memento.getSkinName());
            DataSaverPrefs.getInstance(contextU).setNightMode(memento.isNight());

            if (TextUtils.isEmpty(memento.getSkinName())) {
                DataSaverPrefs.getInstance(contextU).setSkinId(-1);
            }
        }
    }

    public void removeAdViews(ViewGroup layoutContainer, List<BaseMineSection> mineAdHolders) {
        // For each MineAdHolder, looks for the container child that equals its view and removes
        // the first match. Holders whose views are not in the container stay in the list, and
        // sections that are not ads are never touched.
        if (layoutContainer == null || mineAdHolders == null || mineAdHolders.size() <= 0) {
            return;
        }
        List<BaseMineSection> removedSections = new ArrayList<>();
        for (BaseMineSection mineAdHolder : mineAdHolders) {
            if (mineAdHolder != null && mineAdHolder instanceof MineAdHolder) {
                for (int j = 0; j < layoutContainer.getChildCount(); j++) {
                    View tmpView = layoutContainer.getChildAt(j);
                    if (tmpView.equals(mineAdHolder.getView())) {
                        layoutContainer.removeView(tmpView);
                        removedSections.add(mineAdHolder);
                        break;
                    }
                }
            }
        }
        // Removing from mineAdHolders only after its loop ends avoids changing the list while it
        // is being iterated.
        if (removedSections.size() > 0) {
            for (BaseMineSection section : removedSections) {
                mineAdHolders.remove(section);
            }
        }
        removedSections.clear();

    }

    public void saveModel(Context context, MineModel model) {
        // The model is written to the cache first and then used to refresh red-dot records. The
        // cache key includes the user's timestamp, so loadCachedModel must run under the same
        // timestamp value to find it.
        CacheUtils.saveObject(context, model, MINE_MODEL_KEY + UserController.getInstance().getLatestTimestamp(context));
        updateNewStatuses(context, model);//更新红点状态
    }

    public void refreshRedDots(Context context, String avatar) {
        // Writes the same dynamic-message count to codes 5 and 9 with the red dot shown, click and
        // upNew cleared, and the avatar replaced only when non-empty.
        int count = DataSaverPrefs.getInstance(context).getDynamicMsgCount();
        updateStatus(context, CODE_5, count, false, true, false, avatar);
        updateStatus(context, CODE_9, count, false, true, false, avatar);
    }

    /**
     * 重新读取本地存储状态刷新页面数据
     */
    public void refreshRedDotsFromState(Context context) {
        // Reuses code 5's stored red-dot visibility for both 5 and 9; when no record exists it is
        // false. The null avatar keeps the stored avatars.
        int count = DataSaverPrefs.getInstance(context).getDynamicMsgCount();
        IsNewStatus status = IsNewStatus.getIsNewStatus(context.getApplicationContext(), CODE_5);
        boolean showRedDot;
        if (status != null) {
            showRedDot = status.isShowRedDot();
        } else {
            showRedDot = false;
        }
        updateStatus(context, CODE_5, count, false, showRedDot, false, null);
        updateStatus(context, CODE_9, count, false, showRedDot, false, null);
    }

    /**
     * 保存皮肤
     */
    public void saveSkin(Context contextU) {
        // Reads the current skin from preferences through the application context and stores it as
        // a memento under contextU, for restoreSkin or applyIdentity to use later.
        DataSaverPrefs pref = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        SkinMemento skinMemento = new SkinMemento(pref.getSkinApkName(), pref.getSkinPackageName(),
                pref.getSkinName(), pref.isNightMode());
        SkinMemento.save(contextU, skinMemento);
    }

    public void setBadgeCount(Context context, TextView tv_total_badge, int count) {
        // Zero or negative counts return early and leave the badge's previous text and background
        // as they were.
        if (count <= 0) {
            return;
        }

        // Example: 7 shows "7" on the small background sized to its content; 150 uses the large
        // background, a fixed 20×14 dp size and the text "99+".
        if (count < 100) {  //小于100 角标
            tv_total_badge.setBackgroundResource(R.drawable.apk_all_newsbg);
            ViewGroup.LayoutParams params = tv_total_badge.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_total_badge.setText(String.valueOf(count));
        } else {   //不小于100显示大角标
            tv_total_badge.setBackgroundResource(R.drawable.apk_all_newsbigbg);
            ViewGroup.LayoutParams params = tv_total_badge.getLayoutParams();
            params.width = DeviceUtils2.dpToPx(context, 20f);
            params.height = DeviceUtils2.dpToPx(context, 14f);
            tv_total_badge.setText("99+");
        }
    }

    public void setCoinInfo(String coinInfo) {
        this.coinInfo = coinInfo;
    }

    public void applyIdentity(final Context context, final int identity, final boolean keepSkin, final int flag) {
        // A null context does nothing. The motherhood check runs as a background task, and its
        // Boolean result decides the skin change in onFinish.
        if (context == null) {
            return;
        }
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isMotherB();
            }

            @Override
            public void onFinish(Object result) {
                // For the pregnancy-baby identity or when the check returned true, the current
                // skin is saved first unless keepSkin is set, so it can be restored later. A blank
                // memento is then applied, which resets the skin.
                if (identity == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY() || (Boolean) result) {
                    if (!keepSkin) {
                        MineController.getInstance().saveSkin(context.getApplicationContext());
                    }
                    MineController.getInstance().applySkinMemento(context.getApplicationContext(), new SkinMemento("", "", "", false));
                } else {
                    ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY();
                }

                // Runs after either branch, so this dispatch happens on every identity change that
                // reaches onFinish.
                ExtendOperationDispatcher.getInstance().dispatch(-1060003, 0);
            }
        });
    }

    public void buildSections(Fragment fragment, MineModel mineModel, ViewGroup layoutContainer, List<BaseMineSection> mineBaseSections) {
        // Same as buildSectionsForMode with mode 0.
        buildSectionsForMode(fragment, mineModel, layoutContainer, mineBaseSections, 0);
    }

    /**
     * 重置section
     */
    public void buildSectionsForMode(Fragment fragment, MineModel mineModel, ViewGroup layoutContainer, List<BaseMineSection> mineSections, int mode) {
        // Null arguments return before anything is cleared. From this point the container and the
        // list are emptied, so a model without sections leaves both empty.
        if (mineModel == null || layoutContainer == null || mineSections == null) {
            return;
        }
        layoutContainer.removeAllViews();
        mineSections.clear();//重置
        int lastGridviewItemCount = 0;
        List<MineSection> sectionLists = mineModel.getSections();
        if (sectionLists == null) {
            return;
        }
        // Sections and items are paired by index; a section is built only when an item list exists
        // at the same index.
        for (int i = 0; i < sectionLists.size(); i++) {

            MineSection sectionModel = sectionLists.get(i);
            BaseMineSection mineBaseSection = null;

            if (mineModel.getItems() != null && i < mineModel.getItems().size()) {
                if (sectionModel != null) {
                    // Ordinals are 1-based, and the grid value is the number of items in all
                    // earlier lists. Example: list sizes 4, null, 3 give ordinals 1, 2, 3 and grid
                    // values 0, 4, 4.
                    sectionModel.setLocal_column_ordinal(i + 1);
                    sectionModel.setLocal_last_gridview_column_ordinal(lastGridviewItemCount);
                    lastGridviewItemCount += mineModel.getItems().get(i) != null ? mineModel.getItems().get(i).size() : 0;

                }

                mineBaseSection = HomeBannerHelper.getInstance().createSection(fragment, sectionModel, mineModel.getItems().get(i), mode);
            }
            // Sections for which no view was created are skipped, so mineSections and the
            // container's children stay in the same order but can be shorter than the model's
            // section list.
            if (mineBaseSection != null) {
                mineSections.add(mineBaseSection);
                View v = mineBaseSection.getView();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int bannerHeight = mineBaseSection.getBannerHeight();
                // The section's banner height becomes its top margin; the other margins stay at
                // zero.
                lp.setMargins(0, bannerHeight, 0, lp.bottomMargin);
                v.setLayoutParams(lp);
                layoutContainer.addView(v);
            }
        }
    }

    /**
     * 插入广告
     */
    public void insertView(ViewGroup layoutContainer, List<BaseMineSection> mineSections, BaseMineSection mineAdapter, int position, List<BaseMineSection> adSectionLists) {
        // Null container, section list or adapter does nothing, and an adapter already in
        // mineSections is not added twice. adSectionLists must be non-null because it is read
        // without a check.
        if (layoutContainer == null || mineSections == null || mineAdapter == null) {
            return;
        }
        if (mineSections.contains(mineAdapter)) {
            return;
        }
        // The position is recorded only the first time an adapter enters adSectionLists; inserting
        // it again later keeps the position recorded back then.
        if (!adSectionLists.contains(mineAdapter)) {
            mineAdapter.position = position;
            adSectionLists.add(mineAdapter);
        }
        // Inserted at the same index in the list and in the container, so both must already line
        // up and position must lie within 0 to their size, or the insertion throws.
        mineSections.add(position, mineAdapter);
        View view = mineAdapter.getView();

        // Only adapters that ask for a top margin get new layout params with a 10 dp gap; others
        // keep whatever params their view already has.
        if (mineAdapter.hasTopMargin()) {
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dividerTopMargin = DeviceUtils2.dpToPx(layoutContainer.getContext(), 10);
            dividerLp.setMargins(0, dividerTopMargin, 0, 0);
            view.setLayoutParams(dividerLp);
        }
        layoutContainer.addView(view, position);
    }

    public final void trackTool(String action, String tooltype) {
        // Sends a /bi_tools event with the current identity value and a fixed position "3". Any
        // exception is printed instead of thrown, so analytics failures do not reach the caller.
        try{
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("action", action);
            map.put("tools_id", tooltype);
            map.put("pregnancy_mode", ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue());
            map.put("position", "3");
            GaController.getInstance(AppContextHolder.getContext()).onEvent(
                    "/bi_tools", map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void trackAd(Context context,String action, String tooltype, String equity_id, String tools_id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", action);
        map.put("location", tooltype);
        map.put("title", equity_id);
        // The info fields are added only for a real tool id; example: tools_id "0" or blank sends
        // only type, location and title.
        if (!StringUtils.isBlank(tools_id) && !"0".equals(tools_id)) {
            map.put("info_type", 4);
            map.put("info_id", tools_id);
            map.put("tools_position", 22);
        }
        GaController.getInstance(context).onEvent(
                "/bi_12gg", map);
    }

    public void trackTtq(Context context,int index, String position, int action) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", action);
        map.put("entrance", 2);
        map.put("position", 5);
        // Floor is 1-based: index 0 is reported as floor 1. The position argument is sent as
        // redirect_url.
        map.put("floor",(index+1));
        map.put("redirect_url",position);
        GaController.getInstance(context).onEvent(
                "/bi_ttqhome", map);
    }

    /**
     * 获取小红点数量
     */
    public int getCount(Context context, int assoCode) {
        // Uses the three-argument lookup with false; a missing record counts as 0.
        IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(context, assoCode, false);
        return isNewStatus != null ? isNewStatus.getCount() : 0;
    }

    public MineModel loadLocalModel(Context context) {
        MineModel mineModel = null;
        try {
            // Reads the bundled mine.json into one buffer sized by available() and filled by a
            // single read, then parses it as UTF-8. Any exception, including a missing asset or
            // malformed JSON, yields null.
            AssetManager am = context.getResources().getAssets();
            InputStream inputStream = am.open("mine.json");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String data = new String(buffer, "utf-8");
            mineModel = parseModel(data);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            mineModel = null;
        }
        return mineModel;
    }

    /**
     * 同步从服务端获取数据
     */
    public MineModel fetchModel(Activity activity, int bbId) {
        MineModel mineModel = null;
        // Runs the request on the calling thread. A null or unsuccessful result gives null;
        // otherwise the result text is unwrapped by getV2Data before parsing.
        HttpResult result = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getMineModel(activity, bbId);
        if (result != null && result.isSuccess()) {
            String data = ((Object) result.getResult()).toString();
            data = HttpResult.getV2Data(data);
            mineModel = parseModel(data);
        }
        return mineModel;
    }

    public MineModel removeSection(MineModel mineModel) {
        // Targets the first section with style 4 and id 25 (international) or 72. Its item list is
        // removed at the same index and then the section itself, which keeps the two parallel
        // lists aligned. When nothing matches, the model is returned unchanged; otherwise it is
        // changed in place and returned.
        int code = ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() ? CODE_25 : CODE_72;
        for (int i = 0; i < mineModel.sections.size(); i++) {
            MineSection section = mineModel.sections.get(i);
            ConfigManager.getInstance(AppContextHolder.getContext()).isInternational();
            if (section.style == 4 && section.id == code) {
                mineModel.getItems().remove(i);
                break;
            }
        }
        Iterator<MineSection> sectionIterator = mineModel.sections.iterator();
        while (sectionIterator.hasNext()) {
            MineSection section = sectionIterator.next();
            if (section.style == 4 && section.id == code) {
                sectionIterator.remove();
                break;
            }
        }
        return mineModel;
    }


    /**
     * 读取本地缓存的model
     */
    public MineModel loadCachedModel(Context context) {

        // Reads the entry saveModel wrote for the same timestamp; null when nothing is cached
        // under that key.
        MineModel cacheModel = (MineModel) CacheUtils.readObject(context, MINE_MODEL_KEY + UserController.getInstance().getLatestTimestamp(context));
        return cacheModel;

    }

    /**
     * 从内存或本地获取model
     */
    public MineModel getMyDataFromLocal(Context context) {
        MineModel merged;
        // An in-memory hit is returned as it is, not filtered again, and the reference is cleared,
        // so it serves a single call. The dump text is attached to msg for debugging.
        if (cachedModel != null) {
            MineModel t = cachedModel.get();
            if (t != null) {
                cachedModel.clear();
                String msg = "getMyDataFromLocal[\n";
                msg = msg + dumpModel("getMyDataFromLocal init", t);
                msg += "]\n";
                t.msg = msg;
                return t;
            }
        }
        // The identity value selects which sections and items filterModel keeps.
        int tabId = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        int modelCode = tabId;

        //本地缓存
        MineModel localModel = MineController.getInstance().loadCachedModel(context.getApplicationContext());
        // The disk cache takes priority and the bundled asset is the fallback. filterModel never
        // returns null, so msg can be set even when both sources are missing; the model is then
        // empty.
        if (localModel == null) {
            localModel = MineController.getInstance().loadLocalModel(context);
        }
        MineModel mineModel= MineController.getInstance().filterModel(localModel,modelCode);
        String msg = "getMyDataFromLocal[\n";
        msg = msg + dumpModel("getMyDataFromLocal mineModel", mineModel);
        msg += "]\n";
        mineModel.msg = msg;
        merged=mineModel;
        return merged;
    }

    public SkinMemento getSkinMemento(Context context) {
        return SkinMemento.get(context);
    }

    public String getCoinInfo() {
        return coinInfo;
    }

    public MineModel filterModel(MineModel localModel, int modelCode) {
        // Returns a new model and never null. Null input, sections or items give an empty model.
        // The input lists are not modified, but item 2003's uri is overwritten in place.
        MineModel mineModel = new MineModel();
        if (localModel == null || localModel.getSections() == null || localModel.getItems() == null) {
            return mineModel;
        }
        List<List<MineItemModel>> finalItems = new ArrayList<>();
        List<List<MineItemModel>> items = localModel.getItems();
        List<MineSection> sections = localModel.getSections();
        List<MineSection>  contentSections =  new ArrayList<>();
        // At most one identity flag is expected to match the code. When none does, ordinary
        // sections are dropped and only the 169 and 181 rules can keep a section.
        boolean isNormal = modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL();
        boolean includeA = modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE();
        boolean includeB = modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY();
        boolean includeC = modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER();
        boolean includeD = modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_FAMILY();
        boolean canOpenMeTabPremium= ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).isCanShowMeTabPremium();
        boolean isReportDownload= ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).isCanShowReportExport();
        boolean isShowMyCollect= SeeyouConfigHelper.isMyCollectCountryMatched();
        boolean isShowAuthorCenter= SeeyouConfigHelper.isAuthorPortalAvailable();
        boolean isShowHomepage= SeeyouConfigHelper.isHomepageEnabled();
        boolean isShowShareCenter = SeeyouConfigHelper.isCommunityRecommendEnabled();
        boolean isShowPeriodHelper= !isNormal;
        MineTabConfig mineTabConfig = (MineTabConfig) MineTabConfigController.INSTANCE.getTabConfigLiveData().getValue();

        // An international configuration in test mode always shows the report-export item,
        // whatever the server flag says.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isInternational() && ConfigManager.getInstance(AppContextHolder.getContext()).isTestMode()) {
            isReportDownload = true;
        }


        for (int i = 0; i < sections.size(); i++) {
            MineSection mineSection = sections.get(i);
            // Bit 0x10 marks sections for the family identity; bits 0x1, 0x4, 0x2 and 0x8 mark the
            // normal, prepare, baby and mother identities in the checks below.
            boolean isModelSection = (mineSection.mode & 0x10) != 0;
            boolean isAllowSection = false;
            // Sections 169 and 181 are decided by feature switches instead of mode bits. Example:
            // for the prepare identity a section with mode 0x5 is kept because 0x4 is set.
            if (mineSection.id == CODE_169) {
                if (!canOpenMeTabPremium) {
                    isAllowSection = false;
                } else {
                    contentSections.add(mineSection);
                    isAllowSection = true;
                }
            } else if (mineSection.id == CODE_181) {
                if (isShowMyCollect || isShowHomepage || isShowAuthorCenter) {
                    contentSections.add(mineSection);
                    isAllowSection = true;
                } else {
                    isAllowSection = false;
                }
            } else if (isNormal) {
                if ((mineSection.mode & 0x1) != 0) {
                    contentSections.add(mineSection);
                    isAllowSection = true;
                } else {
                    isAllowSection = false;
                }
            } else if (includeA) {
                if ((mineSection.mode & 0x4) != 0) {
                    contentSections.add(mineSection);
                    isAllowSection = true;
                } else {
                    isAllowSection = false;
                }
            } else if (includeB) {
                if ((mineSection.mode & 0x2) != 0) {
                    contentSections.add(mineSection);
                    isAllowSection = true;
                } else {
                    isAllowSection = false;
                }
            } else if (includeC) {
                if ((mineSection.mode & 0x8) != 0) {
                    contentSections.add(mineSection);
                    isAllowSection = true;
                } else {
                    isAllowSection = false;
                }
            }

            //d单独判断
            if (includeD) {
                if (isModelSection) {
                    if (!contentSections.contains(mineSection)) {
                        contentSections.add(mineSection);
                        isAllowSection = true;
                    }
                } else {
                    if (contentSections.contains(mineSection)) {
                        contentSections.remove(mineSection);
                        isAllowSection = false;
                    }
                }
            }

            if (isAllowSection) {
                // Items are taken from the same index. If the item lists run out, the whole loop
                // stops, so later sections are neither kept nor given items.
                if (i >= items.size()) {
                    break;
                }
                List<MineItemModel> itemModels = items.get(i);
                List<MineItemModel> validItemModels = new ArrayList<>();
                if (itemModels != null) {
                    boolean isMotherB = ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isMotherB();
                    for (int j = 0; j < itemModels.size(); j++) {
                        MineItemModel itemModel = itemModels.get(j);

                        // Items with feature-gated ids pass only when their switch is on. Item
                        // 2003 also needs a visible tab config, and takes its uri from it.
                        if (itemModel.id == CODE_1054) {
                            if (isReportDownload) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_1053) {
                            if (canOpenMeTabPremium) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_1056) {
                            if (isShowMyCollect) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_1057) {
                            if (isShowHomepage) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_1055) {
                            if (isShowAuthorCenter) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_2001) {
                            if (isShowShareCenter) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_2002) {
                            if (isShowPeriodHelper) {
                                validItemModels.add(itemModel);
                            }
                        } else if (itemModel.id == CODE_2003) {
                            if ((mineTabConfig != null)&&mineTabConfig.getShow()) {
                                itemModel.uri=mineTabConfig.getUrl();
                                validItemModels.add(itemModel);
                            }
                        } else {
                            // Other items use the same mode bits as sections. In mother mode with
                            // isMotherB, item 228 is left out.
                            if (modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
                                if ((itemModel.mode & 0x1) != 0) {
                                    validItemModels.add(itemModel);
                                }
                            } else if (modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                                if ((itemModel.mode & 0x4) != 0) {
                                    validItemModels.add(itemModel);
                                }
                            } else if (modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                                if ((itemModel.mode & 0x2) != 0) {
                                    validItemModels.add(itemModel);
                                }
                            } else if (modelCode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                                if ((itemModel.mode & 0x8) != 0) {
                                    if (isMotherB) {
                                        if (itemModel.id != 228) {
                                            validItemModels.add(itemModel);
                                        }
                                    } else {
                                            validItemModels.add(itemModel);
                                    }
                                }
                            }

                        }

                        // In a 0x10 section under the family identity, every item except 2003 is
                        // added, even one a feature switch dropped above.
                        if (includeD) {
                            if (isModelSection) {
                                if (!validItemModels.contains(itemModel) && itemModel.id != 2003) {
                                    validItemModels.add(itemModel);
                                }
                            } else {
                                if (validItemModels.contains(itemModel)) {
                                    validItemModels.remove(itemModel);
                                }
                            }
                        }

                    }
                }
                // Empty lists are not added, so a kept section may contribute no item list.
                if (!validItemModels.isEmpty()) {
                    finalItems.add(validItemModels);
                }
            }
        }
        mineModel.setItems(finalItems);
        mineModel.setSections(contentSections);
        return mineModel;
    }

    /**
     * 更新状态
     */
    public void updateStatus(Context context, int code, int count, boolean isClick, boolean isShowRedDot, boolean isNew, String avatar) {
        // A missing record is created and stored first. All four state fields are then
        // overwritten, the avatar only when non-empty, and the shared flag is raised on every
        // call.
        IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(context, code);
        if (isNewStatus == null) {
            isNewStatus = new IsNewStatus(code, 0, false, false, 0, false);
            isNewStatus.saveToPref(context.getApplicationContext());
        }
        isNewStatus.setClick(isClick);
        isNewStatus.setShowRedDot(isShowRedDot);
        isNewStatus.setUpNew(isNew);
        isNewStatus.setCount(count);
        if (!StringUtils.isEmpty(avatar)) {
            isNewStatus.setAvatar(avatar);
        }

        isNewStatus.saveToPref(context);
        saveHasNew(context.getApplicationContext(), true);
    }

    public boolean isWidgetEnabled() {
        // Always true, because isEnabled returns true for any code.
        return isEnabled(CODE_97);
    }

    public void incrementCount(Context context, int code) {
        // Example: a stored count of 3 becomes 4; with no record it starts at 1. The click,
        // red-dot and upNew states are all written as false.
        IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(context.getApplicationContext(), code);
        int count;
        if (isNewStatus != null) {
            count = isNewStatus.getCount();
            count += 1;
        } else {
            count = 1;
        }
        updateStatus(context, code, count, false, false, false, null);
    }

}
