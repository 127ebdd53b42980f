/*
 * Loads a mother's week-change data, split into a baby section and a mom section, caches the raw
 * JSON per week in local storage, and builds an invite QR code bitmap. fetchWeekChange picks the
 * endpoint by mate mode, saves the data, updates babyId from the selected home baby or from the
 * data's bb_id, then hands the text to parseWeekChanges. loadQrCode reuses qrBitmap only while
 * cachedBabyId equals babyId; otherwise it chains requestInviteUrl, shortenUrl and createQrBitmap.
 * babyId is shared state read by the bbid header interceptor, the invite request and the QR cache
 * check, so it must be set, by a fetch or setBabyId, before loadQrCode. The manager also keeps
 * in-memory page state: item lists per week, shown flags per index and a busy flag.
 */
package com.oblatia.yunyu.weekchange.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.oblatia.app.common.share.ShareUrls;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.IQuavolixCall;
import com.oblatia.sdk.common.http.mountain.QuavolixCallback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.controller.MultiBabyHomeController;
import util.ResponseUtils;
import com.oblatia.yunyu.weekchange.model.BabyInviteDataModel;
import com.oblatia.yunyu.weekchange.model.MotherPostpartumModel;
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeFetusModel;
import com.oblatia.yunyu.weekchange.model.MotherWeekChangeMomModel;
import com.oblatia.yunyu.weekchange.model.WeekChangeBaseModel;
import com.melnerix.callbacks.NetResultCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.mate.AccountMateManager;
import api.GrowthApi;
import api.InviteApi;
import app.AppContextHolder;
import recyclerview.LoadCallback;

/**
 * @desc : 私人服务 孕妇与新生儿
 */
public class MotherWeekChangeManager extends ToolBaseManager {

    private static MotherWeekChangeManager instance;

    public static MotherWeekChangeManager getInstance() {
        if (instance == null) {
            instance = new MotherWeekChangeManager();
        }
        return instance;
    }

    /**
     * Stays -1 until set; sent both as the bbid header and as the invite request's baby id.
     */
    private int babyId = -1;
    /**
     * The babyId that qrBitmap was built for; -1 means no bitmap has been built yet.
     */
    private int cachedBabyId = -1;
    private Bitmap qrBitmap = null;
    /**
     * Keyed by index; markShown writes true on first use and clearShownFlags empties it.
     */
    private HashMap<Integer, Boolean> shownFlags = new HashMap<>();
    /**
     * Per-week item lists kept in memory only; cleared by clearItems.
     */
    private HashMap<Integer, List<MultiItemEntity>> itemsCache = new HashMap<>();
    private boolean busy = false;
    /**
     * Holds the raw week JSON under keys made by cacheKey.
     */
    private MmkvStore storage = new MmkvStore(AppContextHolder.getContext(), "mother_week_change_fragment");
    private GrowthApi api = Mountain.getInstance("https://gravidity.example").createService(GrowthApi.class);

    /** 第一块 */
    public static final int SECTION_ONE = 1;
    /** 第二块 */
    public static final int SECTION_TWO = 2;
    /** 第三块 */
    public static final int SECTION_THREE = 3;
    /** 第四块 */
    public static final int SECTION_FOUR = 4;

