/*
 * Room DAO for WebViewBean rows. It covers single and bulk insert, delete, reading every row,
 * counting, clearing the table and fetching rows by id.
 */
package com.oblatia.common.apm.db.webperf;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.ApmDao;

import java.util.List;

@Dao
public interface WebViewBeanDao extends ApmDao {
    @Insert
    void insert(WebViewBean webViewBean);

    @Insert
    void insertAll(WebViewBean... webViewBean);

    @Delete
    void delete(WebViewBean webViewBean);

    @Query("SELECT * FROM WebViewBean")
    List<WebViewBean> getAll();

    @Query("DELETE FROM WebViewBean")
    void deleteAll();

    @Query("SELECT count(1) FROM WebViewBean")
    int getCount();


    /**
     * Room expands the array into the IN list; an empty array matches no rows.
     */
    @Query("SELECT * FROM WebViewBean WHERE id IN (:ids)")
    List<WebViewBean> queryByIds(int[] ids);

}
