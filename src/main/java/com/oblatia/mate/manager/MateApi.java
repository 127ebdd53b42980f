/*
 * Wraps a UserGroupApi service, built once against the alternate users host, in callback methods
 * for invite codes and groups. Each public method enqueues at most one asynchronous request and
 * relays outcomes to the caller's ResultListener when one is given. Calls typed with NetResponse
 * read the HTTP response body directly. The others go through NetResultCallBack, which hands over
 * either a decoded value or an error code and message. Failures detected locally are reported with
 * code -1.
 */
package com.oblatia.mate.manager;

import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.mate.http.mode.InviteCode;
import com.oblatia.mate.http.mode.MateOperateResult;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.melnerix.callbacks.NetResultCallBack;

import netcallback.ResultListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import usergroup.UserGroupApi;

public class MateApi {

    /**
     * Service proxy created by initApi from the constructor; every request method dereferences it.
     */
    private UserGroupApi api;

    public MateApi() {
        initApi();
    }

    private void initApi() {
        // The host comes from HostConfig.getUsersHostAlt(), so every call in this class goes to
        // that one host.
        api = Mountain.getInstance(HostConfig.getUsersHostAlt()).createService(UserGroupApi.class);
    }

    /**
     * Deletes the invite for uid. A decoded null result is reported as onError(-1, ""), so
     * onSuccess here always receives a non-null MateOperateResult.
     */
    public void cancelInvite(int uid, final ResultListener<MateOperateResult> listener) {
        api.deleteInviteCode(uid).enqueue(new NetResultCallBack<MateOperateResult>() {
            @Override
            public void onSuccess(MateOperateResult mateOperateResult) {
                if (listener != null) {
                    if (mateOperateResult != null) {
                        listener.onSuccess(mateOperateResult);
                    } else {
                        listener.onError(-1, "");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Creates a new invite code by posting {"invite_type": type} as JSON. A successful response
     * with an empty body yields onSuccess(null), so listeners must accept null data. A
     * non-successful response gives onError(-1, ""), and a transport failure gives onError(-1)
     * with the throwable's message.
     */
    public void fetchInviteCode(int type, final ResultListener<InviteCode> listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("invite_type", type);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            api.createInviteCode(body).enqueue(new Callback<NetResponse<InviteCode>>() {
                @Override
                public void onFailure(Call<NetResponse<InviteCode>> call, Throwable throwable) {
                    if (listener != null) {
                        listener.onError(-1, throwable.getMessage());
                    }
                }

                @Override
                public void onResponse(Call<NetResponse<InviteCode>> call, Response<NetResponse<InviteCode>> response) {
                    if (listener != null) {
                        if (response != null && response.isSuccessful()) {
                            if (response.body() != null) {
                                listener.onSuccess(response.body().getData());
                            } else {
                                listener.onSuccess(null);
                            }
                        } else {
                            listener.onError(-1, "");
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // Building the JSON can only fail inside put; the listener is told with code -1 so it
            // still hears back.
            if (listener != null) {
                listener.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Reads the existing invite code for the type. Unlike cancelInvite, a null decoded value is
     * passed to onSuccess unchanged.
     */
    public void getInviteCode(int type, final ResultListener<InviteCode> listener) {
        api.getInviteCode(type).enqueue(new NetResultCallBack<InviteCode>() {

            @Override
            public void onSuccess(InviteCode inviteCode) {
                if (listener != null) {
                    listener.onSuccess(inviteCode);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Posts the same {"invite_type": type} body to the refresh endpoint. A successful response
     * with a null body produces no callback at all. The raw listener type lets onSuccess receive
     * the InviteCode taken from the body's data.
     */
    public void resendInviteCode(int type, final ResultListener listener) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("invite_type", type);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            api.refreshInviteCode(requestBody).enqueue(new Callback<NetResponse<InviteCode>>() {
                @Override
                public void onFailure(Call<NetResponse<InviteCode>> call, Throwable throwable) {
                    if (listener != null) {
                        listener.onError(-1, throwable.getMessage());
                    }
                }

                @Override
                public void onResponse(Call<NetResponse<InviteCode>> call,
                                       Response<NetResponse<InviteCode>> response) {
                    // Exceptions thrown while delivering the result, including from the listener's
                    // own onSuccess, are caught here and turned into onError(-1, message).
                    try {
                        if (response != null && response.isSuccessful()) {
                            if (response.body() != null) {
                                listener.onSuccess(response.body().getData());
                            }
                        } else if (listener != null) {
                            listener.onError(-1, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(-1, e.getMessage());
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON failure here is only logged; the listener is not called.
            e.printStackTrace();
        }
    }

    /**
     * Deletes the group by group_id. As in cancelInvite, a null MateOperateResult becomes
     * onError(-1, "").
     */
    public void releaseMate(long group_id, final ResultListener listener) {
        api.deleteGroup(group_id).enqueue(new NetResultCallBack<MateOperateResult>() {
            @Override
            public void onSuccess(MateOperateResult updateGroupResponse) {
                if (listener != null) {
                    if(updateGroupResponse != null) {
                        listener.onSuccess(updateGroupResponse);
                    } else {
                        listener.onError(-1,"");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

}
