package com.velmefen.seeyou.ui.activity.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavolix.news.ui.home.widget.CustomLinearLayoutManager;

/**
 * Vertical layout of a home card list. The list scrolls only while scrolling is enabled
 * (ScrollControl), so a nested container can hold it still.
 */
public class HomeCardLinearManager extends CustomLinearLayoutManager {

    public HomeCardLinearManager(Context context) {
        super(context);
        setOrientation(LinearLayoutManager.VERTICAL);
    }
}
