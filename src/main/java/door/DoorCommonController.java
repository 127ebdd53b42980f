/*
 * Applies remote switch payloads to local settings and serves the stored results back to the rest
 * of the app. handleSwitch picks a handler by switch name. Each handler reads the optional "data"
 * object and writes through persistent stores: FileStorage, SerializableStore, an MmkvStore, or
 * framework managers such as HostConfig, SwipeConfigManager and HttpDnsManager. The public getters
 * then read those same keys with their own defaults, so a setter and its getter must keep the same
 * key string. Most handlers catch every exception and print it, so a malformed payload leaves
 * earlier stored values as they were.
 */
package door;

import android.content.Context;

import app.AppContextHolder;
import app.net.host.HostConfig;

import com.oblatia.app.common.R;
import com.oblatia.app.common.protocol.ICommonSummerProtocol;
import com.oblatia.app.common.protocol.IReactProtocol;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.httpdns.HttpDnsManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.SwipeConfigManager;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * app开关Door控制类
 *
 */
public class DoorCommonController extends BaseDoorController {

    /**
     * Log tag for this class; saveGzipHosts uses it.
     */
    private static final String TAG11 = "DoorCommonController";

    private static DoorCommonController instance;

    private DoorCommonController() {
    }

    /**
     * Lazy singleton; the first call creates the instance and later calls return that same object.
     */
    public static DoorCommonController getInstance() {
        if(instance==null){
            instance = new DoorCommonController();
        }
        return instance;
    }

    public static final String BEHAVIOR = "bechavior";

    @Override
    public void handleSwitch(Context context, String switchName, JSONObject jsonObject, boolean status) {

        if ("host_switch".equals(switchName)) {
            handleHostSwitch(context, jsonObject, status);
        } else if ("https_use".equals(switchName)) {
            handleHttpsUse(context, jsonObject, status);
        } else if ("enable_gzip".equals(switchName)) {
            handleGzipHost(context, jsonObject, status);
        } else if (switchName.equals("swipe_enable")) {
            handleSwipeEnable(context, jsonObject, status);
        } else if ("swipe_edge_names".equals(switchName)) {
            handleSwipeEdgeNames(context, jsonObject, status);
        } else if (switchName.equals("DisableHttpDNS")) {
            // The flag is inverted here: a status of true for "DisableHttpDNS" turns HttpDNS off.
            HttpDnsManager.getInstance().setEnabled(context, !status);
        } else if (switchName.equals("jspatch")) {
            // jspatch 开关不做处理
        } else if (switchName.equals("is_use_webview_ua")) {
            // Stored inverted as well: status true saves false under is_use_webview_ua_new.
            setUseWebviewUaNew(context,!status);
        }else if ("is_open_webview_schema_intercept".equals(switchName)) {
            // This handler never looks at status, so the list is saved whether the switch is on or
            // off.
            handleWebviewSchemaIntercept(context, jsonObject);
        }else if ("is_open_webview_cache".equals(switchName)){
            // The cache and H5 resource switches go to whatever ICommonSummerProtocol
            // implementation ProtocolInterpreter resolves.
            ProtocolInterpreter.getDefault().create(ICommonSummerProtocol.class).handleWebViewCache(context,jsonObject,status);
        } else if (switchName.equals("h5_resources")) {
            ProtocolInterpreter.getDefault().create(ICommonSummerProtocol.class).handleH5ResourcesDoor(context,switchName,jsonObject,status);
        } else if (switchName.equals("jzy_news_btitle")) {
            handleJzyNewsTitle(context,jsonObject, status);
        } else if(switchName.equals("rn_links")){
            handleRnLinks(context,jsonObject,status);
        }else if(switchName.equals("login_phone_bind")){
            handleLoginPhoneBind(context,jsonObject,status);
        }else if(switchName.equals("third_web_isshow_share")){
            setThirdWebShowShare(context,status);
        }
    }

