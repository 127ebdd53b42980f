/*
 * Copies success, list, code and message from an HTTP result's list wrapper into public fields.
 */
package app.event2;

import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class ListResultWrapper<T> extends BaseEvent {
    public LingganDataListWrapper<T> listWrapper;

    public List<T> dataList;

    public int code;

    public String message;

    public boolean success;

    public ListResultWrapper(HttpResult<LingganDataListWrapper<T>> result){
        // With no result or wrapper nothing is set: success stays false, code 0, and dataList and
        // message stay null.
        if (result != null && result.getResult() != null){
            listWrapper = result.getResult();
            success = listWrapper.isSuccess();
            dataList = listWrapper.getDataList();
            code = listWrapper.code;
            message = listWrapper.getMessage();

            // A missing list becomes empty, so readers of a present result can iterate without a
            // null check.
            if (dataList == null){
                dataList = new ArrayList<>();
            }

        }
    }
}
