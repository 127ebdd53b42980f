/*
 * Binds a top-level row of the home tools switch list: its name, a container hidden when the model
 * is locked, and a switch. The switch state is read from HomeToolsSwitchManager using the module
 * key, the identify-model value from CalendarRouterMainStub and getUserId, with the model's
 * is_show as the default. Toggling stores the new value under the same key, expands or collapses
 * the row's sub-items when it has any, and then calls adapter.fireCallback. The shared isToggling
 * flag makes the bind that follows a toggle use turnOn or turnOff instead of
 * setCheckWithoutNotify.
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
import com.velmefen.seeyou.ui.activity.period.model.HomeToolsSwitchModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import app.AppContextHolder;

public class HomeToolsSwitchDelegate extends AMultiAdapterDelegate {

    private HomeToolsSwitchAdapter adapter;
    /**
     * One flag for the whole delegate: the listener sets it, and the next bindItem of any row
     * clears it, not necessarily the row that was toggled.
     */
    private boolean isToggling = false;

    public HomeToolsSwitchDelegate(HomeToolsSwitchAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_tools_switch_title_item;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof HomeToolsSwitchModel) {
            HomeToolsSwitchModel titleModel = (HomeToolsSwitchModel) item;
            helper.setText(R.id.tv_home_tools_name, titleModel.getName());
            bindItem(helper, titleModel);
        }
    }

    /**
     * The user part of the switch key is whatever UserController's getLatestTimestamp returns for
     * the app context.
     */
    private long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    private void bindItem(final BaseViewHolder holder, final HomeToolsSwitchModel model) {
        RelativeLayout rlContainer = holder.getView(R.id.rl_home_tools_switch_item);
        // A locked module hides the whole row container, switch included.
        rlContainer.setVisibility(model.isIs_lock() ? View.GONE : View.VISIBLE);

        SwitchNewButton switchNewButton = holder.getView(R.id.sb_home_tools_switch);

        int identifyValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class)
                .getIdentifyModelValue();
        long userId = getUserId();
        boolean isOpen = HomeToolsSwitchManager.getInstance().getSwitch(model.getModule_key(),
                identifyValue, userId, model.isIs_show());
        // After a toggle the state is applied with turnOn or turnOff; a plain bind uses
        // setCheckWithoutNotify.
        if (isToggling) {
            if (isOpen) {
                switchNewButton.turnOn();
            } else {
                switchNewButton.turnOff();
            }
        } else {
            switchNewButton.setCheckWithoutNotify(isOpen);
        }
        isToggling = false;

        // A new listener is set on each bind, so a recycled holder writes to the key of the model
        // bound now; identifyValue and userId are captured at bind time.
        switchNewButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View view, boolean isCheck) {
                isToggling = true;
                HomeToolsSwitchManager.getInstance().setSwitch(model.getModule_key(), identifyValue, userId, isCheck);

                // Only rows with sub-items expand or collapse, at the holder's current adapter
                // position.
                if (model.getSubItems() != null && model.getSubItems().size() > 0) {
                    if (isCheck) {
                        adapter.expand(holder.getAdapterPosition());
                    } else {
                        adapter.collapse(holder.getAdapterPosition());
                    }
                }

                // Runs after the value is stored and any expand or collapse is done, on every
                // toggle.
                adapter.fireCallback();
            }
        });
    }

}