    /**
     * fromHome decides where babyId comes from: the selected home baby, or the bb_id field of the
     * response data.
     */
    public Call fetchWeekChange(boolean fromHome, int week, LoadCallback callback) {
        Call<HttpResult> httpResultCall;
        // Mate mode uses the mother-specific endpoint; otherwise the general week-change endpoint.
        if (AccountMateManager.getInstance().isInMateMode2()) {
            httpResultCall = api.getMotherWeekChange(week);
        } else {
            httpResultCall = api.getWeekChange(week);
        }
        httpResultCall.enqueue(new Callback<HttpResult>() {
            @Override
            public void onFailure(Call<HttpResult> httpResultCall, Throwable t) {
                if (callback != null) {
                    callback.onFailed(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<HttpResult> httpResultCall, Response<HttpResult> response) {
                try {
                    if (response != null) {
                        String body = response.getBody();
                        if (ResponseUtils.hasContent(body)) {
                            JSONObject jsonObject = new JSONObject(body);
                            String data = jsonObject.optString("data");
                            if (ResponseUtils.hasContent(data)) {
                                // The raw data is saved before parsing, so the cache is written
                                // even if parsing later fails; getCachedWeekChanges parses it
                                // again on read.
                                MotherWeekChangeManager.getInstance().saveCache(week, data);
                                if (fromHome) {
                                    if (MultiBabyHomeController.getSelectedBabyModel() != null) {
                                        try {
                                            // The id is turned into text and then parsed, so an id
                                            // of 123 becomes 123; a non-numeric id throws, the
                                            // error is swallowed and babyId keeps its old value.
                                            babyId = Integer.valueOf(MultiBabyHomeController.getSelectedBabyModel().getBabyId() + "");
                                            Logger2.debug("weekchange M:>>>> MultiBabyHomeController ", "bbid=" + babyId);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    try {
                                        jsonObject = new JSONObject(data);
                                        // Only a present bb_id changes babyId, for example
                                        // "bb_id":"45" gives 45; a missing key or a non-numeric
                                        // value leaves the old value.
                                        if (jsonObject.has("bb_id")) {
                                            babyId = Integer.valueOf(jsonObject.optString("bb_id"));
                                            Logger2.debug("weekchange M:>>>> ", "BB_id=" + babyId);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // parseWeekChanges calls onSuccess itself, so nothing more is
                                // reported here.
                                parseWeekChanges(data, callback);
                                return;
                            }
                        }
                    }
                    // Reached when there is no response, no body or no data.
                    if (callback != null) {
                        callback.onFailed("");
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed("");
                    }
                    e.printStackTrace();
                }
                // Only failure paths get here, since the success path returned early.
                httpResultCall.cancel();
            }
        });
        return httpResultCall;
    }

    /**
     * The baby section is added before the mom section, so when both are present the list is
     * [fetus, mom].
     */
    public List<WeekChangeBaseModel> parseWeekChanges(String data, final LoadCallback callback) {
        List<WeekChangeBaseModel> list = new ArrayList<>();
        try {
            JSONObject jsnoobject = new JSONObject(data);
            // A missing key is skipped; optString gives a nested object as JSON text for the model
            // parser.
            if (jsnoobject.has("baby")) {
                MotherWeekChangeFetusModel fetusModel = JSON.parseObject(jsnoobject.optString("baby"), MotherWeekChangeFetusModel.class);
                if (fetusModel != null) {
                    list.add(fetusModel);
                }
            }
            if (jsnoobject.has("mom")) {
                MotherWeekChangeMomModel momModel = JSON.parseObject(jsnoobject.optString("mom"), MotherWeekChangeMomModel.class);
                if (momModel != null) {
                    list.add(momModel);
                }
            }

            // onSuccess fires even when neither key exists, with an empty list; a JSONException
            // skips the callback and returns what was built.
            if (callback != null) {
                callback.onSuccess(list);
            }
            return list;

        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
    }

    public void loadQrCode(boolean afterBirth, LoadCallback callback) {
        // Reuse needs a bitmap and a matching baby: with babyId 7 and cachedBabyId 7 the bitmap is
        // returned, while setBabyId(8) forces a new request.
        if (qrBitmap != null && cachedBabyId == babyId) {
            if (callback != null) {
                callback.onSuccess(qrBitmap);
                Logger2.debug("weekchange M:>>>> ", "二维码已有直接使用");
            }
        } else {
            // afterBirth chooses which invite aid is requested.
            requestInviteUrl(afterBirth ? "aid_birth_my" : "aid_pregnancy", new LoadCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Logger2.debug("weekchange M:>>>> ", "BB_id=" + babyId + ", share_url=" + data);
                    try {
                        // For empty data createQrBitmap returns null, so null is passed on and the
                        // next call requests again because qrBitmap is null.
                        qrBitmap = createQrBitmap(data, 100, 100);
                        cachedBabyId = babyId;
                        if (callback != null) {
                            callback.onSuccess(qrBitmap);
                        }
                    } catch (WriterException e) {
                        // An encoding error is reported with an empty message.
                        if (callback != null) {
                            callback.onFailed("");
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode) {
                    if (callback != null) {
                        callback.onFailed(errorCode);
                    }
                }
            });
        }
    }

    /**
     * A new client is built on each call so that its interceptor adds the bbid header.
     */
    private void requestInviteUrl(String aid, LoadCallback<String> callback) {
        List<Interceptor> interceptorList = new ArrayList<>();
        // The interceptor reads babyId when the request is sent, not when it is built.
        interceptorList.add(chain -> addBbidHeader(chain));
        Mountain inviteMountain = Mountain.createInstanceWithOptions("https://baby-invite.example", null, false, true, interceptorList);
        InviteApi inviteApi = inviteMountain.createService(InviteApi.class);
        inviteApi.getInviteInfo(babyId, aid).enqueue(new NetResultCallBack<BabyInviteDataModel>() {
            @Override
            public void onSuccess(BabyInviteDataModel data) {
                if (data != null && data.getInvite_info() != null) {
                    String share_url = data.getInvite_info().getShare_url();
                    Logger2.debug("weekchange M:>>>> ", "share_url=" + share_url);
                    // The long share_url goes to shortenUrl, which falls back to it when
                    // shortening fails.
                    shortenUrl(share_url, callback);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

    /**
     * Each failure path falls back to the long share_url, so callers receive onSuccess with some
     * URL rather than onFailed.
     */
    private void shortenUrl(String share_url, LoadCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Request body is {"url_long": share_url}.
            jsonObject.put("url_long", share_url);

            Mountain.getInstance(HostConfig.getDataHost()).createRequestBuilder()
                    .path(ShareUrls.INVITE_URL.getUrl())
                    .body(jsonObject.toString())
                    .method("POST")
                    .build()
                    .enqueue(new QuavolixCallback() {
                        @Override
                        public void onFailure(IQuavolixCall call, Throwable e) {
                            callback.onSuccess(share_url);
                        }

                        @Override
                        public void onResponse(IQuavolixCall call, HttpResult response) {
                            String shotened_url = null;
                            JSONObject data = null;
                            try {
                                String body = response.getBody();
                                JSONObject jsonObject = new JSONObject(body);
                                // The short link is read from data.url_sort; if it is missing or
                                // empty the long URL is used instead.
                                data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    shotened_url = data.optString("url_sort");
                                }
                            } catch (Exception e) {
                                callback.onSuccess(share_url);
                            }

                            if (!TextUtils.isEmpty(shotened_url)) {
                                callback.onSuccess(shotened_url);
                            } else {
                                callback.onSuccess(share_url);
                            }
                        }
                    });
        } catch (JSONException e) {
            callback.onSuccess(share_url);
        }
    }

    // 请求头带上当前宝宝 id
    private okhttp3.Response addBbidHeader(Interceptor.Chain chain) throws IOException {
        // Adds header bbid with babyId as text, so babyId 12 sends "12", and "-1" if it was never
        // set.
        return chain.proceed(chain.request().newBuilder().header("bbid", "" + babyId).build());
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content   待生成二维码的内容
     * @param imgWidth  生成二维码的宽度
     * @param imgHeight 生成二维码的高度
     * @return 生成好的二维码Bitmap
     */
    public static Bitmap createQrBitmap(String content, int imgWidth, int imgHeight) throws WriterException {
        // Empty content returns null without encoding anything.
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        // 配置参数
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Level H lets a reader recover a code with roughly 30% of it damaged, at the cost of
        // denser modules.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A zero margin leaves no quiet zone around the code, so the code fills the whole bitmap.
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 生成二维码矩阵信息
        BitMatrix bitMatrix = new MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hints);
        // The matrix size is used rather than imgWidth and imgHeight because the encoder can
        // return a larger matrix when the content needs more modules than the requested pixels.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // 定义数组长度为矩阵宽度*矩阵高度，用于记录矩阵中像素信息
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // boolean值true表示有信息即黑色 false表示空白即白色
                if (bitMatrix.get(x, y)) {
                    // 设置为黑色
                    pixels[y * width + x] = 0xff000000;
                } else {
                    // 设置为白色
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        // ARGB_8888 matches the int ARGB pixel values, and the stride equals width so rows line
        // up.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Removes every per-week item list.
     */
    public void clearItems() {
        this.itemsCache.clear();
    }

    /**
     * Same effect as setBusy(false).
     */
    public void resetBusy() {
        this.busy = false;
    }

    public void clearShownFlags() {
        if (shownFlags != null) {
            shownFlags.clear();
        }
    }

    /**
     * Returns whether the index was already shown and marks it shown: the first call for 3 returns
     * false, later calls return true until clearShownFlags.
     */
    public boolean markShown(int index) {
        if (shownFlags.get(index) == null || !shownFlags.get(index)) {
            shownFlags.put(index, true);
            return false;
        } else {
            return true;
        }
    }

    @Nullable
    public List<WeekChangeBaseModel> getCachedWeekChanges(int week) {
        String s = storage.getString(cacheKey(week), null);
        if (s != null) {
            try {
                return getInstance().parseWeekChanges(s, null);
            } catch (Exception ignore) {
            }
        }
        return new ArrayList<>();
    }

    @Nullable
    public List<MultiItemEntity> getItems(int week) {
        return this.itemsCache.get(week);
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Week 12 gives "mother_week_12"; saveCache and getCachedWeekChanges both use this key.
     */
    public String cacheKey(int week) {
        return "mother_week_" + week;
    }

    /**
     * Forwards the result or error message; callback may be null.
     */
    public void fetchPostpartum(LoadCallback<MotherPostpartumModel> callback) {
        api.getPostpartum().enqueue(new NetResultCallBack<MotherPostpartumModel>() {
            @Override
            public void onSuccess(@NotNull MotherPostpartumModel data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorMsg);
                }
            }
        });
    }

    public void putItems(int week, @Nullable List<MultiItemEntity> list) {
        this.itemsCache.put(week, list);
    }

    /**
     * Overwrites any earlier data for the same week; storage errors are swallowed.
     */
    public void saveCache(int week, String data) {
        try {
            storage.putString(
                    cacheKey(week),
                    data
            );
        } catch (Exception ignore) {
        }
    }
}
