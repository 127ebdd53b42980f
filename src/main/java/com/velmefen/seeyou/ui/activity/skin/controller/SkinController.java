package com.velmefen.seeyou.ui.activity.skin.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.skin.SkinDataManager;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.skin.SkinStateManager;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.skin.http.manager.MainFgManager;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.BoutiqueSkinModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.ClassifySkinModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinListModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinRankListModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicDetailModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicListModel;
import com.velmefen.seeyou.ui.activity.skin.model.SkinOnSaleModelWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin market: loads the skin pages from the server (through MainFgManager, on the caller's
 * task thread), keeps the downloaded skins in the local skin table, downloads skin files
 * (SkinDownloadService) and records which skin is in use (SkinStateManager).
 */
public class SkinController {

    private static final String PREFS = "skin_controller";
    private static final String KEY_BOUTIQUE = "boutique_page";
    private static final String NIGHT_MARK = "night";

    private static SkinController instance;

    private final Context context;
    private final MainFgManager manager;

    private SkinController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = new MainFgManager(this.context);
    }

    public static synchronized SkinController getInstance(Context context) {
        if (instance == null) {
            instance = new SkinController(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The body of a successful answer, or null. */
    private static String body(HttpResult result) {
        if (result == null || !result.isSuccess() || result.getResult() == null) {
            return null;
        }
        return String.valueOf(result.getResult());
    }

    private static <T> T parse(HttpResult result, Class<T> type) {
        String body = body(result);
        if (body == null) {
            return null;
        }
        try {
            return JSON.parseObject(body, type);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- pages of the market -------------------------------------------------------------

    /** The skin categories (page is kept on each item); an empty list when the request fails. */
    public List<ClassifySkinModel> getClassifySkins(Context context, int page) {
        List<ClassifySkinModel> models = new ArrayList<>();
        String body = body(manager.getStyleList(context));
        if (body != null) {
            try {
                List<ClassifySkinModel> parsed = JSON.parseArray(body, ClassifySkinModel.class);
                if (parsed != null) {
                    for (ClassifySkinModel model : parsed) {
                        model.page = page;
                        models.add(model);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return models;
    }

    /** One page of the skins of a category or activity; null when the request fails. */
    public SkinListModel getSkinList(int catalogId, int activityId, int page) {
        return parse(manager.getActivityList(context, catalogId, activityId, page), SkinListModel.class);
    }

    /** The skins kept on this device. */
    public List<SkinModel> getSkinList() {
        SkinDataManager dataManager = new SkinDataManager(context);
        try {
            List<SkinModel> skins = dataManager.queryAllSkins();
            return skins != null ? skins : new ArrayList<SkinModel>();
        } finally {
            dataManager.closeDB();
        }
    }

    /** One page of the skin home; page 0 is also kept for loadLocalBoutique. */
    public BoutiqueSkinModel requestBoutique(int page, String from) {
        HttpResult result = manager.getFromPageList(context, page, from);
        BoutiqueSkinModel model = parse(result, BoutiqueSkinModel.class);
        if (model != null && page == 0) {
            prefs().edit().putString(KEY_BOUTIQUE, body(result)).apply();
        }
        return model;
    }

    /** Hands the last kept skin home page (or null) to listener on the main thread. */
    public void loadLocalBoutique(Activity activity, final CallBackListener listener) {
        String json = prefs().getString(KEY_BOUTIQUE, null);
        BoutiqueSkinModel model = null;
        if (json != null) {
            try {
                model = JSON.parseObject(json, BoutiqueSkinModel.class);
            } catch (Exception ignored) {
            }
        }
        final BoutiqueSkinModel result = model;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnCallBack(result);
                }
            });
        }
    }

    /** Refreshes the kept skin home page; true when the server answered. */
    public boolean loadSkinNewData() {
        return requestBoutique(0, "") != null;
    }

    /** One page of a sale; the answer's state is in the wrap. */
    public SkinOnSaleModelWrap getOnSaleSkins(int id, int page, int areaId, String from) {
        HttpResult result = manager.getItemDetail(context, id, page, areaId, from);
        SkinOnSaleModelWrap wrap = parse(result, SkinOnSaleModelWrap.class);
        if (wrap == null) {
            wrap = new SkinOnSaleModelWrap();
        }
        wrap.setHttpResult(result);
        wrap.setOk(result != null && result.isSuccess());
        if (result != null) {
            wrap.setCode(result.getStatusCode());
            wrap.setMsg(result.getErrorMsg());
        }
        return wrap;
    }

    /** One page of the ranking: listType 1 paid, 2 free. */
    public SkinRankListModel loadRankList(int listType, int page) {
        return parse(manager.getListByType(context, listType, page), SkinRankListModel.class);
    }

    /** One page of the skin topics. */
    public SpecialTopicListModel getSpecialTopicList(int page) {
        SpecialTopicListModel model = parse(manager.getPageList(context, page), SpecialTopicListModel.class);
        if (model != null && model.page == 0) {
            model.page = page;
        }
        return model;
    }

    /** A skin topic with its skins. */
    public SpecialTopicDetailModel loadSpecialTopic(int subjectId) {
        return parse(manager.getSubjectList(context, subjectId), SpecialTopicDetailModel.class);
    }

    /** The detail list that holds a skin, as the detail page asks for it. */
    public SkinListModel getSkinDetail(int skinId, int catalogId, int activityId, int subjectId,
                                       boolean isFromBanner, boolean isFromRecommend, int rankId, int discountId) {
        return parse(manager.getDiscountList(context, String.valueOf(skinId), catalogId, activityId, subjectId,
                isFromBanner, isFromRecommend, rankId, discountId), SkinListModel.class);
    }

    /** Sends a statistics URL of the skin pages. */
    public void requestStatistic(String url) {
        manager.getUrlResult(context, url);
    }

    // ---- download and use ------------------------------------------------------------------

    /**
     * Downloads a skin's file; the numbers say where the download was asked from (mode and tab,
     * or the sizes of the list cell). callback gets the saved file's path.
     */
    public void downloadSkin(Activity activity, SkinModel model, int downloadMode, int tabId, int categoryId, SkinCallback callback) {
        if (model == null) {
            return;
        }
        SkinDownloadService.start(context, model, model.skinName, callback);
    }

    /** The detail page's download: like downloadSkin. */
    public void handleDownload(Activity activity, SkinModel model, int type, int categoryId, int activityId, SkinCallback callback) {
        downloadSkin(activity, model, type, categoryId, activityId, callback);
    }

    /** Uses the skin: it is kept in the local table and recorded as the one in use. */
    public void applySkin(Activity activity, SkinModel model, boolean prompt, SkinCallback callback) {
        use(model, false, callback);
    }

    /** Uses the skin without asking first. */
    public void applySkinNoPrompt(Activity activity, SkinModel model, boolean prompt, SkinCallback callback) {
        use(model, false, callback);
    }

    /** Uses the skin as the night look. */
    public void applyNightSkin(Activity activity, SkinModel model, boolean prompt, SkinCallback callback) {
        use(model, true, callback);
    }

    /** Uses the skin, as night look when isNight. */
    public void copyFileAndUseThemeNight(Activity activity, SkinModel model, boolean isNight, SkinCallback callback) {
        use(model, isNight, callback);
    }

    private void use(SkinModel model, boolean night, SkinCallback callback) {
        if (model == null) {
            return;
        }
        SkinDataManager dataManager = new SkinDataManager(context);
        try {
            dataManager.saveSkin(model);
        } finally {
            dataManager.closeDB();
        }
        SkinStateManager.getInstance(context).setCurrentSkin(model.skinId, model.skinPackageName, night);
        if (callback != null) {
            callback.onNitifation(model);
        }
    }

    /** The night skin kept on this device (its package name marks it), or null. */
    public SkinModel getNightSkinModel(Object listener) {
        for (SkinModel skin : getSkinList()) {
            if (skin.skinPackageName != null && skin.skinPackageName.contains(NIGHT_MARK)) {
                return skin;
            }
        }
        return null;
    }

    /** Downloads the night skin again when the market holds a newer file than the kept one. */
    public void handleNightSkinIsHasNewVersion() {
        SkinModel local = getNightSkinModel(null);
        if (local == null) {
            return;
        }
        BoutiqueSkinModel page = requestBoutique(0, "");
        if (page == null) {
            return;
        }
        for (SkinModel skin : page.allSkinModels) {
            if (skin.skinId == local.skinId && skin.fileSize != local.fileSize) {
                SkinDownloadService.start(context, skin, skin.skinName, null);
                return;
            }
        }
    }

    /** Opens the local skin table once, so it exists before the first query. */
    public void initDataBase() {
        getSkinList();
    }
}
