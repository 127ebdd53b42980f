/*
 * Base activity holding a presenter that subclasses assign; on destroy, after the superclass runs,
 * a non-null presenter is detached.
 */
package com.oblatia.period.base.presenter;

import com.oblatia.period.base.activity.TorneViaActivity;

public abstract class BaseMVPActivity<Presenter extends BasePresenter> extends TorneViaActivity {

    protected Presenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
