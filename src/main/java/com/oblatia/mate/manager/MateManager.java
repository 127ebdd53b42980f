/*
 * Acts as a process-wide entry point for joining and unbinding the mate relation, checking
 * existing group relations and reporting events. Join and unbind both stop with a toast when there
 * is no network. Otherwise they fetch a TalteTorChangeModel from FamilyModeManager and route it:
 * join hands a model with error type 0 to FamilyModeManager.changeMode, while unbind notifies the
 * caller's TalteTorChangeListener, possibly after a mode switch dialog. Shared state is the lazily
 * built singleton and its MateApi, which other code reaches through getApi.
 */
package com.oblatia.mate.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController;
import com.quavolix.account.group.model.Group;
import com.quavolix.circle.R;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.NetworkUtils;

import netcallback.ResultListener;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.taltetor.TalteTorChangeListener;
import app.syvovik.TalteTorChangeModel;

import common.callback.Callback2;

import java.util.HashMap;

public class MateManager {

    /**
     * Lazily created by getInstance; the synchronized method keeps a single instance across
     * threads.
     */
    private static MateManager instance;

    private MateManager mateManagerUnused;

    /**
     * Built once in the private constructor, so every caller of getApi shares one MateApi and its
     * service proxy.
     */
    private MateApi mateApi;

    private MateManager() {
        mateApi = new MateApi();
    }

    public synchronized static MateManager getInstance() {
        if (instance == null) {
            instance = new MateManager();
        }
        return instance;
    }

    /***
     *处理操作结果，切换界面
     * @param activity 上下文
     * @param listener 切换的回调
     */
    private static void dispatchOperate(final Activity activity, final TalteTorChangeListener listener, final TalteTorChangeModel model) {
        // Error type 0 passes the model and the listener on to FamilyModeManager.changeMode. Any
        // other value dismisses the dialog here and toasts the model's message, and the listener
        // is not called on that path.
        if (model.readErrorType() == 0) {
            FamilyModeManager.INSTANCE.changeMode(activity, model, listener);
        } else {
            DialogManager.dismissDialog(activity);
            ToastUtils2.showToastSafe(activity, model.readToastMsg());
        }
    }

