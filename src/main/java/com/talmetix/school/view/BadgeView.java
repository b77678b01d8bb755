/*
 * Builds a hidden circle badge and splices it over a target view. The target leaves its parent and
 * goes, with the badge, into a new frame placed at the same index with the target's old layout
 * params. show and hide only toggle visibility.
 */
package com.talmetix.school.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red dot on the top right corner of a target view. The target is wrapped, in its place,
 * in a frame that holds it and the badge; the badge starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE53935);
        setBackground(dot);
        // 10 dp in pixels, for example 20 px at density 2.
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);

        // The target must already sit in a ViewGroup, or this cast fails.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view can have only one parent, so it is removed before being added to the frame.
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        frame.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The target's old params and index let the frame take its exact place.
        parent.addView(frame, index, params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
