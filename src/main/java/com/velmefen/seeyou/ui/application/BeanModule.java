/*
 * Declares the application-wide Dagger 1 module: the classes in injects may have fields filled
 * from it, and it provides Context, BaseDAO, ConfigManager and OblatiaAccountsController. Each
 * provided value comes either from the one Context given to the constructor or from a class's own
 * getInstance, and the generated adapter calls these methods through its bindings. The first three
 * are Singleton, so each is made once per graph; the accounts controller is fetched on every
 * request.
 */
package com.velmefen.seeyou.ui.application;

import android.content.Context;

import com.velmefen.seeyou.contentprovider.SeeyouContentProvider;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentColumnistFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentDynamicFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentMaterialFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentOpusFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentPublishtopicFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentReplytopicFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentWebViewFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalFragment;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouActivityController;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouMidCalendarManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendFragment;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendUserCategoryActivity;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchResultActivity;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhTabUserAdapter;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivityBak;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity;
import com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaHelper;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.base.LoadResActivity;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.ContentProviderBaseDAO;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * 全局注入模块，提供 Context、BaseDAO、ConfigManager 与 OblatiaAccountsController
 */
@Module(injects = {
                SeeyouApplication.class,
                LoadResActivity.class,
                SeeyouMidCalendarManager.class,

                SeeyouActivityController.class,
                ModeSettingPregnancyActivity.class,
                MyProfileActivity.class,
                HomeYimaHelper.class,// 首页卡片
                PersonalActivity.class,// 个人主页
                MyhTabUserAdapter.class,
                MyhRecommendFragment.class,
                MyhSearchResultActivity.class,
                MyhRecommendUserCategoryActivity.class,
                PersonalContentFragment.class,
                PersonalContentDynamicFragment.class,
                PersonalContentMaterialFragment.class,
                PersonalContentPublishtopicFragment.class,
                PersonalContentReplytopicFragment.class,
                PersonalContentOpusFragment.class,
                PersonalContentWebViewFragment.class,
                PersonalContentColumnistFragment.class,
                DoorController.class,
                GlobalJumpManager.class,
                PersonalFragment.class,
                ModeSettingPregnancyActivityBak.class,
}, library = true, complete = false)
public class BeanModule {

    // Held for the module's lifetime and shared by the Context, ConfigManager and BaseDAO
    // providers, so the graph exposes exactly this object as its Context.
    private final Context context;

    public BeanModule(Context context) {
        this.context = context;
    }

    /**
     * 返回 {@link ConfigManager} 的单例。
     */
    @Provides
    @Singleton
    ConfigManager provideConfigManager() {
        // Here Singleton only spares repeat calls; the instance itself comes from ConfigManager's
        // own getInstance, given the module's Context.
        return ConfigManager.getInstance(context);
    }

    @Provides
    @Singleton
    Context provideContext() {
        return this.context;
    }

    @Provides
    @Singleton
    BaseDAO provideBaseDAO() {
        // Creates a new DAO on every call that reaches it, reading and writing through the content
        // provider named by SEEYOU_AUTHORITY; the Singleton annotation is what makes the whole
        // graph share one.
        return new ContentProviderBaseDAO(context, SeeyouContentProvider.SEEYOU_AUTHORITY);
    }

    /**
     * 返回 {@link OblatiaAccountsController} 的单例（个人主页头部用）。
     */
    @Provides
    OblatiaAccountsController provideOblatiaAccountsController() {
        // Without Singleton, Dagger calls this on each injection, so any reuse of the controller
        // depends on getInstance alone.
        return OblatiaAccountsController.getInstance();
    }

}
