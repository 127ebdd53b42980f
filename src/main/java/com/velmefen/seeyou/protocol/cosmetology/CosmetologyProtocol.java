/*
 * Handles router calls under /cosmetology paths: it opens an image preview from a JSON list of
 * URLs, parses jump parameters for the doctor, case list, project, search and hospital routes, and
 * checks or requests one runtime permission. The permission routes return nothing to the router.
 * They report through OblaTiaJSBridgeUtil.dispatchWait with a JSON body whose result is 0 for
 * granted and -1 otherwise, keyed by the route path without its leading slash. The jump and
 * permission handlers catch Throwable and print it instead of letting it reach the router.
 */
package com.velmefen.seeyou.protocol.cosmetology;

import android.annotation.SuppressLint;
import android.os.Build;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.utils.PermissionDialogUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CosmetologyProtocol {

    @MethodProtocol("/cosmetology/RNPictureReview")
    @SuppressLint("StartActivityUseError")
    public void RNPictureReview(@MethodParam("position") int position, @MethodParam("pictureList") String pictureList) {
        List<PhotoItem> photoItems = new ArrayList<>();
        try {
            // pictureList must be a JSON array of URL strings. For example, an array of two
            // strings yields two PhotoItems in the same order.
            JSONArray array = new JSONArray(pictureList);
            for (int i = 0; i < array.length(); i++) {
                PhotoItem item = new PhotoItem();
                item.url = array.getString(i);
                photoItems.add(item);
            }
        } catch (JSONException e) {
            // A malformed array stops parsing here. Items added before the failure are kept, and
            // the preview below still opens.
            e.printStackTrace();
        }
        // The preview opens at the given position within whatever list was parsed, even when
        // parsing produced no items.
        PreviewUiConfig config = new PreviewUiConfig(photoItems, position);
        // The preview is launched from the Application object rather than from an Activity.
        PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getApplication(), config);
    }

    @MethodProtocol("/cosmetology/doctor")
    public void doctorIndex(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            fillJumpParams(uriCallParamString, "Doctor");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @MethodProtocol("/cosmetology/projectcaselist")
    public void projectCaseList(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            fillJumpParams(uriCallParamString, "NotebookList");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @MethodProtocol("/cosmetology/projectdetail")
    public void projectDetailIndex(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            fillJumpParams(uriCallParamString, "ProjectDetail");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @MethodProtocol("/cosmetology/search")
    public void searchIndex(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            fillJumpParams(uriCallParamString, "BeautySearch");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * @param uriCallParamString 调用携带的参数
     * @return params 对象，解析失败时为 null
     */
    private JSONObject fillJumpParams(String uriCallParamString, String type) {
        // Expects a JSON object and returns its params member. A missing or non-object params
        // gives a fresh empty object, and unparsable input is printed and yields null. For
        // example, a root of {params:{id:3}} returns {id:3}, and a root of {} returns {}.
        JSONObject params = null;
        try {
            JSONObject rootJson = new JSONObject(uriCallParamString);
            params = rootJson.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 显示权限弹窗
     */
    @MethodProtocol("/cosmetology/showPermissionDialog")
    public void showPermissionDialog(@MethodParam("permission") String permission,
                                     @MethodParam("title") String title, @MethodParam("content") String content) {
        // One object is shared by both callbacks, the dialog listener and the outer catch. Each
        // path sets result on it just before dispatching its text.
        final JSONObject jsonObject = new JSONObject();
        try {
            // The single requested permission is wrapped in an array because the request call
            // takes a list of permissions.
            String[] permissions = new String[]{permission};
            // If the top activity is not a VelmefenActivity, the cast throws and the outer catch
            // reports -1.
            PermissionDialogUtil.requestPermissions(
                    (VelmefenActivity) WatcherManager2.getInstance().getActivityWatcher().getTopActivity(),
                    title,
                    content,
                    permissions,
                    true,
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            try {
                                // Granting reports result 0 under the
                                // cosmetology/showPermissionDialog key.
                                jsonObject.put("result", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/showPermissionDialog", jsonObject.toString());
                        }

                        @Override
                        public void onDenied(String permission) {
                            try {
                                // Denial reports -1; the name of the denied permission is not
                                // passed on.
                                jsonObject.put("result", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/showPermissionDialog", jsonObject.toString());
                        }
                    },
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancle() {
                            try {
                                // Cancelling the explanation dialog is reported the same way as a
                                // denial, with -1.
                                jsonObject.put("result", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/showPermissionDialog", jsonObject.toString());
                        }
                    }
            );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            try {
                // A failure before any callback fires, such as the cast above, also reports -1, so
                // the web side still receives a reply.
                jsonObject.put("result", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/showPermissionDialog", jsonObject.toString());
        }

    }


    @MethodProtocol("/cosmetology/hasPermission")
    public void hasPermission(@MethodParam("permission") String permission) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Below Android 6.0 (API 23), permissions are granted at install time, so the check
            // result is ignored there and 0 is reported. From API 23 on, 0 means hasPermission
            // returned true and -1 means false. For example, an ungranted camera permission gives
            // -1 on API 30 and 0 on API 21.
            boolean result = PermissionManager.getInstance().hasPermission(AppContextHolder.getContext(), permission);
            if (result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    jsonObject.put("result", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/hasPermission", jsonObject.toString());
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    jsonObject.put("result", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/hasPermission", jsonObject.toString());
            } else {
                try {
                    jsonObject.put("result", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/hasPermission", jsonObject.toString());
            }

        } catch (Throwable throwable) {
            // If the permission check itself throws, -1 is reported under the same key.
            throwable.printStackTrace();
            try {
                jsonObject.put("result", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(null, "cosmetology/hasPermission", jsonObject.toString());

        }
    }

    @MethodProtocol("/cosmetology/hospital")
    public void hospitalIndex(@MethodParam("uri-call-param") String uriCallParamString) {
        try {
            fillJumpParams(uriCallParamString, "Hospital");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @MethodProtocol("/cosmetology/postAdGa")
    public void postAdGa(@MethodParam("redirectParam") String redirectParam,
                         @MethodParam("otherParam") String optionJsonString,
                         @MethodParam("postType") int postType,
                         @MethodParam("action") int action) {
    }


    @MethodProtocol("/cosmetology/postCommonGa")
    public void postCommonGa(@MethodParam("jsonParam") String optionJsonString) {
    }

    @MethodProtocol("/cosmetology/postWuhengGa")
    public void postwuHengGa(@MethodParam("jsonParam") String optionJsonString) {
    }


}
