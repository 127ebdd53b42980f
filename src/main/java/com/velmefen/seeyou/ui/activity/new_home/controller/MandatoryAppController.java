/*
 * Keeps a list of recommended apps fetched from the server and tracks which of them the user
 * downloaded, so those downloads can be reported back. loadMandatoryList runs a background fetch
 * that parses the JSON response, replaces the shared mandatoryList only when the result is
 * non-empty, and then hands that field to the listener. saveDownloadedApp adds each downloaded
 * model to a cached list keyed by the user's latest timestamp. uploadAppLog posts the given apps
 * and deletes that cache after a successful response. Reading and writing a local mandatory.json
 * file are also provided.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.content.Context;

import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.ui.activity.community.util.BaseAsyncTask;
import com.velmefen.seeyou.ui.activity.new_home.model.MandatoryModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MandatoryAppController extends SeeyouController {
      /**
       * Holds the result of the last non-empty fetch and is null until one succeeds; both the
       * offline path and GetAppTask hand this field to listeners.
       */
      public List<MandatoryModel> mandatoryList;
    private static MandatoryAppController instance;
    private String mandatoryFileName = "mandatory.json";
    private String apkListKey = "apk_list";
    public static final String DOWNLOAD_LIST_FILE_KEY = "app_dwonload_list_file";
    private Context appContext;

    public MandatoryAppController(Context context) {
        this.appContext = context;
    }

    public static MandatoryAppController getInstance(Context context) {
        // The first caller's context is kept for all later calls, and contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new MandatoryAppController(context);
        }
        return instance;
    }

    private String readMandatoryFile() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // Lines are appended without separators, so the returned text has its line breaks
            // removed. Any failure, including a missing file, returns null.
            FileInputStream fileInputStream = appContext.openFileInput(mandatoryFileName);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);
            }
            br.close();
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void writeMandatoryFile(String content) {
        try {
            // MODE_PRIVATE replaces any previous file contents, and getBytes() writes the text in
            // the platform default charset.
            FileOutputStream fileOutputStream = appContext.openFileOutput(mandatoryFileName, Context.MODE_PRIVATE);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public ArrayList<MandatoryModel> fetchMandatoryList() throws JSONException {
        StringBuffer params = new StringBuffer();
        params.append("channel_id=" + ChannelUtil.getChannelId(appContext));
        String response = MainHttpController.getInstance().requestTopicTitle(appContext, params.toString());
        ArrayList<MandatoryModel> mlist = parseMandatoryList(response);
        // An empty or failed parse leaves the previous mandatoryList in place, while the caller
        // still receives the parsed result, which may be null or empty.
        if (mlist != null && mlist.size() > 0) {
            mandatoryList = mlist;
        }
        return mlist;
    }

    public void loadMandatoryList(ResultCallback listener) {
        // Without network no request is made, and the listener gets the cached list at once; that
        // list can be null if nothing has been fetched yet.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            GetAppTask task = new GetAppTask(listener);
            // GetAppTask never reads the boolean argument.
            task.execute(false);
        } else {
            if (listener != null) {
                listener.onResult(mandatoryList);
            }
        }
    }


    public boolean containsPackage(ArrayList<MandatoryModel> alist, MandatoryModel model) {
        for (MandatoryModel m : alist) {
            // Matches on package_name only, so two entries with the same id but different names
            // count as duplicates.
            if (model.package_name.equals(m.package_name)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<MandatoryModel> parseMandatoryList(String json) {
        // Empty input yields null rather than an empty list, so callers must handle null.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            ArrayList<MandatoryModel> list = new ArrayList<MandatoryModel>();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                MandatoryModel model = new MandatoryModel();
                // Every key is optional, and an absent key leaves the model's default. For
                // example, {"id":"x","award":5} gives package_name x and score 5.
                JSONObject object = array.getJSONObject(i);
                if (object.has("name")) {
                    model.mandatory_name = object.getString("name");
                }
                if (object.has("description")) {
                    model.mandatory_description = object.getString("description");
                }
                if (object.has("icon")) {
                    model.mandatory_icon = object.getString("icon");
                }
                if (object.has("url")) {
                    model.mandatory_url = object.getString("url");
                }
                if (object.has("id")) {
                    // The server's id field is stored as package_name, which containsPackage later
                    // compares.
                    model.package_name = object.getString("id");
                }
                if (object.has("is_downloaded")) {
                    model.isDownload = object.getBoolean("is_downloaded");
                }
                if (object.has("award")) {
                    model.score = object.getInt("award");
                } 
                
                if (object.has("is_award_by_partner")) {
                	model.is_award_by_partner = object.getBoolean("is_award_by_partner");
                }
                list.add(model);
                
            }
            return list;
        } catch (JSONException e) {
            // A malformed entry or array discards the whole list and returns null, not the entries
            // parsed so far.
            e.printStackTrace();
        }
        return null;
    }


    public HttpResult uploadDownloadedApps(JSONArray apps) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("type", "recmdapp-download");
        object.put("os", "android");
        object.put("device_id", DeviceUtils2.getImeiFromMap(appContext));
        object.put("apps", apps);
        // Returns the raw HttpResult, whose success flag UploadAppLogTask uses to decide whether
        // to clear the cache.
        return MainHttpController.getInstance().requestItemTT(appContext, object.toString());
    }

    public void saveDownloadedApp(MandatoryModel model) {
        // The cache key is the constant plus the user's latest timestamp, so timestamp 42 gives
        // app_dwonload_list_file42 and each timestamp has its own list. The same key is rebuilt
        // for saving and deleting.
        ArrayList<MandatoryModel> downloadList = (ArrayList<MandatoryModel>) CacheUtils.readObject(appContext, MandatoryAppController.DOWNLOAD_LIST_FILE_KEY + UserController.getInstance().getLatestTimestamp(appContext));
        if (downloadList == null) {
            downloadList = new ArrayList<MandatoryModel>();
            downloadList.add(model);
        } else {
            // A model whose package_name is already listed is skipped, but the list is still saved
            // back unchanged.
            if (!containsPackage(downloadList, model)) {
                downloadList.add(model);
            }
        }
        CacheUtils.saveObject(appContext, downloadList, MandatoryAppController.DOWNLOAD_LIST_FILE_KEY + UserController.getInstance().getLatestTimestamp(appContext));
    }

    public void uploadAppLog(JSONArray apps) {
        // Offline calls are dropped, and the cached download list stays until a later upload
        // succeeds.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            UploadAppLogTask task = new UploadAppLogTask(apps);
            task.execute();
        }
    }

    class GetAppTask extends BaseAsyncTask<Boolean, Void, Void> {
        public ResultCallback listener;

        public GetAppTask(ResultCallback listener) {
            super("GetAppTask");
            this.listener = listener;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // mandatoryList is delivered whether or not the fetch succeeded, so after a failed
            // fetch the listener sees the previous list or null.
            if (listener != null) {
                listener.onResult(mandatoryList);
            }
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                // The return value is discarded; fetchMandatoryList updates mandatoryList as a
                // side effect, and onPostExecute then reads that field.
                fetchMandatoryList();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    class UploadAppLogTask extends BaseAsyncTask<Boolean, Void, Void> {
        public JSONArray apps;

        public UploadAppLogTask(JSONArray apps) {
            super("UpLoadAppLogTask");
            this.apps = apps;
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                // A null or empty array skips the request.
                if (apps == null || apps.length() <= 0) {
                    return null;
                }
                HttpResult result = uploadDownloadedApps(apps);
                if (result != null && result.isSuccess()) {
                    // Only a successful response clears the cache; after a failure the saved list
                    // is kept for a later upload.
                    CacheUtils.deleteObject(appContext, MandatoryAppController.DOWNLOAD_LIST_FILE_KEY + UserController.getInstance().getLatestTimestamp(appContext));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
