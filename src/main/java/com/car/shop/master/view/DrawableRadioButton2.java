package com.car.shop.master.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * A checkable button of the recorder screen (the flash switch), its icon given as a compound
 * drawable in the layout.
 */
public class DrawableRadioButton2 extends AppCompatRadioButton {

    public DrawableRadioButton2(Context context) {
        super(context);
    }

    public DrawableRadioButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableRadioButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
