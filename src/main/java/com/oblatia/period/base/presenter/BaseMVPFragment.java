/*
 * Base fragment holding a presenter that subclasses assign; on destroy, after the superclass runs,
 * a non-null presenter is detached.
 */
package com.oblatia.period.base.presenter;

import com.oblatia.period.base.activity.TorneViaFragment;

public abstract class BaseMVPFragment<Presenter extends BasePresenter> extends TorneViaFragment {
    protected Presenter presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
