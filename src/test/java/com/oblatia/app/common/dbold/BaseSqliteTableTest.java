/*
 * Checks BaseSqliteTable through TipTable, one table in its own database file. The create sentence
 * gives the columns and their defaults, rows inserted with only a title pick those defaults up,
 * and the cursor readers trim text, keep it as stored in the NoTrim variant, and give 0 for a
 * column the table lacks.
 */
package com.oblatia.app.common.dbold;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSqliteTableTest {
    static class TipTable extends BaseSqliteTable {
        TipTable(Context context) {
            super(context);
        }

        @Override
        protected String getDatabaseName() {
            // With key 7 the name comes out as tips7.db, as asserted below.
            return "tips" + getTokenTableKey(mContext, 7L) + ".db";
        }

        @Override
        protected String getTableName() {
            return "tip";
        }

        @Override
        protected int getDatabaseVersion() {
            return 1;
        }

        @Override
        protected String createSentence() {
            // kind 1 and stamp 5 are the defaults that rows inserted with only a title take, which
            // the select filter and the stamp assert rely on.
            mSentence.addText("title", "");
            mSentence.addInteger("kind", 1);
            mSentence.addColumn("stamp", 5L);
            return mSentence.build();
        }
    }

    @Test
    public void createsTheTableWithDefaultsAndReadsBackInOrder() {
        TipTable table = new TipTable(RuntimeEnvironment.getApplication());
        assertEquals("tips7.db", table.mDatabaseName);
        for (String title : new String[]{" b ", "a"}) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            table.insert(values);
        }
        // The select that follows still reads the rows after close(), as the asserts show.
        table.close();

        // Descending on LegacyRecordBuilder.sortColumn puts the second insert, "a", first, as
        // asserted.
        try (Cursor c = table.select("kind = 1", LegacyRecordBuilder.sortColumn + " desc")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("a", table.getCursorString(c, "title"));
            assertEquals(5L, table.getCursorLong(c, "stamp"));
            c.moveToNext();
            assertEquals("b", table.getCursorString(c, "title"));
            // The stored value keeps its spaces; only getCursorString trims them.
            assertEquals(" b ", table.getCursorStringNoTrim(c, "title"));
            assertEquals(0, table.getCursorInt(c, "missing"));
        }
        // delete reports true, and the select after it finds only the row " b ".
        assertEquals(true, table.delete("title = 'a'"));
        try (Cursor c = table.select()) {
            assertEquals(1, c.getCount());
        }
    }
}
