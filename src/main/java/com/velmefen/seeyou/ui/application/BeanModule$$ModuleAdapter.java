/*
 * Connects BeanModule to Dagger 1's object graph without reflection. The constructor hands Dagger
 * the member-injection keys and the module flags. When the graph is built, getBindings passes
 * through to contributeBindings, which registers one binding per provided type, keyed by its fully
 * qualified name. Each binding keeps the module instance and, on get, calls the matching provide
 * method, so the module's own Context backs every value.
 */
package com.velmefen.seeyou.ui.application;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger 1 adapter for BeanModule. It lists the classes open to member injection and registers the
 * four provider bindings by key.
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  /**
   * Keys of the form members/ plus a class name mark the classes Dagger may fill fields into; this
   * list must stay in step with the injects array on BeanModule.
   */
  private static final String[] memberNames = {
          "members/com.velmefen.seeyou.ui.application.SeeyouApplication",
        "members/com.oblatia.framework.ui.base.LoadResActivity",
        "members/com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouMidCalendarManager",
        "members/com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouActivityController",
        "members/com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity",
        "members/com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity",
        "members/com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaHelper",
        "members/com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity",
        "members/com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhTabUserAdapter",
        "members/com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendFragment",
        "members/com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchResultActivity",
        "members/com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendUserCategoryActivity",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentDynamicFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentMaterialFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentPublishtopicFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentReplytopicFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentOpusFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentWebViewFragment",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentColumnistFragment",
        "members/com.velmefen.seeyou.ui.application.controller.DoorController",
        "members/com.velmefen.seeyou.ui.application.GlobalJumpManager",
        "members/com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalFragment",
        "members/com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivityBak",
      };

  private static final Class<?>[] staticInjections = { };

  private static final Class<?>[] includes = { };

  public BeanModule$$ModuleAdapter() {
    // These flags match the annotation on BeanModule: no overrides, and complete false, which lets
    // the provided types depend on bindings from other modules. Library true keeps Dagger from
    // reporting bindings that no injected class uses.
    super(BeanModule.class, memberNames, staticInjections, false /*overrides*/, includes, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindingsGroup, BeanModule module) {

    contributeBindings(bindingsGroup, module);
  }

  public void contributeBindings(BindingsGroup bindingsGroup, BeanModule module)  {

    // Each key is the plain type name with no qualifier, which is how a request for that type
    // finds this binding.
    bindingsGroup.contributeProvidesBinding("android.content.Context", new ContextBinding(module));

    bindingsGroup.contributeProvidesBinding("com.oblatia.sdk.common.database.BaseDAO", new BaseDaoBinding(module));
    bindingsGroup.contributeProvidesBinding("com.oblatia.framework.config.ConfigManager", new ConfigManagerBinding(module));
    bindingsGroup.contributeProvidesBinding("com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController", new AccountsControllerBinding(module));
  }

  public static final class ContextBinding extends ProvidesBinding<Context> implements Provider<Context> {
    private final BeanModule module;

    public ContextBinding(BeanModule module) {
      // The second argument marks the binding as singleton, so Dagger keeps the first value it
      // gets; the last two arguments name the module class and method for Dagger's messages.
      super("android.content.Context", true, "com.velmefen.seeyou.ui.application.BeanModule", "provideContext");
      this.module = module;

      setLibrary(true);
    }

    public Context createContext() {
      return module.provideContext();
    }

    /**
     * Calls the module every time it runs; any reuse of the result comes from Dagger's singleton
     * handling, not from this method.
     */
    @Override public Context get() {
      Context binding = createContext();
      return binding;
    }
  }
  public static final class BaseDaoBinding extends ProvidesBinding<BaseDAO> implements Provider<BaseDAO> {
    private final BeanModule module;

    public BaseDaoBinding(BeanModule module) {
      super("com.oblatia.sdk.common.database.BaseDAO", true, "com.velmefen.seeyou.ui.application.BeanModule", "provideBaseDAO");
      this.module = module;

      setLibrary(true);
    }

    public BaseDAO createBaseDao() {
      return module.provideBaseDAO();
    }

    @Override public BaseDAO get() {
      BaseDAO binding = createBaseDao();
      return binding;
    }
  }
  public static final class ConfigManagerBinding extends ProvidesBinding<ConfigManager> implements Provider<ConfigManager> {
    private final BeanModule module;

    public ConfigManagerBinding(BeanModule module) {
      super("com.oblatia.framework.config.ConfigManager", true, "com.velmefen.seeyou.ui.application.BeanModule", "provideConfigManger");
      this.module = module;
      setLibrary(true);
    }

    public ConfigManager createConfigManager() {
      return module.provideConfigManager();
    }

    @Override public ConfigManager get() {
      ConfigManager binding = createConfigManager();
      return binding;
    }
  }
  public static final class AccountsControllerBinding extends ProvidesBinding<OblatiaAccountsController> implements Provider<OblatiaAccountsController> {
    private final BeanModule module;

    public AccountsControllerBinding(BeanModule module) {
      // Passes false for singleton, matching the provide method's lack of a Singleton annotation,
      // so each injection asks the module again and gets whatever getInstance returns at that
      // moment.
      super("com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController", false, "com.velmefen.seeyou.ui.application.BeanModule", "provideOblatiaAccountsController");
      this.module = module;
      setLibrary(true);
    }

    @Override public OblatiaAccountsController get() {
      return module.provideOblatiaAccountsController();
    }
  }
}
