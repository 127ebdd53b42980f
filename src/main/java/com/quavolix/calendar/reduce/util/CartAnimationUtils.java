/*
 * Flies a temporary 20dp icon from a source view to a target view, fading it from 0.9 to 0.2 alpha
 * over 550 ms, then removes it. The icon goes into the container with id reduce_cart_root_fl when
 * the given group has one, otherwise into the group itself, and the end listener removes it from
 * that same parent. Its position on each frame comes from a TypeEvaluator, Companion2, built
 * around a control point above the midpoint of the start and end points.
 */
package com.quavolix.calendar.reduce.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.oblatia.sdk.core.DeviceUtils2;

public class CartAnimationUtils {
    /**
     * viewGroup hosts the icon, i is its child index, view2 is where the flight starts and view is
     * where it ends; the optional listener is attached to the path animator only, not to the whole
     * set.
     */
    public static void flyToCart(ViewGroup viewGroup, int i, View view, View view2, AnimatorListenerAdapter animatorListenerAdapter) {
        int[] sourceLocation = new int[2];
        // Both ends are read in window coordinates, so start and end share one frame however
        // deeply the two views are nested.
        view2.getLocationInWindow(sourceLocation);
        final ImageView imageView = new ImageView(AppContextHolder.getContext());
        imageView.setImageResource(R.drawable.iocn_tizhong_putong);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 20.0f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        // The search goes through viewGroup's whole subtree; a null result makes viewGroup itself
        // the parent, both here and at removal.
        final ViewGroup cartRoot = (ViewGroup) viewGroup.findViewById(R.id.reduce_cart_root_fl);
        if (cartRoot != null) {
            // i must be a valid index for the chosen parent: -1 appends at the end, and an index
            // beyond the child count makes addView throw.
            cartRoot.addView(imageView, i, layoutParams);
        } else {
            viewGroup.addView(imageView, i, layoutParams);
        }
        int[] targetLocation = new int[2];
        view.getLocationInWindow(targetLocation);
        // Starts at the source's left edge, raised by half its height; a source at (100, 800) with
        // height 40 gives (100, 780).
        Point point = new Point(sourceLocation[0], sourceLocation[1] - (view2.getHeight() / 2));
        // With the target at (600, 100), height 60 and a 40px icon, y is 100 - 30 - 10 = 60 and x
        // is 600 + w/2 + 10, where w is whatever the icon's getWidth reports at this point.
        Point point2 = new Point(targetLocation[0] + (imageView.getWidth() / 2) + (iconSize / 4), (targetLocation[1] - (view.getHeight() / 2)) - (iconSize / 4));
        // Control point above the midpoint, giving the flight a curved path
        Point point3 = new Point(((point.x + point2.x) / 2) - 100, point.y - 200);
        // The fade and the path run together because play(...).with(...) links them.
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder play = animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.9f, 0.2f}));
        ValueAnimator pathAnimator = ValueAnimator.ofObject(new Companion2(point3), point, point2);
        // The set's duration overrides both child animators, so both last 550 ms.
        animatorSet.setDuration(550);
        play.with(pathAnimator);
        // On each frame the icon moves to the point the evaluator returns for the current
        // fraction.
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point point = (Point) valueAnimator.getAnimatedValue();
                imageView.setX(point.x);
                imageView.setY(point.y);
            }
        });
        // Callers therefore get the path animator's start and end events, which fire separately
        // from the set's own end listener below.
        if (animatorListenerAdapter != null) {
            pathAnimator.addListener(animatorListenerAdapter);
        }
        // Removing the icon at the end keeps each call from leaving an extra child behind;
        // cartRoot is captured, so removal targets the parent chosen at add time.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (cartRoot != null) {
                    cartRoot.removeView(imageView);
                } else {
                    viewGroup.removeView(imageView);
                }
            }
        });
        animatorSet.start();
    }
}
