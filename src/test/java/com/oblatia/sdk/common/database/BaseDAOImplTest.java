/*
 * Opens a test database through DatabaseManager with a DatabaseHelper stub before each test, then
 * drives BaseDAOImpl against it with NoteDO rows. The helper records the old version on upgrade in
 * upgradedFrom, so reopening at version 2 can be checked. The tests cover insert and query with
 * Selector and WhereBuilder, replacement through the @Unique column, column-limited update and
 * delete, a ContentProviderBaseDAO whose authority has no provider, and deleting the database
 * file.
 */
package com.oblatia.sdk.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDAOImplTest {
    public static class NoteDO extends BaseDO {
        @Unique
        public String msgID;
        public long userId;
        public boolean isRead;
        @Transient
        public String scratch;

        public NoteDO() {
        }

        NoteDO(String msgID, long userId) {
            this.msgID = msgID;
            this.userId = userId;
        }
    }

    private BaseDAO dao;
    /**
     * Stays -1 until onUpgrade runs, then holds the version the database had before.
     */
    private int upgradedFrom = -1;

    /**
     * Every helper names the same file, test.db, so a helper with a higher version reopens the
     * existing data.
     */
    private DatabaseHelper helper(int version) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getAuthority() {
                return null;
            }

            @Override
            public Class<?>[] getAllTableClassList() {
                return new Class<?>[0];
            }

            @Override
            public void onUpgrade(DatabaseManager manager, int oldVersion, int newVersion) {
                upgradedFrom = oldVersion;
            }
        };
        helper.setDbName("test.db");
        helper.setDbVersion(version);
        return helper;
    }

    @Before
    public void setUp() {
        // get("test.db") finds the database that create and open set up under the helper's name.
        DatabaseManager.create(helper(1)).open();
        dao = new BaseDAOImpl(DatabaseManager.get("test.db").getDatabase());
    }

    @Test
    public void insertsQueriesAndFiltersRows() {
        NoteDO a = new NoteDO("a", 1);
        a.scratch = "x";
        // Inserting fills a.columnId with 1, since a is the first row; b and c take 2 and 3, which
        // queryById relies on.
        dao.insert(a);
        dao.insertAll(Arrays.asList(new NoteDO("b", 1), new NoteDO("c", 2)));
        assertEquals(1, a.columnId);

        // userId = 1 matches a and b; b comes first, so orderBy with true sorts descending.
        List<NoteDO> mine = dao.query(NoteDO.class,
                Selector.from(NoteDO.class).where("userId", "=", 1).orderBy("msgID", true));
        assertEquals(2, mine.size());
        assertEquals("b", mine.get(0).msgID);
        assertNull(mine.get(0).scratch);
        assertEquals("c", dao.queryById(NoteDO.class, 3).msgID);
        // limit(1) caps the result at one of the three rows, and the in clause takes a list and
        // matches a and c.
        assertEquals(1, dao.query(NoteDO.class, Selector.from(NoteDO.class).limit(1)).size());
        assertEquals(2, dao.query(NoteDO.class, Selector.from(NoteDO.class)
                .where(WhereBuilder.create("msgID", "in", Arrays.asList("a", "c")))).size());
        // Raw SQL with ? filled from the string array: userId 2 matches row c only.
        assertEquals("c", dao.queryEntity("select * from NoteDO where userId = ?", NoteDO.class, new String[]{"2"}).msgID);
    }

    @Test
    public void insertOrUpdateReplacesByUniqueColumn() {
        // Inserting again with msgID a updates the existing row's userId to 5 instead of adding a
        // row, and insertOrUpdate returns 1.
        dao.insert(new NoteDO("a", 1));
        NoteDO again = new NoteDO("a", 5);
        assertEquals(1, dao.insertOrUpdate(again));
        List<NoteDO> all = dao.queryAll(NoteDO.class);
        assertEquals(1, all.size());
        assertEquals(5, all.get(0).userId);
    }

    @Test
    public void updateSetsOnlyNamedColumnsAndDeleteMatches() {
        dao.insertAll(Arrays.asList(new NoteDO("a", 1), new NoteDO("b", 1), new NoteDO("c", 2)));
        NoteDO read = new NoteDO("z", 9);
        read.isRead = true;
        // The operator " = " carries spaces and still matches. Only isRead is written: the two
        // userId 1 rows become read, and read's own msgID z and userId 9 are not copied.
        assertEquals(2, dao.update(read, WhereBuilder.where("userId", " = ", 1), "isRead"));
        NoteDO a = dao.queryEntity(NoteDO.class, Selector.from(NoteDO.class).where("msgID", "=", "a"));
        assertEquals(true, a.isRead);
        assertEquals(1, a.userId);

        // delete(a) removes one row by its object; the where clause then matches b (userId 1) and
        // no row with msgID none; deleteAll clears the remaining c.
        assertEquals(1, dao.delete(a));
        assertEquals(1, dao.delete(NoteDO.class, WhereBuilder.create("userId", "=", 1).or("msgID", "=", "none")));
        assertEquals(1, dao.deleteAll(NoteDO.class));
    }

    @Test
    public void providerDaoWithoutProviderUsesTheAuthoritysDatabase() {
        // With no provider behind this authority, both DAO instances reach the same separate
        // database: the second one sees the row, while test.db stays empty.
        new ContentProviderBaseDAO(RuntimeEnvironment.getApplication(), "no.such.provider").insert(new NoteDO("a", 1));
        BaseDAO again = new ContentProviderBaseDAO(RuntimeEnvironment.getApplication(), "no.such.provider");
        assertEquals(1, again.queryAll(NoteDO.class).size());
        assertEquals(0, dao.queryAll(NoteDO.class).size());
    }

    @Test
    public void reopeningUpgradesAndDeletingStartsAfresh() {
        dao.insert(new NoteDO("a", 1));
        // Reopening test.db at version 2 calls onUpgrade with old version 1 and keeps row a.
        DatabaseManager.create(helper(2)).open();
        BaseDAO reopened = new BaseDAOImpl(DatabaseManager.get("test.db").getDatabase());
        assertEquals(1, upgradedFrom);
        assertEquals(1, reopened.queryAll(NoteDO.class).size());

        // After the file is deleted, creating and opening at version 2 gives an empty table that
        // still accepts inserts.
        DatabaseManager.get("test.db").deleteDatabase();
        DatabaseManager.create(helper(2)).open();
        BaseDAO fresh = new BaseDAOImpl(DatabaseManager.get("test.db").getDatabase());
        assertEquals(0, fresh.queryAll(NoteDO.class).size());
        fresh.insert(new NoteDO("b", 1));
        assertEquals(1, fresh.queryAll(NoteDO.class).size());
    }
}
