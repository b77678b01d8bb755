/*
 * Stand-in for the SlidingMenu library's SlidingMenu, which no registry serves here: a small
 * working replacement with the members that the app calls. It holds the content view and the
 * behind view (the menu); showMenu shows the menu over the left of the content, as wide as the
 * screen less the behind offset and with its shadow at its edge, and showContent hides it.
 * There are no touch gestures, so the touch mode and the fade degree are only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;

    public static final int TOUCHMODE_MARGIN = 0;

    private final LinearLayout behind;

    private final View shadow;

    private int mode = LEFT;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    private float fadeDegree;

    private int secondaryShadowDrawable;

    public SlidingMenu(Context context) {
        super(context);
        behind = new LinearLayout(context);
        behind.setOrientation(LinearLayout.HORIZONTAL);
        behind.setVisibility(GONE);
        shadow = new View(context);
        behind.addView(shadow, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(behind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /** The screen's content, under the menu. */
    public void setContent(View content) {
        addView(content, 0);
    }

    /** The menu, shown by showMenu. */
    public void setMenu(View menu) {
        behind.addView(menu, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The mode is only stored here: the menu is always laid out on the left, whereas the library
     * places it on the side that the mode names.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /** How much of the content stays in view beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        ((MarginLayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /** The shadow of a right-hand menu; a left menu has none. */
    public void setSecondaryShadowDrawable(int resId) {
        this.secondaryShadowDrawable = resId;
    }

    /**
     * Shows the menu at once, without the sliding animation that the library's showMenu runs.
     */
    public void showMenu() {
        behind.setVisibility(VISIBLE);
        behind.bringToFront();
    }

    public void showContent() {
        behind.setVisibility(GONE);
    }
}
