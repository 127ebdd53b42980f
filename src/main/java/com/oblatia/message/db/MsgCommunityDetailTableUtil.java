/*
 * Reads, inserts and deletes MsgCommunityDetailDo rows through one shared DAO. The single instance
 * is created lazily with double-checked locking and takes its DAO from MessageDaoFactory, whose
 * getInstance opens the database on first use. Every query and delete filters by user_id, and all
 * but deleteAllData also filter by community_id, so deleteAllData clears all of one user's rows.
 */
package com.oblatia.message.db;

import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

/**
 * Stores community messages per user and community (MsgCommunityDetailDo rows).
 */
public class MsgCommunityDetailTableUtil {
    private final BaseDAO mBaseDAO;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads only a fully
     * constructed instance.
     */
    private static volatile MsgCommunityDetailTableUtil instance;

    private MsgCommunityDetailTableUtil() {
        mBaseDAO = MessageDaoFactory.getInstance().getBaseDao();
    }

    public static MsgCommunityDetailTableUtil getInstance() {
        if (instance == null) {
            synchronized (MsgCommunityDetailTableUtil.class) {
                if (instance == null) {
                    instance = new MsgCommunityDetailTableUtil();
                }
            }
        }
        return instance;
    }

    public int insertData(MsgCommunityDetailDo detailDo) {
        // Returns whatever the DAO's insert reports; this method does no duplicate check of its
        // own.
        return mBaseDAO.insert(detailDo);
    }

    /** The stored messages of one community for user_id, oldest first. */
    public List<MsgCommunityDetailDo> selectAllData(long user_id, int communityId) {
        Selector selector = Selector.from(MsgCommunityDetailDo.class)
                .where("user_id", "=", user_id)
                .and("community_id", "=", communityId);
        return mBaseDAO.query(MsgCommunityDetailDo.class, selector);
    }

    /** True when at least one row was deleted. */
    public boolean deleteData(long user_id, int communityId) {
        WhereBuilder where = WhereBuilder.create("user_id", "=", user_id).and("community_id", "=", communityId);
        return mBaseDAO.delete(MsgCommunityDetailDo.class, where) > 0;
    }

    public int deleteAllData(long user_id) {
        // Returns the DAO's delete result, the same value deleteData compares with zero.
        return mBaseDAO.delete(MsgCommunityDetailDo.class, WhereBuilder.create("user_id", "=", user_id));
    }
}
