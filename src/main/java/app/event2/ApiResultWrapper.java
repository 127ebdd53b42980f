/*
 * Flattens an HTTP result that wraps one data object into public fields: success, payload, code
 * and message are copied from the inner wrapper.
 */
package app.event2;

import com.quavolix.calendar.R;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpResult;

public class ApiResultWrapper<T> extends BaseEvent {
    public LingganDataWrapper<T> wrapper;

    public T data;

    public int code;

    public String message;

    public boolean success;

    public ApiResultWrapper(HttpResult<LingganDataWrapper<T>> result) {
        if (result != null && result.getResult() != null) {
            wrapper = result.getResult();
            success = wrapper.isSuccess();
            data = wrapper.data;
            code = wrapper.code;
            message = wrapper.getMessage();
        } else {
            // With no result or no inner wrapper, code is -1, success is false and message is a
            // localized string from the plugin resources; data and wrapper stay null.
            code = -1;
            message = DynamicLangController.getPluginString(R.string.calendar_BaseDataNetEvent_string_1);
            success = false;
        }
    }
}