    /**
     * The dialog is dismissed first on every path. Error type 0 ends in onTalteTorChanged; any
     * other value toasts and ends in onTalteTorChangeRequested. The listener may be null.
     */
    private void handleOperateResult(final Activity activity, final TalteTorChangeListener listener, TalteTorChangeModel model) {
        DialogManager.dismissDialog(activity);
        if (model.readErrorType() == 0) {
            // The switch dialog is shown first only when the current mode is 1 and the model asks
            // for mode 10; every other success notifies the listener at once.
            if (BizHelper.getInstance().getMode() == 1 && model.readChangMode() == 10) {
                ModeChangeHelper.getInstance().showModeSwitchDialog(activity, model.readChangMode(), null, new ModeYuchanqiController.OperationCallback() {
                    @Override
                    public void onComplete(int mode) {
                        // The change mode is set to 10 before the listener runs, even when no
                        // listener was given.
                        model.setChangMode(10);
                        if (listener != null) {
                            // callBackType carries the mode value passed to onComplete.
                            model.setCallBackType(mode);
                            listener.onTalteTorChanged(activity, model);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (listener != null) {
                            // On error, callBackType holds the dialog's error code, and the
                            // listener hears a change request rather than a finished change.
                            model.setCallBackType(errorCode);
                            listener.onTalteTorChangeRequested(activity, model);
                        }
                    }

                    @Override
                    public void onDelete() {
                        if (listener != null) {
                            // onDelete notifies without setting callBackType, so the model keeps
                            // whatever value it already held.
                            listener.onTalteTorChanged(activity, model);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onTalteTorChanged(activity, model);
                }
            }
        } else {
            ToastUtils2.showToastSafe(activity, model.readToastMsg());
            if (listener != null) {
                listener.onTalteTorChangeRequested(activity, model);
            }
        }
    }

    /***
     * 加入亲友
     *
     * @param activity 调用该方法的Activity
     * @param listener 加入亲友的回调
     */
    public void handleJoin(final Activity activity, final TalteTorChangeListener listener) {
        // In debug builds only, this warns when the current mode is not 10; the join still
        // proceeds.
        if (ConfigManager.isDebug(activity)) {
            if (BizHelper.getInstance().getMode() != 10) {
                ToastUtils2.showToastSafe(activity, "仅测试包，异常吐司，非亲友身份！");
            }
        }
        // Without a network the model is never fetched and the listener is never called.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            FamilyModeManager.INSTANCE.fetchModel(model -> dispatchOperate(activity, listener, model));
        } else {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.network_broken));
        }
    }

    /***
     * 解绑亲友
     *
     * @param activity 调用该方法的Activity
     * @param listener 解绑亲友的回调，可以为null
     */
    public void handleUnbind(final Activity activity, final TalteTorChangeListener listener) {
        if (ConfigManager.isDebug(activity)) {
            // Debug-only warning when the mode is already 10; the unbind still proceeds.
            if (BizHelper.getInstance().getMode() == 10) {
                ToastUtils2.showToastSafe(activity, "仅测试包，异常吐司，当前已经是亲友身份了！");
            }
        }
        // Same network gate as handleJoin. The fetched model goes to handleOperateResult, which
        // notifies the listener itself rather than changing mode through FamilyModeManager.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            FamilyModeManager.INSTANCE.fetchModel(model -> handleOperateResult(activity, listener, model));
        } else {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.network_broken));
        }
    }


    /***
     * 检测用户是否已经加入了亲友，用于亲友加入等判断
     * @param activity 上下文，用于展示loading等
     * @param showLoading 是否使用loading，true用loading，false不用
     * @param callback 结果回调，没有关联关系时为true，可以为null
     */
    public void checkGroupRelations(final Activity activity, boolean showLoading, final Callback2<Boolean> callback) {
        if (showLoading) {
            DialogManager.showMessage(activity, "");
        }
        AccountMateManager.getInstance().requestUserGroupInfo2(new ResultListener<Group>() {
            @Override
            public void onError(int reason, String err) {
                // Both outcomes dismiss the dialog regardless of showLoading.
                DialogManager.dismissDialog(activity);
                // An empty error message is replaced by the localized slow-network text. The
                // callback is not invoked on error, so the caller gets no result in that case.
                if (TextUtils.isEmpty(err)) {
                    err = DynamicLangController.getPluginString(R.string.net_slow);
                }
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), err);
            }

            @Override
            public void onSuccess(Group responseData) {
                DialogManager.dismissDialog(activity);
                // A null group, a null relation list or an empty list all count as no relation and
                // yield true; any relation entry yields false. For example, a group with two
                // relations calls back false.
                if (responseData != null && responseData.getGroup_relations() != null && !responseData.getGroup_relations().isEmpty()) {
                    if (callback != null) {
                        callback.call(false);
                    }
                } else {
                    if (callback != null) {
                        callback.call(true);
                    }
                }
            }
        });
    }

    /***
     *事件上报
     *
     * @param event 事件名
     * @param action 动作值
     * @param map 上报的参数
     */
    public void sendEvent(String event, int action, HashMap<String, Object> map) {
        try {
            // Action and event go in first, so entries in map with the keys "action" or "event"
            // overwrite them.
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", action);
            params.put("event", event);
            if (map != null) {
                params.putAll(map);
            }
            // Every event goes to the single "/event" path. An Exception thrown while building or
            // sending is logged and does not reach the caller.
            GaIntlController.INSTANCE.onEvent("/event", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取API对象
     *
     * @return MateApi对象
     */
    public MateApi getApi() {
        return this.mateApi;
    }

}
