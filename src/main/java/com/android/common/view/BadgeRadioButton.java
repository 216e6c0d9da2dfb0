/*
 * Radio button type that adds no behaviour of its own. Its three constructors pass straight to
 * AppCompatRadioButton, so it can be created in code or inflated from XML, with or without a style
 * attribute.
 */
package com.android.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Tab button of the main screen and the work grid.
 */
public class BadgeRadioButton extends AppCompatRadioButton {

    public BadgeRadioButton(Context context) {
        super(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
