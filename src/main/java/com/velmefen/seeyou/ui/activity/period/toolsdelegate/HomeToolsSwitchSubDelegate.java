/*
 * Binds a second-level row of the tools switch list: its name, a container hidden when the model
 * is locked, and a switch read from HomeToolsSwitchManager with the same key parts as the
 * top-level rows. The stored value is always applied with setCheckWithoutNotify, because this
 * class has no isToggling path. Toggling stores the value and calls adapter.fireCallback without
 * expanding or collapsing anything. The chart_weight module takes a different default when its
 * model's is_show is false.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.period.adapter.HomeToolsSwitchAdapter;
import com.velmefen.seeyou.ui.activity.period.model.HomeSubToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import app.AppContextHolder;

public class HomeToolsSwitchSubDelegate extends AMultiAdapterDelegate {

    private HomeToolsSwitchAdapter adapter;

    public HomeToolsSwitchSubDelegate(HomeToolsSwitchAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_tools_switch_sub_title_item;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof HomeSubToolsSwitchModel) {
            HomeSubToolsSwitchModel subModel = (HomeSubToolsSwitchModel) item;
            helper.setText(R.id.tv_home_tools_sub_name, subModel.getName());
            bindSubItem(helper, subModel);
        }
    }

    /**
     * Same key part as the top-level rows: UserController's getLatestTimestamp for the app
     * context.
     */
    private long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    private void bindSubItem(final BaseViewHolder holder, final HomeSubToolsSwitchModel model) {
        RelativeLayout rlContainer = holder.getView(R.id.rl_home_tools_switch_sub_item);
        rlContainer.setVisibility(model.isIs_lock() ? View.GONE : View.VISIBLE);

        SwitchNewButton switchNewButton = holder.getView(R.id.sb_home_tools_sub_switch);
        
        int identifyValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class)
                .getIdentifyModelValue();
        long userId = getUserId();

        // Default passed to getSwitch: normally is_show, but chart_weight with is_show false takes
        // hasReducePlanData instead. Example: chart_weight, is_show false, with reduce-plan data
        // present, gives a default of true.
        boolean defaultShow = model.isIs_show();
        if (model.getModule_key().equals("chart_weight") && !model.isIs_show()) {
            defaultShow = CalendarPrefs.getInstance().hasReducePlanData();
        }

        switchNewButton.setCheckWithoutNotify(
                HomeToolsSwitchManager.getInstance().getSwitch(model.getModule_key(), identifyValue, userId, defaultShow));

        // Writes under the same key that was read for this bind, then calls fireCallback; sub rows
        // never expand or collapse.
        switchNewButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View view, boolean isCheck) {
                HomeToolsSwitchManager.getInstance().setSwitch(model.getModule_key(), identifyValue, userId, isCheck);
                adapter.fireCallback();
            }
        });
    }

}
