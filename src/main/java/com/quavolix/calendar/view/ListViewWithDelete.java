/*
 * Lets a list row slide sideways to reveal a delete button. Each row's root must be a ViewGroup
 * whose child 0 uses LinearLayout params and whose child 1 is the button with a fixed width. A
 * press closes any open row and picks up the row under the finger. A mostly horizontal move shifts
 * child 0 by a negative margin, clamped to the button width, and lifting either snaps it fully
 * open past half that width or closes it. Right-to-left layouts use the right margin instead. The
 * row view, its params and the open flag are shared between these steps.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 滑动出现删除item的Listview
 **/
public class ListViewWithDelete extends ListView {

    /**
     * Describes the Context.getSystemService(String) call made in the constructor, and is built
     * once in the static initializer before any instance exists.
     */
    private static JoinPoint.StaticPart windowServiceJoinPoint;

    private LinearLayout.LayoutParams lp;   //item中第一个布局的参数
    private int downX;  //收到按下事件的x坐标
    private int downY;  //收到按下事件的y坐标
    private ViewGroup itemview;    //listview中item的根布局
    /**
     * Read from the button's layout params, so it is a real pixel width only when the layout gives
     * a fixed width rather than MATCH_PARENT or WRAP_CONTENT.
     */
    private int deleteWidth;  //删除按钮的宽度
    private boolean dragged;   //是否拖动了
    private boolean openOnDown;   //按下时删除按钮是否已经打开
    private boolean deleteOpen = false;  //删除按钮是否打开，下次点击关闭
    private int screenWidth;
    private boolean swipeFromLeft; // 为 true 时向左滑动露出删除按钮，否则向右滑动

    static {
        initJoinPoints();
    }

    public ListViewWithDelete(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public ListViewWithDelete(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        // The window service lookup passes through AspectjUtil with this join point instead of
        // calling getSystemService directly; getSystemServiceAdvice performs the same lookup as a
        // plain call.
        JoinPoint joinPoint = Factory.makeJP(windowServiceJoinPoint, this, context, "window");
        WindowManager wm = (WindowManager) AspectjUtil.aspectOf().location(new ListViewDeleteAdvice(new Object[]{this, context, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The width is read once, and handleDown stretches each pressed row's content to it.
        screenWidth = outMetrics.widthPixels;
        // Rows swipe toward the left unless the layout is right-to-left.
        swipeFromLeft = !BitmapRtlUtil.Companion.isRtl();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ListViewWithDelete.java", ListViewWithDelete.class);
        windowServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 42);
    }

    static final Object getSystemServiceAdvice(ListViewWithDelete inst, Context instance, String serviceName, JoinPoint jp) {
        return instance.getSystemService(serviceName);
    }

    public boolean isDeleteClosed() {
        return !deleteOpen;
    }

    public boolean wasOpenOnDown() {
        return openOnDown;
    }

    public boolean isDragged() {
        return dragged;
    }

    /**
     * Acts on the last pressed row's itemview and lp, so it needs an earlier press on a row. It
     * resets only the margin for the current direction.
     */
    public void closeItem() {
        if (swipeFromLeft) {
            lp.leftMargin = 0;
        } else {
            lp.rightMargin = 0;
        }
        itemview.getChildAt(0).setLayoutParams(lp);
        deleteOpen = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Exceptions from the handlers are printed and swallowed, and the event still goes to
        // ListView. A horizontal move returns early and does not reach that call.
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    handleDown(ev);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    return handleMove(ev);
                }
                case MotionEvent.ACTION_UP: {
                    handleUp();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        dragged = false;
        // Runs before itemview is reassigned, so closeItem resets the previously opened row, not
        // the one under the finger.
        if (deleteOpen) {
            openOnDown = true;
            closeItem();   //如果打开的话就关闭
        } else {
            openOnDown = false;
        }
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        //获取到listview中item的那个根布局
        int position = pointToPosition(x, y) - getFirstVisiblePosition();
        itemview = (ViewGroup) getChildAt(position);
        if (itemview != null) {
            View deleteView = itemview.getChildAt(1);
            if (deleteView != null) {
                //得到删除按钮的宽度
                deleteWidth = deleteView.getLayoutParams().width;
            }
            lp = (LinearLayout.LayoutParams) itemview.getChildAt(0).getLayoutParams();
            lp.width = screenWidth;
            //按下时把第一个子布局的宽度撑满屏幕
            itemview.getChildAt(0).setLayoutParams(lp);
        }
    }

    private boolean handleMove(MotionEvent ev) {
        //得到移动的位置
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        //减去down位置，正为往右滑，负为往左滑
        if (Math.abs(x - downX) > Math.abs(y - downY)) {
            //水平移动
            if (swipeFromLeft) {
                if (x < downX) {
                    //如果移动超出按钮, 变为按钮宽度
                    int dx = x - downX;
                    if (-dx >= this.deleteWidth)
                        dx = -this.deleteWidth;
                    if (-dx >= 1) {
                        dragged = true;
                    }
                    lp.leftMargin = dx;
                    itemview.getChildAt(0).setLayoutParams(lp);
                }
            } else {
                if (downX < x) {
                    //如果移动超出按钮, 变为按钮宽度
                    int dx = downX - x;
                    if (-dx >= this.deleteWidth)
                        dx = -this.deleteWidth;
                    if (-dx >= 1) {
                        dragged = true;
                    }
                    lp.rightMargin = dx;
                    itemview.getChildAt(0).setLayoutParams(lp);
                }
            }
            // Consumes the move so the list does not scroll during a swipe.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void handleUp() {
        //手指抬起时，显示或者隐藏删除按钮
        if (swipeFromLeft) {
            // The snap threshold is half the button width, using integer division. With 200, a
            // reveal of 100 or more opens fully to -200, and anything less closes.
            if (-lp.leftMargin >= deleteWidth / 2) {
                lp.leftMargin = -deleteWidth;
                deleteOpen = true;
            } else {
                closeItem();
            }
        } else {
            if (-lp.rightMargin >= deleteWidth / 2) {
                lp.rightMargin = -deleteWidth;
                deleteOpen = true;
            } else {
                closeItem();
            }
        }
        // Applies lp again so the snapped margin reaches the content view.
        itemview.getChildAt(0).setLayoutParams(lp);
    }

}
