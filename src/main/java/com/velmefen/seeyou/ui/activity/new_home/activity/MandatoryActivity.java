/*
 * Shows a pull-to-refresh list of MandatoryModel entries loaded through MandatoryAppController,
 * with a LoadingView for loading, offline and empty states. initLogic fetches the controller and
 * calls loadData, whose callback puts a new MandatoryAdapter on the list. It runs on create with
 * the loading status, on pull-to-refresh without it, and from ReloadClickListener when the loading
 * view is tapped. onClickDownload opens selectedModel's URL and records the download. onClick is
 * routed through AspectJFix as an around closure carrying a JoinPoint.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.adapter.MandatoryAdapter;
import com.velmefen.seeyou.ui.activity.new_home.controller.MandatoryAppController;
import com.velmefen.seeyou.ui.activity.new_home.model.MandatoryModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;

import callback.ResultCallback;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;

@SuppressLint("ResourceAsColor")
/**
 * 强应用展示
 */
public class MandatoryActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once at class load and combined with each
     * call's target and argument to make a JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private LoadingView loadingView;
    private PullToRefreshListView listView;
    MandatoryAdapter listAdapter;
    private MandatoryAppController mandatoryController;
    MandatoryModel selectedModel;
    private Button actionButton;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MandatoryActivity.java", MandatoryActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.activity.MandatoryActivity",
                        "android.view.View", "v", "", "void"), 203);
    }

    public static Intent getNotifyIntent(Context c) {
        Intent intent = new Intent(c, MandatoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Called with true on create and on loading-view taps, and with false on pull-to-refresh; the
     * controller is fetched with the application context before loading.
     */
    final void initLogic(boolean shwoProcess) {
        mandatoryController = MandatoryAppController.getInstance(getApplicationContext());
        loadData(shwoProcess);
    }

    private void initUI() {
        titleBarCommon.setTitleRes(R.string.baibaoxiang);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (PullToRefreshListView) findViewById(R.id.Mandatory_id);
        initLogic(true);
        listView.getRefreshableView().setOnItemClickListener(new ItemClickListener(this));
        listView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                initLogic(false);
            }
        });
    }

    private static ArrayList<MandatoryModel> wrapModels(ArrayList<MandatoryModel> list, Context c) {
        ArrayList<MandatoryModel> result = list;
        return result;
    }

    private void loadData(boolean showLoading) {
        try {
            // Offline, only the loading view's status changes and the controller is not asked for
            // data.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                if (showLoading) {
                    loadingView.setStatus(this, 111101);
                } else {
                    loadingView.hide();
                }
                mandatoryController.loadMandatoryList(new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    public void onResult(Object obj) {
                        // A null result becomes an empty list with the no-app message, so the
                        // adapter is still replaced and the refresh still completes.
                        ArrayList<MandatoryModel> models = null;
                        if (obj != null) {
                            models = (ArrayList<MandatoryModel>) obj;
                            loadingView.hide();
                        } else {
                            models = new ArrayList<MandatoryModel>();
                            loadingView.setContent(MandatoryActivity.this, 20200001, getResources().getString(R.string.noapp));
                        }
                        listAdapter = new MandatoryAdapter(MandatoryActivity.this, wrapModels(models, MandatoryActivity.this));
                        ((ListView) listView.getRefreshableView()).setAdapter(listAdapter);
                        listView.onRefreshComplete();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final void onClickBody(MandatoryActivity activity, View view, JoinPoint point) {
        // The click itself has no handling of its own.
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mandatory_layout;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // The JoinPoint pairs the static part with this activity as both this and target and
            // the clicked view as argument; the closure carries the same three values for
            // onClickBody.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, arg0);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnClick(new MandatoryStaticClosure(new Object[]{
                    this, arg0, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets any Throwable from the advice leave onClick unchanged, checked ones
            // included, though onClick declares none.
            throw rethrow(thrown);
        }
    }

    public void onClickDownload() {
        // Needs selectedModel to be set; any exception, including one from a null model or from
        // startActivity finding no handler, is caught and printed.
        try {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                ToastUtils2.show(getApplicationContext(), getResources().getString(R.string.not_network));
                return;
            }
            Uri uri = Uri.parse(selectedModel.mandatory_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Already-downloaded models only open the link; otherwise the model is saved, and for
            // a logged-in user with is_award_by_partner set, its package name is uploaded as a
            // one-element JSON array.
            if (!selectedModel.isDownload) {
                mandatoryController.saveDownloadedApp(selectedModel);
                if (UserController.getInstance().isLoggedIn(this) && selectedModel.is_award_by_partner) {
                    JSONArray array = new JSONArray();
                    array.put(selectedModel.package_name);
                    MandatoryAppController.getInstance(this).uploadAppLog(array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindListeners must follow initUI, which assigns the loadingView it attaches to.
        initUI();
        bindListeners();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
