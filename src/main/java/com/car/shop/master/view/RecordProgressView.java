package com.car.shop.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip above the recorder that shows how much has been recorded. Nothing sets a progress
 * yet, so it shows only its background.
 */
public class RecordProgressView extends View {

    public RecordProgressView(Context context) {
        super(context);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
