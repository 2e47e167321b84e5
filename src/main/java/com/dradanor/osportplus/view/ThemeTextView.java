/*
 * Behaves exactly as AppCompatTextView, adding no behaviour of its own.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The TextView of the screen's figures.
 */
public class ThemeTextView extends AppCompatTextView {

    /**
     * This two-argument form is the one XML inflation calls.
     */
    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