    /**
     * 登录绑定手机号相关暂存
     * @param context
     * @param jsonObject
     * @param status
     */
    private void handleLoginPhoneBind(Context context, JSONObject jsonObject, boolean status) {
        try {
            // If "data" is missing, nothing is written and the earlier settings stay. optInt gives
            // 0 for any missing key, so a data object without "email" stores 0 for it. The status
            // argument is not used.
            JSONObject data = jsonObject.optJSONObject("data");
            int open_other_login = 0;
            int open_email = 0;
            int open_other_login_is_force = 0;
            int open_email_is_force = 0;

            if (data != null) {
                open_other_login = data.optInt("othLogin");
                open_email = data.optInt("email");

                open_other_login_is_force = data.optInt("othLogin_is_force");
                open_email_is_force = data.optInt("email_is_force");
                setOthLoginBindingPhone(context, open_other_login);
                setOthLoginIsForce(context, open_other_login_is_force);
                setEmailBindingPhone(context, open_email);
                setEmailIsForce(context, open_email_is_force);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRnLinks(Context context, JSONObject jsonObject, boolean status) {
        IReactProtocol reactProtocol = ProtocolInterpreter.getDefault().create(IReactProtocol.class);
        // The React handler gets the whole payload as a JSON string, not only its "data" part.
        reactProtocol.handleReactLinks(jsonObject.toString(),status);
    }

    private void handleSwipeEdgeNames(Context context, JSONObject jsonObject, boolean status) {
        // If "data" is absent, both lists are set to "". optString also gives "" for a missing
        // key, so a payload without "blacklist" clears the blacklist.
        SwipeConfigManager.getInstance().setEdgeNamesEnabled(status);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            SwipeConfigManager.getInstance().setWhitelist("");
            SwipeConfigManager.getInstance().setBlacklist("");
        } else {
            String whitelist = data.optString("whitelist");
            SwipeConfigManager.getInstance().setWhitelist(whitelist);
            String blacklist = data.optString("blacklist");
            SwipeConfigManager.getInstance().setBlacklist(blacklist);
        }
    }

    private void handleSwipeEnable(Context context, JSONObject jsonObject, boolean status) {
        try {
            // The enabled flag is always saved. The swipe list is replaced only when status is
            // true and data.list exists. Otherwise the list saved earlier is kept.
            SwipeConfigManager.getInstance().setSwipeEnabled(context, status);
            if (status) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    JSONArray array = dataJson.optJSONArray("list");
                    List<String> list = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                        SwipeConfigManager.getInstance().setSwipeList(context, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleGzipHost(Context context, JSONObject jsonObject, boolean status) {

        try {
            // Every path except "on, with data.list" saves an empty list, so switching off clears
            // the gzip hosts. Example: status true with {"data":{"list":["a","b"]}} saves [a, b],
            // and status false saves [].
            if (status) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    JSONArray array = dataJson.optJSONArray("list");
                    if (array != null) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                        saveGzipHosts(context, list);
                    }else{
                        saveGzipHosts(context, new ArrayList<String>());
                    }
                }else{
                    saveGzipHosts(context, new ArrayList<String>());
                }
            } else {
                saveGzipHosts(context, new ArrayList<String>());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleHostSwitch(Context context, JSONObject jsonObject, boolean status) {

        try {
            // The enable flag is saved before the payload is read, so a payload without "data"
            // still changes the flag but keeps the stored map.
            HostConfig.getInstance(context).setHostSwitchEnabled(status);
            if (jsonObject.has("data")) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                Iterator<String> keys = jsonData.keys();
                // The map is rebuilt from this payload and then replaces the stored one, so hosts
                // left out of the payload are dropped. Example: {"data":{"k":"v"," ":"x"}} stores
                // {k: v}, and only v is added as an extra domain.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                while (keys.hasNext()) {
                    String defaultDomainKey = keys.next();
                    if(StringUtils.isBlank(defaultDomainKey)){
                        continue;
                    }
                    String switchDomain = jsonData.optString(defaultDomainKey);
                    hashMap.put(defaultDomainKey, switchDomain);
                    DomainManager.getInstance().addExtraDomain(switchDomain);
                }
                SerializableStore.putObject(context, hashMap, "FILE_host_switch");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setUseWebviewUaNew(Context context, boolean status) {
        webviewUaPrefs.putBoolean("is_use_webview_ua_new", status);
    }

    /**
     * Created together with the singleton from the global app context, so the Context arguments of
     * the UA getter and setter are never used. The default is false.
     */
    private MmkvStore webviewUaPrefs = new MmkvStore(AppContextHolder.getContext(),"webview_ua_sp",false);
    public boolean isUseWebviewUaNew(Context context) {
        return webviewUaPrefs.getBoolean("is_use_webview_ua_new", false);
    }

    @Deprecated
    private void handleHttpsUse(Context context, JSONObject jsonObject, boolean status) {

        try {
            // 是否开启https
            FileStorage.saveBoolean(context, "https_use_status", status);
            if (jsonObject.has("data")) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonData.optJSONArray("list");
                ArrayList<String> https_hosts = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    https_hosts.add(jsonArray.get(i).toString());
                }
                // 需要开启https的域名list
                SerializableStore.putObject(context, https_hosts, "FILE_https_use");
                // http替换https
                HostConfig.getInstance(context).replaceWithHttps(HostConfig.hosts);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWebviewSchemaIntercept(Context context, JSONObject jsonObject) {
        try {
            if (jsonObject.has("data")) {
                // A present but empty or missing list saves an empty list and clears the schemes.
                // A payload without "data" leaves the stored schemes alone.
                JSONArray array = jsonObject.getJSONObject("data").optJSONArray("list");
                ArrayList<String> list = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                }
                setWebviewSchemes(context, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setThirdWebShowShare(Context context, boolean status){
        FileStorage.saveBoolean(context, "third_web_isshow_share", status);
    }


    public boolean isThirdWebShowShare(Context context){
        // When the switch has never been saved, it counts as on (true).
        return FileStorage.getBoolean(context, "third_web_isshow_share", true);
    }

    public void saveGzipHosts(Context context, List<String> hosts) {
        try {
            Logger2.debug(TAG11,"dor接口返回gzip域名list大小为:" + hosts.size());
            // The cast needs a Serializable list. The handlers in this class always pass an
            // ArrayList. Any failure is caught and logged, and nothing is stored.
            SerializableStore.putObject(context, (Serializable) hosts, "gzip_host");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if reading fails. getWebviewSchemes returns an empty list in that case, so
     * callers must handle each one differently.
     */
    public List<String> getGzipHosts(Context context) {
        try {
            return SerializableStore.getList(context,"gzip_host",String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveTimestampVersion(Context context, String timestamp) {
        try {
            // The key ends with the current version code, so each app version keeps its own
            // timestamp. Example: version code 120 gives key "timestamp_new_version120". After an
            // upgrade, the getter returns "0" until a new value is saved.
            FileStorage.saveString("timestamp_new_version"+ PackageUtil.getVersionCode(context), timestamp, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setWebviewSchemes(Context context, ArrayList<String> list) {
        try {
            // A null list is ignored, which keeps the schemes stored before.
            if (list != null) {
                SerializableStore.putObject(context, list, "webview_scheam");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getWebviewSchemes(Context context) {
        try {
            return SerializableStore.getList(context,"webview_scheam",String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public String getTimestampVersion(Context context){
        try {
            String timestamp = FileStorage.getString("timestamp_new_version" + PackageUtil.getVersionCode(context), context);
            if (StringUtils.isBlank(timestamp)){
                // A blank stored value and a read failure both return "0".
                return "0";
            }else{
                return timestamp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * jzy_news_btitle的控制开关
     * @param jsonObject
     * @param status
     */
    private void handleJzyNewsTitle(Context context, JSONObject jsonObject, boolean status){
        try {
            // Off clears the title. On with a blank title keeps the earlier one. On without "data"
            // throws inside getJSONObject, the catch handles it, and nothing changes.
            if(!status){
                saveYouziJieDes(context, "");
            }else{
                JSONObject data = jsonObject.getJSONObject("data");
                if(data != null){
                    String youzijiedes = data.optString("title");
                    if(StringUtils.isBlank(youzijiedes)){
                        return;
                    }else{
                        saveYouziJieDes(context, youzijiedes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void saveYouziJieDes(Context context, String youzijiedes) {
        try {
            FileStorage.saveString("youzijie_des", youzijiedes, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getYouziJieDes(Context context) {
        // A blank stored title, including the "" written when the switch is off, falls back to the
        // string resource.
        String youzijiedes = FrameworkApplication.getApplication().getString(R.string.app_common_DoorCommonController_string_2);
        try {
            youzijiedes = FileStorage.getString("youzijie_des", context);
            if (StringUtils.isBlank(youzijiedes)){
                youzijiedes = FrameworkApplication.getApplication().getString(R.string.app_common_DoorCommonController_string_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return youzijiedes;
    }

    public void setOthLoginBindingPhone(Context context, int status) {
        FileStorage.saveInt("is_oth_login_binding_phone", status, context);
    }

    public int getOthLoginBindingPhone(Context context) {
      // This is the only login-binding flag whose default is 1. The other three default to 0 when
      // nothing has been saved.
      return  FileStorage.getInt("is_oth_login_binding_phone", context, 1);
    }

    public void setOthLoginIsForce(Context context, int status) {
        FileStorage.saveInt("is_othLogin_is_force", status, context);
    }

    public int getOthLoginIsForce(Context context) {
        return  FileStorage.getInt("is_othLogin_is_force", context, 0);
    }

    public void setEmailBindingPhone(Context context, int status) {
        FileStorage.saveInt("is_email_binding_phone", status, context);
    }

    public void setEmailIsForce(Context context, int status) {
        FileStorage.saveInt("is_email_is_force", status, context);
    }

    public int getEmailBindingPhone(Context context) {
        return  FileStorage.getInt("is_email_binding_phone", context, 0);
    }

    public int getEmailIsForce(Context context) {
        return  FileStorage.getInt("is_email_is_force", context, 0);
    }
}
