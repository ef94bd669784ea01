/*
 * A horizontal bar with the weighted app-name title on the left and a row of welfare entries on
 * the right. setWelfareData keeps the list and rebuilds the entries, and refresh rebuilds them
 * from that kept list. updateByScroll fades the white background in with scroll distance.
 * setGuideShowing hides the entries without freeing their space.
 */
package com.lorvaria.cleaner.main.home.style2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.home.bean.HomeHeaderIconBean;
import com.lorvaria.cleaner.router.RouteNavigator;

import java.util.List;

/**
 * The home title bar: the app's name and the welfare entries (a tap opens the entry's route). It
 * turns opaque as the page scrolls; the entries are hidden while a guide shows.
 */
public class HomeTitleBarView extends LinearLayout {
    private final LinearLayout welfare;
    private List<HomeHeaderIconBean> welfareData;

    public HomeTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        title.setTextSize(18);
        // A width of 0 with weight 1 lets the title take all space the welfare entries leave.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        welfare = new LinearLayout(context);
        addView(welfare);
    }

    /** Opaque once the page has scrolled by the bar's height. */
    public void updateByScroll(int y) {
        // With a height of 100, y=50 gives an alpha of 127, and y of 100 or more gives 255. Before
        // layout the height is 0, and the bar is fully opaque.
        int alpha = getHeight() == 0 ? 255 : Math.min(255, y * 255 / getHeight());
        setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    public void setGuideShowing(boolean showing) {
        // INVISIBLE rather than GONE keeps the entries' space, so the title does not shift while
        // the guide shows.
        welfare.setVisibility(showing ? INVISIBLE : VISIBLE);
    }

    public void refresh() {
        setWelfareData(welfareData);
    }

    public void setWelfareData(List<HomeHeaderIconBean> data) {
        // The list is stored before the null check, so after a null refresh leaves the entries
        // empty as well.
        welfareData = data;
        welfare.removeAllViews();
        if (data == null) {
            return;
        }
        for (HomeHeaderIconBean item : data) {
            TextView entry = new TextView(getContext());
            entry.setText(item.title);
            entry.setPadding(24, 0, 0, 0);
            // Each entry captures its own bean and opens that bean's action with the view's
            // context.
            entry.setOnClickListener(v -> RouteNavigator.openUri(item.action, getContext()));
            welfare.addView(entry);
        }
    }
}
