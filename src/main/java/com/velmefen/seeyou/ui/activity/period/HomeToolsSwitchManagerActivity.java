/*
 * Screen at /home/tools_switch that lists the home tool switches. onCreate sets the title, builds
 * a RecyclerView whose adapter wraps displayItems, loads models through HomeToolsController and
 * wires the listeners; a tap on the loading view reloads. Loaded models replace displayItems, and
 * modules that are switched on get their sub-items expanded. Going back submits the values and
 * posts an event only if the adapter reported a change.
 */
package com.velmefen.seeyou.ui.activity.period;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;

import common.callback.Callback2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.period.adapter.HomeToolsSwitchAdapter;
import com.velmefen.seeyou.ui.activity.period.controller.HomeToolsController;
import com.velmefen.seeyou.ui.activity.period.model.HomeToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.event.HomeToolsSwitchEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ActivityProtocol("/home/tools_switch")
public class HomeToolsSwitchManagerActivity extends TorneViaActivity {


    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private HomeToolsSwitchAdapter adapter;
    /**
     * The adapter holds this list object, so it is changed in place and never reassigned.
     */
    private List<MultiItemEntity> displayItems = new ArrayList<>();
    /**
     * Set by the adapter callback; onBackPressed reads it to decide whether HomeToolsSwitchEvent
     * is posted.
     */
    private boolean switchChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_tools_switch_manager;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initLogic and setListener, which use loadingView and adapter.
        initTitle();
        initUI();
        initLogic();
        setListener();

    }

    private void initTitle() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.app_HomeToolsSwitchManagerActivity_string_1));
    }

    private void initUI() {
        loadingView = findViewById(R.id.lv_tools_switch);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeToolsSwitchAdapter(displayItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Package-private so that ReloadClickListener can call it to retry. It shows a loading status,
     * then replaces the list when the callback delivers the models.
     */
    final void initLogic(){
        loadingView.setStatus(111101);
        HomeToolsController.getInstance().loadToolsSwitch(new Callback2<List<HomeToolsSwitchModel>>() {
            @Override
            public void call(List<HomeToolsSwitchModel> models) {
                showModels(models);
            }
        });
    }

    private void showModels(List<HomeToolsSwitchModel> models) {
        // Clear followed by addAll keeps the adapter's list object; a null models list would throw
        // at addAll.
        displayItems.clear();
        displayItems.addAll(models);

        if (displayItems != null && displayItems.size() > 0) {
            loadingView.hide();
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            //默认展开操作
            expandCheckedItems(models);
        } else {
            // On an empty result the list is hidden, and the loading view gets one of two status
            // codes depending on whether Wi-Fi is connected.
            recyclerView.setVisibility(View.GONE);
            loadingView.setStatus(NetworkUtil.isWifiConnectedSafe(this.getApplicationContext()) ?
                                  20200001 : 30300001);
        }
    }

    /**
     * count tracks each model's adapter position. Expanding a model inserts its sub-items right
     * after it, which shifts later positions. Example: for A with 2 sub-items switched on,
     * followed by B, A expands at position 0, count becomes 2 and then 3, so B is expanded at
     * position 3.
     */
    private void expandCheckedItems(List<HomeToolsSwitchModel> models) {
        try {
            CalendarRouterMainStub calendarRouterMainStub = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
            final int modelId =  calendarRouterMainStub.getIdentifyModelValue();
            final long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());

            int count = 0;
            for (HomeToolsSwitchModel model : models) {
                if (HomeToolsSwitchManager.getInstance().getSwitch(model.getModule_key(), modelId, userId, model.isIs_show())) {
                    if (model.getSubItems() != null && model.getSubItems().size() > 0) {
                        adapter.expand(count, false, true);
                        count += model.getSubItems() != null ? model.getSubItems().size() : 0;
                    }

                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setListener() {
        loadingView.setOnClickListener(new ReloadClickListener(this));
        adapter.setCallback(new CallBackListener() {
            @Override
            public void OnCallBack(Object o) {
                //回调开关改变后影响的值
                switchChanged = true;
            }
        });
    }




    @Override
    public void onBackPressed() {
        //返回时提交设置的值
        HomeToolsController.getInstance().submitSwitchValue();
        //返回后通知更新
        if (switchChanged) {
            EventBus.getDefault().post(new HomeToolsSwitchEvent());
        }
        // Finishes directly without calling super.onBackPressed.
        finish();
    }
}
