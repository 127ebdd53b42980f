/*
 * Keeps the app language in step with downloadable language packs. initDynamicLang reads the
 * current language and applies its locale to DynamicLangManager. It then hands a task to
 * TaskManager that asks the framework's own DynamicLangController to update the pack, with results
 * coming back through a listener. Versions 1 and 3 are only logged. Version 2 may show a confirm
 * dialog, and OK stores the language and tag and calls applyLanguage, which sets the locale,
 * informs IntlManager and posts a LocaleHolder event on EventBus.
 */
package com.velmefen.seeyou.dynamiclang;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.velmefen.seeyou.R;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangCallbackHolder;
import com.oblatia.framework.ui.dynamiclang.DynamicLangConfig;
import com.oblatia.framework.ui.dynamiclang.DynamicLangInfo;
import com.oblatia.framework.ui.dynamiclang.DynamicLangListener;
import com.oblatia.framework.ui.dynamiclang.DynamicLangManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.Logger2;
import com.quavolix.intl.IntlManager;

import app.AppContextHolder;
import app.locale.LocaleHolder;
import language.LanguageHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DynamicLangController {
    private static final String TAG = "OblatiaDynamicLangController";

    /**
     * Lazily created by getInstance; the field is written nowhere else.
     */
    private static DynamicLangController instance;
    /**
     * Below API 24 both the legacy call and applyLocale run, since the if has no else; on newer
     * versions only applyLocale does. The event is posted last, after IntlManager already holds
     * the new language.
     */
    private void applyLanguage(String language) {
        if (Build.VERSION.SDK_INT < 24) {
            //调用旧api
            LanguageHelper.applyLocaleLegacy(AppContextHolder.getContext(), language);
        }
        LanguageHelper.applyLocale(AppContextHolder.getContext(), language);
        IntlManager.Companion.getInstance().setLanguageSilently(language);
        // 发送语言切换事件
        EventBus.getDefault().post(new LocaleHolder(language));
    }
    /**
     * Synchronized so that threads racing on the first call still get one shared instance from
     * this method.
     */
    public static synchronized DynamicLangController getInstance() {
        if (instance == null) {
            instance = new DynamicLangController();
        }
        return instance;
    }

    /**
     * The locale is applied inline before the pack check is submitted, so DynamicLangManager is
     * configured before the task that reports pack results is even handed off.
     */
    public void initDynamicLang(final Context context) {
        Logger2.info(TAG, "==>initDynamicLang ");
        String language=IntlManager.Companion.getCurrentLanguage(AppContextHolder.getContext());
        Logger2.info(TAG, "==>initDynamicLang getCurrentLang:" + language);
        Locale mLocale = LanguageHelper.getLocaleByLanguage(language);
        Logger2.info(TAG, "==>initDynamicLang getLocaleByLanguage(mContext,language):" + mLocale.getLanguage());
        DynamicLangConfig dynamicLangConfig = new DynamicLangConfig();
        dynamicLangConfig.setApplication(AppContextHolder.getApplication());
        dynamicLangConfig.setLocale(mLocale);
        DynamicLangManager.getInstance().apply(dynamicLangConfig);
        // The pack check is handed to TaskManager under the name opt instead of running inside
        // this call.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "开始检测动态语言");
                Logger2.info(TAG, "当前语言是:" + IntlManager.Companion.getCurrentLanguage(AppContextHolder.getContext()));
                DynamicLangCallbackHolder callbackHolder = new DynamicLangCallbackHolder();
                callbackHolder.setCallback(new DynamicLangListener() {
                    @Override
                    public void onLangSwitched(String newLanguage) {
                        super.onLangSwitched(newLanguage);
                    }

                    @Override
                    public void onLangLoaded(DynamicLangInfo result) {
                        super.onLangLoaded(result);
                        try {
                            String log = "--";
                            // Versions other than 1, 2 and 3 keep the "--" log text.
                            switch (result.getVersion()) {
                                case 1:
                                    log = "检测到补丁包,结束，下次重启会生效";
                                    break;
                                // Version 2 logs its text here and again after the switch when it
                                // reaches the break; the early returns below skip that second log.
                                case 2:
                                    log = "检测到 包含了系统语言的新增包";
                                    Logger2.info(TAG, log);
                                    // 如果用户已经选择过应用了，则不再进行应用
                                    if (FileStorage.getBoolean(AppContextHolder.getContext(), "isShowDynamicLangDialg", false)) {
                                        Logger2.info(TAG, "DynamicLangController 因为已经应用了，所以就不进行弹窗了");
                                        return;
                                    } else {
                                        // Without a current item there is no language to offer, so
                                        // the dialog is skipped.
                                        if (result.getCurrentItem() == null) {
                                            Logger2.error(TAG, "返回的getSysLangItem为空，或者result为空");
                                            return;
                                        } else {
                                            // The message comes from the plugin strings with the
                                            // item's langContent inserted, and the dialog is
                                            // attached to whatever activity the watcher reports as
                                            // current.
                                            String dialogMessage = DynamicLangManager.getPluginFormattedString(R.string.dynamic_lang_dialog_content, result.getCurrentItem().langContent);
                                            Activity shownActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                                            // Captured for onOk, which saves and applies it only
                                            // after the user taps OK.
                                            String language = result.getCurrentItem().lang;
                                            ConfirmDialog confirmDialog = new ConfirmDialog(shownActivity, null, dialogMessage);
                                            String OkButton = DynamicLangManager.getPluginString(R.string.UIKit_layout_dialog_alert_content_string_2);
                                            String sureButton = DynamicLangManager.getPluginString(R.string.UIKit_layout_dialog_alert_content_string_1);
                                            confirmDialog.setButtonOkText(OkButton);
                                            confirmDialog.setButtonCancleText(sureButton);
                                            String titleDialog = DynamicLangManager.getPluginString(R.string.dynamic_lang_dialog_content_2);
                                            confirmDialog.setTipText(titleDialog);
                                            confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                                @Override
                                                public void onCancle() {
                                                    // Cancel only records the flag, so the language
                                                    // stays as it is but the offer is not repeated.
                                                    FileStorage.putBoolean((Context) AppContextHolder.getContext(), "isShowDynamicLangDialg", true);
                                                }

                                                @Override
                                                public void onOk() {
                                                    // The flag is written first, then the language and
                                                    // its tag are saved through the manager before
                                                    // applyLanguage switches the running app; the "" +
                                                    // turns the tag into a String whatever its type.
                                                    FileStorage.putBoolean((Context) AppContextHolder.getContext(), "isShowDynamicLangDialg", true);
                                                    DynamicLangManager.getInstance().getManager().saveApplyDynamicLang(AppContextHolder.getContext(), language);
                                                    DynamicLangManager.getInstance().getManager().saveApplyDynamicLangTag(AppContextHolder.getContext(), "" + result.getCurrentItem().langTag);
                                                    Logger2.info(TAG, "setApplyDynamicLang:" + language);
                                                    // 触发语言切换
                                                    applyLanguage(language);
                                                }
                                            });
                                            confirmDialog.show();
                                        }
                                    }
                                    break;
                                case 3:
                                    log = "检测到 不包含系统语言的新增包，结束，下次重启会生效";
                                    break;

                            }
                            Logger2.info(TAG, log);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReset() {
                        super.onReset();
                    }
                });
                // Fully qualified because this class shares the simple name; the framework
                // controller is given the callback holder whose listener handles the results
                // above.
                com.oblatia.framework.ui.dynamiclang.DynamicLangController.getInstance().updateLangPack(AppContextHolder.getContext(), callbackHolder);
            }
        });
    }
}
