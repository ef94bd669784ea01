/*
 * An AppCompatTextView with only the layout constructor, so it can be built from XML but not from
 * a context alone.
 */
package com.lorvaria.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text of a measured value. */
public class DINAlternateTextView extends AppCompatTextView {
    public DINAlternateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
