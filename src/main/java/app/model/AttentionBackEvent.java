/*
 * Builds the network result event for follow-related requests, deciding success and keeping the
 * first returned model. On the follow path it reads the raw result itself, taking the code, data
 * or message fields. On other paths it takes success straight from the HTTP result. Parsed values
 * land in the fields inherited from the base event.
 */
package app.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.dynamic.model.AttentionBackModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import org.json.JSONObject;

/**
 * 关注返回事件
 */
public class AttentionBackEvent extends BaseNetEvent {
    public AttentionBackModel attentionModel; // 数据Model
    public boolean isFollow; //是否是关注接口
    public int statusCode;

    public AttentionBackEvent(HttpResult httpResult, long params, boolean isFollow) {
        super(httpResult, params);
        // On the follow path, success comes only from the parse of the code field below; on other
        // paths the HTTP success flag overwrites whatever isSuccess the base class set.
        if (isFollow) {
            parseAttentionResult();
        }else {
            isSuccess = httpResult.isSuccess();
        }
        this.isFollow = isFollow;
        if (isSuccess) {
            if (isFollow) {
                try {
                    // The data is read as a JSON array and only its first element is kept. An
                    // empty or unparsable array leaves attentionModel null while isSuccess stays
                    // true.
                    List<AttentionBackModel> models = JSON.parseArray(dataString, AttentionBackModel.class);
                    if (models != null && !models.isEmpty()) {
                        attentionModel = models.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void parseAttentionResult() {
        if (mHttpResult != null) {
            try {
                if (mHttpResult.isSuccess()) {
                    if (mHttpResult.getResult() != null) {
                        String string = mHttpResult.getResult().toString();
                        JSONObject jsonObject = new JSONObject(string);
                        code = jsonObject.getInt("code");
                        // Both 0 and 200 count as success. Any other code leaves isSuccess
                        // untouched and stores the message field as the error.
                        if (code == 0 || code == 200) {
                            dataString = jsonObject.optString("data");
                            isSuccess = true;
                        } else {
                            errorMsg = jsonObject.getString("message");
                        }
                    }
                } else {
                    code = mHttpResult.getCode();
                    // A failed request that reports code 0 is mapped to -1, so it cannot be taken
                    // for the success code 0 checked above.
                    if (code == 0) {
                        code = -1;
                    }
                    errorMsg = mHttpResult.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorLog = e.getMessage();
            }
        } else {
            errorLog = "发起请求失败";
            code = -1;
        }

        // Warns about any errorLog, for example one set by a parse exception or by the missing
        // HTTP result above.
        if (errorLog != null && errorLog.length() > 0) {
            Logger2.warn(getClass().getName(), "errorLog: " + errorLog);
        }
    }


}
