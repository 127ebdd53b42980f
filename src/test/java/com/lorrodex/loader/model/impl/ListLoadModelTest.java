/*
 * Checks ListLoadModel's paging rules through Pages, a model that serves queued pages in order and
 * null once the queue is empty. deliver(refresh, info) loads one page into the list handed to the
 * constructor: a refresh replaces the list, a later page appends to it, and a page of ten keeps
 * hasNext true while a shorter or null page ends paging.
 */
package com.lorrodex.loader.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import home.callback2.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListLoadModelTest {

    /** Serves the pages queued in it, one per deliver. */
    private static class Pages extends ListLoadModel<String, Integer> {
        final List<List<Integer>> pages = new ArrayList<>();

        Pages(List<Integer> items) {
            super(items);
        }

        @Override
        public List<Integer> load(String info) {
            // null once the queued pages are used up, which the model takes as the end of paging.
            return pages.isEmpty() ? null : pages.remove(0);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void setCallback(RequestCallback<String> callback) {
        }
    }

    /**
     * Worked: range(10, 7) gives 10 to 16.
     */
    private static List<Integer> range(int from, int count) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(from + i);
        }
        return list;
    }

    @Test
    public void onlyAFullPageKeepsPagingAndMorePagesAppend() {
        List<Integer> items = new ArrayList<>();
        Pages model = new Pages(items);
        model.pages.add(range(0, 10));
        model.pages.add(range(10, 7));

        // The first page holds 10 items, a full page, so paging goes on.
        model.deliver(false, "p1");
        assertTrue(model.hasNext());
        // Seven items fall short of a full page, so paging stops; the list now holds 0 to 16, 17
        // items.
        model.deliver(false, "p2");
        assertFalse(model.hasNext());
        assertEquals(17, items.size());
    }

    @Test
    public void refreshReplacesTheItemsAndANullPageEndsPagingKeepingThem() {
        List<Integer> items = new ArrayList<>(Arrays.asList(1, 2, 3));
        Pages model = new Pages(items);
        model.pages.add(range(100, 10));

        // A refresh drops 1, 2, 3 and keeps only the new page.
        model.deliver(true, "refresh");
        assertEquals(range(100, 10), items);
        assertFalse(model.isEmpty());

        // The queue is empty, so load gives null: paging ends and the ten items stay.
        model.deliver(false, "next");
        assertFalse(model.hasNext());
        assertEquals(10, items.size());
    }
}
