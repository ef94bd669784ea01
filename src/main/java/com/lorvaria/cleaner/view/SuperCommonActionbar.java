/*
 * Inflates its own layout into this FrameLayout and sets the title from the android:text attribute
 * given in XML. The back, menu and underline views are found by id each time they are needed,
 * while the title view is kept in a field.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/** A screen's title bar: back button, title (the layout's android:text), menu button, underline. */
public class SuperCommonActionbar extends FrameLayout {
    private final TextView titleTextView;

    public SuperCommonActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_super_common_actionbar, this);
        titleTextView = findViewById(R.id.actionbar_title);
        // One attribute is requested, so it sits at index 0. When android:text is missing, getText
        // gives null and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTextView.setText(a.getText(0));
        // recycle hands the TypedArray back to the system, so it must not be read after this.
        a.recycle();
    }

    public View getBackImage() {
        return findViewById(R.id.actionbar_back);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void hideUnderLine() {
        findViewById(R.id.actionbar_under_line).setVisibility(View.GONE);
    }

    public void hideMenuButton() {
        findViewById(R.id.actionbar_menu).setVisibility(View.GONE);
    }
}
