/*
 * A vertical list that is rebuilt in full from a list of HomeListItemBean. Each row's tap is
 * handed to HomeListItemBean.handleClick with that row's item.
 */
package com.lorvaria.cleaner.main.home.style2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.main.home.bean.HomeListItemBean;

import java.util.List;

/** The style-2 home's feed: a row per item (title, tag, description); a tap does what the item's type says. */
public class HomeListView extends LinearLayout {
    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<HomeListItemBean> items) {
        removeAllViews();
        // A null list leaves the feed empty, because the rows were already removed above.
        if (items == null) {
            return;
        }
        for (HomeListItemBean item : items) {
            TextView row = new TextView(getContext());
            // TextUtils.isEmpty treats a null tag as empty. Title "清理" with tag "新" and
            // description "省空间" reads "清理  新" on the first line and "省空间" on the second.
            row.setText(item.getTitle() + (TextUtils.isEmpty(item.getTitleTag()) ? "" : "  " + item.getTitleTag()) + "\n" + item.getDesc());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> HomeListItemBean.handleClick(getContext(), item));
            addView(row);
        }
    }
}
