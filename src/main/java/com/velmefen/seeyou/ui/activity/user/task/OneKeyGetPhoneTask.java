/*
 * Fetches the phone number for one-key login: three execute arguments go to
 * AccountManager.loginWithOpenId. onPostExecute parses the raw result as JSON itself. Code 0
 * passes the "phone" from the nested "data" object, or "" when it is absent, to
 * callback.onSuccess. Any other code, including a null result, a failed request or unparsable
 * JSON, passes the message to callback.onFailure and toasts it.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单点登录获取手机号
 */
public class OneKeyGetPhoneTask extends AccountBaseTask{
    private String token;
    private String userId4;
    private String code;

    public OneKeyGetPhoneTask(Activity activity) {
        super(activity);
        activity.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HttpResult doInBackground(String... mVals) {
        super.doInBackground(mVals);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_OneKeyGetPhoneTask_string_1));
            return null;
        }
        // Needs at least three arguments, otherwise this throws ArrayIndexOutOfBoundsException.
        token = mVals[0];
        userId4 = mVals[1];
        code = mVals[2];
        return AccountManager.getInstance().loginWithOpenId(activity,token,userId4,code);
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        super.onPostExecute(httpResult);
        // code2 starts at -1, so null results and failed requests go to onFailure with an empty
        // message.
        int code2 = -1;
        String message = "";

        // 手动解析返回数据
        String result = "";
        String phone = "";
        if(httpResult != null){
            try {
                if(httpResult.isSuccess()){
                     result = httpResult.getResult().toString();

                    JSONObject jsonObject = new JSONObject(result);

                    // optInt returns 0 when "code" is missing, so a response with no code field
                    // counts as success.
                    code2 = jsonObject.optInt("code");
                    message = jsonObject.optString("message");
                    String data = jsonObject.optString("data");
                    // If the outer JSON gives code 0 but "data" is not a JSON object, the
                    // JSONException leaves code2 at 0 and phone as "", so onSuccess receives "".
                    if(!StringUtils.isEmpty(data)){
                        jsonObject = new JSONObject(data);
                        phone = jsonObject.optString("phone");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(code2==0){
            callback.onSuccess(phone);
        }else {
            callback.onFailure(message);
            ToastUtils2.showToastSafe(context, message);
        }
    }
}
