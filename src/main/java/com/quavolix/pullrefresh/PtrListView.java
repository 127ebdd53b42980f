/*
 * ListView with dividers, selector highlight and cache tint removed that registers itself as its
 * only real scroll listener and forwards each scroll callback to every listener added through
 * setOnScrollListener, in the order added.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class PtrListView extends ListView implements OnScrollListener {
	private List<OnScrollListener> scrollListeners;

	public PtrListView(Context context) {
		super(context);
		initView();
	}

	public PtrListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PtrListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

	private void initView() {
		// The list must exist before anyone registers a listener; this class offers no way to
		// remove one.
		scrollListeners = new ArrayList<>();
		setDivider(null);// 去掉黑线
		setFooterDividersEnabled(false);// 去掉footer分割线
		setCacheColorHint(Color.TRANSPARENT);// 透明缓存背景色
		setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击高亮
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs for each queued listener; one added twice runs twice.
		for (OnScrollListener listener : scrollListeners) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (OnScrollListener listener : scrollListeners) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 设置滚动监听，传进来自己的hascode会让父方法监听，子类传进来获取到的则添加到集合中在每次滑动时候遍历调用
	 *
	 * @see AbsListView.OnScrollListener
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// A listener whose hashCode equals this view's, as the view itself passes in initView, is
		// set on the ListView; any other is queued for forwarding. listener must not be null.
		if (listener.hashCode() == hashCode()) {
			super.setOnScrollListener(listener);
		} else {
			scrollListeners.add(listener);
		}
	}
}
