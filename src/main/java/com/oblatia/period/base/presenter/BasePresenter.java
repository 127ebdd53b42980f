/*
 * Holds a view reference plus the calls added for it. detach cancels every tracked call, empties
 * the list and nulls the view, so subclass code reached after detach must check view for null.
 */
package com.oblatia.period.base.presenter;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;

public abstract class BasePresenter<T> {
    private final String tag = this.getClass().getSimpleName();

    private ArrayList<Call> calls = new ArrayList<Call>();

    protected T view;

    public BasePresenter(T t) {
        view = t;
    }


    public void detach() {
        cancelCalls();
        view = null;
    }



    protected void addCall(Call v) {
        calls.add(v);
    }

    protected void cancelCalls() {
        Logger2.log("Presenter->" + tag, "detachView");
        for (Call call : calls) {
            // Null entries added through addCall are skipped, not cancelled.
            if (call != null) {
                call.cancel();
            }
        }
        calls.clear();
    }
}
