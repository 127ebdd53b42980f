/*
 * Click handler of the record button that starts ChouchouActivity$5$1 through AsyncTaskRunner,
 * which checks for an existing record at the selected time before saving.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.sdk.common.taskold.AsyncTaskRunner;

class ChouchouActivity$5 implements View.OnClickListener {
    final ChouchouActivity activity;

    ChouchouActivity$5(ChouchouActivity chouchouActivity) {
        this.activity = chouchouActivity;
    }

    @Override
    public void onClick(View v) {
        AsyncTaskRunner.execute(FrameworkContext.getContext(), new ChouchouActivity$5$1(this));
    }
}
