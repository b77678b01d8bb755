/*
 * Turns a ViewPager into a banner. start builds one page per image and a row of dots, sets the
 * title from mapList, and keeps dots and title in step with the selected page. startTimer then
 * posts a repeating runnable on the main thread that advances one page every switchTime and wraps
 * to the first. stopTimer and detaching from the window cancel it. start must run before
 * startTimer, so that count and switchTime are set.
 */
package com.talmetix.school.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.x;

import java.util.List;
import java.util.Map;

/**
 * A banner that pages through images: the images at the given addresses (or the given image
 * resources), the current one's fchrTitle in a text view and one dot per image, and a timer that
 * moves on. A tap on an image reports its index.
 */
public class MyPagerGalleryView extends ViewPager {

    /** Told the index of a tapped image. */
    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    /**
     * Bound to the main looper, so the timer's page changes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyOnItemClickListener myOnItemClickListener;
    private int switchTime;
    /**
     * Number of pages, shared by the adapter and the timer.
     */
    private int count;
    /**
     * The pending timer runnable, kept so it can be cancelled.
     */
    private Runnable next;

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.myOnItemClickListener = listener;
    }

    /**
     * Shows the images at urls, or else the resources imageIds; each switchTime milliseconds the
     * timer moves on. ovalLayout gets a dot per image, focusedId marking the current one and
     * normalId the others; titleView shows the current map's fchrTitle.
     */
    public void start(final Context context, final List<String> urls, final int[] imageIds, int switchTime,
            final LinearLayout ovalLayout, final int focusedId, final int normalId, final TextView titleView,
            final List<Map<String, Object>> mapList) {
        this.switchTime = switchTime;
        // urls wins when both are given; when urls is null, imageIds must not be.
        this.count = urls != null ? urls.size() : imageIds.length;
        ovalLayout.removeAllViews();
        // The first dot starts focused, matching page 0.
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(i == 0 ? focusedId : normalId);
            dot.setPadding(4, 0, 4, 0);
            ovalLayout.addView(dot);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (urls != null) {
                    x.image().bind(image, urls.get(position));
                } else {
                    image.setImageResource(imageIds[position]);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myOnItemClickListener != null) {
                            // position is this page's index, fixed when the page was made.
                            myOnItemClickListener.onItemClick(position);
                        }
                    }
                });
                // PagerAdapter leaves adding the page to the adapter, and destroyItem removes it
                // again.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                    ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
                }
                // position is 0-based and matches both the dot index and the mapList entry.
                showTitle(titleView, mapList, position);
            }
        });
        // No page-selected callback comes for the first page, so its title is set here.
        showTitle(titleView, mapList, 0);
    }

    private static void showTitle(TextView titleView, List<Map<String, Object>> mapList, int position) {
        // A mapList shorter than the pages leaves the last shown title in place on the extra
        // pages.
        if (titleView != null && mapList != null && position < mapList.size()) {
            titleView.setText(String.valueOf(mapList.get(position).get("fchrTitle")));
        }
    }

    /** Moves to the next image every switch time, back to the first after the last. */
    public void startTimer() {
        // Cancels any earlier runnable, so only one chain of moves runs.
        stopTimer();
        next = new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    // Wraps after the last page: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                    setCurrentItem((getCurrentItem() + 1) % count);
                }
                // Reposts itself, so it keeps running until removeCallbacks, even when count is 0.
                handler.postDelayed(this, switchTime);
            }
        };
        handler.postDelayed(next, switchTime);
    }

    private void stopTimer() {
        if (next != null) {
            handler.removeCallbacks(next);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posts so the handler no longer moves a detached view; reattaching does not
        // restart the timer.
        stopTimer();
        super.onDetachedFromWindow();
    }
}
