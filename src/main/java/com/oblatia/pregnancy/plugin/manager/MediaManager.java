/*
 * Builds the concrete media requests on top of MediaBaseManager and stores play records locally.
 * Most methods pass an anonymous ResponseParser to execute, so token lookup, the error 206 refresh
 * and the host switch all happen there. Inside parse, each method fills a TreeMap with endpoint
 * fields and device_id and hands it to requestApi, which signs it. The ForSelf lookups and
 * postStatistics skip the token path and call requestWithoutParse or requestWithinParseJson
 * directly, returning null when they catch an exception. The save, query and delete methods go
 * straight to baseDAO for MediaPlayUploadDO and SleepMusicUploadDO rows.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.SleepMusicUploadDO;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MediaManager extends MediaBaseManager {

    public static final long SLEEP_CATEGORY_ID = 347;
    public static final long STORY_CATEGORY_ID = 348;
    public static final String CONTENT_TYPE_DEFAULT = "1";
    public static final String SCOPE_YY = "yy";
    public static final String SCOPE_GS = "gs";

    public static final int RESULT_CODE_ONE = 1;

    public static final int RESULT_CODE_THREE = 3;

    public static final int RESULT_CODE_MINUS_TWO = -2;

    public static final int RESULT_CODE_MINUS_THREE = -3;

    // 类型是音乐
    public static final int TYPE_MUSIC = -1;

    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    /**
     * Same values as the literals that searchTracks puts in front of the category id.
     */
    public static final long DIMENSION_CODE_SHORT = 310;
    public static final long DIMENSION_CODE_LONG = 325;

    public static final long CATEGORY_ID_X = 324;

    public static final long CATEGORY_ID_Y = 346;

    public static final long CATEGORY_ID_Z = 345;

    private static final String MEDIA_LOG_TAG = "MediaManager";

    /**
     * 上报专辑播放次数
     */
    public HttpResult postAlbumPlayTimes(HttpHelper helper, final int albumId, final int albumDuration) {
        // Only album_id and device_id are sent. requestApi sends this endpoint's signed parameters
        // as a form-encoded string body, not as query parameters.
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<String, String>();
                addDeviceId(params);
                params.put("album_id", String.valueOf(albumId));

                return requestApi(helper, PregnancyToolAPI.POST_ALBUM_PLAY_TIMES, token, params);
            }
        });
    }

    /**
     * 批量发送音频播放记录
     */
    public HttpResult postBatchRecords(HttpHelper helper, final List<MediaPlayUploadDO> records) {
        // Every record is converted and serialized into one JSON array under track_records. As
        // with postAlbumPlayTimes, requestApi sends it as a form-encoded string body.
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                List<Object> jsonObjects = new ArrayList<Object>();
                for (MediaPlayUploadDO mediaPlayUploadDO : records) {
                    // Duration and played seconds are divided by 1000 and written back onto the
                    // record itself before toJsonModel runs, so the list passed in holds the
                    // divided values afterwards.
                    mediaPlayUploadDO.duration=mediaPlayUploadDO.getDuration()/1000;
                    mediaPlayUploadDO.playedSecs=mediaPlayUploadDO.getPlayedSecs()/1000;
                    jsonObjects.add(mediaPlayUploadDO.toJsonModel());
                }
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("track_records", JSON.toJSONString(jsonObjects));
                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.POST_MEDIA_BATCH_RECORDS, token, params);
            }
        });
    }

    /**
     * 发送单个播放记录
     */
    public HttpResult postSingleRecord(HttpHelper helper, final MediaPlayUploadDO record) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                // Each field goes out as a separate signed query parameter. duration and
                // played_secs are the stored values divided by 1000; started_at and play_type are
                // sent as stored.
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("track_id", String.valueOf(record.getTrackId()));
                //需要除一千
                params.put("duration", String.valueOf(record.getDuration()/1000));
                params.put("played_secs", String.valueOf(record.getPlayedSecs()/1000));
                params.put("started_at", String.valueOf(record.getStartedAt()));
                params.put("play_type", String.valueOf(record.getPlayType()));

                addDeviceId(params);

                return requestApi(helper, PregnancyToolAPI.POST_MEDIA_SINGLE_RECORD, token, params);
            }
        });
    }

    /**
     * 从数据库查出全部音频播放记录
     */
    public List<MediaPlayUploadDO> getAllMediaPlays() {
        return baseDAO.queryAll(MediaPlayUploadDO.class);
    }

    /**
     * 构造查询子专辑列表接口的请求参数
     */
    public HttpResult getAlbumListForSelf(HttpHelper helper, int albumsId, int dimesionCode) {
        // albumsId is sent under mode and dimesionCode under type. No access token is used, and
        // the response is parsed into ResultV2DO; any of the three caught exceptions yields null.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mode", String.valueOf(albumsId));
            params.put("type", String.valueOf(dimesionCode));
            return requestWithinParseJson(helper, PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getUrl(), PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getMethod(), new RequestParams(params), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询场景分类下的音频列表
     *
     * @param limit 为1时使用310维度，否则使用325维度
     */
    public HttpResult searchTracks(HttpHelper helper, final int categoryId, final int limit) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // limit only chooses the prefix of the dimensions value. With categoryId 5, limit
                // 1 builds it from 310, a colon and 5; any other limit, including 0, uses 325
                // instead.
                if (limit == 1) {
                    params.put("dimensions", StringUtils.buildString(310L, ":", categoryId));
                } else {
                    params.put("dimensions", StringUtils.buildString(325L, ":", categoryId));
                }
                params.put("with_dimensions", "true");
                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.GET_SEARCH_TRACKS, token, params);
            }
        });
    }


    /**
     * 获取音乐的详情
     *
     * @param trackId        所属 track id
     */
    public HttpResult getTrackDetail(HttpHelper helper, final int trackId, final int trackColumnId) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                // Sends track_id and track_column_id plus device_id as signed query parameters.
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("track_id", String.valueOf(trackId));
                params.put("track_column_id", String.valueOf(trackColumnId));
                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.GET_TRACK_DETAIL, token, params);
            }
        });
    }

    /**
     * 构造故事详情接口的请求参数
     */
    public HttpResult getStoryDetailForSelf(HttpHelper helper, int story_id) {
        // Unlike the token-based detail calls, this sends story_id without an access token and
        // returns the result unparsed; it returns null on a caught exception.
        Map<String, String> params = new HashMap<>();
        params.put("story_id", String.valueOf(story_id));
        try {
            return requestWithoutParse(helper, PregnancyToolAPI.GET_STORY_DETIAL_FOR_SELF.getUrl(), PregnancyToolAPI.GET_STORY_DETIAL_FOR_SELF.getMethod()
                    , new RequestParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储一个自定义媒体播放记录
     */
    public void saveMediaPlay(MediaPlayUploadDO item) {
        // Only writes to local storage; nothing is uploaded here, and the rows are read back
        // through getAllMediaPlays.
        baseDAO.insert(item);
    }

    /**
     * 存储一个睡眠音乐
     */
    public void saveSleepMusic(SleepMusicUploadDO item) {
        baseDAO.insert(item);
    }

    /**
     * 收听统计
     *
     * @param id 收听故事id，音乐id
     * @param type 收听音乐：-1；其他为收听故事
     */
    public HttpResult postStatistics(HttpHelper helper, int id, int type) {
        // Only TYPE_MUSIC (-1) sends the id as albums_id to the music statistics endpoint. Every
        // other value, TYPE_ZERO to TYPE_THREE included, sends it as collection_id to the story
        // endpoint. For example, id 12 with type -1 posts {"albums_id":12}.
        JSONObject jsonObject = new JSONObject();
        PregnancyToolAPI api ;
        if (type == TYPE_MUSIC) {
            jsonObject.put("albums_id", id);
            api = PregnancyToolAPI.STATISTICS_MUSIC;
        } else {
            jsonObject.put("collection_id", id);
            api = PregnancyToolAPI.STATISTICS_STORY;
        }
        try {
            // The JSON text is the request body, and it is sent without an access token.
            return requestWithoutParse(helper, api.getUrl(), api.getMethod(), new JsonRequestParams(jsonObject.toString()));

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除批量自定义媒体播放记录
     */
    public void deleteMediaPlays(List<MediaPlayUploadDO> beans) {
        // Removes the given rows from local storage through baseDAO.
        baseDAO.deleteAll(beans);
    }


    /**
     * 获取专栏详情
     */
    public HttpResult getAlbumColumnDetail(HttpHelper helper, final int albumColumnId) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // Asks for up to 200 entries of the given column in one call; no page parameter is
                // sent.
                params.put("id", String.valueOf(albumColumnId));

                params.put("count", "200");

                addDeviceId(params);

                return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMN_DETAIL_V2, token, params);
            }
        });
    }

    /**
     * 获取专栏列表
     */
    public HttpResult getAlbumColumns(HttpHelper helper, final int id, final int operationCategoryId, final String title) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // id and operationCategoryId are sent only when positive, and title only when it
                // is not empty, so 0 or an empty string leaves that filter out. Content type,
                // scope, sort order, page 1 and count 200 are always fixed.
                if (id > 0) {
                    params.put("id", String.valueOf(id));
                }

                if (!StringUtils.isEmpty(title)) {
                    params.put("title", title);
                }


                // 内容类型
                params.put("content_type", CONTENT_TYPE_DEFAULT);

                params.put("scopes", "developer");

                if (operationCategoryId > 0) {
                    params.put("operation_category_id", String.valueOf(operationCategoryId));
                }

                // 排序字段
                params.put("sort_by", "updated_at");

                // 顺序
                params.put("sort", "asc");

                // 页码
                params.put("page", "1");

                // 数量
                params.put("count", "200");
                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMNS_V2, token, params);
            }
        });
    }

    /**
     * 获取专辑的分类信息
     */
    public HttpResult getAlbumColumnsInfo(HttpHelper helper) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                // Sends no fields besides device_id; the token and signature are added by
                // requestApi.
                TreeMap<String, String> params = new TreeMap<String, String>();

                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMNS_INFO, token, params);
            }
        });
    }

    /**
     * 获取音乐轨道列表
     */
    public HttpResult getColumnDetail(HttpHelper helper, final int albumId) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // Requests 200 tracks in ascending order with no page parameter, unlike
                // getCustomTrackColumnDetail.
                params.put("album_id", String.valueOf(albumId));
                params.put("count", "200");
                params.put("sort", "asc");

                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.GET_COLUMN_DETAIL, token, params);
            }
        });
    }

    /**
     * 自定义专辑（音乐列表（轨道列表））
     */
    public HttpResult getCustomTrackColumnDetail(HttpHelper helper, final int albumsId, final int page) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // The caller's page number is passed through unchanged, with 200 tracks per page
                // in ascending order.
                params.put("album_id", String.valueOf(albumsId));
                params.put("page", String.valueOf(page));
                params.put("count", "200");
                params.put("sort", "asc");

                addDeviceId(params);
                return requestApi(helper, PregnancyToolAPI.GET_CUSTOM_TRACK_COLUMN_DETAIL_V2, token, params);
            }
        });

    }

    /**
     * 构造音乐列表接口的请求参数
     */
    public HttpResult getMusicListForSelf(HttpHelper helper, int albumsId) {
        Map<String, String> params = new HashMap<>();
        // Token-free request keyed by albums_id, parsed into ResultV2DO; it returns null on a
        // caught exception.
        params.put("albums_id", String.valueOf(albumsId));
        try {
            return requestWithinParseJson(helper, PregnancyToolAPI.GET_MUSIC_LIST_FOR_SELF.getUrl(), PregnancyToolAPI.GET_MUSIC_LIST_FOR_SELF.getMethod(), new RequestParams(params), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从数据库查出全部睡眠音乐
     */
    public List<SleepMusicUploadDO> getAllSleepMusic() {
        return baseDAO.queryAll(SleepMusicUploadDO.class);
    }

    /**
     * 构造故事列表接口的请求参数
     */
    public HttpResult getStoryListForSelf(HttpHelper helper, int id) {
        Map<String, String> params = new HashMap<>();
        // Same token-free pattern as getMusicListForSelf, keyed by collection_id, the key
        // postStatistics also uses for stories.
        params.put("collection_id", String.valueOf(id));
        try {
            return requestWithinParseJson(helper, PregnancyToolAPI.GET_STORY_LIST_FOR_SELF.getUrl(), PregnancyToolAPI.GET_STORY_LIST_FOR_SELF.getMethod(), new RequestParams(params), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
