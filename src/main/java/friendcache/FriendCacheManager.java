package friendcache;

import android.content.Context;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.CacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the friend lists (follows, fans, suggested and famous users, blocklist) from the server,
 * and keeps the last page of each in a cache file so a screen can show it before the network
 * answers. A list that belongs to one user is cached under the file name followed by that user's
 * id. Network calls block: run them off the main thread.
 */
public class FriendCacheManager {
    private static FriendCacheManager instance;

    private final Context context;

    private FriendCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FriendCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new FriendCacheManager(context);
        }
        return instance;
    }

    private MineMainControllerProtocol protocol() {
        return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
    }

    /** The cached list of a file; empty when there is none. */
    @SuppressWarnings("unchecked")
    public List<AddFriendModel> getCachedList(String file) {
        List<AddFriendModel> list = new ArrayList<>();
        try {
            Object cached = CacheUtils.readObject(context, file);
            if (cached instanceof List) {
                list.addAll((List<AddFriendModel>) cached);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The cached list of a file for one user. */
    public List<AddFriendModel> getCachedList(String file, long fuid) {
        return getCachedList(file + fuid);
    }

    public void saveCachedList(List<AddFriendModel> list, String file) {
        try {
            CacheUtils.writeObject(context, new ArrayList<>(list), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCachedList(List<AddFriendModel> list, String file, long fuid) {
        saveCachedList(list, file + fuid);
    }

    /** Replaces the cached entry of the same user with this one, if the file holds it. */
    public void updateCachedItem(AddFriendModel model, String file) {
        List<AddFriendModel> list = getCachedList(file);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fuid == model.fuid) {
                list.set(i, model);
                saveCachedList(list, file);
                return;
            }
        }
    }

    /** Follows (type 0) or fans (type 1) of a user; the first page is also cached. */
    public List<AddFriendModel> requestFriendList(long fuid, int type, int page) {
        HttpResult result = protocol().getLoadFollowerData(context, fuid, type, page);
        List<AddFriendModel> list = parseList(result, page);
        if (page == 0 && result != null && result.isSuccess()) {
            saveCachedList(list, type == 0 ? "friend_follow_file" : "friend_fans_file", fuid);
        }
        return list;
    }

    /** Famous users to follow; the first page is also cached. */
    public List<AddFriendModel> loadFamousPersons(int page) {
        HttpResult result = protocol().getLoadFamousPersonFriend(context, page);
        List<AddFriendModel> list = parseList(result, page);
        if (page == 0 && result != null && result.isSuccess()) {
            saveCachedList(list, "friend_famous_person_file");
        }
        return list;
    }

    /** Users with the same interests; the first page is also cached. */
    public List<AddFriendModel> fetchFriends(int page) {
        HttpResult result = protocol().getLoadInterestFriend(context, page);
        List<AddFriendModel> list = parseList(result, page);
        if (page == 0 && result != null && result.isSuccess()) {
            saveCachedList(list, "friend_interest_file");
        }
        return list;
    }

    /** The users the current user has blocked. */
    public List<AddFriendModel> getBlacklist() {
        return parseList(protocol().getLoadBlackList(context), 0);
    }

    /** The follow state the server returns after a follow request; 0 when it cannot be read. */
    public int getFollowStatus(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("data");
            return (data != null ? data : object).optInt("status");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private List<AddFriendModel> parseList(HttpResult result, int page) {
        List<AddFriendModel> list = new ArrayList<>();
        if (result == null || !result.isSuccess() || result.getResult() == null) {
            return list;
        }
        try {
            String text = result.getResult().toString().trim();
            JSONArray array;
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                array = object.optJSONArray("data");
                if (array == null) {
                    array = object.optJSONArray("list");
                }
            }
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                AddFriendModel model = new AddFriendModel();
                model.fuid = item.optLong("fuid", item.optLong("user_id"));
                model.name = item.optString("name", item.optString("screen_name"));
                model.reason = item.optString("reason");
                model.img_url_small = item.optString("img_url_small");
                model.img_url_medium = item.optString("img_url_medium");
                model.dynamicnum = item.optInt("dynamicnum");
                model.fans = item.optInt("fans");
                model.followStatus = item.optInt("followStatus", item.optInt("follow_status"));
                model.isFollow = model.followStatus == 1 || model.followStatus == 4;
                model.isVip = item.optInt("isvip");
                model.is_mp_vip = item.optInt("is_mp_vip");
                model.user_type = item.optInt("user_type");
                model.page = page;
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
