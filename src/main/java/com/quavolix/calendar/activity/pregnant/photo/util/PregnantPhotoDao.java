/*
 * Stores pregnancy timeline photos as PhotoTimeAxisModel rows in app_common.db, scoped to the
 * account id or, failing that, the virtual id. The type column drives behaviour: 1 is one of four
 * guide cards with photo_date 0 to 3, -1 is a photo kept only on the device, -2 is a photo flagged
 * as deleted, and saveNewPhotos writes 0. mergeAndSave checks an incoming list against the stored
 * rows before writing, so device-only paths and deletion flags survive a pull. Every list query
 * returns an empty list instead of null.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import app.AppContextHolder;

import com.oblatia.app.common.support.AnnaSupport;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.oblatia.framework.common.DatabaseHolder;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PregnantPhotoDao {


    /**
     * Type value for device-only photos; mergeAndSave keeps their local path over whatever the
     * server sends.
     */
    private final static int TYPE_LOCAL = -1;
    /**
     * Each DAO instance creates its own handle to app_common.db, version 1, through
     * DatabaseHolder.
     */
    BaseDAO dao = new DatabaseHolder(AppContextHolder.getContext(),
            "app_common.db", 1).createDao();

    public PregnantPhotoDao() {
    }


    /**
     * 数据库中还没有引导卡片时生成4张引导卡片
     */
    private List<PhotoTimeAxisModel> createGuidePhotos() {
        List<PhotoTimeAxisModel> guides = new ArrayList<PhotoTimeAxisModel>();
        // Any existing type-1 row, for any user, stops creation, so repeated merges do not
        // duplicate the cards.
        if (selectGuidePhotos().size() > 0) {
            return guides;
        }
        for (int i = 0; i < 4; i++) {
            // Guide i gets photo_date i and guideNum i, which is why selectByPhotoDate treats
            // dates below 4 as guide cards. The user_id of -1 is overwritten later by
            // mergeAndSave.
            PhotoTimeAxisModel model = new PhotoTimeAxisModel();
            model.setUser_id(-1L);
            model.setType(1);
            model.setPhoto_date(i);
            model.setGuideNum(i);
            guides.add(model);
        }
        return guides;
    }

    private String getCachedImagePath(String localPath) {
        return PregnantPhotoUtil.getCachedImagePath(localPath);
    }

    private long getUserId3() {
        // Uses the account id when it is positive, otherwise the virtual id.
        long userId = AnnaSupport.getInstance().getUserId(AppContextHolder.getContext());
        if (userId > 0) {
            return userId;
        }
        return AnnaSupport.getInstance().getUserVirtualId(AppContextHolder.getContext());
    }

    public int deleteByDate(long date) {
        PhotoTimeAxisModel model = this.selectByPhotoDate(date);
        // A missing row counts as success and returns 1. A guide card is deleted as the fetched
        // entity; other photos are deleted by date and current user.
        if (model == null) {
            return 1;
        } else {
            // 引导卡片单独处理
            if (model.getType() == 1) {
                return dao.delete(model);
            } else {
                return this.dao.delete(PhotoTimeAxisModel.class,
                        WhereBuilder.where("photo_date", "=", date).and(
                                "user_id", "=", getUserId3()));
            }

        }
    }

    /**
     * 删除指定用户的所有照片
     */
    public int deleteByUserId(long userId) {
        return dao.delete(PhotoTimeAxisModel.class,
                WhereBuilder.where("user_id", "=", userId));
    }


    /**
     * @param list
     * @param isNotFromDatabase 是否同时加入引导卡片
     */
    public int mergeAndSave(List<PhotoTimeAxisModel> list, boolean isNotFromDatabase) {
        // A null list becomes empty, so the guide cards alone can still be saved.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Loaded before the loop so every incoming item is compared against the current user's
        // stored rows.
        List<PhotoTimeAxisModel> local = this.selectAllPhotos();
        if (isNotFromDatabase) {
            list.addAll(createGuidePhotos());
        }

        Iterator<PhotoTimeAxisModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            PhotoTimeAxisModel model = iterator.next();
            // Every item, guide cards included, is moved to the current user before matching.
            model.setUser_id(getUserId3());
            // Items are matched by photo_date alone, and the first stored row with that date
            // decides what happens.
            for (PhotoTimeAxisModel mode2 : local) {
                if (mode2.getPhoto_date() == model.getPhoto_date()) {
                    // A device-only row wins. The item takes its local path as both localPath and
                    // picture, plus its content and type -1, even when the server marks the item
                    // deleted.
                    if (mode2.getType() == TYPE_LOCAL) {
                        // 替换地址
                        model.setType(TYPE_LOCAL);
                        model.setLocalPath(mode2.getLocalPath());
                        model.setPicture(mode2.getLocalPath());
                        model.setContent(mode2.getContent());
                        break;
                    }
                    // 删除数据
                    if (model.getIs_delete() == 1) {
                        iterator.remove();
                        this.deleteByDate(model.getPhoto_date());
                        break;
                    }
                    // 待删除的要保持原有待删除标识
                    // 更新type,content,path,localpath
                    if (mode2.getType() == -2) {
                        model.setType(mode2.getType());
                        model.setContent(mode2.getContent());
                        model.setPicture(mode2.getPicture());
                        model.setLocalPath(mode2.getLocalPath());
                    }
                    break;
                }
            }
        }
        ArrayList<PhotoTimeAxisModel> remove = new ArrayList<>();
        // This second pass drops deleted items that had no stored match or that matched a
        // device-only row. Those items are not written, and a matching device-only row stays in
        // the table.
        for (PhotoTimeAxisModel p : list) {
            // 把is_delete=1筛选出来
            if (p.getIs_delete() == 1) {
                remove.add(p);
            }
        }
        list.removeAll(remove);
        // Returns the count from insertOrUpdateAll over the remaining items.
        int row = this.dao.insertOrUpdateAll(list);
        Logger2.errorLegacy("row=" + row);
        return row;

    }

    /**
     * 用新拉取的数据更新本地数据
     * picture为空时使用本地路径
     */
    public int saveNewPhotos(List<PhotoTimeAxisModel> add) {
        List<PhotoTimeAxisModel> newAdds = new ArrayList<>();
        for (PhotoTimeAxisModel p : add) {
            String picture = p.getPicture();
            p.setUser_id(getUserId3());
            // Every pulled photo is stored as type 0 under the current user.
            p.setType(0);
            // !isNotEmpty means the picture is empty; the local path then takes its place.
            if (!StringUtils.isNotEmpty(picture)) {
                picture = p.getLocalPath();
            }
            p.setPicture(picture);
            newAdds.add(p);
        }
        return this.dao.insertOrUpdateAll(newAdds);
    }

    public int saveOrUpdatePhoto(String localPath, String path, String content,
                                 long date, int type) {
        // Starts from the row found by date when there is one (the guide-card lookup applies below
        // 4), so any fields not set below are kept.
        PhotoTimeAxisModel model = this.selectByPhotoDate(date);
        if (model == null) {
            model = new PhotoTimeAxisModel();
        }
        model.setUser_id(getUserId3());
        model.setContent(content);
        model.setPhoto_date(date);
        model.setType(type);
        model.setLocalPath(localPath);
        // 保存主url优先级:服务器地址>本地
        if (!StringUtils.isNotEmpty(path)) {
            path = localPath;
        }
        model.setPicture(path);
        int row = this.dao.insertOrUpdate(model);
        return row;
    }

    /**
     * 保存仅在本地的照片
     */
    public int saveLocalPhoto(String localPath, String content, long date) {
        return saveOrUpdatePhoto(localPath, null, content, date,
                TYPE_LOCAL);
    }

    /**
     * 这样删除只是打一个标记
     */
    public int markDeleted(long date, long update_time) {
        // The row keeps its picture and content; only its user, its type (set to -2) and its
        // update time change.
        PhotoTimeAxisModel model = this.selectByPhotoDate(date);
        if (model == null) {
            model = new PhotoTimeAxisModel();
        }
        model.setUser_id(getUserId3());
        model.setType(-2);
        model.setUpdate_time(update_time);
        int row = this.dao.insertOrUpdate(model);
        return row;
    }

    public List<PhotoTimeAxisModel> selectAllPhotos() {
        List<PhotoTimeAxisModel> list = this.dao.query(PhotoTimeAxisModel.class,
                Selector.from(PhotoTimeAxisModel.class).where("user_id",
                        "=", getUserId3()));
        if (list == null) {
            list = new ArrayList<PhotoTimeAxisModel>();
        }
        Logger2.errorLegacy("selectAllPregnantPhoto size=" + list.size());
        return list;
    }

    public List<PhotoTimeAxisModel> selectDeletedPhotos() {
        // The current user's type -2 rows, flagged by markDeleted or kept flagged by mergeAndSave.
        List<PhotoTimeAxisModel> list = this.dao.query(PhotoTimeAxisModel.class,
                Selector.from(PhotoTimeAxisModel.class)
                        .where("type", "==", -2)
                        .and("user_id", "=", getUserId3()));
        if (list == null) {
            list = new ArrayList<PhotoTimeAxisModel>();
        }
        Logger2.errorLegacy("selectDeletePregnantPhoto size=" + list.size());
        return list;
    }


    public List<PhotoTimeAxisModel> selectPhotosByUser(long user_id) {
        // Filters by the given id, not the current one; syncLocalPhotos passes 0.
        List<PhotoTimeAxisModel> list = this.dao.query(PhotoTimeAxisModel.class,
                Selector.from(PhotoTimeAxisModel.class).where("user_id",
                        "=", user_id));
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public PhotoTimeAxisModel selectByPhotoDate(long date) {
        List<PhotoTimeAxisModel> list;
        // 引导卡片不按用户查询
        if (date < 4) {
            list = this.dao.query(PhotoTimeAxisModel.class,
                    Selector.from(PhotoTimeAxisModel.class).where(
                            "photo_date", "=", date));
        } else {
            list = this.dao.query(PhotoTimeAxisModel.class,
                    Selector.from(PhotoTimeAxisModel.class).where(
                            "photo_date", "=", date).and("user_id", "=",
                            getUserId3()));
        }
        if (list != null && list.size() > 0) {
            PhotoTimeAxisModel model = list.get(0);
            return model;
        }
        return null;
    }

    /**
     * 获取所有的卡片引导
     */
    public List<PhotoTimeAxisModel> selectGuidePhotos() {
        // No user filter: guide cards are read for every user, which createGuidePhotos depends on
        // to avoid making duplicates.
        List<PhotoTimeAxisModel> list = this.dao.query(PhotoTimeAxisModel.class,
                Selector.from(PhotoTimeAxisModel.class).where("type",
                        "==", 1));
        if (list == null) {
            list = new ArrayList<PhotoTimeAxisModel>();
        }
        Logger2.errorLegacy("selectUnDeleteGuidePregnantPhoto size=" + list.size());
        return list;
    }

    public List<PhotoTimeAxisModel> selectUndeletedPhotosInRange(long start, long end) {
        // Only type -2 is excluded. start and end are in seconds, and both bounds are inclusive.
        List<PhotoTimeAxisModel> list = this.dao.query(PhotoTimeAxisModel.class,
                Selector.from(PhotoTimeAxisModel.class)
                        .where("type", "!=", -2)
                        .and("photo_date", ">=", start)
                        .and("photo_date", "<=", end)
                        .and("user_id", "=", getUserId3()));
        if (list == null) {
            list = new ArrayList<>();
        }
        Logger2.errorLegacy("selectUnDeletePregnantPhoto size=" + list.size());
        return list;
    }

    public List<PhotoTimeAxisModel> selectUnpulledPhotos() {
        // Only device-only rows (type -1) of the current user.
        List<PhotoTimeAxisModel> local = this.dao.query(PhotoTimeAxisModel.class,
                Selector.from(PhotoTimeAxisModel.class).where("type",
                        "=", TYPE_LOCAL).and("user_id", "=",
                        getUserId3()));
        if (local == null) {
            local = new ArrayList<PhotoTimeAxisModel>();
        }
        Logger2.errorLegacy("selectUnPullPregnantPhoto size=" + local.size());
        return local;

    }

}
