package com.oblatia.mate;

import android.view.View;
import android.view.ViewGroup;

import com.quavolix.account.group.MateState;
import com.quavolix.account.group.event.MateStateChangeEvent;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.mate.manager.MateManager;
import com.oblatia.mate.view.MateStateController;
import com.oblatia.period.base.activity.TorneViaFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mate.MateSelectChangeEvent;

/**
 * The mate tab: shows the section of the current pairing state (initial, invite or paired). The
 * state is checked with the server when the tab opens, is tapped again or the mate changes, and the
 * sections move it on through MateStateChangeEvent.
 */
public class MateHomeFragment extends TorneViaFragment {

    private MateStateController stateController;
    private PullToRefreshBase<?> refreshView;
    private boolean reselected;

    @Override
    protected int getLayout() {
        return R.layout.fragment_mate_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        refreshView = (PullToRefreshBase<?>) view.findViewById(R.id.mate_refresh_view);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkState();
            }
        });
        stateController = new MateStateController(getActivity(), (ViewGroup) view.findViewById(R.id.mate_container),
                view.findViewById(R.id.mate_placeholder), refreshView);
        EventBus.getDefault().register(this);
        checkState();
    }

    /** True when the tab was tapped while shown: the state is checked again. */
    public void setReselected(boolean reselected) {
        this.reselected = reselected;
        if (reselected && stateController != null) {
            checkState();
        }
    }

    private void checkState() {
        MateManager.getInstance().checkGroupRelations(getActivity(), false, noRelations -> {
            refreshView.onRefreshComplete();
            MateState state = noRelations ? MateState.INITIAL : MateState.PAIRED;
            if (stateController.getState() != state || reselected) {
                stateController.switchState(state, null);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateStateChangeEvent(MateStateChangeEvent event) {
        stateController.switchState(event.state, event.params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        checkState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (stateController != null) {
            stateController.destroyCurrentView();
        }
    }
}
